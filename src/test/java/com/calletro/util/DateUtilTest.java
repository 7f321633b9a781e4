/*
 * Checks that DateUtil.getProgramState classifies a program as FUTURE, ON_AIR or ENDED from its
 * starts_at and ends_at relative to the current time. Dates are written as ISO-8601 strings with a
 * +05:30 offset and go through the app's JSON model. If the offset were ignored, each time would
 * move by five and a half hours, more than the one- and two-hour margins, and the states would
 * change.
 */
package com.calletro.util;

import static org.junit.Assert.assertEquals;

import com.calletro.model.APProgram;
import com.calletro.util.serialization.SerializationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilTest {

    private static final long HOUR = 3600 * 1000L;

    /** A server date in a zone far from the device's, so a misread offset shifts it by hours. */
    private static String serverDate(long millis) {
        // The XXX pattern writes the zone as an offset with a colon, such as +05:30.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        return format.format(new Date(millis));
    }

    private static DateUtil.ProgramState state(Long start, Long end) {
        // A null end leaves ends_at out of the JSON altogether rather than sending an empty value.
        String json = "{\"starts_at\":\"" + serverDate(start) + "\""
                + (end != null ? ",\"ends_at\":\"" + serverDate(end) + "\"" : "") + "}";
        return DateUtil.getProgramState(SerializationUtils.fromJson(json, APProgram.class));
    }

    @Test
    public void programStateFollowsItsServerTimes() {
        // Each case sits one or two hours from now, so the few milliseconds that pass between the
        // calls cannot move a boundary. A program started an hour ago with no end is expected
        // ON_AIR.
        long now = System.currentTimeMillis();
        assertEquals(DateUtil.ProgramState.FUTURE, state(now + HOUR, now + 2 * HOUR));
        assertEquals(DateUtil.ProgramState.ON_AIR, state(now - HOUR, now + HOUR));
        assertEquals(DateUtil.ProgramState.ENDED, state(now - 2 * HOUR, now - HOUR));
        assertEquals(DateUtil.ProgramState.ON_AIR, state(now - HOUR, null));
    }
}
