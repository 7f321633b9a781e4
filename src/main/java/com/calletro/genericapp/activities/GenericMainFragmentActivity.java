/*
 * Main screen activity whose navigation menu actions each place a fragment in the content frame.
 * onCreate sets orientation, may register for a broker message type, hides the status bar, counts
 * a launch for the rater and, in debug mode, registers the HockeyApp update manager. onResume
 * registers crash reporting, and onPause unregisters updates when a crash-log id is configured.
 * Each add method builds the fragment for one menu type, sometimes fires a broker notification or
 * analytics event, and passes it to addFragment. addFragment presents it through the inherited
 * fragmentManager together with the menu item type.
 */
package com.calletro.genericapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseActivityBehaviour;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.ads.GenericAdsUtil;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.fragments.ChannelListFragment;
import com.calletro.genericapp.fragments.GenericSettingsPreferenceFragment;
import com.calletro.genericapp.fragments.MultiChannelTabletFragment;
import com.calletro.genericapp.fragments.NewTabletMultiChannelFragment;
import com.calletro.genericapp.fragments.ScheduleFragment;
import com.calletro.genericapp.fragments.WebViewFragment;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.NavigationUtils;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APCollection;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.util.APDebugUtil;
import com.calletro.util.APRater;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.APUIUtils;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

public class GenericMainFragmentActivity extends GenericBaseFragmentActivity {

    /* Activity lifecycle methods */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the base class sets up the content view and fragment
        // manager before the steps below use the activity.
        super.onCreate(savedInstanceState);

        GenericAppUIUtil.setOrientation(this);
        registerToListenerIfNeeded();
        APUIUtils.hidingStatusBar(this);
        new APRater(this).appLaunched(true);

