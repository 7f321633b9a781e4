/*
 * Tracks an async comment-post request. It shows the list progress bar when the task starts. On
 * completion it refreshes the post by its tag, hides the comment row and clears the typed text. A
 * failure only hides the progress bar, so the typed text stays for another try.
 */
package com.calletro.util.ui;

import android.view.View;
import android.widget.EditText;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;

class CommentPostListener implements AsyncTaskListener {
	
	final CommentSendClickListener parent;
	final String tag;
	final View commentView;
	final EditText commentText;
	
	CommentPostListener(CommentSendClickListener parent, String tag, View commentView, EditText commentText) {
		this.parent = parent;
		this.tag = tag;
		this.commentView = commentView;
		this.commentText = commentText;
	}

	public void onCommentPosted(FBModel response) {
		this.parent.postBox.updatePost(this.parent.adapter, this.tag, true);
		// commentView is the tapped send button, so its parent is the row holding the comment
		// field.
		View parentView = (View) this.commentView.getParent();
		parentView.setVisibility(View.GONE);
		this.parent.postBox.listProgressBar.setVisibility(View.GONE);
		this.commentText.setText("");
	}
	
	@Override
	public void onTaskStart() {
		this.parent.postBox.listProgressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onTaskComplete(Object result) {
		onCommentPosted(((FBModel) result));
	}

	@Override
	public void handleException(Exception e) {
		this.parent.postBox.listProgressBar.setVisibility(View.GONE);
	}
}
