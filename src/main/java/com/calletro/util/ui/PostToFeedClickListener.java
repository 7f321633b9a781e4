/*
 * On tap, posts the post box's text to the feed of its fbIdentifer, skipping text that
 * StringUtil.isEmpty rejects; PostToFeedListener handles the result.
 */
package com.calletro.util.ui;

import android.view.View;

import com.calletro.util.StringUtil;
import com.calletro.util.facebooksdk.loader.APPostToFeedRequest;

class PostToFeedClickListener implements View.OnClickListener {
	
	final APFacebookPostBox postBox;
	
	PostToFeedClickListener(APFacebookPostBox postBox) {
		this.postBox = postBox;
	}
	
	@Override
	public void onClick(View v) {
		String post = this.postBox.postText.getText().toString();
		
		if(!StringUtil.isEmpty(post)) {
			new APPostToFeedRequest(this.postBox.fbIdentifer, post, null, new PostToFeedListener(this)).doQuery();
		}
	}

}
