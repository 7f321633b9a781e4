/*
 * Wraps the list of posts; getData returns a new empty list when none was set.
 */
package com.calletro.util.facebook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of feed posts.
 */
public class FBFeed extends FBModel {
	List<FBPost> data;

	public List<FBPost> getData() {
		return data == null ? new ArrayList<FBPost>() : data;
	}
}
