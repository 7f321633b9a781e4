/*
 * Reads an anchor side and an aspect ratio from a view's XML attributes, then on each measure call
 * takes the view's current measured size and recomputes the side that is not anchored. The results
 * are kept in fields that the getters return. Because measure reads the view's own measured size,
 * its results only mean something after the view has been measured.
 */
package com.calletro.util.ui.aspectratio.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.calletro.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class APAspectRatioViewMeasurer {
    /**
     * Marks the allowed anchor type values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnchorType {
    }

    /**
     * These match the integer values of the anchor_type attribute; with NONE, measure keeps both
     * measured sides unchanged.
     */
    public static final int ANCHOR_TYPE_NONE        = 0;
    public static final int ANCHOR_TYPE_WIDTH       = 1;
    public static final int ANCHOR_TYPE_HEIGHT      = 2;

    private int anchorType;
    /**
     * Ratio of width to height: a ratio of 1.5 with a width of 300 gives a height of 200.
     */
    private double aspectRatio;

    private int measuredWidth = 0;
    private int measuredHeight = 0;

    /**
     * Held weakly, so this measurer does not keep its view from being garbage collected.
     */
    private WeakReference<View> weakView;

    public APAspectRatioViewMeasurer(View view, Context context, AttributeSet attrs) {
        this.weakView = new WeakReference<>(view);

        parseAttributes(context, attrs);

    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.View);

        int anchorType = a.getInt(R.styleable.View_anchor_type, ANCHOR_TYPE_NONE);
        // Any value other than WIDTH or HEIGHT falls back to NONE.
        switch (anchorType) {
            case ANCHOR_TYPE_WIDTH:
                this.anchorType = ANCHOR_TYPE_WIDTH;
                break;
            case ANCHOR_TYPE_HEIGHT:
                this.anchorType = ANCHOR_TYPE_HEIGHT;
                break;
            default:
                this.anchorType = ANCHOR_TYPE_NONE;
                break;
        }

        // Defaults to 0.0 when the attribute is absent.
        this.aspectRatio = a.getFloat(R.styleable.View_aspect_ratio, 0.0f);

        a.recycle();
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    /**
     * The spec arguments are not read; the starting size comes from the view's last measurement.
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = weakView.get().getMeasuredWidth();
        int measuredHeight = weakView.get().getMeasuredHeight();

        switch (anchorType) {
            case ANCHOR_TYPE_HEIGHT:
                // For a height of 200 and a ratio of 1.5, the width becomes 300; the int cast
                // truncates any fraction.
                measuredWidth = (int) (measuredHeight * aspectRatio);
                break;
            case ANCHOR_TYPE_WIDTH:
                // For a width of 300 and a ratio of 1.5, the height becomes 200; with a ratio of 0
                // the double division gives infinity, which the cast turns into Integer.MAX_VALUE.
                measuredHeight = (int) (measuredWidth / aspectRatio);

                break;
        }

        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }
}
