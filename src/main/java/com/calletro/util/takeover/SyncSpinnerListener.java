/*
 * Finishes the second stage of loading the sync button images. When the spinner image arrives, it
 * is stored and the sync button screen is launched. If loading fails, the screen is launched
 * anyway without the spinner. The context and event come from the listener that started this
 * stage.
 */
package com.calletro.util.takeover;

import com.calletro.activities.SyncButtonActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;

/**
 * A listener handling spinner events
 * 
 */
class SyncSpinnerListener implements ImageLoader.APImageListener {

    final TakeoverManager.SyncImageListener parentListener;

    SyncSpinnerListener(TakeoverManager.SyncImageListener syncImageListener) {

        this.parentListener = syncImageListener;
    }

    /**
     * Uses only the first loaded holder. The launch orientation comes from the event's link if it
     * has one, and from the device otherwise.
     */
    public void applySpinnerImage(ImageHolder[] loadedImages) {

        SyncButtonActivity.setSyncButtonSpinner(loadedImages[0].getDrawable());

        SyncButtonActivity.launchSyncButtonActivity(parentListener.context, parentListener.event, TakeoverManager.getEventOrientation(parentListener.event));
    }

    @Override
    public void handleException(Exception exc) {

        SyncButtonActivity.launchSyncButtonActivity(parentListener.context, parentListener.event, TakeoverManager.getEventOrientation(parentListener.event));
    }

    @Override
    public void onTaskComplete(ImageHolder[] result) {

        applySpinnerImage(result);
    }

    @Override
    public void onTaskStart() {
        // NO OP
    }

    @Override
    public void onRequestSent(ImageLoader.ImageHolder holder) {
        // NO OP
    }

}
