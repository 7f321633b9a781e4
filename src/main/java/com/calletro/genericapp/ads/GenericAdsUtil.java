package com.calletro.genericapp.ads;

import android.app.Activity;

import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.model.APAccount;
import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.model.APCategory;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ads.interstitial.APInterstitialActivity;

import java.util.List;

/**
 * The app's ad choices: which preroll unit an item gets and when a screen shows an interstitial.
 */
public class GenericAdsUtil {

    private static final String TAG = GenericAdsUtil.class.getSimpleName();

    /**
     * The account's preroll ad unit for the item: the live one for a channel, the VOD one
     * otherwise; null when the account disables prerolls.
     */
    public static String getPreRollAdUnit(String itemId) {
        APAccount account = AppData.getAPAccount();
        if (account.getBooleanExtension(GenericAppConstants.DISABLE_PREROLLS_EXTENSION_KEY)) {
            return null;
        }
        boolean tablet = GenericAppConfigurationUtil.shouldUseTabletBehavior();
        String key;
        if (account.getChannel(itemId) != null) {
            key = tablet ? GenericAppConstants.GENERIC_IMA_LIVE_TABLET_EXTENSION_KEY : GenericAppConstants.GENERIC_IMA_LIVE_PHONE_EXTENSION_KEY;
        } else {
            key = tablet ? GenericAppConstants.GENERIC_IMA_TABLET_EXTENSION_KEY : GenericAppConstants.GENERIC_IMA_PHONE_EXTENSION_KEY;
        }
        return (String) account.getExtension(key);
    }

    /**
     * Shows the category's interstitial (its tablet or smartphone ad unit extension).
     *
     * @return whether an interstitial was launched
     */
    public static boolean displayInterstitial(Activity activity, APCategory category) {
        String unitId = null;
        if (OSUtil.isLargeScreen(activity) || OSUtil.isXLargeScreen(activity)) {
            unitId = category.getExtensionsMap().get(APInterstitialActivity.IMTERSTITIAL_TABLET_AD);
        }
        if (StringUtil.isEmpty(unitId)) {
            unitId = category.getExtensionsMap().get(APInterstitialActivity.IMTERSTITIAL_SMARTPHONE_AD);
        }
        return launchInterstitialActivity(activity, unitId);
    }

    /**
     * Launches the Google interstitial of the unit when the account's first ad network is Google.
     *
     * @return whether an interstitial was launched
     */
    public static boolean launchInterstitialActivity(Activity activity, String unitId) {
        List<APAdProvider> providers = AppData.getAPAccount().getAdProviders();
        if (StringUtil.isEmpty(unitId) || providers.isEmpty() || !APAdProviderType.Google.equals(providers.get(0).getType())) {
            return false;
        }
        try {
            APInterstitialActivity.launchInterstitialActivity(activity, unitId,
                    AppData.getAPAccount().getBooleanExtension("google_adunit_interstitial_type") || AppData.getBooleanProperty("isInterstitial"));
            return true;
        } catch (Throwable e) {
            APLogger.error(TAG, "interstitial not launched", e);
            return false;
        }
    }
}
