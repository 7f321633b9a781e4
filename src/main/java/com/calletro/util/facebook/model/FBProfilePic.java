package com.calletro.util.facebook.model;

/**
 * The user's profile: id, name and the picture URL (Graph "picture": {"data": {"url": ...}}).
 */
public class FBProfilePic extends FBUser {
	Picture picture;

	static class Picture {
		Data data;
	}

	static class Data {
		String url;
	}

	public String getUrl() {
		return picture == null || picture.data == null ? null : picture.data.url;
	}
}
