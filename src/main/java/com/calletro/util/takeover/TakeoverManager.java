/*
 * Decides whether and how a takeover event is shown, and keeps one hidden web view that listens
 * for takeovers. An event is dropped while another takeover is in process, and it is held in a
 * single slot while the sync button is inactive. The held event is replayed when the button
 * becomes active. A valid event then goes one of three ways: through a two-stage image load
 * (button image, then spinner) before the sync button screen, straight to that screen, or straight
 * to the link's takeover screen. All state is static and shared: the listener view, its URL list,
 * the delayed event and the blocked timeline ID, which clear resets together.
 */
package com.calletro.util.takeover;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calletro.activities.OrientedWebView;
import com.calletro.activities.SyncButtonActivity;
import com.calletro.activities.TakeoverEventActivity;
import com.calletro.app.CustomApplication;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APLink;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.epg.JSInterface;
import com.calletro.util.takeover.json.APSyncButton;
import com.calletro.util.takeover.json.TakeoverEvent;

import java.util.ArrayList;
import java.util.Date;

/**
 * Manages Takeover Events
 * 
 */
public class TakeoverManager {
    public static final String EVENT_JSON_KEY = "eventJson";

    private static final String TAG = "TakeoverManager";

    Handler handler;
    public static WebView takeOverListener = null;

    /**
     * URLs already loaded in the listener; launchTakeoverListener ignores a URL that is already
     * here. The list is emptied when a listener is replaced, so after a replacement it holds only
     * the new URL.
     */
    private static ArrayList <String> listenersUrlList = new ArrayList <String>();

    /**
     * Holds only the latest event that arrived while the sync button was inactive; a newer one
     * overwrites it.
     */
    private static TakeoverEvent   delayedEvent    = null;
    /**
     * Timeline ID whose events are suppressed. An event is blocked when its link URL contains this
     * ID as a substring.
     */
    private static String       blockedTimelineID = null;

    /**
     * Resets every piece of static state without detaching or destroying the web view;
     * removeTakeOverListener does that before calling this.
     */
    public static void clear() {
        listenersUrlList = new ArrayList <String>();
        takeOverListener = null;
        delayedEvent     = null;
        blockedTimelineID = null;
    }

    /**
     * Returns 0 for landscape, 1 for portrait and 2 otherwise. The device configuration gives the
     * default and a link on the event overrides it. A portrait device showing a link with
     * LANDSCAPE orientation yields 0, and a link with any other orientation yields 2 even on a
     * portrait device.
     */
    static int getEventOrientation(TakeoverEvent event) {
        int configOrient = CustomApplication.getAppContext().getResources().getConfiguration().orientation;
        int orient = (configOrient == Configuration.ORIENTATION_LANDSCAPE) ? 0 :
                ((configOrient == Configuration.ORIENTATION_PORTRAIT) ? 1 : 2);
        if (event.getLink() != null) {
            OrientedWebView.Orientation shouldOrient = event.getLink().getOrientation();
            orient = (shouldOrient == OrientedWebView.Orientation.LANDSCAPE) ? 0 :
                    ((OrientedWebView.Orientation.PORTRAIT == shouldOrient) ? 1 : 2);
        }
        return orient;
    }

    public static void handleTakeoverEvent(Activity activity, TakeoverEvent event) {
        // Events arriving while a takeover is in process are dropped, not queued.
        if (!AppData.isTakeovereventInProcess()) {
            if (AppData.isSyncButtonActive()) {
                APSyncButton syncButton = event.getSyncButton();

                // An event may interrupt a running player only if it asks to. It must also have a
                // start time in the past (or none) and a link outside the blocked timeline.
                boolean eventValid = (event.isInterruptVideo()||!AppData.isPlayerRunning()) && isEventValid(event);

                if( eventValid ) {
                    if (syncButton != null) {
                        //download the graphical elements
                        if (!StringUtil.isEmpty(syncButton.getLargeBackgroundImage()) ||
                                !StringUtil.isEmpty(syncButton.getSmallBackgroundImage())) {
                            // Image loading starts on the UI thread through SyncButtonImageTask.
                            // The image listeners launch the sync button screen later, whether
                            // loading succeeds or fails.
                            activity.runOnUiThread(new SyncButtonImageTask(activity, event, syncButton));
                        } else { // no background specified --> fire an activity instantly
                            SyncButtonActivity.launchSyncButtonActivity(activity, event, getEventOrientation(event));
                        }
                    } else { //No sync button -> fire the link instantly
                        APLink link = event.getLink();
                        try {
                            TakeoverEventActivity.launchTakeover(
                                    activity,
                                    link.getUrl(),
                                    link.getOrientation(),
                                    link.getName());
                        } catch (Throwable t) {
                                //ignore takeovers without links
                        }
                    }
                }
            } else {
                // Replayed by setIsSyncButtonActive(true), and only if a listener web view exists
                // at that point.
                delayedEvent = event;
            }
        }
    }

    /**
     * Example: with blocked ID "t42", a link URL ending in "/timeline/t42" is blocked. An empty
     * ID, a missing link or an empty URL never blocks.
     */
    private static boolean isBlockedByFeedTimeline(TakeoverEvent event) {
        APLink       link     = event.getLink();
        final boolean blocked = !StringUtil.isEmpty(blockedTimelineID)
                && link != null
                && !StringUtil.isEmpty(link.getUrl())
                && link.getUrl().contains(blockedTimelineID);
        return blocked;
    }

