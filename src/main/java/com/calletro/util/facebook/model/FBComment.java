/*
 * A read-only holder of a comment's text, its creation time string and its author, each null when
 * unset.
 */
package com.calletro.util.facebook.model;

/**
 * A comment on a post.
 */
public class FBComment extends FBModel {
	String message;
	String created_time;
	FBUser from;

	public String getMessage() {
		return message;
	}

	public String getCreatedTime() {
		return created_time;
	}

	public FBUser getFrom() {
		return from;
	}
}
