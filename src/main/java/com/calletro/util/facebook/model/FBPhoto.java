package com.calletro.util.facebook.model;

/**
 * A photo: its caption, its thumbnail (picture) and full size (source) URLs.
 */
public class FBPhoto extends FBModel {
	String name;
	String picture;
	String source;

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getSource() {
		return source;
	}
}
