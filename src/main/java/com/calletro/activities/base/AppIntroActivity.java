/*
 * Runs the launch screen. It can play an intro video in the preloader view, and in parallel it
 * loads application data through IntroLoader and plugin configuration through APPluginsLoader. The
 * preloader starts only after all three of video, data and plugins are done. Each of the three
 * readiness flags is set from its own callback, and the synchronized runPreloader checks all of
 * them, so whichever finishes last starts it. When the preloader finishes, an interstitial ad may
 * be shown (Google or Eplanning). After that, URL-scheme handling runs, and it ends in the
 * subclass's onIntroFinished, either directly, through a broker event, through a returned activity
 * result, or through the no-feed dialog.
 */
package com.calletro.activities.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.calletro.app.CustomApplication;
import com.calletro.authprovider.AuthenticationProviderUtil;
import com.calletro.identityservice.exception.IdentityException;
import com.calletro.loader.IntroLoader;
import com.calletro.loader.json.APPluginsLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APAdProvider;
import com.calletro.model.APAdProviderType;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.notificationcenter.APRegistrationIntentService;
import com.calletro.plugin_manager.playersmanager.internal.PlayersManager;
import com.calletro.plugin_manager.push_plugin.PushManager;
import com.calletro.storefront.view.APStoreFrontActivity;
import com.calletro.util.APDebugUtil;
import com.calletro.util.AppData;
import com.calletro.util.GeneralExceptionHandler;
import com.calletro.util.OSUtil;
import com.calletro.util.PermissionsUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ads.interstitial.APInterstitialActivity;
import com.calletro.util.push.PushUtil;
import com.calletro.util.ui.APUIUtils;
import com.calletro.util.ui.ApplicationPreloader;
import com.calletro.util.ui.PreloaderListener;
import com.appnexus.opensdk.AdListener;
import com.appnexus.opensdk.InterstitialAdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses decide what happens once the intro is over by implementing onIntroFinished. The
 * package helpers call proceedFromUrlScheme, checkStatusAndProceed and pluginsDataLoaded, so these
 * are not private.
 */
public abstract class AppIntroActivity extends Activity implements IAPBrokerListener, APDebugUtil.DebugDialogListener, PreloaderListener {
    private static final String TAG = AppIntroActivity.class.getSimpleName();
    public VideoView intro;
    /**
     * True by default, so the preloader does not wait on a video when none is packaged; onCreate
     * sets it false only when an intro video exists.
     */
    protected boolean introVideoHasRun = true;
    protected boolean preloaderFinished = false;
    protected boolean pluginsDataLoaded = false;
    protected boolean wasApplicationDataLoaded;
    protected IntroLoader introLoader;
    protected ApplicationPreloader preloaderView;
    protected APAccount account;
    protected boolean isOrientationWillChange;
    protected View splashContainer;
    /**
     * Makes the loading animation start only on the first gain of window focus.
     */
    boolean loadingAnimationStarted = false;

    /**
     * Loads an interstitial ad for the given placement.
     *
     * @param placement The placement to show ad
     */
    private void loadInterstitialAd(String placement) {
        final InterstitialAdView interstitialAdView = new InterstitialAdView(this);
        final AdListener adListener = new InterstitialAdListener(this, interstitialAdView);

        interstitialAdView.setAdListener(adListener);

        interstitialAdView.setShouldServePSAs(false);
        interstitialAdView.setOpensNativeBrowser(true);
        interstitialAdView.setPlacementID(placement);
        interstitialAdView.setBackgroundColor(Color.BLACK);

        // When loadAd returns false, the listener's failure path is called directly, so the intro
        // still moves on through proceedFromUrlScheme.
        boolean isLoaded = interstitialAdView.loadAd();
        if (!isLoaded) {
            adListener.onAdRequestFailed(null);
        }
    }

    private boolean hasIntroVideo() {
        // A positive resource id counts as an intro video being packaged.
        final int resId = OSUtil.getRawResourceIdentifier("intro");
        return resId > 0;
    }

    private void initPushServices() {
        // start the push registration service
        final Intent introClass = new Intent(CustomApplication.getAppContext(), APRegistrationIntentService.class);
        CustomApplication.getAppContext().startService(introClass);
        // init push providers
        PushManager.initPushProviders(CustomApplication.getAppContext());
    }

    void proceedFromUrlScheme() {
        // message broker event that reports the handled url scheme item type
        int eventId = 268435482;

        // The listener is registered before handling starts, so an event posted while
        // handleUrlSchemeData runs reaches this activity. When handling returns false, the intro
        // finishes directly instead of waiting for the event.
        APMessageBroker.getInstance().addListener(eventId, this);
        boolean res = UrlSchemeUtil.handleUrlSchemeData(this, UrlSchemeUtil.parseData(UrlSchemeUtil.getUrlSchemeData(getIntent())), true);
        if (!res) {
            onIntroFinished();
        }
    }

