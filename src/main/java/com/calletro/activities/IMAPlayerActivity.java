/*
 * Plays an IMA video ad (preroll, midroll or postroll, chosen by the extension key), then either
 * launches the player for the Playable or returns a result to the caller. The static start methods
 * pack the Playable, ad URL and options into an Intent. onCreate reads them back and builds the
 * IMAPlayer and AdsLoader, and the first onStart resolves the ad URL and calls requestAd. The
 * loader answers through onAdsManagerLoaded or onAdError, the AdsManager then drives onAdEvent,
 * and finish sends ad analytics and detaches the listeners. skipped, clicked and exitMethod
 * collect what happened for that analytics map.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.app.CustomApplication;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.player.BasePlayerConfiguration;
import com.calletro.player.VideoAdsUtil;
import com.calletro.player.VideoAdsUtil.AdExitMethod;
import com.calletro.player.VideoAdsUtil.AdVideoType;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ads.ima.IMAPlayer;
import com.calletro.util.ads.ima.IMATrackingVideoView;
import com.calletro.util.ui.VideoPreloader;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import java.util.Hashtable;
import java.util.Map;

public class IMAPlayerActivity extends APBaseActivity implements IMATrackingVideoView.CompleteCallback, AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {

    /**
     * Intent extra keys written by the start methods and read back in onCreate.
     */
    public static final String PLAYABLE_KEY = "playable_key";
    public static final String IMA_UNIT_ID = "ima_unit_id";
    public static final String CATEGORY_ID = "categoryID";
    public static final String CALL_PLAYER = "call_player";
    public static final String EXTENSION_STR = "extensionName";
    public static final String REQUEST_CODE = "requestCode";
    static final String TAG = IMAPlayerActivity.class.getSimpleName();
    private ImaSdkFactory imaSdkFactory;
    private AdsLoader adsLoader;
    private AdsManager adsManager;
    private ImaSdkSettings imaSdkSettings;
    /**
     * skipped and clicked are set only by the SKIPPED and CLICKED events and never reset, and they
     * feed buildAdAnalyticsParams.
     */
    private boolean skipped = false;
    private boolean clicked = false;
    /**
     * Guards onStart so the ad is requested once per activity instance, not on every return to the
     * foreground.
     */
    private boolean adRequested = false;
    /**
     * How the ad ended, reported as "Ad Exit Method"; it changes only through setExitMethod.
     */
    private AdExitMethod exitMethod = AdExitMethod.UNSPECIFIED;
    /**
     * Whether the player is launched once the ad is finished.
     */
    protected boolean callPlayerAfterIma;

    protected Playable playable;
    protected String imaUrl;
    protected String extensionKey = null;
    protected String categoryID = null;
    /**
     * Forwarded to the player launch in finish; it is 0 when the extra is absent.
     */
    private int requestCode;

    private IMAPlayer imaPlayer;
    protected ViewGroup imaPlayerContainer;
    protected VideoPreloader preloaderContainer;
    protected AnimationDrawable progressAnimation;
    /**
     * Key code of the last onKeyDown, whatever the key; finish only checks it against
     * KEYCODE_BACK.
     */
    int backPressState = 0;

    /**
     * @param origin        - The parent activity.
     * @param playable      - PlayableItem to play by player.
     * @param imaUrl        - String to represent the preroll url.
     * @param playAfterIMA  - true if we want the playback to start after the ads.
     * @param extensionName - String to represent the extension name. Optional. Should be null if not sent.
     */
    public static void startIMAPlayerActivity(Context origin, Playable playable, String imaUrl, boolean playAfterIMA, String extensionName) {
        Intent intent = new Intent(origin, IMAPlayerActivity.class);
        intent.putExtra(EXTENSION_STR, extensionName);
        intent.putExtra(CALL_PLAYER, playAfterIMA);
        intent.putExtra(IMA_UNIT_ID, imaUrl);
        intent.putExtra(PLAYABLE_KEY, playable);
        // A non-Activity context can only start an activity in a new task, so the flag is added in
        // that case.
        if (!(origin instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Passing -777 makes startIntentForResult fall back to plain startActivity, so this
        // overload never asks for a result.
        startAdOrLaunch(origin, extensionName, imaUrl, intent, -777);
    }

    /**
     * @param origin        - The parent activity.
     * @param playable      - PlayableItem to play by player.
     * @param imaUrl        - String to represent the preroll url.
     * @param playAfterIMA  - true if we want the playback to start after the ads.
     * @param categoryID    - String to represent the category ID.
     * @param extensionName - String to represent the extension name. Optional. Should be null if not sent.
     * @param requestCode   - Integer to represent a custom request code.
     */
    public static void startIMAPlayerActivity(Context origin, Playable playable, String imaUrl, boolean playAfterIMA, String categoryID, String extensionName, int requestCode) {
        Intent intent = new Intent(origin, IMAPlayerActivity.class);
        intent.putExtra(EXTENSION_STR, extensionName);
        intent.putExtra(PLAYABLE_KEY, playable);
        intent.putExtra(CALL_PLAYER, playAfterIMA);
        intent.putExtra(IMA_UNIT_ID, imaUrl);
        intent.putExtra(CATEGORY_ID, categoryID);
        intent.putExtra(REQUEST_CODE, requestCode);

        if (!(origin instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any requestCode other than -777 makes an Activity origin receive a result through
        // onActivityResult.
        startAdOrLaunch(origin, extensionName, imaUrl, intent, requestCode);
    }

    /**
     * Only the two midroll extensions, matched ignoring case, take the IMA path; every other
     * extension, null included, starts the activity directly. For a midroll the intent is not
     * started here. It is handed to IMAAdsRequestRunnable along with new SDK settings in the app
     * language and the ad URL. A null imaUrl is replaced by the account extension named by
     * extensionName.
     */
    private static void startAdOrLaunch(Context origin, String extensionName, String imaUrl, Intent intent, int requestCode) {
        if ("midroll_android_phone".equalsIgnoreCase(extensionName) || "midroll_android_tablet".equalsIgnoreCase(extensionName)) {
            ImaSdkFactory imaSdk = ImaSdkFactory.getInstance();
            ImaSdkSettings imaSdkSettings = imaSdk.createImaSdkSettings();
            imaSdkSettings.setLanguage(getAppLanguageString());
            if (imaUrl == null) {
                imaUrl = (String) AppData.getAPAccount().getExtension(extensionName);
            }
            Handler handler = new Handler(Looper.getMainLooper());
            // Posting to the main looper runs the runnable on the UI thread, even when this is
            // called from another thread.
            handler.post(new IMAAdsRequestRunnable(imaSdk, origin, imaSdkSettings, extensionName, imaUrl, intent, requestCode));
        } else {
            startIntentForResult(origin, intent, requestCode);
        }
    }

    /**
     * CLOSED_APP is final: once the home key sets it, later SKIPPED, CLICKED or SERVER_ERROR
     * values are dropped. Other values overwrite each other, so SKIPPED followed by CLICKED
     * reports CLICKED.
     */
    private void setExitMethod(AdExitMethod exitMethod) {
        if (this.exitMethod != AdExitMethod.CLOSED_APP) {
            this.exitMethod = exitMethod;
        }
    }

    /**
     * An empty URL is replaced by the account ad unit stored under extensionKey. Only in that case
     * is setPlayerCompletionListener given the account postroll. Both branches then request the
     * ad.
     */
    final void loadAdUrl() {
        if (StringUtil.isEmpty(imaUrl)) {
            imaUrl = (String) AppData.getAPAccount().getExtension(extensionKey);
            setPlayerCompletionListener(VideoAdsUtil.getAccountPostroll());
            requestAd();
        } else {
            requestAd();
        }
    }


    /**
     * A result comes back only when requestCode isn't -777 and context is an Activity, since
     * startActivityForResult exists only on Activity. Every other case starts the activity with no
     * result.
     */
    static void startIntentForResult(Context context, Intent intent, int requestCode) {
        if (requestCode != -777 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Entries go into the map returned by playable.getAnalyticsParams(), or into a new Hashtable
     * when that returns null. No value put here is null: imaUrl falls back to "N/A", and enums and
     * flags go through String.valueOf. Called from requestAd before the ad plays and from finish,
     * so the times reflect the player at each of those moments.
     */
    private Map<String, String> buildAdAnalyticsParams() {
        Map<String, String> adAnalyticsParams = playable.getAnalyticsParams();
        if (adAnalyticsParams == null) {
            adAnalyticsParams = new Hashtable<String, String>();
        }

        adAnalyticsParams.put("Video Ad Type", String.valueOf(getAdVideoType()));
        adAnalyticsParams.put("Ad Provider", "DFP");
        adAnalyticsParams.put("Ad Unit", imaUrl != null ? imaUrl : "N/A");
        adAnalyticsParams.put("Skipped", String.valueOf(skipped));
        if (skipped) {
            // The skip time is the player position when the map is built, not a position stored at
            // the SKIPPED event.
            adAnalyticsParams.put("Time when skipped", VideoAdsUtil.timeInFormat(imaPlayer.getVideo().getCurrentPosition()));
        } else {
            adAnalyticsParams.put("Time when skipped", "N/A");
        }
        adAnalyticsParams.put("Ad Break Duration", VideoAdsUtil.timeInFormat(imaPlayer.getVideo().getDuration()));
        adAnalyticsParams.put("Ad Exit Method", String.valueOf(exitMethod));
        adAnalyticsParams.put("Time when exited", VideoAdsUtil.timeInFormat(imaPlayer.getVideo().getCurrentPosition()));
        // "true" only when exitMethod is SERVER_ERROR.
        adAnalyticsParams.put("Ad Server Error", String.valueOf(AdExitMethod.SERVER_ERROR.equals(exitMethod)));
        adAnalyticsParams.put("Clicked", String.valueOf(clicked));

        return adAnalyticsParams;
    }

    /**
     * An extensionKey equal to the postroll extension gives Postroll, one equal to the midroll
     * extension gives Midroll, and any other key gives Preroll.
     */
    private AdVideoType getAdVideoType() {
        AdVideoType adType = AdVideoType.Preroll;
        if (VideoAdsUtil.getPostrollExtension().equals(extensionKey)) {
            adType = AdVideoType.Postroll;
        } else if (VideoAdsUtil.getMidrollExtension().equals(extensionKey)) {
            adType = AdVideoType.Midroll;
        }
        return adType;
    }

    public static String getAppLanguageString() {
        // Keeps the first two characters of the locale string, so "en_US" gives "en"; a string
        // shorter than two characters makes substring throw.
        return CustomApplication.getApplicationLocaleString().substring(0, 2);
    }

    @Override
    public void finish() {
        VideoAdsUtil.sentAdVideoAnalytics(buildAdAnalyticsParams());
        // With callPlayerAfterIma set, the player starts with the same Playable and requestCode.
        // Otherwise the caller gets RESULT_OK with IS_VIDEO_RESUME_NEEDED, plus
        // onBackButtonPressed when the last key was back.
        if (callPlayerAfterIma) {
            VideoAdsUtil.launchPlayerActivity(this, playable, requestCode);
        } else {
            Intent intent = new Intent();
            if (backPressState == KeyEvent.KEYCODE_BACK) {
                intent.putExtra("onBackButtonPressed", "onBackButtonPressed");
            }
            intent.putExtra("IS_VIDEO_RESUME_NEEDED", true);
            setResult(Activity.RESULT_OK, intent);
        }
        // adsLoader is created in onCreate, so this assumes onCreate has run. Removing the
        // listeners stops later SDK callbacks from reaching a finishing activity. Nulling
        // adsManager makes a repeated finish skip the destroy.
        adsLoader.removeAdErrorListener(this);
        adsLoader.removeAdsLoadedListener(this);
        if (adsManager != null) {
            adsManager.removeAdErrorListener(this);
            adsManager.removeAdEventListener(this);
            adsManager.destroy();
            adsManager = null;
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("ima_player"));

        playable = (Playable) getIntent().getSerializableExtra(PLAYABLE_KEY);
        imaUrl = getIntent().getStringExtra(IMA_UNIT_ID);
        // CALL_PLAYER defaults to true, so without the extra the player is launched after the ad.
        callPlayerAfterIma = getIntent().getBooleanExtra(CALL_PLAYER, true);
        extensionKey = getIntent().getStringExtra(EXTENSION_STR);
        requestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
        categoryID = getIntent().getStringExtra(CATEGORY_ID);

        preloaderContainer = (VideoPreloader) findViewById(OSUtil.getResourceId("video_preloader"));

        ImageView progress_indicator = (ImageView) findViewById(OSUtil.getResourceId("progress_indicator"));
        // The progress_indicator image must hold an AnimationDrawable, because its drawable is
        // cast directly.
        progressAnimation = (AnimationDrawable) progress_indicator.getDrawable();

        imaPlayerContainer = (FrameLayout) findViewById(OSUtil.getResourceId("ima_player_container"));

        // The player is created once and reports video completion to onComplete.
        if (imaPlayer == null) {
            imaPlayer = new IMAPlayer(this);
            imaPlayer.setCompletionCallback(this);
        }

        imaPlayerContainer.addView(imaPlayer);

        // Create an AdsLoader.
        imaSdkFactory = ImaSdkFactory.getInstance();
        // getImaSdkSettings creates the settings lazily. The language must be set before the
        // AdsLoader is built from those settings.
        imaSdkSettings = getImaSdkSettings();
        imaSdkSettings.setLanguage(getAppLanguageString());
        adsLoader = imaSdkFactory.createAdsLoader(this, imaSdkSettings);
        startPreloader();
        // Add listeners for when ads are loaded and for errors.
        adsLoader.addAdErrorListener(this);
        // Both listeners are attached here, before onStart makes the first request, so the loaded
        // and error callbacks are in place.
        adsLoader.addAdsLoadedListener(this);
    }

    /**
     * BACK turns off the player launch, so finish returns a result instead, and it records the
     * back-button exit. HOME records CLOSED_APP, which then sticks. The event is still passed to
     * super, so the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        backPressState = keyCode;
        if (backPressState == KeyEvent.KEYCODE_BACK) {
            callPlayerAfterIma = false;
            setExitMethod(AdExitMethod.ANDOID_BACK_BUTTON);
        } else if (backPressState == KeyEvent.KEYCODE_HOME) {
            setExitMethod(AdExitMethod.CLOSED_APP);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The category is loaded for its ad url only when an extension and a category were given
        // and no url was passed. onStart runs each time the activity becomes visible, so the ad
        // is requested only on the first start.
        if (adRequested) {
            return;
        }
        adRequested = true;
        // IMACategoryTaskListener receives the loaded category. Without an extension and category,
        // or when a URL was given, loadAdUrl requests the ad right away.
        if (!StringUtil.isEmpty(extensionKey) && !StringUtil.isEmpty(categoryID) && imaUrl == null) {
            (new APCategoryLoader(new IMACategoryTaskListener(this),
                    categoryID, AppData.getProperty("accountId"), AppData.getProperty("broadcasterId")))
                    .loadBean();
        } else {
            loadAdUrl();
        }
    }

    /**
     * Errors from both the loader and the manager arrive here. The exit is recorded as
     * SERVER_ERROR unless CLOSED_APP was already set. finish still launches the player when
     * callPlayerAfterIma is set.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        if (adErrorEvent != null) {
            // Both the event and its error are logged at debug level under the tag "Test".
            Log.d("Test", adErrorEvent.toString());
            Log.d("Test", adErrorEvent.getError().toString());
        }
        setExitMethod(AdExitMethod.SERVER_ERROR);
        finish();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case LOADED:
                stopPreloader();
                // AdEventType.LOADED will be fired when ads are ready to be played.
                // AdsManager.start() begins ad playback.
                adsManager.start();
                break;
            // Only recorded here; the activity finishes on CONTENT_RESUME_REQUESTED.
            case ALL_ADS_COMPLETED:
                setExitMethod(AdExitMethod.COMPLETED);
                break;
            case SKIPPED:
                setExitMethod(AdExitMethod.SKIPPED);
                // Also makes buildAdAnalyticsParams report a skip time instead of "N/A".
                skipped = true;
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                finish();
                break;
            case CLICKED:
                clicked = true;
                setExitMethod(AdExitMethod.CLICKED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        adsManager = adsManagerLoadedEvent.getAdsManager();

        // Attach event and error event listeners.
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        // init leads to the LOADED event, which onAdEvent handles by hiding the preloader and
        // starting playback.
        adsManager.init();
    }

    /**
     * Opportunity events are logged only for preroll and midroll, using the analytics map built
     * before playback. The ad is shown in imaPlayer and its UI container. The answer comes back
     * through onAdsManagerLoaded or onAdError.
     */
    protected void requestAd() {
        AdVideoType adVideoType = getAdVideoType();
        if (adVideoType == AdVideoType.Preroll || adVideoType == AdVideoType.Midroll) {
            String playPoint = (adVideoType == AdVideoType.Preroll ? "Preroll Op" : "Midroll Op");
            AnalyticsAgentUtil.logVideoEvent(playPoint, buildAdAnalyticsParams());
        }
        AdDisplayContainer adDisplayContainer = imaSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setPlayer(imaPlayer);
        adDisplayContainer.setAdContainer(imaPlayer.getUiContainer());
        // Create an ad request with our ad tag and display container.
        AdsRequest request = imaSdkFactory.createAdsRequest();
        request.setAdTagUrl(imaUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        adsLoader.requestAds(request);
    }

    /**
     * Completion reported by the tracking video view is ignored; the IMA ad events decide when the
     * activity ends.
     */
    @Override
    public void onComplete() {
        // Nothing to do.
    }

    /**
     * Set on completion listener.
     *
     * @param postroll - Postroll url or null.
     */
    public void setPlayerCompletionListener(String postroll) {
        BasePlayerConfiguration playerConfig = APDynamicConfiguration.getPlayerConfiguration();

        // The listener is installed on the configuration from APDynamicConfiguration rather than
        // on this activity. It receives this activity, that configuration and the postroll URL,
        // which may be null.
        playerConfig.setOnPlayerFinishedListener(new IMAPostrollFinishedListener(this, playerConfig, postroll));
    }

    /**
     * Start prealoder.
     */
    public void startPreloader() {
        // Started from onCreate and stopped on the LOADED event, so it covers the wait until the
        // ad is ready.
        progressAnimation.start();
        preloaderContainer.start(playable);
        preloaderContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Stop prealoder.
     */
    public void stopPreloader() {
        progressAnimation.stop();
        preloaderContainer.setVisibility(View.GONE);
    }

    protected ImaSdkSettings getImaSdkSettings() {
        // Created on the first call and reused afterwards; being protected, a subclass can supply
        // its own settings.
        if (imaSdkSettings == null) {
            imaSdkSettings = imaSdkFactory.createImaSdkSettings();
        }
        return imaSdkSettings;
    }

}
