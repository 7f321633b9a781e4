/*
 * Tells taps from drags on a FlowTextView: it records where a touch went down, updates the
 * distance on each move, and calls the view's onClick at the lift point only when the last
 * measured distance is under 10.
 */
package com.calletro.util.ui;

import android.view.MotionEvent;
import android.view.View;

class FlowTouchListener implements View.OnTouchListener {
    final FlowTextView textView;
    /**
     * Kept between events: reset on each down and updated only on move, so the check below uses
     * the last move's distance.
     */
    double distance;
    float touchDownX;
    float touchDownY;
    float touchX;
    float touchY;

    FlowTouchListener(FlowTextView textView) {
        this.textView = textView;
        this.distance = 0.0D;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isHandled = true;
        int eventType = event.getAction();
        if (eventType == MotionEvent.ACTION_DOWN) {
            this.distance = 0.0D;
            this.touchDownX = event.getX();
            this.touchDownY = event.getY();
        }
        if ((eventType == MotionEvent.ACTION_MOVE)) {
            this.touchX = event.getX();
            this.touchY = event.getY();
            this.distance = FlowTextView.getPointDistance(this.touchDownX, this.touchDownY, this.touchX, this.touchY);
        }
        // Only short moves count as a click
        if (this.distance < 10.0D) {
            if (eventType == MotionEvent.ACTION_UP) {
                this.textView.onClick(event.getX(), event.getY());
            }
        } else {
            isHandled = false;
        }
        return isHandled;
    }
}
