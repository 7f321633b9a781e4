package com.calletro.util.facebook.share.model;

/**
 * What a Facebook share posts: a link with its name, description and picture.
 */
public class FBShare {
	String name;
	String description;
	String link;
	String picture;

	public FBShare(String name, String description, String link, String picture) {
		this.name = name;
		this.description = description;
		this.link = link;
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public String getPicture() {
		return picture;
	}
}
