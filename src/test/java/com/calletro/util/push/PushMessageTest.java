/*
 * Follows one push message from GCM delivery to the notification it posts. The test delivers a
 * bundle and finds the service start made by the app's receiver. It runs
 * GCMIntentService.onHandleIntent on that intent directly, then inspects the notification posted
 * under the id given in the message's p field.
 */
package com.calletro.util.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.calletro.app.CustomApplication;
import com.calletro.loader.StandInTestSupport;
import com.calletro.services.GCMIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push GCM delivers goes through the app's GCM receiver and service to a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class PushMessageTest {

    @Test
    public void deliveredMessagePostsItsNotification() throws Exception {
        StandInTestSupport.loadAppSettings();
        Context app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        // p is 42, and the notification is looked up under id 42.
        data.putString("p", "42");
        data.putString("alert", "Tonight at eight");
        data.putString("push_title", "New episode");

        GoogleCloudMessaging.deliver(app, data);
        // Idling the main looper lets the delivery reach the receiver so it can start the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the service's work on the test thread rather than
        // on an IntentService worker.
        Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(42);
        assertEquals("New episode", shadowOf(notification).getContentTitle().toString());
        // A missing content intent gives null here, so the assert fails with a message instead of
        // a NullPointerException.
        assertEquals("Melrerel", notification.contentIntent == null ? null
                : shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(PushUtil.PROVIDER));
    }
}
