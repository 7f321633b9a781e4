/*
 * Opens a screen holding one generic set fragment. launchGenericSetActivity puts a JSON-serialized
 * data source holder, a JSON configuration key, a title and two analytics strings into intent
 * extras. onCreate reads the same keys back and picks the getGenericSetFragment overload by
 * whether a holder was decoded. It then adds the fragment to generic_set_fragment_frame. onResume
 * reports the analytics type and name that onCreate stored in fields.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;

/**
 * Shows a generic set fragment, built either from a serialized data source holder
 * or from a JSON configuration key.
 */
public class GenericSetActivity extends GenericBaseFragmentActivity {
    /**
     * Extra keys shared by the launcher and onCreate. The two analytics keys are written as plain
     * literals in both places, so those literals must stay identical.
     */
    public static final String DATA_SOURCE_CONFIGURATION = "data_source_configuration";
    public static final String JSON_CONFIGURATION_KEY = "json_configuration_key";
    public static final String TITLE_KEY = "title_key";
    /**
     * Read from the intent in onCreate and reported on each onResume; they stay null when the
     * launcher gave no values.
     */
    private String analyticsScreenType, analyticsScreenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        GenericAppUIUtil.setOrientation(this);

        APUIUtils.hidingStatusBar(this);

        String title = getIntent().getStringExtra(TITLE_KEY);

        // An empty or missing title leaves the activity's current title unchanged.
        if (StringUtil.isNotEmpty(title)) {
            setTitle(title);
        }

        String dataSourceConfigurationStr = getIntent().getStringExtra(DATA_SOURCE_CONFIGURATION);
        GenericFragmentUtil.DataSourceHolder dataSourceHolder = null;
        // Only a non-empty string is deserialized, so a missing extra leaves the holder null and
        // selects the key-only branch below.
        if (!StringUtil.isEmpty(dataSourceConfigurationStr)) {
            dataSourceHolder = SerializationUtils.fromJson(
                    dataSourceConfigurationStr,
                    GenericFragmentUtil.DataSourceHolder.class);
        }
        String jsonConfigurationKey = getIntent().getStringExtra(JSON_CONFIGURATION_KEY);

        analyticsScreenType = getIntent().getStringExtra("analytics_screen_type");
        analyticsScreenName = getIntent().getStringExtra("analytics_screen_name");

        Fragment fragment;
        // With a holder, the configuration key goes in the second argument and the last two
        // arguments are null. Without a holder, the four-argument overload gets only the key, in
        // last position.
        if (dataSourceHolder != null) {
            fragment = GenericFragmentUtil.getGenericSetFragment(this,
                    jsonConfigurationKey,
                    dataSourceHolder,
                    null,
                    null);
        } else {
            fragment = GenericFragmentUtil.getGenericSetFragment(this,
                    null,
                    null,
                    jsonConfigurationKey);

        }

        contentConfigurator.addFragment(fragment,
                R.id.generic_set_fragment_frame,
                false,
                NavigationMenuItem.Type.HOME);

        addBackButton();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.generic_set_layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so coming back to this screen from another one reports the view
        // again.
        AnalyticsAgentUtil.setScreenView(analyticsScreenType, analyticsScreenName);
    }

    /**
     * Fills the extras that onCreate reads. options must be non-null, since its getters are called
     * directly. From an Activity the screen starts for a result with CATEGORY_REQUEST_CODE; any
     * other context uses a plain startActivity.
     */
    public static void launchGenericSetActivity(Context context, String jsonConfigurationKey,
                                                GenericFragmentUtil.DataSourceHolder dataSourceHolder
            , GenericSetActivityOptions options) {
        Intent intent = new Intent(context, GenericSetActivity.class);
        // Runs before serialization, so anything it sets on the holder is carried in the JSON
        // string.
        NavigationUtils.setIdIfCollectionExist(dataSourceHolder);
        Bundle bundle = new Bundle();
        bundle.putString(DATA_SOURCE_CONFIGURATION, SerializationUtils.toJson(dataSourceHolder,
                GenericFragmentUtil.DataSourceHolder.class));
        bundle.putString(JSON_CONFIGURATION_KEY, jsonConfigurationKey);
        bundle.putString("analytics_screen_name", options.getAnalyticsScreenName());
        bundle.putString("analytics_screen_type", options.getScreenType());
        bundle.putString(TITLE_KEY, options.getTitle());
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent,UrlSchemeUtil.CATEGORY_REQUEST_CODE);
        }else{
            context.startActivity(intent);
        }
    }

    /**
     * Holds the title and analytics values that launchGenericSetActivity copies into extras;
     * screenType is stored under "analytics_screen_type".
     */
    public static class GenericSetActivityOptions {
        private String analyticsScreenName;
        private String screenType;
        private String title;

        public GenericSetActivityOptions(String analyticsScreenName, String screenType, String title) {
            this.analyticsScreenName = analyticsScreenName;
            this.screenType = screenType;
            this.title = title;
        }

        public String getAnalyticsScreenName() {
            return analyticsScreenName;
        }

        public void setAnalyticsScreenName(String analyticsScreenName) {
            this.analyticsScreenName = analyticsScreenName;
        }

        public String getScreenType() {
            return screenType;
        }

        public void setScreenType(String screenType) {
            this.screenType = screenType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Same frame that onCreate adds the fragment to.
     */
    @Override
    public int getFragmentContainerID() {
        return R.id.generic_set_fragment_frame;
    }
}
