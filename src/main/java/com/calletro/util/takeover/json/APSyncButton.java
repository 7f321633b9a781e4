package com.calletro.util.takeover.json;

import java.io.Serializable;

/**
 * The "sync" button a takeover event shows before its link: background images, the spinner image
 * and the text.
 */
public class APSyncButton implements Serializable {

    private String large_background_image;
    private String small_background_image;
    private String sync_button_image;
    private String text;
    /** Seconds the button stays before it slides out; 0 or less keeps it until closed. */
    private int duration;

    public String getLargeBackgroundImage() {
        return large_background_image;
    }

    public String getSmallBackgroundImage() {
        return small_background_image;
    }

    public String getSyncButtonImage() {
        return sync_button_image;
    }

    public String getText() {
        return text;
    }

    public int getDuration() {
        return duration;
    }
}
