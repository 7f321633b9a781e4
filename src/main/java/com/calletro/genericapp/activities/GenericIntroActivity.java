/*
 * Startup activity that loads settings and account data in a fixed chain, then hands over to the
 * main screen. onCreate copies an asset properties file into AppData and, when no orientation
 * change is pending, registers dynamic configuration objects before the base class starts. When
 * the base class reports application data loaded, the account is handled, then the end-user
 * profile and collection list load one after another. Navigation preload, channel ordering and the
 * optional content-category load then run side by side. Each of those three sets its own flag and
 * calls checkStatusAndProceed, which continues only once all three are set and only the first
 * time.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.ads.GenericAppDefaultBanners;
import com.calletro.genericapp.application.GenericApplication;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.configuration.ProgramReminderDialogConfiguration;
import com.calletro.genericapp.configuration.ProgramReminderHandler;
import com.calletro.genericapp.configuration.urlscheme.GenericURLSchemePolicy;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.genericapp.zapp_root.RootManager;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.loader.json.APCollectionListLoader;
import com.calletro.loader.json.APEndUserProfileLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APCollectionListWrapper;
import com.calletro.model.APEndUserProfile;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.zapproot.RootActivityManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class GenericIntroActivity extends AppIntroActivity {

    private final static String TAG = GenericIntroActivity.class.getSimpleName();
    /**
     * Readiness flags for the three loads started by loadNavigationData; checkStatusAndProceed
     * needs all three true before it proceeds.
     */
    private boolean modelIconsLoaded;
    private boolean navigationDataLoaded;
    private boolean channelOrderLoaded;
    /**
     * Set on the first pass through checkStatusAndProceed with every flag true, so later calls
     * from other callbacks cannot run onGenericDataLoadingFinished a second time.
     */
    private boolean didLaunchMainFragmentActivity = false;
    /**
     * Set by onIntroFinished; onGenericDataLoadingFinished reads it to choose between handing back
     * to the base class and going straight to onIntroFinished.
     */
    private boolean didIntroRunInitiationFlow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate in both branches, so AppData already holds the asset values
        // when the base class starts.
        loadProperties(this);

        boolean orientationNeeded = GenericAppUIUtil.isOrientationChangeNeeded(this);

        // When an orientation change is needed, only the flag, base creation and orientation
        // request happen; the configuration registration in the else branch is skipped on this
        // pass.
        if(orientationNeeded) {
            isOrientationWillChange = true;
            super.onCreate(savedInstanceState);
            GenericAppUIUtil.setOrientation(this);
        }
        else {
            // Registered before super.onCreate so the objects are already set in
            // APDynamicConfiguration when the base class runs.
            APDynamicConfiguration.setBannerConfiguration(new GenericAppDefaultBanners());
            APDynamicConfiguration.setProgramReminderDialogConfiguration(new ProgramReminderDialogConfiguration());
            APDynamicConfiguration.setEpgRemainderIntentHandler(new ProgramReminderHandler());
            APDynamicConfiguration.setUrlSchemePolicy(new GenericURLSchemePolicy());


            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    /**
     * Load a property file into the AppData prop hash map.
     *
     * @param context
     */
    private void loadProperties(Context context) {
        try {
            Properties properties = new Properties();
            AssetManager assetMan = context.getAssets();
            // If the asset is missing, open throws IOException, which is caught below and logged,
            // leaving AppData unchanged.
            InputStream propsIS = assetMan.open("modularapp.properties");
            try {
                properties.load(propsIS);
            } finally {
                propsIS.close();
            }

            Enumeration keys = properties.propertyNames();
            String currentKey = null;
            // Every key is copied as a string; when the file repeats a key, Properties keeps the
            // last value, so AppData gets only that one.
            while (keys.hasMoreElements()) {
                currentKey = (String) keys.nextElement();
                AppData.setProperty(currentKey, properties.getProperty(currentKey));
            }
        } catch (IOException e) {
            Log.e(AppData.class.getSimpleName(), "Missing properties file");
        }
    }

    @Override
    public void onApplicationDataLoaded() {
        // Clears two readiness flags, so the chain started below has to set them again before
        // checkStatusAndProceed can pass.
        modelIconsLoaded = false;
        channelOrderLoaded = false;

        GenericApplication app = ((GenericApplication) getApplication());
        // The loading chain starts only when the application calls back after handling the
        // account.
        app.handleAccountLoaded(new GenericApplication.AccountLoadHandledListener() {
            @Override
            public void proceedAfterAccountLoadHandled() {
                genericAppDataLoading();
            }
        });
    }

    @Override
    protected void onIntroFinished() {
        // Set before launching, so any later call to onGenericDataLoadingFinished goes to
        // onIntroFinished instead of back to the base class.
        didIntroRunInitiationFlow = true;
        launchMainActivity();
    }

    /**
     * Protected entry point of the loading chain, which begins with the end-user profile.
     */
    protected void genericAppDataLoading() {
        loadEndUserProfile();
    }

    private void loadEndUserProfile() {
        new APEndUserProfileLoader(new AsyncTaskListener<APEndUserProfile>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APEndUserProfile result) {
                // EndUserProfile loaded correctly, save it.
                AppData.setUserProfile(result);
                loadCollections();
            }

            @Override
            public void handleException(Exception e) {
                // A failed profile load does not stop startup: collections load anyway, and
                // AppData keeps whatever user profile it already held.
                loadCollections();
            }
        }, AppData.getAPAccount().getId()).loadBean();
    }

    private void loadCollections() {
        // The account and broadcaster ids come from the properties copied into AppData by
        // loadProperties.
        APCollectionListLoader loader = new APCollectionListLoader(AppData.getProperty("accountId"),
                                                                    AppData.getProperty("broadcasterId"),
                                                                    new CollectionListLoadListener());
        loader.loadBean();
    }

    /**
     * Shared failure path for the later loads; the failing load never sets its flag, so
     * checkStatusAndProceed will not proceed from that branch.
     */
    private void handleModelLoadException(Exception e){
        e.printStackTrace();
        GeneralExceptionHandler.handleException(this, e);
    }

    private void persistCollectionIds(APCollection apCollection) {
        // Stores each collection id in AppData under its ui tag; collections without a tag are
        // skipped, and a later collection with the same tag overwrites an earlier one.
        String uiTag = apCollection.getUi_tag();
        if (uiTag != null) {
            AppData.setProperty(uiTag, apCollection.getId());
        }
    }


    /**
     * After all required data is loaded, this method initiate some of the generic data loading.
     */
    private void loadNavigationData() {
        RootActivityManager rm = RootManager.getInstance().rootActivityManager();

        // Preload, channel order and content category are started one after another without
        // waiting; their callbacks can finish in any order, and each checks all flags again.
        rm.preloadContent(new RootActivityManager.PreloadListener() {
            @Override
            public void onPreloadReady() {
                navigationDataLoaded = true;
                checkStatusAndProceed();
            }

            @Override
            public void handleException(Exception e) {
                handleModelLoadException(e);
            }
        });

        loadChannelOrder();
        // When model icons are not shown in cells, that flag is set at once, so only the other two
        // loads are still awaited.
        if(GenericAppConfigurationUtil.displayModelIconsInCells()){
            loadContentCategory();
        }else{
            modelIconsLoaded = true;
            checkStatusAndProceed();
        }
    }

    @Override
    protected void checkStatusAndProceed() {
        // Example: if channel order finishes first and preload last, the first two calls fall
        // through and only the preload callback's call launches the finish step.
        if( modelIconsLoaded &&
            channelOrderLoaded &&
            navigationDataLoaded &&
            !didLaunchMainFragmentActivity){
            didLaunchMainFragmentActivity = true;
            onGenericDataLoadingFinished();
        }
    }

    private void loadContentCategory() {

        AppData.getContentCategory(new AsyncTaskListener<APModel>() {

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(APModel result) {
                modelIconsLoaded = true;
                checkStatusAndProceed();
            }

            @Override
            public void handleException(Exception e) {
                handleModelLoadException(e);
            }
        });
    }

    /**
     *
     * Load single channel id or check if need to load channels ordering
     */
    public void loadChannelOrder() {
        // Category id from the broadcaster extension, or from the account extension when that is
        // empty.
        String channel_order_category_id = getChannelOrderCategory();
        // With no ordering category, the app is marked single-channel without any network load.
        if (StringUtil.isEmpty(channel_order_category_id)) {
            channelOrderLoaded = true;
            AppData.setBooleanProperty("isMultiChannel", false);
            checkStatusAndProceed();
        } else {
            APCategoryLoader categoryLoader = new APCategoryLoader(new AsyncTaskListener<APCategory>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(APCategory result) {
                    List<APCategory> l = result.getChildren();
                    // More than one child means multi-channel; null children count as
                    // single-channel. Example: one child sets isMultiChannel false and stores that
                    // child's ui tag as singleChannelId; zero children set no singleChannelId.
                    boolean isMultiChannel = (l != null ? l.size() > 1 : false);
                    AppData.setBooleanProperty("isMultiChannel", isMultiChannel);
                    if (!isMultiChannel && l != null && l.size() > 0){
                        AppData.setProperty("singleChannelId", l.get(0).getUi_tag());
                    }
                    channelOrderLoaded = true;
                    checkStatusAndProceed();
                }

                @Override
                public void handleException(Exception e) {
                    handleModelLoadException(e);
                }
            }, channel_order_category_id,
                    AppData.getProperty("accountId"),
                    AppData.getProperty("broadcasterId"));

            categoryLoader.loadBean();
        }
    }

    private String getChannelOrderCategory() {
        // The broadcaster's value wins; the account's value is used only when the broadcaster's is
        // null or empty.
        String hardcodeGuideOrderCategoryId = (String)AppData.getBroadcaster().getExtension("channels_order_category_id");
        return StringUtil.isEmpty(hardcodeGuideOrderCategoryId) ?
                (String)AppData.getAPAccount().getExtension("channels_order_category_id") :
                hardcodeGuideOrderCategoryId;
    }

    public void onGenericDataLoadingFinished() {
        // Before the intro flow has run, control returns to the base class's data-loaded handling;
        // afterwards, the main screen is launched through onIntroFinished.
        if(!didIntroRunInitiationFlow){
            super.onApplicationDataLoaded();
        }else{
            onIntroFinished();
        }
    }

    /**
     * Launch the main screen of the app: GenericMainFragmentActivity.
     */
    private void launchMainActivity() {
        overridePendingTransition(0, 0);
        startActivity(new Intent(this, GenericMainFragmentActivity.class));
        // Finishing removes the intro from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    //
    // Intent data loading listeners.
    //


    private class CollectionListLoadListener implements AsyncTaskListener<APCollectionListWrapper> {

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(APCollectionListWrapper result) {
            // Collection ids are saved before navigation data loads, so the later steps can look
            // them up in AppData by ui tag.
            for (APCollection c : result.getCollectionsList()) {
                persistCollectionIds(c);
            }

            loadNavigationData();
        }

        @Override
        public void handleException(Exception e) {
            handleModelLoadException(e);
        }

    }
}
