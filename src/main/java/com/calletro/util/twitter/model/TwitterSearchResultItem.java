/*
 * Copies what the feed needs out of a twitter4j Status into plain fields when the item is built,
 * so the getters only return those fields. fromStatuses converts a list one status at a time,
 * keeping its order and size. A retweet's original is converted by the same constructor into
 * sourceTweetUser, so it carries its own author, text, counts and entities.
 */
package com.calletro.util.twitter.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;

/**
 * A tweet as the feed shows it: author, text, counts and entities. A retweet holds the original
 * tweet as its source.
 */
public class TwitterSearchResultItem {
	Date created_at;
	/**
	 * The numeric status id held as its decimal string; an id of 123 is stored as "123".
	 */
	String tweetId;
	String user_name;
	String profile_image_url;
	String text;
	/**
	 * The retweet count held as a decimal string; a count of 7 becomes "7".
	 */
	String retweetCounter;
	boolean retweetedByuser;
	MediaEntity[] mediaEntities;
	URLEntity[] urlEntities;
	TwitterSearchResultItem sourceTweetUser;

	public TwitterSearchResultItem(Status status) {
		created_at = status.getCreatedAt();
		tweetId = String.valueOf(status.getId());
		// A status without a user leaves the name and the image URL null instead of throwing.
		user_name = status.getUser() != null ? status.getUser().getName() : null;
		profile_image_url = status.getUser() != null ? status.getUser().getOriginalProfileImageURL() : null;
		text = status.getText();
		retweetCounter = String.valueOf(status.getRetweetCount());
		retweetedByuser = status.isRetweetedByMe();
		mediaEntities = status.getMediaEntities();
		urlEntities = status.getURLEntities();
		// The original goes through this same constructor, so its own sourceTweetUser is set only
		// when it too reports a retweeted status.
		if (status.getRetweetedStatus() != null) {
			sourceTweetUser = new TwitterSearchResultItem(status.getRetweetedStatus());
		}
	}

	/**
	 * An empty list gives an empty list; a null list throws NullPointerException in the for-each.
	 */
	public static List<TwitterSearchResultItem> fromStatuses(List<Status> statuses) {
		List<TwitterSearchResultItem> items = new ArrayList<TwitterSearchResultItem>();
		for (Status status : statuses) {
			items.add(new TwitterSearchResultItem(status));
		}
		return items;
	}

	public Date getCreated_at() {
		return created_at;
	}

	public String getTweetId() {
		return tweetId;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getText() {
		return text;
	}

	public String getRetweetCounter() {
		return retweetCounter;
	}

	public boolean isRetweetedByuser() {
		return retweetedByuser;
	}

	public MediaEntity[] getMediaEntities() {
		return mediaEntities;
	}

	public URLEntity[] getUrlEntities() {
		return urlEntities;
	}

	/** The original tweet when this one is a retweet, else null. */
	public TwitterSearchResultItem getSourceTweetUser() {
		return sourceTweetUser;
	}
}
