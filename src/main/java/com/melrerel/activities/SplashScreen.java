/*
 * Shows a web page, whose link arrives in the intent extras, inside an inflated full-screen layout
 * with an optional close icon. onCreate reads the extras, hides the progress bar and sets up the
 * WebView and its client. onResume then sizes the WebView and root layout to the screen width by
 * 100 pixels and loads the link, or finishes the activity when there is no link. close also
 * finishes the activity.
 */
package com.melrerel.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melrerel.Resources;
import com.melrerel.utils.MelrerelLog;

/**
 * This activity is used to show the default splash screen inbox.
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class SplashScreen extends MelrerelBaseActivity {

	WebView webView = null;
	ProgressBar progressBar = null;
	ImageView closeIcon = null;

	long messageId = -1;
	String link = "";
	String postDate = "";
	int timeout = -1;
	int location = -1;
	RelativeLayout rootLayout;

	/**
	 * close flag when turned on will indicate that closing is allowed and the 'X' button will be displayed
	 */
	int closeFlag = 1;

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		MelrerelLog.debug("SplashScreen onCreate");

		// Android requires window features to be requested before setContentView, which is called
		// further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootLayout = (RelativeLayout) getLayoutInflater().inflate(Resources.Layout.melrerel_default_inbox_message, null);

		// All setup, including setContentView, happens only when the layout inflated.
		if (rootLayout != null) {

			Bundle extras = getIntent().getExtras();

			if (extras != null) {

				messageId = extras.getLong("id");
				link = extras.getString("link");
				postDate = extras.getString("postDate");
				timeout = extras.getInt("timeout");
				location = extras.getInt("location");
				// Bundle getters return 0 or null for absent keys, so extras without "close" set
				// closeFlag to 0 and hide the icon, and extras without "link" leave link null.
				closeFlag = extras.getInt("close");
			}

			webView = (WebView) rootLayout.findViewById(Resources.Id.melrerel_default_inbox_message_webview);

			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);

			progressBar = (ProgressBar) rootLayout.findViewById(Resources.Id.melrerel_default_inbox_message_progress_bar);

			if (progressBar != null)
				progressBar.setVisibility(View.GONE);

			closeIcon = (ImageView) rootLayout.findViewById(Resources.Id.melrerel_default_inbox_message_close_icon);

			if (closeIcon != null) {
				
				// Only the value 1 shows the icon; any other value, including 0, makes it
				// INVISIBLE, which still keeps its layout space.
				if (closeFlag == 1) {
					
					closeIcon.setVisibility(View.VISIBLE);
				} else {
					
					closeIcon.setVisibility(View.INVISIBLE);
				}
			}

			webView.getSettings().setJavaScriptEnabled(true);
						
			webView.setWebViewClient(new WebViewClient() {
				
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					
					view.loadUrl(url);
					
					return false;
				}
								
				@Override
				public void onPageFinished(WebView view, String url) {
					
					super.onPageFinished(view, url);
					
					// The WebView is made visible only once a page has finished loading.
					webView.setVisibility(View.VISIBLE);
					
					MelrerelLog.debug("SplashScreen onPageFinished");
				}
								
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					
					MelrerelLog.debug("SplashScreen onReceivedError");
					
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);
				}
			});

			setContentView(rootLayout);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void onResume() {
		
		super.onResume();
			
		// A null link (extras present but no "link") and the empty default (no extras at all) both
		// end the activity before anything loads.
		if (link != null && !link.equalsIgnoreCase("")) {
			
			// On a display 1080 pixels wide, both the WebView and the root layout become 1080 by
			// 100 pixels.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();;
					
			webView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, 100));
	        webView.postInvalidate();
	        
	        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, 100);
	        rootLayout.setLayoutParams(params);
	        rootLayout.postInvalidate();
	        
	        // Loading runs on every resume, so returning to the activity loads the link again.
	        webView.loadUrl(link);
			
		} else {
			
			finish();
		}
	}
	
	/**
	 * Takes a View so it can act as a click handler; the view itself is ignored.
	 */
	public void close(@SuppressWarnings("unused") View view) {

		finish();
	}
	
}
