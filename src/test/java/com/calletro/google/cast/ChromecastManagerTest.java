/*
 * Checks the cast button of APEpgActivity. With an account whose extensions carry a
 * chromecast_app_id, the MediaRouteButton's route selector must hold exactly the cast category
 * built from that id. The button is GONE while no route offers that category, and it turns VISIBLE
 * once such a route is added to the MediaRouter and the main looper has run.
 */
package com.calletro.google.cast;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import com.calletro.R;
import com.calletro.activities.APEpgActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.model.APAccount;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;
import com.calletro.util.serialization.SerializationUtils;
import com.google.android.gms.cast.CastMediaControlIntent;

import org.junit.Rule;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A screen's cast button is set up for the receiver the account names and appears once a device offering it is found. */
@RunWith(RobolectricTestRunner.class)
public class ChromecastManagerTest {

    /**
     * A per-test Rule, so the server is set up around this test alone.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void castButtonNamesTheAccountsReceiver() throws Exception {
        StandInTestSupport.loadAppSettings();
        AppData.getInstance().setAccount(SerializationUtils.fromJson(
                "{\"id\":\"1\",\"extensions\":{\"chromecast_app_id\":\"4F8B3483\"}}", APAccount.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), APEpgActivity.class).putExtra(APEpgActivity.CHANNEL_ID_KEY, 101);
        // setup takes the screen through its whole start-up, so the button is already configured
        // when it is looked up.
        APEpgActivity screen = Robolectric.buildActivity(APEpgActivity.class, intent).setup().get();

        MediaRouteButton button = (MediaRouteButton) screen.findViewById(R.id.media_route_button);
        // The selector must list this one category only, built by
        // CastMediaControlIntent.categoryForCast from the account's id.
        assertEquals(Collections.singletonList(CastMediaControlIntent.categoryForCast("4F8B3483")),
                button.getRouteSelector().getControlCategories());
        // No route offers the category yet, so the button stays hidden.
        assertEquals(View.GONE, button.getVisibility());

        // Adds a route with the same category, then runs the main looper so the change reaches the
        // button before its visibility is read.
        MediaRouter.getInstance(screen).addRoute(CastMediaControlIntent.categoryForCast("4F8B3483"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
