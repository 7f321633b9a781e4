/*
 * Shows one article entry that arrives as a JSON string in the launching intent. onCreate parses
 * the entry, adds the article fragment on first creation only, installs a per-entry banner when
 * the entry carries a banner unit id, and launches an interstitial on first creation when the
 * entry has advertisement data. The flag set by initCustomBanner is returned negated by
 * shouldUseDefaultBanner. onResume reports a screen view under the screen name taken from the
 * intent.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.ads.GenericAdsUtil;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.APUIUtils;

public class ArticleAtomActivity extends GenericBaseFragmentActivity {
    public static final String TAG = ArticleAtomActivity.class.getSimpleName();
    protected APAtomEntry mAtomEntry;
    private boolean isExistsCustomBanner = false;
    private String screenName;

    @Override
    public int getFragmentContainerID() {
        return R.id.article_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GenericAppUIUtil.setOrientation(this);
        APUIUtils.hidingStatusBar(this);

        // These keys must match those written by launchArticleAtomActivity. The same JSON string
        // is parsed here and also handed to the fragment; if mAtomEntry ends up null, the banner
        // and interstitial steps below are skipped.
        String atomEntryString = getIntent().getStringExtra("gallery_entry_key");
        screenName = getIntent().getStringExtra("analytics_screen_name");
        mAtomEntry = SerializationUtils.fromJson(atomEntryString, APAtomEntry.class);

        // A recreated activity gets its fragment back from the fragment manager, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = GenericFragmentUtil.getArticleFragment(this, atomEntryString);

            FragmentManager sfm = getSupportFragmentManager();
            FragmentTransaction ft = sfm.beginTransaction();
            ft.add(R.id.article_fragment, fragment);
            ft.commit();
        }

        initCustomBanner();

        // Limited to first creation so that a rotation does not show the interstitial again; the
        // result is stored in the inherited interstitialViewed field.
        if (savedInstanceState == null && mAtomEntry != null && mAtomEntry.getAdvertisement() != null) {
            interstitialViewed = GenericAdsUtil.launchInterstitialActivity(this,mAtomEntry.getAdvertisement().getInterstitialUnitId());
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.article_screen_layout;
    }

    /**
     * From an Activity the screen is started for a result with CATEGORY_REQUEST_CODE; from any
     * other Context it is started without one.
     */
    public static void launchArticleAtomActivity(Context context, String atomEntryString, String screenName) {
        Intent intent = new Intent(context, ArticleAtomActivity.class);
        intent.putExtra("gallery_entry_key", atomEntryString);
        intent.putExtra("analytics_screen_name", screenName);
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, UrlSchemeUtil.CATEGORY_REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgentUtil.setScreenView("ATOM Article", screenName);
    }

    @Override
    protected boolean shouldUseDefaultBanner() {
        return !isExistsCustomBanner;
    }

    /**
     * Requires all three of entry, advertisement and banner unit id to be non-null, and expects
     * R.id.banner in the layout to be a ViewGroup because of the cast below.
     */
    private void initCustomBanner() {
        if (mAtomEntry != null && mAtomEntry.getAdvertisement() != null
                && mAtomEntry.getAdvertisement().getBannerUnitId() != null) {
            View view = findViewById(R.id.banner);
            String unitId = mAtomEntry.getAdvertisement().getBannerUnitId();
            APDynamicConfiguration.getBannerConfiguration().
                    populateGenericAppShowActivityBanners(this, (ViewGroup) view, unitId);
            // Once set, shouldUseDefaultBanner returns false for this activity.
            isExistsCustomBanner = true;
        }
    }
}
