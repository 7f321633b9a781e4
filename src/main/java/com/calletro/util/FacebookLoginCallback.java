package com.calletro.util;

import android.app.Activity;

import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APFBPermissions;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * The outcome of a login for a permission set: after the read login it asks for the publish
 * permissions, and reports success once the token holds them all.
 */
final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
	final Activity activity;
	final APFBPermissions permissions;
	final FBAuthoriziationListener listener;
	boolean publishAsked;

	FacebookLoginCallback(Activity activity, APFBPermissions permissions, FBAuthoriziationListener listener) {
		this.activity = activity;
		this.permissions = permissions;
		this.listener = listener;
	}

	@Override
	public void onSuccess(LoginResult result) {
		if (FacebookUtil.isTokenValid(permissions)) {
			listener.onSuccess();
		} else if (!publishAsked) {
			publishAsked = true;
			LoginManager.getInstance().logInWithPublishPermissions(activity, permissions.getPublishPermissions());
		} else {
			listener.onError(new FacebookException("Facebook permissions declined"));
		}
	}

	@Override
	public void onCancel() {
		listener.onCancel();
	}

	@Override
	public void onError(FacebookException error) {
		listener.onError(error);
	}
}
