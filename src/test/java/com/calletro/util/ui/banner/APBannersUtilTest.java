/*
 * Calls APBannersUtil.populateBanner for a fresh FrameLayout after the account is loaded and
 * checks what was put into the container. With an ad unit, the controller's banner view becomes
 * the first child and stays visible until the main looper runs. With a null unit, the child is an
 * APLocalBannerView.
 */
package com.calletro.util.ui.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.calletro.app.CustomApplication;
import com.calletro.loader.StandInTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A screen's banner container gets the banner of the account's first ad network, or its own banners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class APBannersUtilTest {

    @Test
    public void containerGetsItsBannerAndHidesWithoutAnAd() throws Exception {
        StandInTestSupport.loadStandInAccount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);

        APBannerViewController controller = APBannersUtil.populateBanner(activity, container, "/1234/home_banner");

        // assertSame checks identity: the container holds the very view the controller wraps.
        assertSame(controller.getBannerView().getBannerView(), container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        // The ad service serves nothing paid: no fill hides the container.
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the container must be hidden.
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void withoutAUnitTheAccountsOwnBannersFillIt() throws Exception {
        StandInTestSupport.loadStandInAccount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);

        // A null unit takes the account's own banners.
        APBannersUtil.populateBanner(activity, container, null);

        assertTrue(container.getChildAt(0) instanceof APLocalBannerView);
    }
}
