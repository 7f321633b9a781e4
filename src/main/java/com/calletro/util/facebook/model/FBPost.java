package com.calletro.util.facebook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed post with its author, text, link preview, likes and comments (Graph "edges" with data lists).
 */
public class FBPost extends FBModel {
	String message;
	String story;
	String created_time;
	String picture;
	String link;
	String name;
	String description;
	FBUser from;
	Edge<FBUser> likes;
	Edge<FBComment> comments;

	/** A Graph edge: a page of data. */
	public static class Edge<T> {
		List<T> data;
	}

	public String getMessage() {
		return message != null ? message : story;
	}

	public String getCreatedTime() {
		return created_time;
	}

	public String getPicture() {
		return picture;
	}

	public String getLink() {
		return link;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public FBUser getFrom() {
		return from;
	}

	public List<FBUser> getLikes() {
		return likes == null || likes.data == null ? new ArrayList<FBUser>() : likes.data;
	}

	public List<FBComment> getComments() {
		return comments == null || comments.data == null ? new ArrayList<FBComment>() : comments.data;
	}

	/** Whether the user with this id likes the post. */
	public boolean isLikedBy(String userId) {
		for (FBUser user : getLikes()) {
			if (user.getId() != null && user.getId().equals(userId)) {
				return true;
			}
		}
		return false;
	}
}
