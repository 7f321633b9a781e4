package com.calletro.util.facebook.listeners;

import com.calletro.util.facebook.model.FBModel;

/**
 * The outcome of a Facebook action (a share or a post): its result, a cancel or an error.
 */
public interface FBActionListener {
	void onSuccess(FBModel result);

	void onCancel();

	void onError(Exception e);
}
