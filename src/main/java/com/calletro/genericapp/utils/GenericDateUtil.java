package com.calletro.genericapp.utils;

import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.model.APProgram;
import com.calletro.util.DateUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the generic app's cells and articles, built from the configured full-date and
 * hour patterns (12- or 24-hour as configured).
 */
public class GenericDateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * An atom entry published today shows its hour only.
     */
    public static DateFormat getAtomCellTodayDateFormat() {
        return new SimpleDateFormat(GenericAppConfigurationUtil.getHourDateFormat(), Locale.getDefault());
    }

    public static DateFormat getAtomCellPastDateFormat() {
        return new SimpleDateFormat(GenericAppConfigurationUtil.getFullDateFormat(), Locale.getDefault());
    }

    public static DateFormat getAtomArticleDateFormat() {
        return new SimpleDateFormat(GenericAppConfigurationUtil.getFullDateFormat() + " "
                + GenericAppConfigurationUtil.getHourDateFormat(), Locale.getDefault());
    }

    /**
     * True when the program starts between now and days days from now.
     */
    public static boolean isProgramWithinXDays(APProgram program, int days) {
        long start = DateUtil.getServerDateAsLong(program.getStarts_at());
        long now = System.currentTimeMillis();
        return start >= now && start <= now + days * DAY_MILLIS;
    }

    /**
     * A start within the coming week shows as weekday and hour, a later one as full date and hour.
     */
    public static String parseProgramDate(long startMillis, boolean isWithinWeek) {
        String pattern = (isWithinWeek ? "EEEE" : GenericAppConfigurationUtil.getFullDateFormat())
                + " " + GenericAppConfigurationUtil.getHourDateFormat();
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(startMillis));
    }
}
