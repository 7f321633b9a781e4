/*
 * Pairs a read list with a publish list. The shared basic set asks for public_profile at login and
 * publish_actions to post.
 */
package com.calletro.util.facebook.permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A set of Facebook permissions: those read at login and those needed to publish.
 */
public class APFBPermissions {
	/**
	 * Every getBasic call returns this one instance. Its Arrays.asList lists are fixed-size, so
	 * adding to them throws.
	 */
	private static final APFBPermissions BASIC = new APFBPermissions(
			Arrays.asList("public_profile"), Arrays.asList("publish_actions"));

	private final List<String> readPermissions;
	private final List<String> publishPermissions;

	protected APFBPermissions(List<String> readPermissions, List<String> publishPermissions) {
		this.readPermissions = readPermissions;
		this.publishPermissions = publishPermissions;
	}

	public static APFBPermissions getBasic() {
		return BASIC;
	}

	public List<String> getReadPermissions() {
		return readPermissions;
	}

	public List<String> getPublishPermissions() {
		return publishPermissions;
	}

	public List<String> getAllPermissions() {
		// A new list on each call, read permissions first, so changing it leaves the stored lists
		// untouched.
		List<String> all = new ArrayList<String>(readPermissions);
		all.addAll(publishPermissions);
		return all;
	}
}
