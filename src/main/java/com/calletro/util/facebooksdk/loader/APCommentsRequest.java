/*
 * Fetches one Graph object by id with a fixed field list and hands it over asynchronously. The
 * constructor stores the id and the listener, then has the app component fill analyticsStorage.
 * doQuery tells the listener the task has started, on the caller's thread, and sends a GET for
 * FIELDS with the current access token. The GraphRequest gets an APCommentsRequestCallback that is
 * given this request.
 */
package com.calletro.util.facebooksdk.loader;

import android.os.Bundle;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBPost;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import javax.inject.Inject;

/**
 * Loads the post mObjectId with its comments and likes. The result goes to mListener through
 * APCommentsRequestCallback.
 */
public class APCommentsRequest {
	static final String TAG = APCommentsRequest.class.getSimpleName();
	/**
	 * The likes and comments are requested as fields of the same object, so one call returns the
	 * post together with its reactions.
	 */
	static final String FIELDS = "id,message,story,created_time,from,picture,link,name,description,likes,comments";
	String mObjectId;
	AsyncTaskListener<FBPost> mListener;

	@Inject
	AnalyticsStorage analyticsStorage;

	public APCommentsRequest(String objectId, AsyncTaskListener<FBPost> listener) {
		this.mObjectId = objectId;
		this.mListener = listener;
		((CustomApplication) CustomApplication.getAppContext()).getAppComponent().inject(this);
	}

	public void doQuery() {
		mListener.onTaskStart();
		Bundle params = new Bundle();
		params.putString("fields", FIELDS);
		// The access token is read when the request is sent, not when this object is built.
		new GraphRequest(AccessToken.getCurrentAccessToken(), mObjectId, params, HttpMethod.GET,
				new APCommentsRequestCallback(this)).executeAsync();
	}
}
