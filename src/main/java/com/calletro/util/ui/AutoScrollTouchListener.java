/*
 * Touch listener for an AutoScrollPager: on every touch event it stops the timer when
 * mStopScrollTimer is set and restarts it otherwise.
 */
package com.calletro.util.ui;

import android.view.MotionEvent;
import android.view.View;

class AutoScrollTouchListener implements View.OnTouchListener {
    final AutoScrollPager pager;

    AutoScrollTouchListener(AutoScrollPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.pager.mStopScrollTimer) {
            this.pager.stopScrollTimer();
        } else {
            this.pager.runScrollTimer();
        }

        // Returning false leaves the event unconsumed, so the pager still handles swipes.
        return false;
    }
}
