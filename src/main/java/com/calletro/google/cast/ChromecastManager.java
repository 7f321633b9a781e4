/*
 * Ties an activity's cast button to media route discovery and cast state through static state: one
 * MediaRouter callback and one cast state listener, each replaced on every initChromecast call.
 * Nothing happens unless the account has a chromecast_app_id. initChromecast sets the button's
 * first visibility, after which MediaRouterCallback and ChromecastStateListener keep it updated.
 * The state listener also triggers showIntro. removeCallBack detaches the latest router callback.
 */
package com.calletro.google.cast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.calletro.app.CustomApplication;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;

public class ChromecastManager {

    /**
     * Kept static so each initChromecast call can detach the callback and listener left by the
     * previous call.
     */
    private static MediaRouter.Callback mediaRouterCallback;
    private static ChromecastStateListener castStateListener;

    /**
     * Setup and teardown are skipped unless this extension is non-empty, even though
     * createRouteSelector and CastOptionsProvider have a default id.
     */
    private static boolean isChromecastConfigured() {
        return StringUtil.isNotEmpty((String) AppData.getAPAccount().getExtension("chromecast_app_id"));
    }

    private static MediaRouteSelector createRouteSelector() {
        String appId = (String) AppData.getAPAccount().getExtension("chromecast_app_id");
        if (StringUtil.isEmpty(appId)) {
            appId = "CC1AD845";
        }
        return new MediaRouteSelector.Builder().addControlCategory(CastMediaControlIntent.categoryForCast(appId)).build();
    }

    /**
     * Only a visible button gets the intro; new Handler() uses the calling thread's looper, so the
     * overlay is built after the current message.
     */
    static void showIntro(Context context) {
        MediaRouteButton mediaRouteButton = findMediaRouteButton(context);
        if (mediaRouteButton != null && mediaRouteButton.getVisibility() == View.VISIBLE) {
            Handler handler = new Handler();
            handler.post(new CastIntroRunnable(context, mediaRouteButton));
        }
    }

    /**
     * The view is found by the resource name media_route_button; the context must be an Activity,
     * and the result is null when its layout lacks that view.
     */
    static MediaRouteButton findMediaRouteButton(Context context) {
        int mediaRouteId = OSUtil.getResourceId("media_route_button");
        return (MediaRouteButton) ((Activity) context).findViewById(mediaRouteId);
    }

    private static void registerCastStateListener(Context context) {
        CastContext castContext = CastContext.getSharedInstance(CustomApplication.getAppContext());
        // Removing the old listener first keeps at most one listener from this class on the shared
        // CastContext.
        if (castStateListener != null)
            castContext.removeCastStateListener(castStateListener);
        castStateListener = new ChromecastStateListener(context);
        castContext.addCastStateListener(castStateListener);
    }

    public static void initChromecast(Context context) {

        if (isChromecastConfigured()) {

            // The callback is replaced on each call so it keeps the button found in the latest
            // context passed.
            if (mediaRouterCallback != null)
                MediaRouter.getInstance(CustomApplication.getAppContext()).removeCallback(mediaRouterCallback);
            // Created even when no button is found; the callback then holds a null button and is
            // not added to the router here.
            mediaRouterCallback = new MediaRouterCallback(context);

            MediaRouteButton mediaRouteButton = findMediaRouteButton(context);
            if (mediaRouteButton != null) {
                CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton);
                MediaRouteSelector routeSelector = createRouteSelector();
                final MediaRouter mediaRouter = MediaRouter.getInstance(CustomApplication.getAppContext());
                mediaRouter.addCallback(routeSelector, mediaRouterCallback, 4);
                // This sets only the starting visibility; route and cast state callbacks change it
                // afterwards.
                if (mediaRouter.isRouteAvailable(routeSelector, 1)) {
                    // Show the button when routes are found.
                    mediaRouteButton.setVisibility(View.VISIBLE);
                } else {
                    mediaRouteButton.setVisibility(View.GONE);
                }
            }

            // Each call with a configured id replaces the listener with one bound to this context.
            registerCastStateListener(context);
        }

    }

    /**
     * Removes only the most recently created router callback; the cast state listener stays
     * registered.
     */
    public static void removeCallBack() {
        if(isChromecastConfigured())
            MediaRouter.getInstance(CustomApplication.getAppContext()).removeCallback(mediaRouterCallback);
    }


    private static class MediaRouterCallback extends MediaRouter.Callback {
        /**
         * Static, so the count is shared by every callback instance and outlives replacement in
         * initChromecast.
         */
        private static int visibleCount = 0;
        private MediaRouteButton mediaRouteButton;

        public MediaRouterCallback(Context context) {
            mediaRouteButton = findMediaRouteButton(context);
        }

        @Override
        public void onRouteAdded(@NonNull MediaRouter router, @NonNull MediaRouter.RouteInfo route) {
            if (mediaRouteButton != null) {
                visibleCount++;
                if (visibleCount > 0) {
                    mediaRouteButton.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Decrements the count and hides the button when no matching route remains available.
         */
        @Override
        public void onRouteRemoved(@NonNull MediaRouter router, @NonNull MediaRouter.RouteInfo route) {
            if (mediaRouteButton != null) {
                visibleCount--;
                // Hiding depends on the router's current matching routes, not on the count; when
                // none match, the count is reset to 0.
                if (!router.isRouteAvailable(createRouteSelector(), 1)) {
                    visibleCount = 0;
                    mediaRouteButton.setVisibility(View.GONE);
                }
            }
        }
    }


}
