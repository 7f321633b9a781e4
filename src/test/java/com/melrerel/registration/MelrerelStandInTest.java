package com.melrerel.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.StandInTestSupport.RecordingListener;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.push.PushWithTagManager;
import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelManager2;
import com.melrerel.activities.SplashScreen;
import com.melrerel.gcm.MessageNotifier;
import com.melrerel.push.PushOpenIntentService;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

/** The Melrerel SDK against the stand-in's Melrerel server, and a Melrerel message shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MelrerelStandInTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void registrationSendsThePushTokenAndTagsFromTheAppReachTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InitTask init = new InitTask(context, "demo-sdk-key", "demo-secret",
                "com.calletro.genericapp.activities.GenericIntroActivity", true, null);
        // The test expects runInit to return Boolean.FALSE, not null or true, and the registration
        // check then runs on what init left behind.
        assertEquals(Boolean.FALSE, init.runInit());
        new RegistrationTask().runRegistrationCheck();

        assertTrue(MelrerelManager.isRegistered());
        // The device is read back from the server by the registration id the SDK keeps. The push
        // token stored in the app's preferences must be the one the server holds under push_token.
        JSONObject device = serverDevice();
        assertEquals(MelrerelManager2.getPreferences().getString("pushToken", null), device.getString("push_token"));

        RecordingListener<Boolean> added = new RecordingListener<Boolean>();
        PushWithTagManager.register(new ArrayList<String>(Arrays.asList("news", "sports")), added, PushPluginsType.melrerel);
        // The addition's listener is waited for before the removal is sent, which keeps the two
        // tag calls in that order.
        StandInTestSupport.waitFor(added);
        RecordingListener<Boolean> removed = new RecordingListener<Boolean>();
        PushWithTagManager.unRegister(new ArrayList<String>(Arrays.asList("news")), removed, PushPluginsType.melrerel);
        StandInTestSupport.waitFor(removed);
        assertEquals(Boolean.TRUE, removed.result);
        // For example, news and sports are added, then news is removed, so sports is the only tag
        // expected to be left.
        assertEquals(Arrays.asList("sports"), MelrerelManager.getTags());
    }

    @Test
    public void messageShowsItsNotification() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        // The test expects the notification under id 7, the value given for p here.
        push.putString("p", "7");
        push.putString("alert", "Doors open at nine");
        push.putString("push_title", "Tonight");
        MessageNotifier.showMessage(context, push);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertNotNull(notification);
        // The shadow gives back the intent the notification's pending intent was made from, so
        // this checks that a tap would start PushOpenIntentService.
        assertEquals(PushOpenIntentService.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void splashWithoutALinkCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("id", 7L);
        // setup takes the activity through create, start and resume. With an id extra but no link,
        // the splash is expected to be finishing by then.
        assertTrue(Robolectric.buildActivity(SplashScreen.class, intent).setup().get().isFinishing());
    }

    private static JSONObject serverDevice() throws Exception {
        InputStream in = new URL("http://localhost:18080/melrerel/api/v3/device/" + MelrerelManager2.getRegistrationId()).openStream();
        // The delimiter \A matches only at the start of the input, so next() returns the whole
        // response body as one token.
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }
}
