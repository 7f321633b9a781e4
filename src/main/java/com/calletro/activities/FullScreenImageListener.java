/*
 * Receives the result of an image load for the full-screen image screen. On success it puts the
 * first loaded drawable into the zoomable image view and hides the progress bar. On failure it
 * only hides the progress bar, so the spinner is removed in both cases. The start and request-sent
 * callbacks do nothing.
 */
package com.calletro.activities;

import android.view.View;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.TouchImageView;

class FullScreenImageListener implements ImageLoader.APImageListener {

    final FullScreenImageActivity activity;

    FullScreenImageListener(FullScreenImageActivity fullScreenImageActivity) {
        activity = fullScreenImageActivity;
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public void onTaskComplete(ImageLoader.ImageHolder[] result) {
        setImage(result);
    }

    /**
     * Only element 0 of the array is shown, and any further holders are ignored.
     */
    public void setImage(ImageLoader.ImageHolder[] imageHolder) {
        TouchImageView imageView = (TouchImageView) activity.findViewById(OSUtil.getResourceId("image"));
        imageView.setImageDrawable(imageHolder[0].getDrawable());
        View progressBar = activity.findViewById(OSUtil.getResourceId("progressBar"));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void handleException(Exception e) {
        View progressBar = activity.findViewById(OSUtil.getResourceId("progressBar"));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

    }
}
