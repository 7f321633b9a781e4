/*
 * Runs under CustomApplication and checks GenericAdsUtil's interstitial launch. With an ad unit,
 * it starts APInterstitialActivity for result with the unit id in the intent, and the launched
 * screen closes itself when no ad is served. With a null unit, it returns false and starts
 * nothing.
 */
package com.calletro.genericapp.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calletro.app.CustomApplication;
import com.calletro.loader.StandInTestSupport;
import com.calletro.util.ads.interstitial.APInterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A screen's interstitial opens for result and, with no ad served, closes back to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class GenericAdsUtilTest {

    @Test
    public void interstitialOpensAndClosesBackToTheScreen() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // The boolean result reports whether an interstitial screen was started.
        assertTrue(GenericAdsUtil.launchInterstitialActivity(screen, "/1234/interstitial"));

        // Read as a for-result start, so the request code can be checked against the one the
        // interstitial screen declares.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(APInterstitialActivity.INTERSTITIAL_REQUEST_CODE, started.requestCode);
        assertEquals("/1234/interstitial", started.intent.getStringExtra(APInterstitialActivity.INTERSTITIAL_AD_ID));
        // The ad service's no-fill answer comes on the main looper, which Robolectric runs during setup.
        APInterstitialActivity interstitial = Robolectric.buildActivity(APInterstitialActivity.class, started.intent).setup().get();
        // The interstitial screen has already called finish on its own by the time setup returns.
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void noUnitMeansNoInterstitial() throws Exception {
        // Only the account is loaded here, without the app settings.
        StandInTestSupport.loadStandInAccount();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(GenericAdsUtil.launchInterstitialActivity(screen, null));
        // getNextStartedActivity gives null when nothing was started, so this rules out any
        // started activity, not only an interstitial.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
