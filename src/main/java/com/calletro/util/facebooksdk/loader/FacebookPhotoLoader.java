/*
 * Fetches a single photo object by id with a fixed field list. The constructor keeps the id and
 * the listener and injects analyticsStorage. load, not doQuery, starts the work: it signals the
 * listener and sends an asynchronous GET whose response goes to FacebookPhotoRequestCallback,
 * which is given this loader.
 */
package com.calletro.util.facebooksdk.loader;

import android.os.Bundle;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBPhoto;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import javax.inject.Inject;

/**
 * Loads the photo mPictureId: its caption and image URLs. The result goes to mListener through
 * FacebookPhotoRequestCallback.
 */
public class FacebookPhotoLoader {
	String mPictureId;
	AsyncTaskListener<FBPhoto> mListener;

	@Inject
	AnalyticsStorage analyticsStorage;

	public FacebookPhotoLoader(String pictureId, AsyncTaskListener<FBPhoto> listener) {
		this.mPictureId = pictureId;
		this.mListener = listener;
		((CustomApplication) CustomApplication.getAppContext()).getAppComponent().inject(this);
	}

	public void load() {
		mListener.onTaskStart();
		Bundle params = new Bundle();
		// Asks only for the id, the caption (name) and the picture and source image URLs.
		params.putString("fields", "id,name,picture,source");
		new GraphRequest(AccessToken.getCurrentAccessToken(), mPictureId, params, HttpMethod.GET,
				new FacebookPhotoRequestCallback(this)).executeAsync();
	}
}
