/*
 * Displays one stored inbox message in a web view. It looks the message up by the intent's
 * "messageId" extra and marks an unread one read in the database. It then loads the message's
 * link, or else its text as HTML, and finishes when no message is found.
 */
package com.melrerel.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.melrerel.MelrerelManager2;
import com.melrerel.Resources;
import com.melrerel.model.InboxMessage2;
import com.melrerel.utils.MelrerelLog;

/**
 * Shows one rich inbox message ("messageId"): its link, else its text, and marks it read.
 */
public class InboxMessage extends MelrerelBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Resources.Layout.melrerel_default_inbox_message);
		findViewById(Resources.Id.melrerel_default_inbox_message_progress_bar).setVisibility(View.GONE);
		WebView webView = (WebView) findViewById(Resources.Id.melrerel_default_inbox_message_webview);
		InboxMessage2 message = null;
		try {
			// Without the extra the id is 0; a failed query or update is only logged, which leaves
			// message null or shows it anyway.
			message = MelrerelManager2.getDatabaseHelper().getMessageDao().queryForId(getIntent().getLongExtra("messageId", 0));
			if (message != null && !message.isRead()) {
				message.setRead(true);
				MelrerelManager2.getDatabaseHelper().getMessageDao().update(message);
			}
		} catch (Exception e) {
			MelrerelLog.logException(e);
		}
		if (message == null) {
			finish();
		} else if (message.getLink() != null) {
			webView.loadUrl(message.getLink());
		} else {
			// A null text loads as an empty page.
			webView.loadDataWithBaseURL(null, message.getText() == null ? "" : message.getText(), "text/html", "utf-8", null);
		}
	}

	public void close(View view) {
		finish();
	}
}
