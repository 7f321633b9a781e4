/*
 * Holds four string fields that callers fill through setters and read back through getters.
 * Nothing is computed or checked, so each getter returns what its setter last stored.
 */
package com.calletro.genericapp.utils;

/**
 * The payload of the analytics broker events fired when a cell is opened.
 */
public class BrokerEventData {
    /**
     * Each field is null until its setter runs, and a setter accepts null or empty strings alike.
     */
    private String channelName;
    private String showTitle;
    private String showActivityTitle;
    private String vodTitle;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowActivityTitle() {
        return showActivityTitle;
    }

    public void setShowActivityTitle(String showActivityTitle) {
        this.showActivityTitle = showActivityTitle;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setVodTitle(String vodTitle) {
        this.vodTitle = vodTitle;
    }
}
