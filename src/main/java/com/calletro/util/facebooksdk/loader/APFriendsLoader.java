/*
 * Asks the Graph API for the logged-in user's friends, with only each friend's id and name. The
 * constructor keeps the listener and has the app component inject analyticsStorage. doQuery
 * signals the start and then sends an asynchronous GET whose callback, APFriendsLoaderCallback, is
 * given this loader.
 */
package com.calletro.util.facebooksdk.loader;

import android.os.Bundle;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBFriendsList;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import javax.inject.Inject;

/**
 * Loads the user's friends. The result goes to mListener through APFriendsLoaderCallback.
 */
public class APFriendsLoader {
	static final String TAG = APFriendsLoader.class.getSimpleName();
	AsyncTaskListener<FBFriendsList> mListener;

	@Inject
	AnalyticsStorage analyticsStorage;

	public APFriendsLoader(AsyncTaskListener<FBFriendsList> listener) {
		this.mListener = listener;
		((CustomApplication) CustomApplication.getAppContext()).getAppComponent().inject(this);
	}

	public void doQuery() {
		mListener.onTaskStart();
		Bundle params = new Bundle();
		params.putString("fields", "id,name");
		// "me" resolves against the access token current at send time, so the list belongs to
		// whoever is logged in then.
		new GraphRequest(AccessToken.getCurrentAccessToken(), "me/friends", params, HttpMethod.GET,
				new APFriendsLoaderCallback(this)).executeAsync();
	}
}
