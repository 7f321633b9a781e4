package com.calletro.genericapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.calletro.util.OSUtil;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Html.ImageGetter that returns an empty placeholder at once and fills it in when the download
 * finishes. mView must be the TextView showing the HTML, since its width centres the image and
 * re-setting its text makes the image appear.
 */
public class ImageGetter implements Html.ImageGetter {
    private final Context mContext;
    private static String TAG;
    private final TextView mView;

    public ImageGetter(Context context, TextView v) {
        mContext = context;
        TAG = this.getClass().getSimpleName();
        mView = v;
    }

    /**
     * Scales the intrinsic size by screen density and centres it horizontally, without shrinking.
     * Example: 100x50 at density 2 gives 200x100; in a 500 px view the offset is (500-200)/2 =
     * 150, so the bounds are 150,0,350,100. A view no wider than the image, or one not yet laid
     * out (width 0), gets no offset.
     */
    private Rect calcBounds(Context context, Drawable drawable) {
        float dp = OSUtil.getScreenDensity();

        final int maxAllowedTextWidth = mView.getWidth();
        int iw = (int) (drawable.getIntrinsicWidth() * dp);
        int ih = (int) (drawable.getIntrinsicHeight() * dp);
        Rect bounds = new Rect(0, 0, iw, ih);
        if (maxAllowedTextWidth > iw) {
            bounds.offset((maxAllowedTextWidth - iw) / 2, 0);
        }
        return bounds;
    }

    @Override
    public Drawable getDrawable(String url) {
        UrlDrawable urlDrawable = new UrlDrawable();

        // get the actual source
        ImageGetter.ImageDownloadTask asyncTask = new ImageGetter.ImageDownloadTask(urlDrawable);

        // Each img tag starts its own task; the placeholder draws nothing until that task
        // finishes.
        asyncTask.execute(url);

        // return reference to URLDrawable which will asynchronously load the image specified in the src tag
        return urlDrawable;
    }

    /**
     * Background task to download image.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {

        UrlDrawable urlDrawable;

        public ImageDownloadTask(UrlDrawable drawable) {
            urlDrawable = drawable;
        }

        @Override
        protected Drawable doInBackground(String... urls) {
            Uri uri = Uri.parse(urls[0]);
            Bitmap image = null;
            try {
                // get() blocks until the image loads, so it may only run here, off the main
                // thread.
                image = Picasso.with(mContext).load(uri).get();
            } catch (IOException e) {
                Log.e(TAG, "Image download failed", e);
            }
            // On an IOException the bitmap stays null, but a drawable is still returned, so
            // onPostExecute runs either way.
            return new BitmapDrawable(mContext.getResources(), image);
        }

        /**
         * Once the image is downloaded, set the bounds and the image to UrlDrawable. Then to reflect
         * the changes invalidate the textView by setting the text to it (*hack).
         * @param result
         */
        @Override
        protected void onPostExecute(Drawable result) {

            // reference to current textView
            TextView textView = mView;

            // set the correct bound according to the result from HTTP call
            Rect rect = calcBounds(mContext, result);
            // The span measures itself from the outer placeholder's bounds, so the outer drawable
            // and the inner one get the same rect.
            urlDrawable.setBounds(rect);

            // change the reference of the current drawable to the result from the HTTP call
            urlDrawable.drawable = result;

            // apply the same bounds to the inner drawable
            urlDrawable.drawable.setBounds(rect);

            // This must come after both setBounds calls, or the new layout still sees the
            // placeholder's old size.
            textView.setText(textView.getText());// if you don't set it doesn't refresh for some reason
        }
    }


    /**
     * A Custom implementation of the BitmapDrawable that will redraw once the image is downloaded in
     * background.
     */
    class UrlDrawable extends BitmapDrawable {

        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                // Until onPostExecute assigns the downloaded drawable, nothing is drawn.
                drawable.draw(canvas);
            }
        }
    }
}
