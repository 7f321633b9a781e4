/*
 * Wraps the list of friends; getData returns a new empty list when none was set.
 */
package com.calletro.util.facebook.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends.
 */
public class FBFriendsList extends FBModel {
	List<FBUser> data;

	public List<FBUser> getData() {
		return data == null ? new ArrayList<FBUser>() : data;
	}
}
