/*
 * Static helpers that show a toast: plain ones of short or long length, and a short one whose view
 * is inflated from the light_toast layout with the text put in its light_toast_text view.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.util.OSUtil;

/**
 * Toasts: short, long, and a light one drawn from the light_toast layout.
 */
public class Toaster {

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void makeToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void makeLightToast(Activity activity, String text) {
		// Inflated with no parent; the toast's own window hosts the view.
		View view = activity.getLayoutInflater().inflate(OSUtil.getLayoutResourceIdentifier("light_toast"), null);
		((TextView) view.findViewById(OSUtil.getResourceId("light_toast_text"))).setText(text);
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
}
