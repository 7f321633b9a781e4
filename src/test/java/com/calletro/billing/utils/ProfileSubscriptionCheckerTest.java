/*
 * Runs ProfileSubscriptionChecker on a Robolectric device, where billing setup fails, and waits
 * for the handler's onError. The app settings and account are loaded from the local server first.
 * After the error, a user profile must still be present in AppData.
 */
package com.calletro.billing.utils;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.calletro.app.CustomApplication;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The subscription check at start, on a device without the store app: billing setup fails and the
 * app start goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ProfileSubscriptionCheckerTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void aFailedBillingSetupLetsTheAppStart() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // A one-element array lets the anonymous handler set a flag that the test's final local
        // can hold.
        final boolean[] startGoesOn = new boolean[1];
        Activity intro = Robolectric.buildActivity(Activity.class).setup().get();

        new ProfileSubscriptionChecker(intro, new PurchaseHandler.PurchaseHandlerI() {
            @Override
            public void onInventoryEmpty() {
            }

            @Override
            public void onError() {
                startGoesOn[0] = true;
            }
        }).start();
        // Polls until onError has run; the checker reports asynchronously.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return startGoesOn[0];
            }
        });

        assertNotNull(AppData.getUserProfile());
    }
}
