/*
 * Shows or hides a post's comment area each time its toggle is tapped.
 */
package com.calletro.util.ui;

import android.view.View;

import com.calletro.util.OSUtil;

class CommentToggleClickListener implements View.OnClickListener {
	
	final APFacebookPostBox postBox;
	
	CommentToggleClickListener(APFacebookPostBox postBox) {
		this.postBox = postBox;
	}
	
	@Override
	public void onClick(View v) {
		View parent = (View) v.getParent();
		// Climbs three levels above the toggle to reach the post layout that contains the
		// comment_content view.
		View vLayout = (View) parent.getParent().getParent();
		View commentView = vLayout.findViewById(OSUtil.getResourceId("comment_content"));
		commentView.setVisibility(commentView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
	
}
