/*
 * Performs one auto-scroll step on an AutoScrollPager: it sets the automatic duration factor, then
 * moves one page forward, or backward in RTL mode, and wraps to the other end without animation.
 */
package com.calletro.util.ui;

class AutoScrollTickRunnable implements Runnable {
    final AutoScrollPager.AutoScrollTickTask scrollTask;

    AutoScrollTickRunnable(AutoScrollPager.AutoScrollTickTask scrollTask) {
        this.scrollTask = scrollTask;
    }

    @Override
    public void run() {
        try {
            if (this.scrollTask.pager._mScroller != null) {
                this.scrollTask.pager._mScroller.setScrollDurationFactor(this.scrollTask.pager._autoScrollDurationFactor);
            }

            int currentItem = this.scrollTask.pager.getCurrentItem();
            // getAdapter() is not null-checked; a null adapter throws here and the catch below
            // ends the tick.
            int totalCount = this.scrollTask.pager.getAdapter().getCount();

            // In RTL the pager moves from high to low indexes, so with 5 pages a tick at 0 jumps
            // to 4.
            if (this.scrollTask.pager.isRTL) {
                if (currentItem > 0) {
                    this.scrollTask.pager.setCurrentItem(currentItem - 1, true);
                } else {
                    int newPos = totalCount - 1;
                    this.scrollTask.pager.setCurrentItem(newPos, false);
                }
            } else if (currentItem < totalCount - 1) {
                // With 5 pages, items 0 to 3 advance one page with animation, and item 4 jumps to
                // 0 without animation.
                this.scrollTask.pager.setCurrentItem(currentItem + 1, true);
            } else {
                this.scrollTask.pager.setCurrentItem(0, false);
            }
        } catch (Throwable t) {
            // Errors while cycling pages are ignored
        }
    }
}
