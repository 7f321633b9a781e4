/*
 * Posts a comment to the Graph edge "<identifier>/comments" using the current access token. The
 * constructor stores the inputs and asks the application component to inject analyticsStorage,
 * which the callback reads when the reply arrives. doQuery then signals the listener's start and
 * sends the POST asynchronously, and APPostCommentRequestCallback receives the result.
 */
package com.calletro.util.facebooksdk.loader;

import android.os.Bundle;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import javax.inject.Inject;

public class APPostCommentRequest {
	static final String TAG = APPostToFeedRequest.class.getSimpleName();
	String mIdentifier;
	String mMessage;
	/**
	 * The listener receives onTaskStart from doQuery, then completion or an exception from the
	 * callback.
	 */
	AsyncTaskListener<FBModel> mListener;
	
	
	@Inject
	AnalyticsStorage analyticsStorage;

	public APPostCommentRequest(String identifier, String message, AsyncTaskListener<FBModel> listener) {
		this.mListener = listener;
		this.mIdentifier = identifier;
		this.mMessage = message;
		((CustomApplication)CustomApplication.getAppContext()).getAppComponent().inject(this);
	}

	public void doQuery() {
		// This is called before the request is queued, so the listener always sees the start
		// before any result.
		mListener.onTaskStart();
		Bundle params = new Bundle();
		params.putString("message", mMessage);
		// For example, an identifier of "123" gives the path "123/comments".
		String requestString = mIdentifier + "/comments";
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		new GraphRequest(accessToken, requestString, params, HttpMethod.POST, new APPostCommentRequestCallback(this)).executeAsync();
	}
}
