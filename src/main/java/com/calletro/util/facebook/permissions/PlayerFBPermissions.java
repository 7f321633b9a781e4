package com.calletro.util.facebook.permissions;

import java.util.Arrays;

/**
 * The player's permissions: the profile, friends and posts to read, and publishing for posts,
 * comments and likes.
 */
public class PlayerFBPermissions extends APFBPermissions {
	private static final PlayerFBPermissions INSTANCE = new PlayerFBPermissions();

	private PlayerFBPermissions() {
		super(Arrays.asList("public_profile", "user_friends", "user_posts"), Arrays.asList("publish_actions"));
	}

	public static PlayerFBPermissions getInstance() {
		return INSTANCE;
	}
}
