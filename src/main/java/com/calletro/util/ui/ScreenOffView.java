package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

/**
 * Stands in for the player while its picture is off: it shows the program's image, with a
 * progress bar until the image arrives.
 */
public class ScreenOffView extends RelativeLayout {

	public ScreenOffView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgramImage(String imageUrl) {
		ImageView imageView = (ImageView) findViewById(OSUtil.getResourceId("program_image"));
		findViewById(OSUtil.getResourceId("program_image_progress_bar")).setVisibility(View.VISIBLE);
		new ImageLoader(new ImageLoader.ImageHolder(imageUrl), new ProgramImageListener(this, imageView)).loadImages();
	}
}
