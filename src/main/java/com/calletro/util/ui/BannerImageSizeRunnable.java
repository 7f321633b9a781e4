/*
 * Resizes a banner image to fill its parent's width, with a height derived from its own current
 * width, and then center-crops it.
 */
package com.calletro.util.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class BannerImageSizeRunnable implements Runnable {

    final ImageView image;
    final float scale;

    BannerImageSizeRunnable(ImageView image, float scale) {
        this.image = image;
        this.scale = scale;
    }

    @Override
	public void run() {
        // Height is width times scale, truncated to int: a 400-pixel-wide image with scale 0.5
        // gets a height of 200.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (image.getWidth() * scale));
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

}
