package com.calletro.util.twitter;

import com.calletro.util.PreferenceUtil;

/**
 * The user's Twitter access token and secret, kept in the preferences.
 */
public class TWToken {
	static final String TOKEN_KEY = "twitter_token";
	static final String SECRET_KEY = "twitter_secret";

	private final String token;
	private final String secret;

	TWToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public static void save(String token, String secret) {
		PreferenceUtil.getInstance().setStringPref(TOKEN_KEY, token);
		PreferenceUtil.getInstance().setStringPref(SECRET_KEY, secret);
	}

	/** The stored token; both parts are null when the user has not logged in. */
	public static TWToken loadFromPreferences() {
		return new TWToken(PreferenceUtil.getInstance().getStringPref(TOKEN_KEY, null),
				PreferenceUtil.getInstance().getStringPref(SECRET_KEY, null));
	}

	/** Forgets the token, and the Twitter client built with it. */
	public static synchronized void clear() {
		PreferenceUtil.getInstance().deleteValue(TOKEN_KEY);
		PreferenceUtil.getInstance().deleteValue(SECRET_KEY);
		TwitterAuthenticationUtil.twitter = null;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}
}
