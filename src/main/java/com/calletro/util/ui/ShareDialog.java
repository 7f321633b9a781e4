package com.calletro.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.calletro.util.OSUtil;
import com.calletro.util.facebook.share.model.FBShare;

/**
 * Lets the user share one item on Facebook, on Twitter or by mail, and reports the outcome per
 * channel. A cancel is reported once, and not after a success.
 */
public class ShareDialog extends Dialog {

	public enum ShareTypes {
		Facebook, Twitter, Mail
	}

	public interface ShareDialogListener {
		void onSuccess(ShareTypes type);

		void onError(ShareTypes type);

		void onCancel();
	}

	/** What the mail holds. */
	public static class MailData {
		final String subject;
		final String body;
		final boolean isHTML;

		public MailData(String subject, String body, boolean isHTML) {
			this.subject = subject;
			this.body = body;
			this.isHTML = isHTML;
		}
	}

	/** The tweet offered for editing. */
	public static class TweetData {
		final String defaultTweet;

		public TweetData(String defaultTweet) {
			this.defaultTweet = defaultTweet;
		}
	}

	final Activity mContext;
	final FBShare fbShare;
	final MailData mailData;
	final TweetData tweetData;
	final ShareDialogListener listener;
	private boolean outcomeReported;

	public ShareDialog(Activity context, FBShare fbShare, MailData mailData, TweetData tweetData, ShareDialogListener listener) {
		super(context);
		this.mContext = context;
		this.fbShare = fbShare;
		this.mailData = mailData;
		this.tweetData = tweetData;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(OSUtil.getLayoutResourceIdentifier("share_dialog"));
		findViewById(OSUtil.getResourceId("share_dialog_facebook")).setOnClickListener(new ShareFacebookClickListener(this));
		findViewById(OSUtil.getResourceId("share_dialog_twitter")).setOnClickListener(new ShareTwitterClickListener(this));
		findViewById(OSUtil.getResourceId("share_dialog_mail")).setOnClickListener(new ShareMailClickListener(this));
		findViewById(OSUtil.getResourceId("share_dialog_close")).setOnClickListener(new ShareDismissClickListener(this));
		setOnCancelListener(new ShareDialogCancelListener(this));
		setOnDismissListener(new ShareDialogDismissListener(this));
	}

	void notifyOnCancel() {
		if (!outcomeReported) {
			outcomeReported = true;
			if (listener != null) {
				listener.onCancel();
			}
		}
	}

	/** Reports the share and closes the dialog. */
	void handleSuccess(ShareTypes type) {
		outcomeReported = true;
		if (listener != null) {
			listener.onSuccess(type);
		}
		dismiss();
	}

	/** Reports the failure; the dialog stays open for another try. */
	void handleError(ShareTypes type) {
		if (listener != null) {
			listener.onError(type);
		}
	}
}
