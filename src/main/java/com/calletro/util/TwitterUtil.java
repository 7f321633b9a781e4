/*
 * Posts tweets through twitter4j. tweet first checks for a stored token pair. Without one, it
 * starts a login and gives TwitterLoginCallback every argument. Otherwise it opens a TweetDialog
 * whose callback holds the listener, activity and image URL. postTweet runs TweetTask, whose
 * background step builds a StatusUpdate, attaches the drawable encoded as PNG and sends it through
 * the authenticated service; its UI-thread step turns the boolean into onSuccess or onError.
 */
package com.calletro.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.calletro.util.twitter.TWToken;
import com.calletro.util.twitter.TweetDialog;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import twitter4j.StatusUpdate;

/**
 * Tweeting: logs in when needed, lets the user edit the tweet in a TweetDialog and posts it, with
 * an image when one is given.
 */
public class TwitterUtil {
	static final String TAG = TwitterUtil.class.getSimpleName();

	public interface TweetListener {
		void onSuccess();

		void onError();

		void onCancel();
	}

	public static boolean isAuthenticated() {
		TWToken token = TWToken.loadFromPreferences();
		// Both values must have been loaded as non-null; an empty string still counts as present.
		return token.getToken() != null && token.getSecret() != null;
	}

	public static void logOut() {
		TWToken.clear();
	}

	public static void tweet(Activity activity, String message) {
		// Image URL, link and listener are null here; a null listener is allowed, since TweetTask
		// then reports nothing.
		tweet(activity, message, null, null, null);
	}

	public static void tweet(Activity activity, String message, TweetListener listener) {
		tweet(activity, message, null, null, listener);
	}

	/**
	 * Opens the composer on the message and the link (logging in first when needed); the tweet
	 * goes out with the image at imageUrl when given.
	 */
	public static void tweet(Activity activity, String message, String imageUrl, String link, TweetListener listener) {
		if (!isAuthenticated()) {
			TwitterAuthenticationUtil.logIn(activity, new TwitterLoginCallback(activity, message, imageUrl, link, listener));
			// The dialog is not opened on this path; the login callback receives every argument
			// instead.
			return;
		}
		new TweetDialog(activity, message, link, new TweetDialogCallback(listener, activity, imageUrl)).show();
	}

	/** Posts the tweet in the background and reports on the UI thread. */
	public static void postTweet(Activity activity, String text, Drawable image, TweetListener listener) {
		new TweetTask(text, image, listener).execute();
	}

	static class TweetTask extends AsyncTask<Void, Void, Boolean> {
		final String text;
		final Drawable image;
		final TweetListener listener;

		TweetTask(String text, Drawable image, TweetListener listener) {
			this.text = text;
			this.image = image;
			this.listener = listener;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				StatusUpdate update = new StatusUpdate(text);
				if (image != null) {
					// The media name ends in .png to match the bytes toPng produces.
					update.media("image.png", new ByteArrayInputStream(toPng(image)));
				}
				TwitterAuthenticationUtil.getServiceInstance().updateStatus(update);
				return true;
			} catch (Exception e) {
				APLogger.error(TAG, "tweet failed: " + e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			if (listener == null) {
				return;
			}
			if (sent) {
				listener.onSuccess();
			} else {
				listener.onError();
			}
		}
	}

	static byte[] toPng(Drawable drawable) {
		// Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
		// so such a drawable is drawn into a 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
