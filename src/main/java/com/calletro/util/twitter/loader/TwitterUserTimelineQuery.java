/*
 * Loads one user's timeline. query strips a leading "@" from the screen name and applies the
 * paging built in the constructor. TwitterQuery runs it and converts the statuses.
 */
package com.calletro.util.twitter.loader;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * The tweets of one user (screen name), between sinceId and maxId.
 */
public class TwitterUserTimelineQuery extends TwitterQuery {
	final String screenName;
	final Paging paging;

	public TwitterUserTimelineQuery(String screenName, int count, long sinceId, long maxId, AsyncTaskListener listener) {
		super(listener);
		this.screenName = screenName;
		this.paging = paging(count, sinceId, maxId);
	}

	@Override
	List<twitter4j.Status> query(Twitter twitter) throws TwitterException {
		// Only one leading "@" is removed, so both "@nasa" and "nasa" ask for the timeline of
		// "nasa".
		return twitter.getUserTimeline(screenName.startsWith("@") ? screenName.substring(1) : screenName, paging);
	}
}
