package com.calletro.util.ui.banner.config;

import com.google.android.gms.ads.AdSize;

/**
 * The standard sizes: a banner on phones, a full banner on wide phones, landscape phones and
 * small tablets, a leaderboard on tablets.
 */
public class DefaultDoubleClickConfiguration implements DoubleClickConfiguraionI {

    @Override
    public AdSize getPortraitAdSize() {
        return AdSize.BANNER;
    }

    @Override
    public AdSize getPortraitWideAdSize() {
        return AdSize.FULL_BANNER;
    }

    @Override
    public AdSize getLandscapeAdSize() {
        return AdSize.FULL_BANNER;
    }

    @Override
    public AdSize getPortraitTabletAdSize() {
        return AdSize.LEADERBOARD;
    }

    @Override
    public AdSize getLandscapeTabletAdSize() {
        return AdSize.LEADERBOARD;
    }

    @Override
    public AdSize getPortraitMiniTabletAdSize() {
        return AdSize.FULL_BANNER;
    }

    @Override
    public AdSize getLandscapeMiniTabletAdSize() {
        return AdSize.LEADERBOARD;
    }
}
