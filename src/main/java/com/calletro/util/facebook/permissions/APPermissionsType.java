package com.calletro.util.facebook.permissions;

/**
 * The permission sets the app asks Facebook for: Basic to share, Player for the player's social
 * features.
 */
public enum APPermissionsType {
	Basic, Player;

	public APFBPermissions getPermissions() {
		return this == Player ? PlayerFBPermissions.getInstance() : APFBPermissions.getBasic();
	}
}
