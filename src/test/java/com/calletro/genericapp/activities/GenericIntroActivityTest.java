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
import android.os.Looper;
import android.provider.Settings;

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
        server.start(StandInServer.DEFAULT_PORT);
        setAndroidId("0123456789abcdef");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private static void setAndroidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        StandInTestSupport.waitFor(condition);
    }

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
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });

        Intent next = shadow.getNextStartedActivity();
        assertEquals(GenericMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertEquals("Demo Media", AppData.getAPAccount().getName());

        Activity main = Robolectric.buildActivity(GenericMainFragmentActivity.class, next).setup().get();
        assertNotNull(main.findViewById(com.calletro.genericapp.R.id.content_frame));
    }

    @Test
    public void failedLoadShowsTheErrorAndCloses() throws Exception {
        server.stop();
        server.start(0);
        Activity intro = Robolectric.buildActivity(GenericIntroActivity.class).setup().get();
        waitFor(errorShown());

        assertNull(shadowOf(intro).peekNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void deniedPhoneStateOnAnInvalidAndroidIdFailsTheLoad() throws Exception {
        setAndroidId("9774d56d682e549c");
        Activity intro = Robolectric.buildActivity(GenericIntroActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // The system's permission screen.
        shadowOf(intro).getNextStartedActivity();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(errorShown());

        assertNull(shadowOf(intro).peekNextStartedActivity());
    }
}
