/*
 * Receives image-loader results for the screen-off view. On completion it hides the program image
 * progress bar and shows the first loaded drawable. On error it only hides the bar.
 */
package com.calletro.util.ui;

import android.view.View;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

class ProgramImageListener implements ImageLoader.APImageListener {
	final ScreenOffView view;
	final ImageView imageView;
	
	ProgramImageListener(ScreenOffView view, ImageView imageView) {
		this.view = view;
		this.imageView = imageView;
	}
	
	public void showImages(ImageLoader.ImageHolder[] holders) {
        view.findViewById(OSUtil.getResourceId("program_image_progress_bar")).setVisibility(View.GONE);
        // Only holders[0] is shown. An empty array throws ArrayIndexOutOfBoundsException here,
        // after the bar is already hidden.
        imageView.setImageDrawable(holders[0].getDrawable());
    }
	
	@Override
	public void onRequestSent(ImageLoader.ImageHolder imageHolder) {
		
	}

	@Override
	public void onTaskStart() {
		
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] result) {
		showImages(result);
	}

	@Override
	public void handleException(Exception e) {
		view.findViewById(OSUtil.getResourceId("program_image_progress_bar")).setVisibility(View.GONE);
	}
	
}
