/*
 * Gives one shared instance that forwards tag reads and changes to the SDK's REST client: the
 * device's tags, all of the app's tags, and adding or removing tags. Each method returns the
 * client's result unchanged.
 */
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
		return MelrerelManager2.getRestClient().getTags();
	}

	public ArrayList<String> getAllTags() {
		return MelrerelManager2.getRestClient().getAppTags();
	}

	public boolean addTags(ArrayList<String> tags) {
		return MelrerelManager2.getRestClient().addTags(tags);
	}

	public boolean removeTags(ArrayList<String> tags) {
		return MelrerelManager2.getRestClient().removeTags(tags);
	}
}
