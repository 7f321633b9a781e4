/*
 * Keeps the cast button's visibility in step with cast state for one context, registered by
 * ChromecastManager. The button is looked up again on each change; any state other than 1 shows it
 * and requests the intro overlay, while 1 hides it.
 */
package com.calletro.google.cast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import com.google.android.gms.cast.framework.CastStateListener;

final class ChromecastStateListener implements CastStateListener {
    final Context context;

    ChromecastStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCastStateChanged(int i) {
        MediaRouteButton mMediaRouteButton = ChromecastManager.findMediaRouteButton(this.context);
        if (mMediaRouteButton != null) {
            // 1: no cast devices available
            if (i != 1) {
                mMediaRouteButton.setVisibility(View.VISIBLE);
                ChromecastManager.showIntro(this.context);
            } else {
                mMediaRouteButton.setVisibility(View.GONE);
            }
        }
    }
}
