/*
 * Holds one self-hosted banner: a target category id, a link URL, and four image URLs for small or
 * large screens in portrait or landscape. The getters return the values as read, null when the
 * server sent none.
 */
package com.calletro.model;

/**
 * A self-hosted banner: four images by screen size and orientation, opening a link or a category.
 */
public class APBanner extends APModel {

    private String category_id;
    private String link_url;
    private String small_portrait_image_url;
    private String small_landscape_image_url;
    private String large_portrait_image_url;
    private String large_landscape_image_url;

    public String getCategory_id() {
        return category_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getSmall_portrait_image_url() {
        return small_portrait_image_url;
    }

    public String getSmall_landscape_image_url() {
        return small_landscape_image_url;
    }

    public String getLarge_portrait_image_url() {
        return large_portrait_image_url;
    }

    public String getLarge_landscape_image_url() {
        return large_landscape_image_url;
    }
}
