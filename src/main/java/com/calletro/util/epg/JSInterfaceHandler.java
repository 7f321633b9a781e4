/*
 * Handler that runs page requests on its looper. Message 12 starts OrientedWebView with the URL
 * and orientation taken from a JSInterface open-web-view object. Message 13 closes the page. Every
 * other code is passed to the base Handler.
 */
package com.calletro.util.epg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.calletro.activities.OrientedWebView;

final class JSInterfaceHandler extends Handler {

	final Context context;
	final WebView webView;

	JSInterfaceHandler(Callback callback, Context context, WebView webView) {
		super(callback);
		this.context = context;
		this.webView = webView;
	}

	/**
	 * Finishes the Activity when the context is one; otherwise, for example with an application
	 * context, it only hides the web view with GONE, leaving it in place.
	 */
	protected void close() {
		if (context instanceof Activity) {
			((Activity) context).finish();
		} else {
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// open web view
			case 12:
				// A null obj casts without error but fails the instanceof test, so no activity is
				// started.
				JSInterface.JSIntefaceOpenWebViewObject object = (JSInterface.JSIntefaceOpenWebViewObject) msg.obj;
				if (object instanceof JSInterface.JSIntefaceOpenWebViewObject) {
					Intent intent = new Intent(context, OrientedWebView.class);
					intent.putExtra("url", object.url);
					// The orientation extra is the boolean isPortrait, true meaning portrait.
					intent.putExtra("orientation", object.isPortrait);
					context.startActivity(intent);
				}
				break;

			// close
			case 13:
				close();
				break;

			default:
				super.handleMessage(msg);
				break;
		}
	}
}
