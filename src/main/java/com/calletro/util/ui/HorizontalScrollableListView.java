/*
 * While a gesture on this list is in progress, the parent is asked not to intercept touch events;
 * ACTION_UP or ACTION_CANCEL lifts that request, and the event then reaches the list as usual.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A HorizontalListView that keeps its horizontal drags from the scrolling parents around it.
 */
public class HorizontalScrollableListView extends HorizontalListView {

    public HorizontalScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
                    && ev.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