        checkForUpdates();
    }


    @Override
    public void onResume() {
        super.onResume();

        checkForCrashes();
    }

    @Override
    public void onPause(){
        super.onPause();

        // Unregisters whenever a crash-log id exists, although checkForUpdates registers only in
        // debug mode with that id.
        if(!StringUtil.isEmpty(AppData.getAPAccount().getCrash_log_system_id())) {
            UpdateManager.unregister();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected int getContentViewResourceId() {
        // Delegates the layout choice to the inherited contentConfigurator.
        return contentConfigurator.getContentViewResourceId();
    }

    @Override
    protected boolean isMainActivity(){
        // Tells the base class this activity is the app's main screen.
        return true;
    }

    //
    // Top and left menu implementations.
    //

    @Override
    public void addBackButton(){
        // Do nothing.
    }

    @Override
    public int getFragmentContainerID() {
        // The content_frame view id is reported as the container for presented fragments.
        return R.id.content_frame;
    }

    public void addHomeFragment() {

        // The home screen uses the "home" screen key and no data-source holder.
        Fragment fragment = GenericFragmentUtil.getGenericSetFragment(this, null, null, "home");
        addFragment(fragment, NavigationMenuItem.Type.HOME);

        // Notifies broker listeners registered for this type before the home view is logged.
        APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.theme, null);
        AnalyticsAgentUtil.logEvent("Home Screen: Viewed");
    }

    public void addEpgFragment() {
        Fragment fragment = getEPGFragment();
        addFragment(fragment, NavigationMenuItem.Type.EPG);
    }

    /**
     * Static so the EPG fragment can be built without an activity instance. Multi-channel apps get
     * a tablet fragment, old or new style, or a phone channel list. Single-channel apps get a
     * schedule fragment with channel arguments.
     */
    public static Fragment getEPGFragment() {

        Fragment fragment;
        if (GenericAppConfigurationUtil.isMultiChannel()) {
            if (OSUtil.isTablet()) {
                if (GenericAppConfigurationUtil.useOldMultiChannel()) {
                    fragment = new MultiChannelTabletFragment();
                }else{
                    fragment = new NewTabletMultiChannelFragment();
                }
            } else {
                fragment = new ChannelListFragment();
            }

        }
        else {
            fragment = new ScheduleFragment();
            Bundle arguments = new Bundle();
            // Example: with singleChannelId set, that id is used and the name argument is empty;
            // unset with channels, the first channel's id and name are used; unset without
            // channels, the id is empty and the name is "No Channel Available".
            String singleChannelId = AppData.getProperty("singleChannelId");
            String channelId = "";
            String channelName = "No Channel Available";
            if (StringUtil.isEmpty(singleChannelId)){
                if (getChannels() != null && !getChannels().isEmpty()) {
                    channelId = getChannels().get(0).getId();
                    channelName = getChannels().get(0).getName();
                }
            } else {
                channelId = AppData.getProperty("singleChannelId");
            }
            arguments.putString("argument_channel_id", channelId);
            arguments.putString("argument_channel_name", StringUtil.isEmpty(AppData.getProperty("singleChannelId")) ? channelName : "");
            fragment.setArguments(arguments);

            // The analytics event always names the first account channel when any exist, even when
            // singleChannelId chose the schedule's channel.
            if (getChannels() != null && !getChannels().isEmpty()) {
                Map<String, String> map = new HashMap<>();
                map.put("Channel Name", getChannels().get(0).getName());
                AnalyticsAgentUtil.logEvent("Channel List: Channel Clicked", map);
            }

            APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.label, null);
        }

        return fragment;
    }

    public void addSettingFragment() {
        // The loader is built on every call but started only on tablets; phones go straight to the
        // branch below with no settings item loaded.
        APCollectionLoader loader = new APCollectionLoader(AppData.getAPAccount().getId(),
                AppData.getProperty("broadcasterId"),
                AppData.getProperty("settings_collection"),
                1, new AsyncTaskListener<APCollection>() {

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(APCollection result) {
                // Stores the first result of the settings collection in a static field before the
                // fragment is created, so the new fragment can read it.
                GenericSettingsPreferenceFragment.firstSettingsItem = (APCategory) result.getResults().get(0);

                APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.sharedUserId, null);

                GenericSettingsPreferenceFragment settingsFragment = new GenericSettingsPreferenceFragment();

                addFragment(settingsFragment, NavigationMenuItem.Type.SETTINGS);
            }

            // On failure the settings fragment is added without the loaded item, as on phones.
            @Override
            public void handleException(Exception e) {

                GenericSettingsPreferenceFragment settingsFragment = new GenericSettingsPreferenceFragment();
                APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.sharedUserId, null);

                addFragment(settingsFragment, NavigationMenuItem.Type.SETTINGS);
            }
        });
        // Each of the three paths fires the same broker notification and adds a settings fragment.
        if (OSUtil.isTablet()) {
            loader.loadBean();
        } else {
            GenericSettingsPreferenceFragment settingsFragment = new GenericSettingsPreferenceFragment();
            APMessageBroker.getInstance().fireNotificationsByType(android.R.attr.sharedUserId, null);

            addFragment(settingsFragment, NavigationMenuItem.Type.SETTINGS);
        }
    }

    public void addAllShowsFragment(APCategory category) {

        // Assign all-shows flavor name to relevant device type.
        String flavor = OSUtil.isTablet() ? GenericAppConfigurationUtil.allShowsTabletFlavor() : GenericAppConfigurationUtil.allShowsSmartphoneFlavor();
        // Built from the "all_shows" screen key, the category id and the device-specific flavor.
        Fragment fragment = GenericFragmentUtil.getComponentsFragment(this, "all_shows", category.getId(), flavor);

        addFragment(fragment, NavigationMenuItem.Type.ALL_SHOWS);
    }

    public void addCustomizationFragment() {
        addFragment(GenericFragmentUtil.getCustomizationFragment(), NavigationMenuItem.Type.CUSTOMIZATION);
    }

    public void addFavoritesFragment() {
        addFragment(GenericFragmentUtil.getFavoritesFragment(this), NavigationMenuItem.Type.FAVORITES);
    }

    public void addLinkFragment(APCategory category) {

        addFragment(WebViewFragment.newInstance(category), NavigationMenuItem.Type.EXTERNAL_LINK);//open in internal view
    }

    public void addShowFragment(APCategory category) {

        // The show screen is configured from the category's id, promotion name and color.
        Fragment fragment = GenericFragmentUtil.getShowFragment(this, category.getId(), category.getPromotionName(), category.getColor());

        addFragment(fragment, NavigationMenuItem.Type.SHOW);
    }

    public void addTopLevelFragment(APCategory category, NavigationMenuItem.Type type) {
        // Top-level categories reuse the generic screen under the shared top-level screen key.
        addGenericFragment(category, NavigationUtils.TLC_JSON_KEY_NAME, type);
    }

    public void addGenericFragment(APCategory category, String screenId, NavigationMenuItem.Type type) {
        // Atom categories use the ATOM_FEED type with their link URL as the source; other
        // categories use the CATEGORY type with their id.
        String _type = category.isAtomCategory() ? ComponentMetaData.DataSourceType.ATOM_FEED.name(): ComponentMetaData.DataSourceType.CATEGORY.name();
        String dataSourceId = category.isAtomCategory() ? category.getLink_url() : category.getId();
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(_type, dataSourceId, "", screenId);
        // NavigationUtils may adjust the holder before the fragment is built from it.
        NavigationUtils.setIdIfCollectionExist(holder);
        Fragment fragment = GenericFragmentUtil.getGenericSetFragment(this, screenId, holder, null, null);

        addFragment(fragment, type);

        // Unlike the collection overload below, a category screen can also show an interstitial,
        // and the inherited field records whether it did.
        interstitialViewed = GenericAdsUtil.displayInterstitial(this, category);
    }

    public void addGenericFragment(APCollection collection, String screenId, NavigationMenuItem.Type type) {

        // Collections always use the COLLECTION source type with the collection id.
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(ComponentMetaData.DataSourceType.COLLECTION.name(), collection.getId(), "", screenId);
        NavigationUtils.setIdIfCollectionExist(holder);
        Fragment fragment = GenericFragmentUtil.getGenericSetFragment(this, screenId, holder, null, null);

        addFragment(fragment, type);
    }

    /**
     * A convenience method for adding a fragment.
     *
     * @param fragment
     */
    protected void addFragment(Fragment fragment, NavigationMenuItem.Type type) {
        fragmentManager.presentFragment(fragment, 0, false, type);
    }


    /*--------------------------*/
    /*      Class methods.      */
    /*--------------------------*/
    protected static List<APChannel> getChannels(){
        // Channels come from the account and may be null, so callers check for null and empty.
        return AppData.getAPAccount().getChannels();
    }

    private void registerToListenerIfNeeded() {
        // The broker listener and the shared shouldLaunchFeed flag are set only when auto-launch
        // of live feeds is configured.
        if (GenericAppConfigurationUtil.autoLaunchFeedIfLive()) {
            GenericBaseActivityBehaviour.shouldLaunchFeed = true;
            APMessageBroker.getInstance().addListener(268435488, this);
        }
    }


    /**
     * Checks for possible crashes in the app and sends them to hockeyapp.
     */
    private void checkForCrashes() {
        String appId = AppData.getAPAccount().getCrash_log_system_id();
        if(!StringUtil.isEmpty(appId)) {
            // Crash reporting is registered on every resume, but only when the account has a
            // crash-log id.
            CrashManager.register(this, appId);
        }
    }

    /**
     * Checks for possible app updates.
     * This method is functional only for debug mode.
     */
    private void checkForUpdates() {
        String appId = AppData.getAPAccount().getCrash_log_system_id();
        // Needs both debug mode and a non-empty crash-log id.
        if (APDebugUtil.getIsInDebugMode() && !StringUtil.isEmpty(appId)) {
            UpdateManager.register(this, appId);
        }
    }

}
