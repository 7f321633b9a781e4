/*
 * Restarts an AutoScrollPager's timer on every touch event, whether down, move or up, and then
 * lets the wrapped touch listener handle the event and decide whether it is consumed.
 */
package com.calletro.util.ui;

import android.view.MotionEvent;
import android.view.View;

class AutoScrollTouchForwarder implements View.OnTouchListener {
    final AutoScrollPager pager;
    final View.OnTouchListener listener;

    AutoScrollTouchForwarder(AutoScrollPager pager, View.OnTouchListener listener) {
        this.pager = pager;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Reset the timer after user scrolls
        pager.runScrollTimer();
        return listener.onTouch(v, event);
    }
}
