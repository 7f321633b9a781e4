package com.calletro.model;

/**
 * A user of a social network, as the app keeps it.
 */
public class APUser extends APModel {

    private String profile_picture_url;

    public void setProfile_picture_url(String profile_picture_url) {
        this.profile_picture_url = profile_picture_url;
    }
}
