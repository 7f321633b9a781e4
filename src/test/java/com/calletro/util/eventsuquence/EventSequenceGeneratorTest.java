/*
 * Checks the clock that drives an event sequence. The first test gives EventSequenceGenerator two
 * events starting at seconds 0 and 1 and starts it at second 0. It records each tick and each
 * delivered event until both events arrive, then pauses the generator. The second test inflates
 * event_sequence_view and starts an empty sixty-second sequence. It waits for the seek bar to
 * reach 1, then detaches the view and checks that the seek bar advances no further.
 */
package com.calletro.util.eventsuquence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.calletro.loader.StandInTestSupport;
import com.calletro.model.APSequencedEvent;
import com.calletro.util.OSUtil;
import com.calletro.util.eventsuquence.ui.EventSequenceView;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** An event sequence's clock hands each event over at its start second. */
@RunWith(RobolectricTestRunner.class)
public class EventSequenceGeneratorTest {

    @Test
    public void ticksFromTheStartSecondThroughEachEvent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // start_time is in seconds: intro is due at 0 and quiz at 1.
        APSequencedEvent first = SerializationUtils.fromJson("{\"id\":\"intro\",\"start_time\":0,\"type\":\"image\"}", APSequencedEvent.class);
        APSequencedEvent next = SerializationUtils.fromJson("{\"id\":\"quiz\",\"start_time\":1,\"type\":\"questionnaire\"}", APSequencedEvent.class);
        final List<APSequencedEvent> shown = new ArrayList<APSequencedEvent>();
        final List<Integer> ticks = new ArrayList<Integer>();
        EventSequenceGenerator generator = new EventSequenceGenerator(activity, Arrays.asList(first, next),
                new EventSequenceGenerator.EventSequenceListener() {
                    @Override
                    public void onTimeTick(int time) {
                        ticks.add(time);
                    }

                    @Override
                    public void onSequencedEvent(APSequencedEvent event) {
                        shown.add(event);
                    }
                });
        // Starting at 0 makes intro due at once. The wait polls until both events have reached the
        // listener.
        generator.setCurrentEventTime(0);
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.size() == 2;
            }
        });
        // Pausing stops further ticks, so the lists hold only what arrived up to the second event.
        generator.pause(true);

        // One tick per second, 0 then 1, with each event delivered at its start second.
        assertEquals(Arrays.asList(0, 1), ticks);
        assertEquals("intro", shown.get(0).getId());
        assertEquals("quiz", shown.get(1).getId());
    }

    @Test
    public void sequenceViewOffTheWindowStopsItsClock() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(OSUtil.getLayoutResourceIdentifier("event_sequence_view"));
        EventSequenceView view = (EventSequenceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final SeekBar seekBar = (SeekBar) view.findViewById(OSUtil.getResourceId("eventSeekBar"));
        // An empty event list with a length of 60 leaves the seek bar as the only visible sign of
        // the clock; the listener is null.
        view.startSequence(activity, new ArrayList<APSequencedEvent>(), 60, null);
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seekBar.getProgress() == 1;
            }
        });

        ((ViewGroup) view.getParent()).removeView(view);
        // Two tick lengths of wall time, followed by running the main looper's queued work, would
        // let a running clock tick at least once more. A progress still at 1 shows that detaching
        // stopped it.
        Thread.sleep(2 * EventSequenceGenerator.TICK_MILLIS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, seekBar.getProgress());
    }
}
