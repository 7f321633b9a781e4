/*
 * Receives the asynchronous phone VIP lock background load and shows the first loaded drawable.
 * Load failures are ignored, leaving the layout default.
 */
package com.calletro.achievement.fragments;

import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.APUIUtils;

class VipLockImageListener implements ImageLoader.APImageListener {
    final APAchievementsFragment fragment;
    final ImageView lockImage;

    VipLockImageListener(APAchievementsFragment fragment, ImageView lockImage) {
        this.fragment = fragment;
        this.lockImage = lockImage;
    }

    /**
     * Unlike the tablet listener, this one scales only the layout height by the fragment's
     * sizeFactor, and it does so after setting the drawable.
     */
    public void onLockImageLoaded(ImageLoader.ImageHolder[] images){
        lockImage.setImageDrawable(images[0].getDrawable());
        APUIUtils.adjustLayoutHeightSize(lockImage, fragment.sizeFactor);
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
