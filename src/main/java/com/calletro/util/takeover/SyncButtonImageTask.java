package com.calletro.util.takeover;

import android.app.Activity;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.takeover.json.APSyncButton;
import com.calletro.util.takeover.json.TakeoverEvent;

/**
 *
* A Runnable implementation to start image downloads on the UI thread and send
* the images to the SyncButton for final preparation 
* 
*/
final class SyncButtonImageTask implements Runnable {

    final Activity        activity;
    final TakeoverEvent   event;
    final APSyncButton syncButton;

    SyncButtonImageTask(Activity activity, TakeoverEvent event, APSyncButton syncButton) {

        this.activity  = activity;
        this.event     = event;
        this.syncButton = syncButton;
    }

    @Override
    public void run() {

        // Calculating image sizes to prevent over-sampling by the image loader
        int maxWidth = activity.getResources().getDimensionPixelSize(OSUtil.getDimenResourceIdentifier("sync_btn_tip_radius"));
        int maxHeight = activity.getResources().getDimensionPixelSize(OSUtil.getDimenResourceIdentifier("sync_btn_img_height"));

        new ImageLoader(new TakeoverManager.SyncImageListener(activity, event),
                new ImageLoader.ImageHolder[]{new ImageLoader.ImageHolder(syncButton.getLargeBackgroundImage())}).loadScaledImages(maxWidth, maxHeight);
    }
}
