package com.calletro.genericapp.interfaces;

/**
 * Told by CustomImageLoader once it has set a loaded drawable on its ImageView.
 */
public interface OnCustomImageLoaderListener {
    void ImageLoaded();
}
