package com.calletro.util.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calletro.loader.StandInTestSupport;
import com.calletro.model.APProgram;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.DateUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Now and next of a stand-in channel (on air all day, then a night program); when the program on air ends, the handler moves on. */
@RunWith(RobolectricTestRunner.class)
public class NextProgramHandlerTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    private int state = -1;
    private List<APProgram> shown;

    @Test
    public void reportsNowAndNextThenAdvances() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        NextProgramHandler handler = new NextProgramHandler("now-next", 2);
        handler.setStateChangeListener(new NextProgramHandler.ProgramStateChangeListener() {
            @Override
            public void onProgramStateChanged(int stateCode, List<APProgram> programs, String channelId, boolean changed) {
                state = stateCode;
                shown = programs;
            }
        });
        handler.start();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown != null;
            }
        });
        assertEquals(NextProgramHandler.STATE_LOADED, state);
        APProgram now = shown.get(0);
        APProgram next = shown.get(1);
        assertEquals(DateUtil.ProgramState.ON_AIR, DateUtil.getProgramState(now));
        assertEquals(now.getEnds_at(), next.getStarts_at());

        // The program on air ends (its end moved to the past); the handler wakes at its planned end
        // (planned a little before untilEnd was read).
        long untilEnd = DateUtil.getServerDateAsLong(now.getEnds_at()) - System.currentTimeMillis();
        Field endsAt = APProgram.class.getDeclaredField("ends_at");
        endsAt.setAccessible(true);
        endsAt.set(now, "2000-01-01T00:00:00Z");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(untilEnd + 1000));

        assertEquals(NextProgramHandler.STATE_PROGRAM_CHANGED, state);
        assertEquals(next.getId(), shown.get(0).getId());
    }
}
