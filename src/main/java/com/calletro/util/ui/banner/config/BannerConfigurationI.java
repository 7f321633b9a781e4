package com.calletro.util.ui.banner.config;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Fills the banner areas of the screens; the app installs its own through
 * APDynamicConfiguration.setBannerConfiguration.
 */
public interface BannerConfigurationI {

    void populateCrossmatesBanners(Activity activity, ViewGroup bannerContainer);

    void populateGenericAppShowActivityBanners(Activity activity, ViewGroup bannerContainer, String bannerUnitId);
}
