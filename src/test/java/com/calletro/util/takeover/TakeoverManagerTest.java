package com.calletro.util.takeover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.calletro.activities.SyncButtonActivity;
import com.calletro.activities.TakeoverEventActivity;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.takeover.json.TakeoverEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A takeover event as the listener page sends it: first its sync button, or its link at once. */
@RunWith(RobolectricTestRunner.class)
public class TakeoverManagerTest {

    private static final String LINK = "\"link\":{\"url\":\"http://localhost:18080/takeover/event.html\",\"orientation\":\"LANDSCAPE\"}";

    @Test
    public void syncButtonOpensInTheLinksOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakeoverManager.handleTakeoverEvent(activity, SerializationUtils.fromJson(
                "{" + LINK + ",\"sync_button\":{\"text\":\"Join\"}}", TakeoverEvent.class));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyncButtonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, intent.getIntExtra(SyncButtonActivity.ORIENTATION_KEY, -1));
    }

    @Test
    public void eventWithoutSyncButtonOpensItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakeoverManager.handleTakeoverEvent(activity, SerializationUtils.fromJson("{" + LINK + "}", TakeoverEvent.class));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeoverEventActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:18080/takeover/event.html", intent.getStringExtra(TakeoverEventActivity.URL_KEY));
    }
}
