/*
 * Opens a tweet prefilled with the account's hashtag extension; the view's context must be an
 * Activity, or the cast throws ClassCastException.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.view.View;

import com.calletro.util.AppData;
import com.calletro.util.TwitterUtil;

class TwitterSearchClickListener implements View.OnClickListener {
	
	final TwitterSearchView view;
	
	TwitterSearchClickListener(TwitterSearchView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
		TwitterUtil.tweet((Activity) this.view.getContext(), (String) AppData.getAPAccount().getExtension("hashtag"));
	}

}
