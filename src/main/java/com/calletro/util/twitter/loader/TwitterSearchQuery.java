/*
 * Searches Twitter for tweets matching any of several tags. query joins the tags into one OR
 * search, limits the count, and adds a lower id bound when one is given. TwitterQuery runs it and
 * converts the statuses.
 */
package com.calletro.util.twitter.loader;

import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.twitter.model.TwitterSearchResultItem;

import java.util.Arrays;
import java.util.List;

import twitter4j.Query;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Searches the tweets holding any of the tags, newer than sinceId when it is given.
 */
public class TwitterSearchQuery extends TwitterQuery {
	final int count;
	final String sinceId;
	final String[] tags;

	public TwitterSearchQuery(int count, String sinceId, String[] tags, AsyncTaskListener listener) {
		super(listener);
		this.count = count;
		this.sinceId = sinceId;
		this.tags = tags;
	}

	@Override
	List<twitter4j.Status> query(Twitter twitter) throws TwitterException {
		// Tags are joined with " OR ", so ["#a", "#b"] becomes "#a OR #b" and a tweet matching
		// either one is returned.
		Query query = new Query(StringUtil.fromList(Arrays.asList(tags), " OR "));
		query.setCount(count);
		// An empty sinceId, or one of 0 or less, leaves the bound out. Text that is not a number
		// throws NumberFormatException, which reaches the listener as the error.
		if (!StringUtil.isEmpty(sinceId) && Long.parseLong(sinceId) > 0) {
			query.setSinceId(Long.parseLong(sinceId));
		}
		return twitter.search(query).getTweets();
	}
}
