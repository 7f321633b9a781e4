/*
 * Builds a PagerAdapter over a fixed holder list, which inflates each cell from the metadata's
 * style layout, fills it, loads its image and removes it again on destroy. The auto scroll is a
 * Runnable on a main-looper Handler that posts itself again every SCROLL_INTERVAL until
 * stopScrollTimer removes it. startScrollTimer clears any pending tick first, so a repeated call
 * never queues two ticks. setRTL can change the direction at any time, since each tick reads the
 * flag afresh.
 */
package com.calletro.genericapp.views.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

import java.util.List;

/**
 * A carousel on a ViewPager of component cells that can page on by itself every SCROLL_INTERVAL
 * ms (backwards in RTL), wrapping around at the ends unless the metadata turns cycling off.
 */
public class Carousel {

    static final long SCROLL_INTERVAL = 5000;

    private final ViewPager mPager;
    private final ComponentMetaData mMetaData;
    private final float mPageWidth;
    /**
     * The main looper keeps every tick, and its pager changes, on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsRTL;
    private boolean mTimerRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
            if (count > 1) {
                // The last index that can be current while a full page of cells still shows. With
                // 6 holders and page width 1/3, round(3) is 3 and last is min(5, 3) = 3; with page
                // width 1 it is count-1, and it is never below 0.
                int last = Math.max(0, Math.min(count - 1, count - Math.round(1 / mPageWidth)));
                // The current item is clamped to last first, so a pager showing beyond last still
                // steps from last; forward adds 1 and RTL subtracts 1.
                int next = Math.min(mPager.getCurrentItem(), last) + (mIsRTL ? -1 : 1);
                if (next < 0 || next > last) {
                    if (!mMetaData.notCycleCarousel()) {
                        // Wrapping jumps without animation: before the first page goes to last,
                        // past last goes to 0. With cycling off the pager stays where it is.
                        mPager.setCurrentItem(next < 0 ? last : 0, false);
                    }
                } else {
                    mPager.setCurrentItem(next, true);
                }
            }
            // The tick posts itself again even with one page or cycling off, so the timer runs
            // until stopScrollTimer is called.
            mHandler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    Carousel(Context context, final List<ImageLoader.ImageHolder> holders, final ComponentMetaData metaData, ViewPager pager, final float pageWidth) {
        mPager = pager;
        mMetaData = metaData;
        mPageWidth = pageWidth;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return holders.size();
            }

            @Override
            public float getPageWidth(int position) {
                return pageWidth;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageLoader.ImageHolder holder = holders.get(position);
                // The cell is inflated with attachToRoot false and added explicitly below, and the
                // cell itself is the key object that isViewFromObject matches.
                View cell = LayoutInflater.from(container.getContext()).inflate(metaData.getComponentStyle().getCellLayoutId(), container, false);
                ComponentsUtil.populateCellData(holder, null, cell, false, metaData.getCellPlaceholder());
                // The image view's id is resolved by name from the holder; cells without such a
                // view skip the image load.
                ImageView image = (ImageView) cell.findViewById(OSUtil.getResourceId(ComponentsUtil.getImageViewName(holder)));
                if (image != null) {
                    ComponentsUtil.loadScaledImage(container.getContext(), image, holder, metaData.getCellPlaceholder());
                }
                container.addView(cell);
                return cell;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    public void startScrollTimer() {
        mHandler.removeCallbacks(mTick);
        // The first tick comes after a full interval, not immediately.
        mHandler.postDelayed(mTick, SCROLL_INTERVAL);
        mTimerRunning = true;
    }

    public void stopScrollTimer() {
        mHandler.removeCallbacks(mTick);
        mTimerRunning = false;
    }

    public void setRTL(boolean isRTL) {
        mIsRTL = isRTL;
    }

    /**
     * A touch on the pager stops the auto scroll for good.
     */
    public void setStopScrollTimerOnTouch() {
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mTimerRunning) {
                    stopScrollTimer();
                }
                // Returning false leaves the touch to the pager, so swiping still works after the
                // timer stops.
                return false;
            }
        });
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mPager.getLayoutParams();
    }

    public void requestLayout() {
        mPager.requestLayout();
    }

    public boolean hasIndicator() {
        return mMetaData.isCarouselIndicator();
    }

    public ViewPager getIndicatablePager() {
        return mPager;
    }

    public void setCurrentItem(int item) {
        mPager.setCurrentItem(item);
    }
}
