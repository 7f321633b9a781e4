/*
 * Stand-in for the cast framework's CastButtonFactory (play-services-cast-framework, not served):
 * points a cast button at the receiver application of the app's cast options.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;

public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        String appId = CastContext.getSharedInstance(context).getCastOptions().getReceiverApplicationId();
        button.setRouteSelector(new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(appId)).build());
    }
}