    private void requestPhoneStatePermissionOrLoad() {
        // With an invalid Android ID, loading waits for READ_PHONE_STATE. A denial ends in
        // onApplicationDataLoadFailed with an IdentityException.
        if (isAndroidIdInvalid()) {
            PermissionsUtil.requestPermission(this, new String[]{Manifest.permission.READ_PHONE_STATE}, "intro_activity_read_phone_state_rationale", new IntroPermissionListener(introLoader));
        } else {
            introLoader.load();
        }
    }

    private boolean isAndroidIdInvalid() {
        return !OSUtil.isAndroidIdValid(OSUtil.getAndroidId(getApplicationContext()));

    }

    private void loadPlugins() {
        new APPluginsLoader(getApplicationContext(), new PluginLoadListener(this)).doQuery();
    }

    /**
     * Called by PluginLoadListener once plugins are configured. Subclasses may override it; here
     * it only retries the preloader.
     */
    protected void checkStatusAndProceed() {
        runPreloader();
    }

    @Override
    public void handlePreloaderException(Exception exception) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request codes of the ad, URL-scheme and store front screens
        switch (requestCode) {
            case UrlSchemeUtil.PLAYER_REQUEST_CODE:
            case UrlSchemeUtil.SUPPORT_MAIL_REQUEST_CODE:
            case UrlSchemeUtil.FEED_REQUEST_CODE:
            case UrlSchemeUtil.CATEGORY_REQUEST_CODE:
            case UrlSchemeUtil.CROSSMATES_REQUEST_CODE:
            case UrlSchemeUtil.CONFETTI_REQUEST_CODE:
            case UrlSchemeUtil.VALIDATION_REQUEST_CODE:
            case UrlSchemeUtil.MEDIAITEM_PLAYER_CODE:
            case UrlSchemeUtil.LAUNCH_BROWSER_REQUEST_CODE:
            case APStoreFrontActivity.STORE_FRONT_REQUEST_CODE:
                onIntroFinished();
                break;
        }

        if (requestCode == APInterstitialActivity.INTERSTITIAL_REQUEST_CODE) {
            proceedFromUrlScheme();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionsUtil.handlePermissionResponse(this, permissions, grantResults);
    }

    public void onApplicationDataLoadFailed(Exception exception) {
        GeneralExceptionHandler.handleException(this, exception);
    }

    public void onApplicationDataLoaded() {
        // Set before runPreloader so this same call can start the preloader when the video and
        // plugins are already done.
        wasApplicationDataLoaded = true;
        account = AppData.getAPAccount();

        runPreloader();
        AuthenticationProviderUtil.deleteUnUsedTokens(account.getAuthenticationProviders());
        PlayersManager.getInstance().initializePlayersIfNeeded(getApplicationContext());
    }

