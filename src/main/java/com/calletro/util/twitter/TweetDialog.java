package com.calletro.util.twitter;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calletro.util.OSUtil;

/**
 * The tweet composer: the tweet's text to edit, with the link that is appended when the user
 * tweets.
 */
public class TweetDialog extends android.app.Dialog {

	public interface TweetDialogListener {
		void onCancel();

		void onTweet(String tweet);
	}

	final TweetDialogListener listener;
	final String defaultText;
	final String url;
	TextView tweetBody;

	public TweetDialog(Context context, String defaultText, String url, TweetDialogListener listener) {
		super(context);
		this.defaultText = defaultText;
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(OSUtil.getLayoutResourceIdentifier("tweet_dialog"));
		tweetBody = (TextView) findViewById(OSUtil.getResourceId("tweet_dialog_body"));
		tweetBody.setText(defaultText);
		setListeners(null);
	}

	/** Wires the buttons; the Tweet button appends shortUrl when given, else the dialog's url. */
	void setListeners(String shortUrl) {
		findViewById(OSUtil.getResourceId("tweet_dialog_tweet")).setOnClickListener(new TweetClickListener(this, shortUrl));
		findViewById(OSUtil.getResourceId("tweet_dialog_cancel")).setOnClickListener(new CancelClickListener(this));
		setOnCancelListener(new CancelDialogListener(this));
	}
}
