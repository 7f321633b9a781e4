package com.calletro.util.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.takeover.TakeoverManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Full-screen host that shows either a Google Publisher interstitial or a 320x480 banner ad, and
 * finishes itself when the ad is closed, fails to load or times out. While it is visible, the
 * takeover sync button is turned off.
 */
public class APInterstitialActivity extends Activity

{

    private PublisherAdView bannerStitialView;
    PublisherInterstitialAd interstitial;
    ProgressBar progressBar;
    /**
     * Seconds before the banner closes itself. Only values above zero start a timer, so the -1
     * default turns auto close off.
     */
    int timeToclose = -1;

    /**
     * Request code passed to startActivityForResult, so the launching activity can recognise this
     * screen's return.
     */
    public static final int INTERSTITIAL_REQUEST_CODE = 388;
    public static final String INTERSTITIAL_AD_ID = "interstitialAdID";
    public static final String TIME_TO_CLOSE_AD = "timeToCloseAD";
    public static final String IS_INTERSTITIAL = "isInterstitial";
    public static final String IMTERSTITIAL_TABLET_AD = "interstitial_tablet_ad";
    public static final String IMTERSTITIAL_SMARTPHONE_AD = "interstitial_smartphone_ad";


    /**
     * Single exit point, shared by the close button, the ad listeners and the timer task in this
     * package.
     */
    final void closeInterstitialActivity() {
        finish();
    }

    /**
     * Use to launch an InterstitialActivity using the interstitial expiration interval of the account.
     *
     * @param context The context to launch the interstitial activity from.
     * @param adId The adId to initialize the interstitial activity with.
     * @param isInterstitial True if the add is an interstitial, false if banner.
     */
    public static void launchInterstitialActivity(Context context, String adId, boolean isInterstitial) throws Throwable {

        // The account extension holds the interval as a string, and empty or absent means no auto
        // close (-1). A non-numeric value makes parseInt throw NumberFormatException to the
        // caller.
        String timeToCloseStr =
                ((String) AppData.getAPAccount().getExtension("interstitial_expiration_interval"));
        int timeToClose = StringUtil.isEmpty(timeToCloseStr) ? -1 : Integer
                .parseInt(timeToCloseStr);

        launchInterstitialActivity(context, adId, isInterstitial, timeToClose);
    }

    /**
     * Use to launch an InterstitialActivity.
     *
     * @param context The context to launch the interstitial activity from.
     * @param adId The adId to initialize the interstitial activity with.
     * @param isInterstitial True if the add is an interstitial, false if banner.
     * @param timeToClose Seconds after which the activity closes automatically (a value of zero or less disables it)
     */
    public static void launchInterstitialActivity(Context context, String adId,
                                                  boolean isInterstitial, int timeToClose) throws Throwable {
        launchInterstitialActivity(context, adId, isInterstitial, timeToClose, false);
    }


    /**
     * Use to launch an InterstitialActivity.
     *
     * @param context The context to launch the interstitial activity from.
     * @param adId The adId to initialize the interstitial activity with.
     * @param isInterstitial True if the add is an interstitial, false if banner.
     * @param timeToClose Seconds after which the activity closes automatically (a value of zero or less disables it)
     * @param isTimeToCloseRepeatable Not used.
     */
    public static void launchInterstitialActivity(Context context, String adId,
                                                  boolean isInterstitial, int timeToClose, boolean isTimeToCloseRepeatable) throws Throwable {
        // The context is cast to Activity below, so callers must pass an Activity; any other
        // Context throws ClassCastException.
        Intent intent = new Intent(context, APInterstitialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_INTERSTITIAL, isInterstitial);
        bundle.putString(INTERSTITIAL_AD_ID, adId);
        bundle.putInt(TIME_TO_CLOSE_AD, timeToClose);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent, INTERSTITIAL_REQUEST_CODE);
    }

    private void launchInterstitialAds(String adId) {
        // Create a interstitial.
        interstitial = new PublisherInterstitialAd(this);
        interstitial.setAdUnitId(adId);

        // Create ad request.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.setAdListener(new InterstitialLoadListener
                (APInterstitialActivity.this));

        // The listener is attached before loading, so it can show the ad on load and finish this
        // activity when the ad closes.
        interstitial.loadAd(adRequest);
    }


    /**
     * Reveals the banner container and its close button, then adds a fixed 320x480 ad view centred
     * in it. Only this path uses timeToclose.
     */
    private void lunchBannerstitial(String adId) {

        ViewGroup interstitialLayout = (ViewGroup) findViewById(OSUtil.getResourceId("bannerstitial_id"));
        View interstitialXView = findViewById(OSUtil.getResourceId("bannerstitial_x_button"));
        interstitialLayout.setVisibility(View.VISIBLE);
        interstitialXView.setVisibility(View.VISIBLE);
        interstitialXView.setOnClickListener(new InterstitialCloseClickListener(APInterstitialActivity.this));
        bannerStitialView = new PublisherAdView(this);
        bannerStitialView.setAdUnitId(adId);
        bannerStitialView.setAdSizes(new AdSize(320, 480));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;

        bannerStitialView.setLayoutParams(params);
        interstitialLayout.addView(bannerStitialView);

        // Listen to ad events
        bannerStitialView.setAdListener(new InterstitialAdListener(APInterstitialActivity.this));
        // Loading starts only after the listener is set, so the load result reaches it.
        PublisherAdRequest
                adRequest = new PublisherAdRequest.Builder().build();
        bannerStitialView.loadAd(adRequest);

    }

    /**
     * Used when no orientation property is set: tablets keep the orientation the system gives, and
     * phones are locked to portrait.
     */
    private void setDefaultOrientation() {
        if (OSUtil.isTablet()) {
            return; //do nothing
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setOrientation(boolean isPortrait) {
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("interstitial_layout"));
        Intent intent = getIntent();
        Bundle activityBundle = intent.getExtras();

        // When the property is present it decides orientation. Only "true" (any case) gives
        // portrait; any other value gives landscape.
        String orientationProperty = AppData.getProperty("set_intetitial_orientation_portrait");

        if (orientationProperty == null) {
            setDefaultOrientation();
        }
        else {
            setOrientation(Boolean.parseBoolean(orientationProperty));
        }

        progressBar = ((ProgressBar)findViewById(OSUtil.getResourceId("interstitial_progressbar")));

        boolean isInterstitial = activityBundle.getBoolean(IS_INTERSTITIAL);
        String adId = activityBundle.getString(INTERSTITIAL_AD_ID);
        // getInt returns 0 when the extra is missing, which also turns auto close off.
        timeToclose = activityBundle.getInt(TIME_TO_CLOSE_AD);
        // An empty adId finishes the activity at once without requesting any ad.
        if (StringUtil.isEmpty(adId)) {
            //close the interstitial
            closeInterstitialActivity();
        } else if(isInterstitial){
            launchInterstitialAds(adId);
        }else{
            //we have bannerAd
            lunchBannerstitial(adId);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The sync button stays off while this screen is visible and is turned back on in onStop.
        TakeoverManager.setIsSyncButtonActive(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TakeoverManager.setIsSyncButtonActive(true);
    }

    @Override
    protected void onDestroy() {
        if (bannerStitialView != null) {
            bannerStitialView.destroy();
        }
        super.onDestroy();
    }
}
