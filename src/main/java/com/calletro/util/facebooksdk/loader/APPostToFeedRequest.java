/*
 * Publishes to a Graph target. With a Bitmap it uploads a photo; otherwise it makes a feed post
 * with an optional description, link and picture URL. The constructors store the inputs and inject
 * analyticsStorage through the application component. doQuery chooses the edge and parameters,
 * notifies the listener's start and posts asynchronously, and APPostToFeedRequestCallback parses
 * the reply into an FBPost.
 */
package com.calletro.util.facebooksdk.loader;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.calletro.app.CustomApplication;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import java.io.ByteArrayOutputStream;

import javax.inject.Inject;

public class APPostToFeedRequest {
	static final String TAG = APPostToFeedRequest.class.getSimpleName();
	String mIdentifier;
	String mMessage;
	/**
	 * Optional; whether it is present chooses the photo-upload path in doQuery.
	 */
	Bitmap mImage;
	AsyncTaskListener<FBModel> mListener;
	/**
	 * Used only when there is no image; mPicture is a string sent as is, unlike the encoded
	 * bitmap.
	 */
	String mDescription, mLink, mPicture;

	@Inject
	AnalyticsStorage analyticsStorage;

	/**
	 * Shorter form that leaves description, link and picture null; these matter only when no image
	 * is given.
	 */
	public APPostToFeedRequest(String identifier, String message, Bitmap image, AsyncTaskListener<FBModel> listener) {
		this(identifier, message, image, null, null, null, listener);
	}

	public APPostToFeedRequest(String identifier, String message, Bitmap image, String description, String link, String picture, AsyncTaskListener<FBModel> listener) {
    	this.mIdentifier = identifier;
    	this.mMessage = message;
    	this.mDescription = description;
    	this.mLink = link;
    	this.mPicture = picture;
    	this.mImage = image;
    	this.mListener = listener;
		((CustomApplication)CustomApplication.getAppContext()).getAppComponent().inject(this);
    }
    
	public void doQuery() {
		mListener.onTaskStart();
    	Bundle params = new Bundle();
    	// With an image, only the message and the encoded bitmap are sent, so description, link
    	// and picture are ignored.
    	if (mImage != null) {
    		params.putString("message", mMessage);
    		ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 does not change the output.
            mImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
    		params.putByteArray("picture", stream.toByteArray());
    	}else{
            // Without an image, the four text fields are sent as given, including any that are
            // null.
            params.putString("message", mMessage);
            params.putString("description", mDescription);
            params.putString("link", mLink);
            params.putString("picture", mPicture);
        }
    	// The test matches the branch above so that each edge gets its own parameters. For
    	// example, identifier "me" gives "me/feed" without an image and "me/photos" with one.
    	String requestString = mImage == null ? mIdentifier + "/feed" : mIdentifier + "/photos";
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		new GraphRequest(accessToken, requestString, params, HttpMethod.POST, new APPostToFeedRequestCallback(this)).executeAsync();
	}
	
	
    
    
}
