/*
 * Drives ScheduleTimer with Robolectric's main looper clock and records the flag of each timeOver
 * call in calls. With a 60 s period, nothing may happen at 59 s; passing the 60th second while the
 * timer runs gives one call with false, and starting the timer again after the period ended gives
 * one more with true. With a rate of -1, an hour of idling must produce no call.
 */
package com.calletro.genericapp.fragments.schedule_timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A period that ends on screen offers a refresh; coming back after it ended refreshes at once. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTimerTest {

    /**
     * The refreshNow flag of each timeOver call, in the order the calls came, which the assertions
     * read by index.
     */
    private final List<Boolean> calls = new ArrayList<Boolean>();
    private final ScheduleTimerI listener = new ScheduleTimerI() {
        @Override
        public void timeOver(boolean refreshNow) {
            calls.add(refreshNow);
        }
    };

    @Test
    public void periodEndsOnScreenThenOnReturn() {
        ScheduleTimer timer = new ScheduleTimer(60);
        timer.start(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        timer.stop();
        // No idling follows this start, so the second call, with refreshNow true, must come from
        // start itself because the period already ran out.
        timer.start(listener);
        assertEquals(2, calls.size());
        assertEquals(false, calls.get(0));
        assertEquals(true, calls.get(1));
    }

    @Test
    public void noRateNoRefresh() {
        ScheduleTimer timer = new ScheduleTimer(-1);
        timer.start(listener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(0, calls.size());
    }
}
