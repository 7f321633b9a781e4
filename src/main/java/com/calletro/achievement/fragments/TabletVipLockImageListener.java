/*
 * Receives the asynchronous tablet VIP lock background load. It sizes the lock view from the
 * tablet's sizeFactor and shows the loaded drawable. Load failures are ignored, so the view keeps
 * its layout default.
 */
package com.calletro.achievement.fragments;

import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;

class TabletVipLockImageListener implements ImageLoader.APImageListener {
    final APAchievementsFragmentTablet tablet;
    final ImageView lockImage;

    TabletVipLockImageListener(APAchievementsFragmentTablet tablet, ImageView lockImage) {
        this.tablet = tablet;
        this.lockImage = lockImage;
    }

    /**
     * Only one holder is requested, so index 0 is the lock image; width and height are both scaled
     * by the same factor.
     */
    public void onLockImageLoaded(ImageLoader.ImageHolder[] images){
        APUIUtils.adjustHeightSize(lockImage, tablet.sizeFactor);
        APUIUtils.adjustWidthSize(lockImage, tablet.sizeFactor);
        lockImage.setImageDrawable(images[0].getDrawable());
    }

    @Override
    public void onRequestSent(ImageLoader.ImageHolder image) {
        // nothing
    }

    @Override
    public void onTaskStart() {
        // nothing
    }

    @Override
    public void onTaskComplete(ImageLoader.ImageHolder[] result) {
        onLockImageLoaded(result);
    }

    @Override
    public void handleException(Exception e) {
        // nothing
    }
}
