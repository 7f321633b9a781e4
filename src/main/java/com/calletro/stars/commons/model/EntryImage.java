package com.calletro.stars.commons.model;

/**
 * The image of a feed or a feed entry.
 */
public class EntryImage {

    private String default_image;

    public String getDefault_image() {
        return default_image;
    }
}
