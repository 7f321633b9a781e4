package com.calletro.util;

import com.calletro.app.CustomApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String checks and conversions, and the localized texts of the app.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * The text for a key: the server's localization first, then the app's string resource of the
     * same name, else the key itself.
     */
    public static String getTextFromKey(String key) {
        Map<String, String> strings = AppData.getLocalizationStrings();
        String text = strings != null ? strings.get(key) : null;
        if (text != null) {
            return text;
        }
        int resId = OSUtil.getStringResourceIdentifier(key);
        if (resId != 0) {
            return CustomApplication.getAppContext().getString(resId);
        }
        return key;
    }

    /**
     * True for an optionally signed whole number, e.g. "12" or "-3", which Integer.parseInt reads.
     */
    public static boolean isANumber(String s) {
        return s != null && s.matches("-?\\d+");
    }

    /**
     * Splits on the delimiter and trims each part; an empty string gives an empty list.
     */
    public static ArrayList<String> parseToArrayList(String s, String delimiter) {
        ArrayList<String> result = new ArrayList<String>();
        if (isEmpty(s)) {
            return result;
        }
        for (String part : s.split(Pattern.quote(delimiter))) {
            result.add(part.trim());
        }
        return result;
    }

    public static String fromList(List<?> list, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(delimiter);
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * Formats a duration given in seconds as "M:SS", or "H:MM:SS" when it has hours or when
     * alwaysShowHours is set. Text that is not a number of seconds is returned unchanged.
     */
    public static String parseDuration(String seconds, boolean alwaysShowHours) {
        if (!isANumber(seconds)) {
            return seconds;
        }
        long total = Long.parseLong(seconds);
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        long secs = total % 60;
        if (hours > 0 || alwaysShowHours) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }
}
