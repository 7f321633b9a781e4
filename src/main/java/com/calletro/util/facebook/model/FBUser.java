package com.calletro.util.facebook.model;

/**
 * A Graph user as posts, comments, likes and friend lists name it.
 */
public class FBUser extends FBModel {
	protected String name;

	public String getName() {
		return name;
	}
}
