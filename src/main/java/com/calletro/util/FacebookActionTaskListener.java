/*
 * Adapts async task callbacks to an FBActionListener. A completed task's result goes to onSuccess,
 * an exception goes to onError, and the task start is ignored.
 */
package com.calletro.util;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.model.FBModel;

/**
 * Hands a Graph post's result to an FBActionListener.
 */
final class FacebookActionTaskListener implements AsyncTaskListener<FBModel> {
	final FBActionListener listener;

	FacebookActionTaskListener(FBActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(FBModel result) {
		listener.onSuccess(result);
	}

	@Override
	public void handleException(Exception e) {
		listener.onError(e);
	}
}
