package com.melrerel.data.tags;

import com.melrerel.MelrerelManager2;

import java.util.ArrayList;

/**
 * The device's tags, as the Melrerel server keeps them.
 */
public class TagStore {

	private static final TagStore INSTANCE = new TagStore();

	public static TagStore getInstance() {
		return INSTANCE;
	}

	public ArrayList<String> getTags() {
		return MelrerelManager2.getConfiguration().getTags();
	}

	public ArrayList<String> getAllTags() {
		return MelrerelManager2.getConfiguration().getAppTags();
	}

	public boolean addTags(ArrayList<String> tags) {
		return MelrerelManager2.getConfiguration().addTags(tags);
	}

	public boolean removeTags(ArrayList<String> tags) {
		return MelrerelManager2.getConfiguration().removeTags(tags);
	}
}
