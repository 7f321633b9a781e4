package com.calletro.util.twitter.loader;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.TwitterAuthenticationUtil;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * A Twitter query run in the background with the user's client; the tweets, newest first, or the
 * failure go to the listener on the UI thread.
 */
abstract class TwitterQuery extends AsyncTask<Void, Void, List<TwitterSearchResultItem>> {
	final AsyncTaskListener<List<TwitterSearchResultItem>> listener;
	Exception error;

	TwitterQuery(AsyncTaskListener<List<TwitterSearchResultItem>> listener) {
		this.listener = listener;
	}

	abstract List<twitter4j.Status> query(Twitter twitter) throws TwitterException;

	/** A page of count tweets newer than sinceId and not newer than maxId; -1 leaves a bound out. */
	static Paging paging(int count, long sinceId, long maxId) {
		Paging paging = new Paging(1, count);
		if (sinceId > 0) {
			paging.setSinceId(sinceId);
		}
		if (maxId > 0) {
			paging.setMaxId(maxId);
		}
		return paging;
	}

	@Override
	protected void onPreExecute() {
		listener.onTaskStart();
	}

	@Override
	protected List<TwitterSearchResultItem> doInBackground(Void... params) {
		try {
			return TwitterSearchResultItem.fromStatuses(query(TwitterAuthenticationUtil.getServiceInstance()));
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<TwitterSearchResultItem> result) {
		if (error != null) {
			listener.handleException(error);
		} else {
			listener.onTaskComplete(result);
		}
	}

	public void execute() {
		super.execute();
	}
}
