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

/**
 * Loads the user's id, name and profile picture in the given size. The result goes to mListener
 * through APUserProfileRequestCallback.
 */
public class APUserProfileRequest {
	static final String TAG = APUserProfileRequest.class.getSimpleName();

	public enum UserPictureSize {
		small, square, large
	}

	UserPictureSize mSize;
	AsyncTaskListener<FBModel> mListener;

	@Inject
	AnalyticsStorage analyticsStorage;

	public APUserProfileRequest(UserPictureSize size, AsyncTaskListener<FBModel> listener) {
		this.mSize = size;
		this.mListener = listener;
		((CustomApplication) CustomApplication.getAppContext()).getAppComponent().inject(this);
	}

	/** The picture field for the size: a square thumbnail, or a width for the other sizes. */
	static String pictureField(UserPictureSize size) {
		switch (UserPictureSizeSwitchMap.userPictureSizeSwitchMap[size.ordinal()]) {
			case 1:
				return "picture.width(50)";
			case 3:
				return "picture.width(200)";
			default:
				return "picture.type(square)";
		}
	}

	public void doQuery() {
		mListener.onTaskStart();
		Bundle params = new Bundle();
		params.putString("fields", "id,name," + pictureField(mSize));
		new GraphRequest(AccessToken.getCurrentAccessToken(), "me", params, HttpMethod.GET,
				new APUserProfileRequestCallback(this)).executeAsync();
	}
}
