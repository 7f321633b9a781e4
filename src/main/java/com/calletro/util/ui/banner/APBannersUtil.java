package com.calletro.util.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.List;

/**
 * Fills a screen's banner container with a banner of the account's first ad network.
 */
public class APBannersUtil {

    public enum DeviceSize {
        SMARTPHONE_PORTRAIT, SMARTPHONE_WIDE_PORTRAIT, SMARTPHONE_LANDSCAPE,
        TABLTE_PORTRAIT, TABLTE_LANDSCAPE, TABLTE_MINI_PORTRAIT, TABLTE_MINI_LANDSCAPE
    }

    /**
     * Phones whose portrait width (dp) fits a full banner count as wide.
     */
    private static final int WIDE_PORTRAIT_MIN_WIDTH_DP = 468;

    public static DeviceSize getCorrectDeviceSize(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (OSUtil.isXLargeScreen(context)) {
            return landscape ? DeviceSize.TABLTE_LANDSCAPE : DeviceSize.TABLTE_PORTRAIT;
        } else if (OSUtil.isLargeScreen(context)) {
            return landscape ? DeviceSize.TABLTE_MINI_LANDSCAPE : DeviceSize.TABLTE_MINI_PORTRAIT;
        } else if (landscape) {
            return DeviceSize.SMARTPHONE_LANDSCAPE;
        }
        return configuration.screenWidthDp >= WIDE_PORTRAIT_MIN_WIDTH_DP ? DeviceSize.SMARTPHONE_WIDE_PORTRAIT
                : DeviceSize.SMARTPHONE_PORTRAIT;
    }

    /**
     * Puts the banner into the container and starts it: for the account's first ad network, a
     * Google banner for the ad unit (AdMob for "ca-app-pub-" units, DFP otherwise) or an
     * e-Planning banner for the placement; without a unit for it, the account's own rotating
     * banners. The container is hidden when no banner fits.
     *
     * @return the banner's controller, or null when no banner was placed
     */
    public static APBannerViewController populateBanner(Activity activity, ViewGroup container, String adUnitId) {
        List<APAdProvider> providers = AppData.getAPAccount().getAdProviders();
        APAdProviderType type = providers.isEmpty() ? null : providers.get(0).getType();
        APBannerViewController controller = new APBannerViewController(container);
        IAPBannerView bannerView = null;
        if (!StringUtil.isEmpty(adUnitId) && APAdProviderType.Eplanning.equals(type)) {
            bannerView = new APEPlanningBannerView(activity, adUnitId, controller);
        } else if (!StringUtil.isEmpty(adUnitId) && APAdProviderType.Google.equals(type)) {
            bannerView = adUnitId.startsWith("ca-app-pub-") ? new AdMobBannerView(activity, adUnitId, controller)
                    : new DoubleClickBannerView(activity, adUnitId, controller);
        } else if (AppData.getAdProvider(APAdProviderType.Calletro) != null) {
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            APLocalBannerView localBannerView = new APLocalBannerView(activity, landscape);
            localBannerView.load();
            bannerView = localBannerView;
        }
        if (bannerView == null) {
            container.setVisibility(View.GONE);
            return null;
        }
        controller.setBannerView(bannerView);
        container.setVisibility(View.VISIBLE);
        bannerView.startAd();
        return controller;
    }
}
