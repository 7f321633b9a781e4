package com.calletro.crossmates.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calletro.util.OSUtil;

/**
 * The crossmates button of the navigation bar: the crossmates icon.
 */
public class CrossmateButtonView extends ImageView {

    public CrossmateButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(OSUtil.getDrawableResourceIdentifier("crossmates_icon"));
    }
}
