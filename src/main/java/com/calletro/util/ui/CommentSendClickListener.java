/*
 * Posts a comment when the send button is tapped. It reads the text from the comment field inside
 * the button's parent and starts a comment request for the post id held in the button's tag, with
 * CommentPostListener handling the outcome.
 */
package com.calletro.util.ui;

import android.view.View;
import android.widget.EditText;

import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.facebooksdk.loader.APPostCommentRequest;

class CommentSendClickListener implements View.OnClickListener {
	
	final APFacebookPostBox postBox;
	final ImageExpandableListAdapter adapter;
	
	CommentSendClickListener(APFacebookPostBox postBox, ImageExpandableListAdapter adapter) {
		this.postBox = postBox;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		View parent = (View) v.getParent();
		EditText editText = (EditText) parent.findViewById(OSUtil.getResourceId("comment_text"));
		String comment = editText.getText().toString();
		// Text that StringUtil.isEmpty rejects sends no request.
		if(!StringUtil.isEmpty(comment)) {
			String postId = (String) v.getTag();
			new APPostCommentRequest(postId, comment, new CommentPostListener(this, postId, v, editText)).doQuery();
		}
	}
	
}
