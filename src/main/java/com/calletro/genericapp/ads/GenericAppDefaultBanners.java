package com.calletro.genericapp.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.calletro.util.ui.banner.APBannersUtil;
import com.calletro.util.ui.banner.config.BannerConfigurationI;

/**
 * The generic app's banners: a show screen shows the banner of its category's ad unit; the
 * crossmates screens have no ad unit of their own, so only the account's own banners fill them.
 */
public class GenericAppDefaultBanners implements BannerConfigurationI {

    @Override
    public void populateCrossmatesBanners(Activity activity, ViewGroup bannerContainer) {
        APBannersUtil.populateBanner(activity, bannerContainer, null);
    }

    @Override
    public void populateGenericAppShowActivityBanners(Activity activity, ViewGroup bannerContainer, String bannerUnitId) {
        APBannersUtil.populateBanner(activity, bannerContainer, bannerUnitId);
    }
}
