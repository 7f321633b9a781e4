package com.calletro.util.ui.banner.config;

import com.google.android.gms.ads.AdSize;

/**
 * The DFP banner size for each device class; null keeps the default banner size.
 */
public interface DoubleClickConfiguraionI {

    AdSize getPortraitAdSize();

    AdSize getPortraitWideAdSize();

    AdSize getLandscapeAdSize();

    AdSize getPortraitTabletAdSize();

    AdSize getLandscapeTabletAdSize();

    AdSize getPortraitMiniTabletAdSize();

    AdSize getLandscapeMiniTabletAdSize();
}
