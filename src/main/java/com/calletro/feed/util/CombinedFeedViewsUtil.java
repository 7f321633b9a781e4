package com.calletro.feed.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.banner.APBannersUtil;

/**
 * Views shared by the combined feed screens.
 */
public class CombinedFeedViewsUtil {

    /** The title text size, in sp. */
    public static float getTitleTextSize() {
        return OSUtil.getDimension("combined_feed_title_text_size") / OSUtil.getScreenDensity();
    }

    /** Fills "banner_container" with a banner when the timeline has a bottom banner, else hides it. */
    public static void populateBottomBanner(Activity activity, String timelineId) {
        ViewGroup container = (ViewGroup) activity.findViewById(OSUtil.getResourceId("banner_container"));
        if (FeedUtil.isBottomBannerEnabled(timelineId)) {
            APBannersUtil.populateBanner(activity, container, null);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