    @Override
    public void onBrokerEventOccurred(Integer eventCode, Object data) {
        // The event id matches the one registered in proceedFromUrlScheme and removed in onStop.
        if (268435482 == eventCode) {
            // in case of feed item type we must show alert about no active feed.
            if (UrlSchemeUtil.UrlScheme.ItemType.Feed.equals(((UrlSchemeUtil.EventParamsHolder) data).itemType)) {
                // For feed items, the no-feed dialog is posted to the main looper after 200 ms,
                // and closing that dialog is what calls onIntroFinished.
                new Handler(Looper.getMainLooper()).postDelayed(new ShowNoFeedDialogTask(this), 200);
            } else {
                onIntroFinished();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // orientation is about to change
        if (isOrientationWillChange) {
            return;
        }

        Intent intent = getIntent();
        Uri data = UrlSchemeUtil.getUrlSchemeData(intent);
        PushUtil.sendNotificationAnalyticsParams(getIntent());
        // A launch that did not come through a URL scheme and only brought the task to the front
        // finishes at once instead of running the intro again.
        if (data == null || !UrlSchemeUtil.isUrlScheme(data.toString())) {
            // not opened through a url scheme
            boolean isBroughtToFront = (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
            if (isBroughtToFront) {
                finish();
                return;
            }
        }
        APUIUtils.hidingStatusBar(this);
        setContentView(OSUtil.getLayoutResourceIdentifier("intro"));
        preloaderView = (ApplicationPreloader) findViewById(OSUtil.getResourceId("preloader_view"));
        preloaderView.setListener(this);
        splashContainer = findViewById(OSUtil.getResourceId("splash_container"));
        introLoader = new IntroLoader(this);
        if (hasIntroVideo()){
            int videoResourceId = OSUtil.getRawResourceIdentifier("intro");
            // On tablets, an intro_tablet video replaces the default one when that resource
            // exists.
            if (OSUtil.isTablet() && OSUtil.getRawResourceIdentifier("intro_tablet") > 0) {
                videoResourceId = OSUtil.getRawResourceIdentifier("intro_tablet");
            }
            Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + videoResourceId);
            introVideoHasRun = false;
            preloaderView.showIntro(videoUri);
        }
        // In the debug path, data loading waits for onDataRecieved with the chosen server data.
        // Otherwise the properties-file servers are used only when force_servers_from_properties
        // parses as true (case-insensitive); a missing value or any other text gives false, which
        // clears the override with null.
        if (APDebugUtil.shouldShowDialog()){
            APDebugUtil.showDebugDialog(this, this);
        }
        // data loading trigger
        else {
            boolean isForceProperties = Boolean.parseBoolean(AppData.getProperty("force_servers_from_properties"));
            APDebugUtil.setServerProperties((isForceProperties) ? APDebugUtil.getPropertiesServerData() : null);
            requestPhoneStatePermissionOrLoad();
        }

        // Plugins load in both paths, independently of the data loader.
        loadPlugins();
    }

    @Override
    public void onDataRecieved(HashMap<String, Integer> data) {
        APDebugUtil.setServerProperties(data);
        requestPhoneStatePermissionOrLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // introLoader is null when onCreate returned early, which the null check covers.
        if (introLoader != null) {
            introLoader.cancel();
        }
    }

    protected abstract void onIntroFinished();

    @Override
    public void onIntroVideoFinished() {
        // Marks the video as played and retries the preloader, which starts only if data and
        // plugins are also loaded.
        introVideoHasRun = true;
        runPreloader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppData.persistAppData(this);
    }

    @Override
    public void onPreloaderFinish() {
        preloaderFinished = true;
        AppData.persistAppData(this);
        String interstitialAdId = (String) AppData.getAPAccount().getExtension("interstitial_tablet_ad");
        // && binds tighter than ||, so the smartphone ad id is chosen when the screen is neither
        // large nor extra-large, or when the tablet id is empty. For example, a large screen with
        // a non-empty tablet id keeps the tablet id.
        if (!OSUtil.isXLargeScreen(this) && !OSUtil.isLargeScreen(this) || StringUtil.isEmpty(interstitialAdId)) {
            interstitialAdId = (String) AppData.getAPAccount().getExtension("interstitial_smartphone_ad");
        }
        List<APAdProvider> providers = AppData.getAPAccount().getAdProviders();
        // Only the first provider's type decides which ad path runs.
        boolean isProvider = !providers.isEmpty();

        if (!StringUtil.isEmpty(interstitialAdId)) {
            // The Google path also needs Google libraries. Any Throwable while launching falls
            // back to URL-scheme handling; otherwise the flow resumes in onActivityResult with the
            // interstitial request code.
            if (OSUtil.isGoogleLibsSupported(getApplicationContext()) && isProvider && APAdProviderType.Google.equals(providers.get(0).getType())) {
                //Google Interstitial
                try {
                    APInterstitialActivity.launchInterstitialActivity(this, interstitialAdId, AppData.getAPAccount().getBooleanExtension("google_adunit_interstitial_type") || AppData.getBooleanProperty("isInterstitial"));
                } catch (Throwable e) {
                    proceedFromUrlScheme();
                }
            } else if (isProvider && APAdProviderType.Eplanning.equals(providers.get(0).getType())) {
                //EPlanning Interstitial
                loadInterstitialAd(interstitialAdId);
            } else {
                proceedFromUrlScheme();
            }
        } else {
            proceedFromUrlScheme();
        }

    }

    @Override
    public void onPreloaderStart() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back before the preloader finished retries it. onStop has already set
        // introVideoHasRun to true, so an interrupted video no longer blocks the start.
        if (hasIntroVideo() && !preloaderFinished) {
            runPreloader();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen counts the video as played, and the broker listener added in
        // proceedFromUrlScheme is removed.
        introVideoHasRun = true;
        APMessageBroker.getInstance().removeListener(268435482, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !loadingAnimationStarted) {
            loadingAnimationStarted = true;
            // The loading_animation view is optional; when it is present, its drawable is cast to
            // AnimationDrawable to start it.
            View loadingView = splashContainer.findViewById(OSUtil.getResourceId("loading_animation"));
            if (null != loadingView) {
                ((AnimationDrawable) ((ImageView) loadingView).getDrawable()).start();
            }
        }
    }

    protected synchronized void runPreloader() {
        // The preloader starts only when video, application data and plugins are all done. The
        // method is called from onApplicationDataLoaded, onIntroVideoFinished, onRestart and
        // checkStatusAndProceed.
        if (introVideoHasRun && wasApplicationDataLoaded && pluginsDataLoaded) {
            initPushServices();
            preloaderView.setAPAccount(account);
            preloaderView.loadView();
        }
    }

    private class IntroPermissionListener implements PermissionsUtil.PermissionRequestListener {
        private IntroLoader introLoader;

        public IntroPermissionListener(IntroLoader introLoader) {
            this.introLoader = introLoader;
        }

        @Override
        public void onPermissionResponse(Map<String, Boolean> result) {
            // A missing entry in the result map counts as denied, because only an explicit TRUE
            // lets loading go on.
            if (Boolean.valueOf(Boolean.TRUE.equals(result.get(Manifest.permission.READ_PHONE_STATE)))) {
                introLoader.load();
            } else {
                onApplicationDataLoadFailed(new IdentityException());
            }
        }
    }
}
