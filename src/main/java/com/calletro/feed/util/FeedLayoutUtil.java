package com.calletro.feed.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.util.OSUtil;

/**
 * Layout pieces of the feed screens.
 */
public class FeedLayoutUtil {

    /** Puts the feed's logo (drawable "combined_feed_right_logo") in the title bar's right container. */
    public static void loadRightLogo(Activity activity, ViewGroup container) {
        ImageView logo = new ImageView(activity);
        logo.setImageResource(OSUtil.getDrawableResourceIdentifier("combined_feed_right_logo"));
        container.removeAllViews();
        container.addView(logo);
    }
}
