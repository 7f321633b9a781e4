package com.calletro.util.googleplus;

import android.content.Context;

/**
 * Google+ actions, each run by APGooglePlusActionActivity.
 */
public class APGooglePlusUtil {

	/** Opens the Google+ share box with the text and the link. */
	public static void postOnGooglePlus(Context context, String text, String url) {
		APGooglePlusActionActivity.launchGooglePlusActionActivity(context, GoogleActionType.SHARE, text, url);
	}
}
