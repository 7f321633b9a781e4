package com.calletro.util.twitter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calletro.util.exception.APException;

/**
 * Twitter's authorization page in a web view. When the page leads to the callback URL the dialog
 * closes and hands on the callback's parameters (oauth_verifier); a denied authorization is a
 * cancel, a page that fails to load an error.
 */
public class TwitterAuthDialog extends Dialog {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onCancel();

		void onError(APException.APTwitterException e);
	}

	final String authUrl;
	final String callbackUrl;
	final DialogListener listener;

	public TwitterAuthDialog(Context context, String authUrl, String callbackUrl, DialogListener listener) {
		super(context);
		this.authUrl = authUrl;
		this.callbackUrl = callbackUrl;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.setWebViewClient(new AuthWebViewClient());
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(authUrl);
	}

	/** Ends the dialog when url is the callback; returns whether it was. */
	boolean handleCallback(String url) {
		if (!url.startsWith(callbackUrl)) {
			return false;
		}
		dismiss();
		Uri uri = Uri.parse(url);
		if (uri.getQueryParameter("denied") != null) {
			listener.onCancel();
			return true;
		}
		Bundle values = new Bundle();
		for (String name : uri.getQueryParameterNames()) {
			values.putString(name, uri.getQueryParameter(name));
		}
		listener.onComplete(values);
		return true;
	}

	class AuthWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return handleCallback(url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (!handleCallback(failingUrl)) {
				dismiss();
				listener.onError(new APException.APTwitterException(new Exception(description)));
			}
		}
	}
}
