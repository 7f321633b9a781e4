/*
 * Sends a like or unlike request for the post whose id is stored in the tapped view's tag.
 */
package com.calletro.util.ui;

import android.view.View;
import android.widget.TextView;

import com.calletro.util.facebooksdk.loader.APLikeRequest;

class LikeClickListener implements View.OnClickListener {
	
	final APFacebookPostBox postBox;
	final ImageExpandableListAdapter adapter;
	
	LikeClickListener(APFacebookPostBox postBox, ImageExpandableListAdapter adapter) {
		this.postBox = postBox;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		String postId = (String) v.getTag();
		// A button reading "Unlike" means the post is already liked, and that flag is passed to
		// the request.
		boolean liked = "Unlike".equals(((TextView) v).getText().toString());
		new APLikeRequest(postId, new LikeRequestListener(this, postId), liked).doQuery();
	}
	
}
