/*
 * Loads the first image of one ImageHolder into an ImageView, fading it in only when a request was
 * sent for it and falling back to a placeholder resource on error. The running ImageLoader and the
 * CustomImageLoader itself are stored as tags on the view, so the static clear can cancel an
 * earlier load and reset the view before a new load starts. This matters when one view is reused
 * for a different holder.
 */
package com.calletro.genericapp.loaders;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calletro.genericapp.interfaces.OnCustomImageLoaderListener;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.APImageListener;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.anim.AnimationsUtil;

public class CustomImageLoader {
    
    /**
     * Tag keys under which the view keeps the active ImageLoader and the CustomImageLoader that
     * started it; clear reads both.
     */
    private static final int IMAGE_LOADER_TAG = 82826666;
    private static final int CUSTOM_IMAGE_LOADER_TAG = 82826667;
    
    private ImageHolder imageHolder;
    private ImageView imageView;
    private OnCustomImageLoaderListener listener;
    /**
     * Drawable resource id shown on error or on clear; 0 means there is no placeholder, and the
     * view is emptied instead.
     */
    private int imagePlaceholder = 0;
    
    public CustomImageLoader(ImageView imageView, ImageHolder imageHolder) {
        this(imageView, imageHolder, null);
    }
    
    public CustomImageLoader(ImageView imageView, ImageHolder imageHolder, OnCustomImageLoaderListener listener) {
        this(imageView, imageHolder, listener, 0);
    }
    
    public CustomImageLoader(ImageView imageView, ImageHolder imageHolder, OnCustomImageLoaderListener listener, int imagePlaceholder) {
        this.imageView = imageView;
        this.imageHolder = imageHolder;
        this.listener = listener;
        this.imagePlaceholder = imagePlaceholder;
    }
    
    public CustomImageLoader(ImageView imageView, ImageHolder imageHolder, OnCustomImageLoaderListener listener, String imagePlaceholderName){
        // A null or empty name resolves to 0, so the view is emptied rather than given a
        // placeholder.
        this(imageView, imageHolder, listener, StringUtil.isEmpty(imagePlaceholderName) ? 0 : OSUtil.getDrawableResourceIdentifier(imagePlaceholderName));
    }
    
    public void loadImage() {
        // The -1 sizes fail the positive-size check in loadImage(int, int), so the image is loaded
        // unscaled.
        loadImage(-1, -1);
    }
    
    public void loadImage(int width, int height) {
        // Runs before the new tags are set, so the tags still hold the previous loader: its task
        // is cancelled and its own placeholder is shown. On a view that was never loaded there are
        // no tags, and the current image stays.
        clear(imageView);
        ImageLoader apImageLoader = new ImageLoader(new APImageListener() {
                
            private boolean shouldAnimate;
                
            @Override
            public void onTaskStart() {
                // Reset for each task; it becomes true only if onRequestSent is called before
                // completion, so a result delivered without a request is set directly, without the
                // fade.
                shouldAnimate = false;
            }
                
            @Override
            public void onTaskComplete(ImageHolder[] holders) {
                // Only the first holder is used; an empty result or a null drawable leaves the
                // view unchanged and the listener is not called.
                if (holders != null && holders.length > 0) {
                    Drawable drawable = holders[0].getDrawable();
                    if (drawable != null) {
                        if (shouldAnimate) {
                            AnimationsUtil.startFadeInAnimation(imageView, drawable);
                        } else {
                            imageView.setImageDrawable(drawable);
                        }
                        
                        if(listener != null) {
                            listener.ImageLoaded();
                        }
                    }
                }                   
            }
                
            @Override
            public void handleException(Exception e) {
                setImageToPlaceholder();
            }
                
            @Override
            public void onRequestSent(ImageHolder imageHolder) {                    
                shouldAnimate = true;
            }
        }, new ImageHolder[]{imageHolder});
        
        // Both tags are set before the load starts, so a later clear on this view can cancel the
        // load.
        imageView.setTag(IMAGE_LOADER_TAG, apImageLoader);
        imageView.setTag(CUSTOM_IMAGE_LOADER_TAG, this);
        
        // Scaling is requested only when both sizes are positive; a width of 200 with a height of
        // 0 loads unscaled.
        if(width > 0 && height > 0){
            apImageLoader.loadScaledImages(width, height);
        }else{
            apImageLoader.loadImages();
        }        
    }
    
    public static void clear(ImageView imageView) {
        //cancel image loader task (in case it is running)
        ImageLoader imageLoader = (ImageLoader)imageView.getTag(CustomImageLoader.IMAGE_LOADER_TAG);
        if (imageLoader != null) {
            imageLoader.cancel();
        }
        
        //clear animation
        imageView.clearAnimation();
        
        //remove image or set placeholder
        CustomImageLoader customImageLoader = (CustomImageLoader)imageView.getTag(CustomImageLoader.CUSTOM_IMAGE_LOADER_TAG);
        if (customImageLoader != null) {
            customImageLoader.setImageToPlaceholder();
        }
    }
    
    private void setImageToPlaceholder(){
        if(imagePlaceholder != 0){
            imageView.setImageResource(imagePlaceholder);
        }else{
            imageView.setImageDrawable(null);
        }
    }
}
