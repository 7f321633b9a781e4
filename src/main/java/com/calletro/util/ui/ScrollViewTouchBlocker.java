/*
 * Consumes every touch event on its view, so the view's own touch handling never runs.
 */
package com.calletro.util.ui;

import android.view.MotionEvent;
import android.view.View;

class ScrollViewTouchBlocker implements View.OnTouchListener {
    final CustomScrollView scrollView;

    ScrollViewTouchBlocker(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