    private static boolean isEventValid(TakeoverEvent event) {
        // A null start time makes the event valid at once. Date.before is strict, so a start time
        // equal to the current instant is not yet valid.
        boolean eventValid = (event.getStartsAt() == null || event.getStartsAt().before(new Date()))
                && !isBlockedByFeedTimeline(event);
        Log.w(TAG, "Takeover event is valid = " + eventValid);
        return eventValid;
    }


    /**
     * Invisible takeover
     *
     *
     * @param url String
     */
    public static void launchTakeoverListener(Context context, String url) {

        // A non-Activity context is rejected because updateEventQueueIfNeeded later casts this
        // view's context back to Activity.
        if(!(context instanceof Activity)) {
            return;
        }

        // Empty URLs and URLs already loaded are ignored, so repeated calls with the current URL
        // do not reload it.
        if (StringUtil.isEmpty(url) || listenersUrlList.contains(url)) {
            return;
        }

        // The current listener is kept so it can be restored if setting up the new one throws.
        WebView previousListener = takeOverListener;
        takeOverListener = new WebView(context);
        //set up the javascript interface
        JSInterface.getInstance(context, takeOverListener, null);


        // A zero-sized, translucent window that takes no touches and no focus keeps the web view
        // invisible and out of the user's way while its page and JavaScript run.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, 1,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        try {
            windowManager.addView(takeOverListener, params);
            WebSettings settings = takeOverListener.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            takeOverListener.loadUrl(url);
            // One listener runs at a time: the one it replaces leaves the window and the list.
            if (previousListener != null) {
                try {
                    windowManager.removeViewImmediate(previousListener);
                } catch (Throwable alreadyRemoved) {
                    // It left the window with the screen it was added from.
                }
                previousListener.destroy();
                listenersUrlList.clear();
            }
            listenersUrlList.add(url);
        } catch (Throwable ignored) {
            // On failure the new view is destroyed and the previous listener reference is
            // restored. The URL is not recorded, so a later call with it is tried again.
            takeOverListener.destroy();
            takeOverListener = previousListener;
        }

    }

    public static void removeBlockedTimeline() {
        blockedTimelineID = null;
    }

    /**
     * Blanks the page before detaching and destroying the view, then clears all static state,
     * including any delayed event and blocked timeline. Any failure is swallowed; if it happens
     * before clear, the static state is left as it was.
     */
    public static void removeTakeOverListener(Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (takeOverListener != null) {
                takeOverListener.loadUrl("about:blank");
                windowManager.removeViewImmediate(takeOverListener);
                takeOverListener.destroy();

                clear();
            }
        } catch (Throwable ignored) {}

    }

    /**
     * Turning the button on replays any event held while it was off; turning it off only records
     * the flag.
     */
    public static void setIsSyncButtonActive(boolean isActive) {
        AppData.setIsSyncButtonActive(isActive);
        if (isActive) {
            updateEventQueueIfNeeded();
        }
    }

    public static void updateBlockedTimeline(String currentContentTimelineId) {
        blockedTimelineID = currentContentTimelineId;
    }

    /**
     * The listener view's context supplies the Activity, so a delayed event stays pending until a
     * listener exists. The slot is emptied once the event has been handled, whether or not it ends
     * up shown.
     */
    private static void updateEventQueueIfNeeded() {
        if (delayedEvent != null && takeOverListener != null) {
            handleTakeoverEvent((Activity) takeOverListener.getContext(), delayedEvent);
            delayedEvent = null;
        }
    }

    /**
     * First stage of the sync button image load. It hands the spinner load over to
     * SyncSpinnerListener, which launches the screen. A failure at this stage launches the sync
     * button screen without images.
     */
    static class SyncImageListener implements ImageLoader.APImageListener {

        Context       context;
        TakeoverEvent event;

        public SyncImageListener(Context context, TakeoverEvent event) {
            this.context = context;
            this.event   = event;
        }

        // Stores the loaded button image, then loads the spinner image
        public void applyLoadedImage(ImageHolder[] loadedImages) {
            SyncButtonActivity.setSyncButtonImage(loadedImages[0].getDrawable());

            // The spinner is scaled into a square bounded by the spinner radius dimension in both
            // directions.
            int widthAndHeight = context.getResources().getDimensionPixelSize(
                    OSUtil.getDimenResourceIdentifier("sync_btn_spinner_radius"));

            // Relies on the event still having a sync button, as it did when handleTakeoverEvent
            // started this load.
            ImageHolder spinnerDesc = new ImageHolder(event.getSyncButton().getSyncButtonImage());

            new ImageLoader(spinnerDesc, new SyncSpinnerListener(this)).
                    loadScaledImages(widthAndHeight, widthAndHeight);

        }

        @Override
        public void handleException(Exception exc) {
            SyncButtonActivity.launchSyncButtonActivity(context, event, getEventOrientation(event));
        }

        @Override
        public void onTaskComplete(ImageHolder[] result) {
            applyLoadedImage(result);
        }

        @Override
        public void onTaskStart() {
            // NO OP
        }

        @Override
        public void onRequestSent(ImageHolder holder) {
            // NO OP
        }

    }

}
