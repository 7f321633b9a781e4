package com.calletro.stars.commons.model;

/**
 * A banner of a timeline, shown at the bottom, inline or as a splash.
 */
public class APStarsBanner {

    public enum BannerLocation {
        bottom, inline, splash
    }

    private BannerLocation location;

    public BannerLocation getLocation() {
        return location;
    }
}
