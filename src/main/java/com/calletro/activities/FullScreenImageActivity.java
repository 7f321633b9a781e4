package com.calletro.activities;

import android.os.Bundle;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

/**
 * Shows the image at IMAGE_URL_KEY full screen, zoomable, with a spinner until it has loaded.
 */
public class FullScreenImageActivity extends APBaseActivity {

    public static final String IMAGE_URL_KEY = "image_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OSUtil.getLayoutResourceIdentifier("full_screen_image"));
        new ImageLoader(new ImageLoader.ImageHolder(getIntent().getStringExtra(IMAGE_URL_KEY)),
                new FullScreenImageListener(this)).loadImages();
    }
}
