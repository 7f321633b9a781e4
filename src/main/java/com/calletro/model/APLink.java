package com.calletro.model;

import com.calletro.activities.OrientedWebView;

import java.io.Serializable;

/**
 * A web link of a category or a takeover event, with the orientation its web view takes.
 */
public class APLink implements Serializable {

    private String url;
    private String name;
    /**
     * An OrientedWebView.Orientation name, e.g. "PORTRAIT".
     */
    private String orientation;
    private boolean zoom_enabled;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public OrientedWebView.Orientation getOrientation() {
        return OrientedWebView.Orientation.getTypeByName(orientation);
    }

    public boolean isZoomEnabled() {
        return zoom_enabled;
    }
}
