package com.calletro.util.facebook.listeners;

/**
 * The outcome of a Facebook login or token update.
 */
public interface FBAuthoriziationListener {
	void onSuccess();

	void onCancel();

	void onError(Exception e);
}
