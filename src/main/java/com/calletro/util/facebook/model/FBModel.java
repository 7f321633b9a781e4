package com.calletro.util.facebook.model;

/**
 * A Graph object: anything with an id.
 */
public class FBModel {
	protected String id;

	public String getId() {
		return id;
	}
}
