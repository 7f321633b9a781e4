/*
 * Writes the SDK's log lines under the tag "Melrerel" at each Android log level. It also holds
 * shared helpers: HTML-to-plain-text conversion, a blocking HTTP image download, and a check for a
 * connected network. Download failures are logged and give null.
 */
package com.melrerel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's log, and the small helpers its files share (text, bitmaps, connectivity).
 */
public class MelrerelLog {

	private static final String TAG = "Melrerel";

	public static void debug(String msg) {
		// String.valueOf logs a null message as the text "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(Throwable t) {
		Log.i(TAG, String.valueOf(t), t);
	}

	public static void warning(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void logException(Throwable t) {
		Log.e(TAG, "Exception: " + t, t);
	}

	/** The push text with its HTML markup turned into plain text. */
	public static String formatText(String text) {
		return text == null ? null : Html.fromHtml(text).toString();
	}

	/** The image at the URL, or null when it cannot be fetched or decoded. */
	public static Bitmap downloadBitmap(String url) {
		// A null or empty URL returns null without opening a connection.
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The stream and the connection are released in finally blocks on success or error;
			// data that is not an image decodes to null.
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, such as a malformed URL or an HTTP error, is logged with the URL.
			error("Failed downloading bitmap " + url + " : " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public static Bitmap loadBitmap(String url) {
		return downloadBitmap(url);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service or no active network counts as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
