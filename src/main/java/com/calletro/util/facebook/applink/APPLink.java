package com.calletro.util.facebook.applink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A Facebook App Link the app was opened with: the "al_applink_data" extra and its target URL.
 */
public class APPLink {
	static final String APPLINK_DATA_KEY = "al_applink_data";
	static final String TARGET_URL_KEY = "target_url";

	private final Uri urlScheme;

	public APPLink(Intent intent) {
		Bundle appLinkData = intent == null ? null : intent.getBundleExtra(APPLINK_DATA_KEY);
		String target = appLinkData == null ? null : appLinkData.getString(TARGET_URL_KEY);
		urlScheme = target == null ? null : Uri.parse(target);
	}

	/** The link's target, or null when the intent holds no App Link. */
	public Uri getUrlScheme() {
		return urlScheme;
	}
}
