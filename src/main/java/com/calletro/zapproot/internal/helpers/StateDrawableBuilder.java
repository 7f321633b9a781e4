/*
 * Builds a StateListDrawable from remotely loaded images, one image for each view state, and shows
 * it in an ImageView. The caller sets imageView, adds StateImage entries, then calls
 * buildStateDrawable. The empty drawable is attached first, and each state is added when its own
 * ImageLoader finishes.
 */
package com.calletro.zapproot.internal.helpers;

import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StateDrawableBuilder {

    public List<StateImage> images = new ArrayList<>();

    public StateListDrawable stateDrawable;

    public ImageView imageView;

    public final void addImage(StateImage image) {
        images.add(image);
    }

    /**
     * imageView must be set before this call. Calling it again replaces the drawable, and any
     * loads still pending from the earlier call add their states to the new one.
     */
    public final void buildStateDrawable() {
        stateDrawable = new StateListDrawable();

        imageView.setImageDrawable(stateDrawable);

        // Each image gets its own loader and listener, so states are added in the order the loads
        // complete rather than the order they were added. StateListDrawable uses the first state
        // that matches, so that order can matter when state sets overlap.
        for (StateImage image : images) {
            StateImageListener listener = new StateImageListener();
            listener.image = image;

            new ImageLoader(listener, new ImageLoader.ImageHolder[]{image.holder}).loadImages();
        }
    }

    /**
     * Adds one image's drawable under its state once its load completes. The start, request and
     * error callbacks do nothing, so an image that fails to load adds no state.
     */
    final class StateImageListener implements ImageLoader.APImageListener {

        public StateImage image;

        @Override
        public void onTaskStart() {

        }

        @Override
        public void onTaskComplete(ImageLoader.ImageHolder[] o) {
            stateDrawable.addState(new int[]{image.state}, image.holder.getDrawable());
        }

        @Override
        public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

        }

        @Override
        public void handleException(Exception e) {

        }
    }

    public final class StateImage {

        public ImageLoader.ImageHolder holder;

        public int state;
    }
}
