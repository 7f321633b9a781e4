/*
 * Shows a takeover event's sync button on a screen of its own. The caller first hands over the
 * button image and spinner through the two static setters, then calls launchSyncButtonActivity,
 * which puts the event as JSON and the requested orientation into the intent. onCreate reads both
 * back, gives the drawables to the SyncButtonView and then clears the static fields, so each
 * launch needs the setters called again.
 */
package com.calletro.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.calletro.util.OSUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.takeover.json.TakeoverEvent;
import com.calletro.util.ui.SyncButtonView;

/**
 * Shows a takeover event's sync button over the current screen. The button images are handed
 * over statically by TakeoverManager's image loads before the launch.
 */
public class SyncButtonActivity extends Activity {

    public static final String ORIENTATION_KEY = "orientation";

    /**
     * Static hand-off slots between the setters and onCreate; they hold a value only from the
     * setter call until the next onCreate.
     */
    private static Drawable syncButtonImage;
    private static Drawable syncButtonSpinner;

    public static void setSyncButtonImage(Drawable drawable) {
        syncButtonImage = drawable;
    }

    public static void setSyncButtonSpinner(Drawable drawable) {
        syncButtonSpinner = drawable;
    }

    public static void launchSyncButtonActivity(Context context, TakeoverEvent event, int orientation) {
        Intent intent = new Intent(context, SyncButtonActivity.class);
        intent.putExtra(TakeoverManager.EVENT_JSON_KEY, SerializationUtils.toJson(event));
        intent.putExtra(ORIENTATION_KEY, orientation);
        // A context that is not an Activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing, the current requested orientation is the default, so the
        // orientation stays as it was.
        setRequestedOrientation(getIntent().getIntExtra(ORIENTATION_KEY, getRequestedOrientation()));
        setContentView(OSUtil.getLayoutResourceIdentifier("sync_button_activity"));
        TakeoverEvent event = SerializationUtils.fromJson(getIntent().getStringExtra(TakeoverManager.EVENT_JSON_KEY), TakeoverEvent.class);
        SyncButtonView syncButtonView = (SyncButtonView) findViewById(OSUtil.getResourceId("sync_button_view"));
        syncButtonView.show(this, event, syncButtonImage, syncButtonSpinner);
        // Cleared after use so a later launch without the setters passes null instead of this
        // event's images.
        syncButtonImage = null;
        syncButtonSpinner = null;
    }
}
