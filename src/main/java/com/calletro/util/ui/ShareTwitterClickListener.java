/*
 * Starts a tweet with the dialog's default tweet text, passing ShareTwitterListener so the result
 * reaches the share dialog.
 */
package com.calletro.util.ui;

import android.view.View;

import com.calletro.util.TwitterUtil;

class ShareTwitterClickListener implements View.OnClickListener {
	final ShareDialog dialog;
	
	ShareTwitterClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		TwitterUtil.tweet(this.dialog.mContext, this.dialog.tweetData.defaultTweet, new ShareTwitterListener(this));
	}

}
