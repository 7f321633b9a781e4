/*
 * Lets code that expects an APImageListener report to an AsyncTaskListener. Task start and
 * exceptions pass straight through, and completion goes through forwardComplete with the holder
 * array unchanged.
 */
package com.calletro.loader.image;

import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * AsyncTaskListenerAdapter wraps an AsyncTaskListener as an APImageListener,
 * forwarding task start, completion and exceptions to it.
 */
class AsyncTaskListenerAdapter implements APImageListener {
	final AsyncTaskListener listener;
	
	AsyncTaskListenerAdapter(AsyncTaskListener listener) {
		this.listener = listener;
	}
	
	public void forwardComplete (ImageHolder[] holders) {
		listener.onTaskComplete(holders);
	}

	/**
	 * Request-sent events end here and reach the wrapped listener in no form.
	 */
	@Override
	public void onRequestSent (ImageHolder holder) {
	}

	@Override
	public void handleException (Exception e) {
		listener.handleException(e);
	}

	@Override
	public void onTaskStart() {
		listener.onTaskStart();
	}

	@Override
	public void onTaskComplete(ImageHolder[] input) {
		forwardComplete(input);
	}

}
