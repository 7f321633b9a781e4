package com.calletro.util.facebooksdk.loader;

import android.os.Bundle;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFeed;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import javax.inject.Inject;

/**
 * Loads the feed of mUserId (a user, page or "me") with the given fields, limited to the posts
 * between since and until when they are set. The result goes to mListener through
 * APFeedRequestCallback.
 */
public class APFeedRequest {
	static final String TAG = APFeedRequest.class.getSimpleName();
	String mUserId;
	String mFields;
	String mSince;
	String mUntil;
	AsyncTaskListener<FBFeed> mListener;

	@Inject
	AnalyticsStorage analyticsStorage;

	public APFeedRequest(String userId, String fields, String since, String until, AsyncTaskListener<FBFeed> listener) {
		this.mUserId = userId;
		this.mFields = fields;
		this.mSince = since;
		this.mUntil = until;
		this.mListener = listener;
		((CustomApplication) CustomApplication.getAppContext()).getAppComponent().inject(this);
	}

	public void doQuery() {
		mListener.onTaskStart();
		Bundle params = new Bundle();
		if (mFields != null) {
			params.putString("fields", mFields);
		}
		if (mSince != null) {
			params.putString("since", mSince);
		}
		if (mUntil != null) {
			params.putString("until", mUntil);
		}
		new GraphRequest(AccessToken.getCurrentAccessToken(), mUserId + "/feed", params, HttpMethod.GET,
				new APFeedRequestCallback(this)).executeAsync();
	}
}
