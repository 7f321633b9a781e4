package com.calletro.feed.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.calletro.util.OSUtil;

/**
 * The colours of the combined feed screens' areas (colour resources "combined_feed_" + area).
 */
public class CombinedFeedCustomizationUtil {

    public enum CustomizationArea {
        main_color, background_color
    }

    public static int getAreaColor(Context context, CustomizationArea area, String timelineId) {
        return ContextCompat.getColor(context, OSUtil.getColorResourceIdentifier("combined_feed_" + area.name()));
    }
}
