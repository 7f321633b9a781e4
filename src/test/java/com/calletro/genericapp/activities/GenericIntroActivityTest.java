/*
 * Runs GenericIntroActivity against a StandInServer started fresh for each test from
 * stubs/server-data, and follows where the intro goes next through the shadow's queue of started
 * activities. The intro loads its data while the test waits, so each test polls until something
 * has been started or an alert has appeared. The cases are a plain launch, a browsable link, a
 * feed link that leads on to the main screen once the feed closes, a server that answers on the
 * wrong port, and a denied phone-state permission.
 */
package com.calletro.genericapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.calletro.crossmates.activities.EventsInboxActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServer;
import com.calletro.util.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The launch as the app runs it: GenericIntroActivity loads the settings, the account, the plugins
 * and the navigation data from the stand-in server, runs the preloader and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericIntroActivityTest {

    private final StandInServer server = new StandInServer(new File("stubs/server-data"));

    @Before
    public void startStandIn() throws Exception {
        // The Android id is fixed before every launch, and the permission test overwrites it with
        // its own value.
        server.start(StandInServer.DEFAULT_PORT);
        setAndroidId("0123456789abcdef");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /**
     * Writes Settings.Secure.ANDROID_ID through Robolectric's content resolver. The intro's
     * behaviour depends on this value, as the permission test shows.
     */
    private static void setAndroidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        StandInTestSupport.waitFor(condition);
    }

    /**
     * A failed load shows an AlertDialog, so this condition holds as soon as any dialog has been
     * shown.
     */
    private static Callable<Boolean> errorShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        };
    }

    @Test
    public void launchOpensTheMainScreen() throws Exception {
        final Activity intro = Robolectric.buildActivity(GenericIntroActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(intro);
        // peek leaves the intent in the queue so that getNextStartedActivity below can take it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });

        Intent next = shadow.getNextStartedActivity();
        assertEquals(GenericMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The intro has to finish itself once it hands off, or it would stay on the back stack
        // under the main screen.
        assertTrue(intro.isFinishing());
        // The account name comes from what the intro loaded from the server.
        assertEquals("Demo Media", AppData.getAPAccount().getName());

        // The main screen is built from the intro's own intent, so it gets whatever extras the
        // intro set.
        Activity main = Robolectric.buildActivity(GenericMainFragmentActivity.class, next).setup().get();
        assertNotNull(main.findViewById(com.calletro.genericapp.R.id.content_frame));
    }

    /**
     * Polls like the first test, then takes the intent off the queue, so a second call waits for
     * the next activity started.
     */
    private static Intent nextStarted(final ShadowActivity shadow) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        return shadow.getNextStartedActivity();
    }

    @Test
    public void linkFromOutsideOpensTheApp() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("genericapp://open"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the manifest's intent filter for the
        // genericapp scheme, not only how the activity handles the link.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(GenericIntroActivity.class.getName(), target.activityInfo.name);

        Activity intro = Robolectric.buildActivity(GenericIntroActivity.class, link).setup().get();
        assertEquals(GenericMainFragmentActivity.class.getName(), nextStarted(shadowOf(intro)).getComponent().getClassName());
    }

    @Test
    public void feedLinkGoesOnToTheMainScreenOnceTheFeedCloses() throws Exception {
        // type=feed with a timeline id sends the intro to EventsInboxActivity before the main
        // screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("genericapp://view?type=feed&timelineid=tl-feed"));
        ShadowActivity intro = shadowOf(Robolectric.buildActivity(GenericIntroActivity.class, link).setup().get());
        Intent feed = nextStarted(intro);
        assertEquals(EventsInboxActivity.class.getName(), feed.getComponent().getClassName());

        // A RESULT_CANCELED from the feed screen is what makes the intro go on to start the main
        // screen.
        intro.receiveResult(feed, Activity.RESULT_CANCELED, null);
        assertEquals(GenericMainFragmentActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsTheErrorAndCloses() throws Exception {
        // Port 0 lets the system pick a free port, so requests to the default port find no server
        // and the load fails.
        server.stop();
        server.start(0);
        Activity intro = Robolectric.buildActivity(GenericIntroActivity.class).setup().get();
        waitFor(errorShown());

        assertNull(shadowOf(intro).peekNextStartedActivity());
        // Confirming the dialog is what closes the intro, and idling the main looper runs the
        // finish it posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void deniedPhoneStateOnAnInvalidAndroidIdFailsTheLoad() throws Exception {
        // With this id, the intro asks for READ_PHONE_STATE instead of loading straight away, as
        // the assertion below checks.
        setAndroidId("9774d56d682e549c");
        Activity intro = Robolectric.buildActivity(GenericIntroActivity.class).setup().get();
        // The recorded request gives the requestCode that must be passed back unchanged for the
        // intro to match its own callback.
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // The system's permission screen.
        shadowOf(intro).getNextStartedActivity();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // The denial is delivered straight to the callback. The intro must then show an error and
        // start no other screen.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(errorShown());

        assertNull(shadowOf(intro).peekNextStartedActivity());
    }
}
