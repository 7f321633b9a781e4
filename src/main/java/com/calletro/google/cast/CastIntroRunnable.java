/*
 * Shows the cast framework's introductory overlay, anchored to the media route button, titled from
 * the "chromecast_intro_text" key and limited by setSingleTime to one showing. The context must be
 * an Activity, or the cast throws.
 */
package com.calletro.google.cast;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.MediaRouteButton;

import com.calletro.util.StringUtil;
import com.google.android.gms.cast.framework.IntroductoryOverlay;

final class CastIntroRunnable implements Runnable {
    final Context context;
    final MediaRouteButton mediaRouteButton;

    CastIntroRunnable(Context context, MediaRouteButton mediaRouteButton) {
        this.context = context;
        this.mediaRouteButton = mediaRouteButton;
    }

    @Override
    public void run() {
        new IntroductoryOverlay.Builder((Activity) this.context, this.mediaRouteButton).setTitleText(StringUtil.getTextFromKey("chromecast_intro_text")).setSingleTime().build().show();
    }
}
