/*
 * Wraps a bare video URL with a title, description and analytics params, so it can go down the
 * same player path as CMS items. It never has a preroll and is never a 360 video.
 */
package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.Playable;

import java.util.Map;

/**
 * A video played straight from its URL, as a web page asks for it.
 */
public class APURLPlayable implements Playable {

    private String url;
    private String title;
    private String description;
    private Map<String, String> analyticsParams;

    public APURLPlayable(String url, String title, String description, Map<String, String> analyticsParams) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.analyticsParams = analyticsParams;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean is360Video() {
        return false;
    }

    @Override
    public String getPrerollVideoURL() {
        return null;
    }

    @Override
    public boolean isEqualToPlayable(Playable playable) {
        // Two URL playables match only on their URL. Title and description don't count, and a null
        // URL matches nothing, not even itself.
        return playable instanceof APURLPlayable && url != null && url.equals(((APURLPlayable) playable).url);
    }

    @Override
    public Map<String, String> getAnalyticsParams() {
        return analyticsParams;
    }
}
