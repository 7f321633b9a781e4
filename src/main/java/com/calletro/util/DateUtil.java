package com.calletro.util;

import com.calletro.model.APProgram;
import com.calletro.model.APVoucher;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Server date parsing and program/voucher time checks. Server dates are ISO 8601 with an offset,
 * e.g. "2016-05-10T20:00:00+02:00" or "...Z".
 */
public class DateUtil {

    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssX";

    /** Parses Internet (RFC 3339) dates such as Atom's "updated". */
    public static final DateFormat internetDF = new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US);

    public enum ProgramState {
        ENDED, ON_AIR, FUTURE
    }

    /**
     * The server date as a Date, or null when it is missing or not in the server format.
     */
    public static Date getOrderDate(String serverDate) {
        if (StringUtil.isEmpty(serverDate)) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.US).parse(serverDate);
        } catch (ParseException e) {
            APLogger.error("DateUtil", "unparsable date " + serverDate);
            return null;
        }
    }

    /**
     * Milliseconds since the epoch, or 0 when the date cannot be read.
     */
    public static long getServerDateAsLong(String serverDate) {
        Date date = getOrderDate(serverDate);
        return date != null ? date.getTime() : 0;
    }

    public static boolean isDateToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * FUTURE before the start, ENDED from the end on, ON_AIR in between (and after the start of a
     * program without an end).
     */
    public static ProgramState getProgramState(APProgram program) {
        Date now = new Date();
        Date start = getOrderDate(program.getStarts_at());
        Date end = getOrderDate(program.getEnds_at());
        if (start != null && now.before(start)) {
            return ProgramState.FUTURE;
        }
        if (end != null && !now.before(end)) {
            return ProgramState.ENDED;
        }
        return ProgramState.ON_AIR;
    }

    /**
     * A voucher is valid until it expires; one without an expiry date does not expire.
     */
    public static boolean isVoucherValid(APVoucher voucher) {
        if (StringUtil.isEmpty(voucher.getExpires_at())) {
            return true;
        }
        return getServerDateAsLong(voucher.getExpires_at()) > System.currentTimeMillis();
    }

    /**
     * The device time zone's current offset from UTC, daylight saving included.
     */
    public static long getTimezoneOffsetInMilis() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }
}
