/*
 * Sets up a list component sourced from a channel's now-next data with at most two items, attaches
 * it to a screen and loads it, waiting until the loaded guide reaches the data listener. It then
 * detaches the component, moves the on-air program's end into the past and runs the main looper
 * past the original end time. A component that still updated would call refreshAdapter, which the
 * anonymous subclass counts in refreshes, so a count of zero shows no update happened.
 */
package com.calletro.genericapp.components.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.DateUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** A component fed by a channel's now and next programs. */
@RunWith(RobolectricTestRunner.class)
public class StandAloneComponentLayoutTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * Set by the data listener once the load completes, and polled for by the wait below.
     */
    private APProgramsGuide guide;
    /**
     * Counts refreshAdapter calls made on the component and must still be zero after it is
     * detached.
     */
    private int refreshes;

    @Test
    public void channelComponentOffTheWindowStopsUpdating() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both hooks are overridden: onHoldersDataLoaded does nothing and refreshAdapter only
        // counts calls.
        StandAloneComponentLayout component = new StandAloneComponentLayout(activity) {
            @Override
            protected void onHoldersDataLoaded() {
            }

            @Override
            protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> holders) {
                refreshes++;
            }
        };
        ComponentMetaData metaData = new ComponentMetaData(ComponentMetaData.ComponentType.LIST);
        metaData.setComponentStyle(new ComponentStyle("LIST_01", null));
        metaData.setSourceType(ComponentMetaData.DataSourceType.CHANNEL);
        metaData.setDataSourceId("now-next");
        metaData.setMaxItemsNum(2);
        component.init(metaData, new ArrayList<ImageLoader.ImageHolder>());
        component.setComponentDataLoadedListener(new AsyncTaskListener() {
            public void onTaskStart() {
            }

            public void onTaskComplete(Object result) {
                guide = (APProgramsGuide) result;
            }

            public void handleException(Exception e) {
            }
        });
        // The component sits in the activity's content view so that it is attached to a window
        // while loading, and the later removal is a real detach.
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        screen.addView(component);
        component.load();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return guide != null;
            }
        });

        // The screen drops the component, then the program on air ends.
        screen.removeView(component);
        // The first program of the now-next guide is taken as the one on air.
        APProgram now = guide.getPrograms().get(0);
        // Milliseconds from now until the program's real end, read before the field is
        // overwritten. For example, an end ten minutes away gives about 600000, and the looper is
        // then run for 601000.
        long untilEnd = DateUtil.getServerDateAsLong(now.getEnds_at()) - System.currentTimeMillis();
        // ends_at is overwritten by reflection with a date long past, so any code that reads it
        // afterwards sees the program as over.
        Field endsAt = APProgram.class.getDeclaredField("ends_at");
        endsAt.setAccessible(true);
        endsAt.set(now, "2000-01-01T00:00:00Z");
        // idleFor moves the paused main looper's clock forward and runs every task due within that
        // span, which covers anything scheduled for the original end time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(untilEnd + 1000));

        assertEquals(0, refreshes);
    }
}
