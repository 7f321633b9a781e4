/*
 * Draws a row of 8dp white oval dots, one per adapter page, and dims every dot but the current
 * page's to 40% opacity. setViewPager rebuilds the dots from the adapter count at the moment of
 * the call. It then registers a page-change listener that re-runs the selection on each page
 * change, and selects the pager's current item at once. The number of dots is fixed until
 * setViewPager is called again.
 */
package com.calletro.genericapp.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.calletro.util.OSUtil;

/**
 * One dot per pager page, the current page's dot opaque. In RTL the dots run right to left.
 */
public class CustomPagerIndicator extends LinearLayout {

    private ViewPager mPager;
    private boolean mIsRTL;

    public CustomPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager, boolean isRTL) {
        mPager = pager;
        mIsRTL = isRTL;
        removeAllViews();
        // A pager without an adapter gets zero dots.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = OSUtil.convertDPToPixels(8);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFFFFF);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot of margin on each side puts a full dot width between neighbours, for
            // example 4dp plus 4dp for 8dp dots.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // In RTL, child i stands for page count-1-i, so with 3 dots child 0 lights up for page
            // 2.
            int page = mIsRTL ? count - 1 - i : i;
            getChildAt(i).setAlpha(page == position ? 1f : 0.4f);
        }
    }
}
