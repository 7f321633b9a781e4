package com.calletro.model;

import com.google.gson.annotations.SerializedName;

/**
 * An event of a timed sequence shown over the content: a video preview, an image, a
 * questionnaire or a web page.
 */
public class APSequencedEvent extends APModel {

    public enum EventTypes {
        video, image, questionnaire
    }

    private EventTypes type;
    /**
     * Second of the sequence at which the event shows.
     */
    private int start_time;
    private String caption;
    private String image_url;
    private String preview_image_url;
    @SerializedName("link_url")
    private String linkUrl;
    private String vod_item_id;
    /**
     * Seconds shown; 0 or less keeps it until the user closes it.
     */
    private int duration;
    private boolean facebook_share;
    private boolean twitter_share;

    public EventTypes getType() {
        return type;
    }

    public int getStartTime() {
        return start_time;
    }

    public String getCaption() {
        return caption;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getPreview_image_url() {
        return preview_image_url;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getVod_item_id() {
        return vod_item_id;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isFacebook_share() {
        return facebook_share;
    }

    public boolean isTwitter_share() {
        return twitter_share;
    }
}
