/*
 * Handles the result of a feed-post request. On success it reloads the post box with the current
 * filter so the new post appears, clears the input and logs the new post id. On failure it logs
 * the error message and leaves the typed text in place.
 */
package com.calletro.util.ui;

import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;

class PostToFeedListener implements AsyncTaskListener {
	
	final PostToFeedClickListener parent;
	
	PostToFeedListener(PostToFeedClickListener parent) {
		this.parent = parent;
	}

	public void onPostSuccess(FBModel response) {
		//Reload the view to get the latest posts.
		this.parent.postBox.loadView(this.parent.postBox.fbIdentifer, this.parent.postBox.friendsOnlyFilter);
		this.parent.postBox.postText.setText("");
		
		Log.d(APFacebookPostBox.class.getSimpleName(), "post SUCCESS: " + response.getId());
	}
	
	@Override
	public void onTaskStart() {
		
	}
	
	@Override
	public void onTaskComplete(Object result) {
		onPostSuccess(((FBModel) result));
	}

	@Override
	public void handleException(Exception e) {
		Log.e(APFacebookPostBox.class.getSimpleName(), "FAILED to post: " + e.getMessage());
	}
	
}
