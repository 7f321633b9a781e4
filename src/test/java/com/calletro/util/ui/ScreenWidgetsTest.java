/*
 * Builds real screens and widgets under Robolectric, drives them with clicks and hand-made
 * MotionEvents, and advances the main looper with idle or idleFor so posted work runs. The sync
 * button case follows the intent queued by TakeoverManager into SyncButtonActivity and checks the
 * intent that screen starts. The image case waits for FullScreenImageActivity's progress bar to
 * go. It then pinches TouchImageView with pointers built by pinch and reads the scale through
 * scaleOf. The list case taps a row of a TouchListView that has a remove listener.
 */
package com.calletro.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.calletro.R;
import com.calletro.activities.FullScreenImageActivity;
import com.calletro.activities.SyncButtonActivity;
import com.calletro.activities.TakeoverEventActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.takeover.json.TakeoverEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The widgets of util/ui that screens use, each in its screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenWidgetsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void syncButtonTapOpensTheTakeover() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TakeoverManager.handleTakeoverEvent(page, SerializationUtils.fromJson("{\"link\":{\"url\":"
                + "\"http://localhost:18080/takeover/event.html\"},\"sync_button\":{\"text\":\"Join\"}}", TakeoverEvent.class));
        // Because the event has a sync_button, the page's next intent is for SyncButtonActivity,
        // and the screen is built from it.
        SyncButtonActivity screen = Robolectric.buildActivity(SyncButtonActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        screen.findViewById(R.id.sync_btn_img).performClick();
        // One second of looper time lets delayed work from the click run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent takeover = shadowOf(screen).getNextStartedActivity();
        assertEquals(TakeoverEventActivity.class.getName(), takeover.getComponent().getClassName());
        assertEquals("http://localhost:18080/takeover/event.html", takeover.getStringExtra(TakeoverEventActivity.URL_KEY));
        // The sync screen must finish itself once it has started the takeover.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fullScreenImageZoomsByPinching() throws Exception {
        StandInTestSupport.loadAppSettings();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra(FullScreenImageActivity.IMAGE_URL_KEY, "http://localhost:18080/placeholder.png");
        final FullScreenImageActivity screen = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Volley hands the loaded images over after a short delay on the main looper.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A GONE progress bar is taken as the sign that the image has been set.
                return screen.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            }
        });
        TouchImageView image = (TouchImageView) screen.findViewById(R.id.image);
        // The scale before the pinch is the base for the doubling check.
        float before = scaleOf(image.getImageMatrix());

        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_DOWN, 1, 100));
        // The pointer index 1, shifted by ACTION_POINTER_INDEX_SHIFT and combined with
        // ACTION_POINTER_DOWN, says the second finger went down.
        image.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100));
        // With halfSpan 150 the fingers are at 150 and 450, a span of 300. The next move puts them
        // at 0 and 600, a span of 600, so the span doubles.
        image.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, 2, 150));
        image.dispatchTouchEvent(pinch(down, MotionEvent.ACTION_MOVE, 2, 300));

        assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
        // The zoom must double, within 0.01.
        assertEquals(2 * before, scaleOf(image.getImageMatrix()), 0.01f);
    }

    @Test
    public void listWithRemovableRowsStillTakesTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The remove listener does nothing; it is set so the list runs with removable rows while a
        // tap is checked.
        TouchListView list = new TouchListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("One", "Two")));
        final List<Integer> tapped = new ArrayList<Integer>();
        list.setRemoveListener(new TouchListView.RemoveListener() {
            @Override
            public void remove(int position) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped.add(position);
            }
        });
        activity.setContentView(list);
        // Idling runs the layout, so getChildAt returns laid-out rows.
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(1);
        // y is the vertical centre of the second row.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Up 50 ms after down at the same point makes a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 50, y, 0));
        // The item click is posted to the main looper, so time must advance before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Exactly one tap, at position 1.
        assertEquals(Arrays.asList(1), tapped);
    }

    private static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X of the 3x3 matrix values is read as the image's zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Fingers either side of (300, 300), each halfSpan away. */
    private static MotionEvent pinch(long downTime, int action, int fingers, float halfSpan) {
        // Pointer i gets id i. Finger 0 sits at 300 - halfSpan and finger 1 at 300 + halfSpan;
        // with halfSpan 100 they are at 200 and 400. With one finger, only the left one exists.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 300 + (i == 0 ? -halfSpan : halfSpan);
            coords[i].y = 300;
        }
        // All events of a gesture share downTime, while the event time is taken fresh for each
        // one.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
