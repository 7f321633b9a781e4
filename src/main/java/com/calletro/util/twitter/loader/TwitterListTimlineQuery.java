/*
 * Loads the tweets of one Twitter list. query reads the list either by owner and slug or by
 * numeric id. TwitterQuery runs it and converts the statuses.
 */
package com.calletro.util.twitter.loader;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * The tweets of a list, named "owner/slug" or by its numeric id, between sinceId and maxId.
 */
public class TwitterListTimlineQuery extends TwitterQuery {
	final String list;
	final Paging paging;

	public TwitterListTimlineQuery(String list, int count, long sinceId, long maxId, AsyncTaskListener listener) {
		super(listener);
		this.list = list;
		// The paging is built once here, so count and the id bounds are fixed for this task.
		this.paging = paging(count, sinceId, maxId);
	}

	@Override
	List<twitter4j.Status> query(Twitter twitter) throws TwitterException {
		int slash = list.indexOf('/');
		if (slash < 0) {
			// Without a slash, the list must be a numeric id. Any other text throws
			// NumberFormatException, which reaches the listener as the error.
			return twitter.getUserListStatuses(Long.parseLong(list), paging);
		}
		// "nasa/astronauts" splits at the first slash into owner "nasa" and slug "astronauts".
		return twitter.getUserListStatuses(list.substring(0, slash), list.substring(slash + 1), paging);
	}
}
