/*
 * Toggles a like with a single Graph call on the object's likes edge. The constructor stores the
 * id, the listener and the current liked state, and injects analyticsStorage. doQuery signals the
 * start and sends the request asynchronously, with APLikeRequestCallback as the callback.
 */
package com.calletro.util.facebooksdk.loader;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import javax.inject.Inject;

/**
 * Likes the object mObjectId, or takes the like back when it is already liked. The outcome goes to
 * mListener through APLikeRequestCallback.
 */
public class APLikeRequest {
	static final String TAG = APLikeRequest.class.getSimpleName();
	String mObjectId;
	/**
	 * Set by the caller from the state it shows; it is not checked against Facebook before the
	 * call.
	 */
	boolean mIsLiked;
	AsyncTaskListener<Boolean> mListener;

	@Inject
	AnalyticsStorage analyticsStorage;

	public APLikeRequest(String objectId, AsyncTaskListener<Boolean> listener, boolean isLiked) {
		this.mObjectId = objectId;
		this.mListener = listener;
		this.mIsLiked = isLiked;
		((CustomApplication) CustomApplication.getAppContext()).getAppComponent().inject(this);
	}

	public void doQuery() {
		mListener.onTaskStart();
		// mIsLiked picks the verb: true sends DELETE to "<id>/likes" and false sends POST. No
		// parameters are sent.
		new GraphRequest(AccessToken.getCurrentAccessToken(), mObjectId + "/likes", null,
				mIsLiked ? HttpMethod.DELETE : HttpMethod.POST, new APLikeRequestCallback(this)).executeAsync();
	}
}
