/*
 * Shows a show's fragment in show_fragment_frame and, once the show's content arrives, its banner.
 * createShowActivityIntent builds the extras that onCreate reads back into the protected show
 * fields, and getShowFragment builds the fragment from those fields. onShowContentLoaded passes
 * the category to the base class, falls back to the category name for the title, logs a "Show Was
 * Clicked" event and fills the banner view. onShowActivitiesLoaded hands off to populateShowData.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.TopLevelCategoryUtils;
import com.calletro.model.APCategory;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ui.APUIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity showing a show's fragment and its banners.
 */
public class ShowComponentActivity extends GenericBaseFragmentActivity {

    /**
     * Protected so that subclasses can read them in populateShowData. mShowColor stays null when
     * the launcher gave no color.
     */
    protected String mShowId;
    protected String mShowName;
    protected String mShowColor;

    /**
     * Set from the category in onShowContentLoaded; null until then.
     */
    protected String mTopLevelCategoryName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GenericAppUIUtil.setOrientation(this);

        APUIUtils.hidingStatusBar(this);

        mShowId = getIntent().getStringExtra("show_id");
        mShowName = getIntent().getStringExtra("show_name");
        mShowColor = getIntent().getStringExtra("show_color");
        String screenName = getIntent().getStringExtra("analytics_screen_name");

        // mShowName may be null here; if so, onShowContentLoaded replaces the title with the
        // category name.
        setTitle(mShowName);

        Fragment showFragment = GenericFragmentUtil.getShowFragment(this, mShowId, mShowName, mShowColor, screenName);

        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.show_fragment_frame, showFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.new_show_layout;
    }

    @Override
    protected boolean shouldUseDefaultBanner() {
        return false;
    }

    public void onShowContentLoaded(APCategory apCategory) {
        super.onGenericSetDataLoaded(apCategory);

        // Only the intent's name is checked, so a show launched with a name keeps it even when the
        // category name differs.
        if (mShowName == null) {
            this.setTitle(apCategory.getName());
        }

        mTopLevelCategoryName = TopLevelCategoryUtils.getTopLevelCategoryName(apCategory.getTopLevelCategoryId());
        Map<String, String> params = new HashMap<String, String>();
        // HashMap accepts null values, so a missing show name or top-level name still goes into
        // the map, as null.
        params.put("Show Name", mShowName);
        params.put("TLC Name", mTopLevelCategoryName);
        AnalyticsAgentUtil.logEvent("Show Was Clicked", params);
        // For example, under tablet behavior the banner key is read from the category extension
        // "banner_android_tablet". The cast requires that extension to be a String.
        String bannerId = GenericAppConfigurationUtil.shouldUseTabletBehavior() ? "banner_android_tablet" : "banner_android_phone";
        String bannerKey = (String) apCategory.getExtension(bannerId);
        initBanner(bannerKey);
    }

    private void initBanner(String bannerKey) {
        View bannerParent = findViewById(R.id.banner);
        APDynamicConfiguration.getBannerConfiguration().populateGenericAppShowActivityBanners(this, (ViewGroup) bannerParent, bannerKey);
    }

    public void onShowActivitiesLoaded(APCategory apCategory) {
        populateShowData();
    }

    /**
     * Populates the show data.
     * Implemented by children.
     */
    protected void populateShowData() {

    }

    public static void launchComponentCategoryActivity(Context context, String showName,
                                                       String showId, String showColor, String analyticsScreenName) {
        final Intent intent = createShowActivityIntent(context, showName, showId, showColor, analyticsScreenName);
        // CLEAR_TOP closes any activities above an existing instance of this screen in the task,
        // so repeated launches do not pile copies on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent,UrlSchemeUtil.CATEGORY_REQUEST_CODE);
        }else{
            context.startActivity(intent);
        }

    }

    public static Intent createShowActivityIntent(Context context, String showName, String showId, String showColor, String analyticsScreenName) {
        final Intent intent = new Intent(context, ShowComponentActivity.class);
        intent.putExtra("show_id", showId);
        intent.putExtra("show_name", showName);

        // Color and analytics name are added only when non-empty, so onCreate reads null for them
        // otherwise. Id and name are always put, even when they are null.
        if (!StringUtil.isEmpty(showColor)) {
            intent.putExtra("show_color", showColor);
        }

        if (!StringUtil.isEmpty(analyticsScreenName)) {
            intent.putExtra("analytics_screen_name", analyticsScreenName);
        }
        return intent;
    }

    @Override
    public int getFragmentContainerID() {
        // Same frame that onCreate adds the show fragment to.
        return R.id.show_fragment_frame;
    }
}
