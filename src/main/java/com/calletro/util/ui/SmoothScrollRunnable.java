/*
 * Performs one step of a smooth scroll toward the scroll view's finalY. It moves by at most
 * intervalScroolDelta pixels and, if the target was not reached, schedules a fresh task on the
 * view's timer 2 ms later.
 */
package com.calletro.util.ui;

class SmoothScrollRunnable implements Runnable {

	final SmoothScrollView.SmoothScrollTask scrollTask;
	
	SmoothScrollRunnable(SmoothScrollView.SmoothScrollTask scrollTask) {
		this.scrollTask = scrollTask;
	}
	
	@Override
	public void run() {
		boolean tradeOrRepeat = false;
		int distance = this.scrollTask.scrollView.finalY - this.scrollTask.scrollView.getScrollY();
		
        if (distance != 0) {
            int temp;
            
            if (Math.abs(distance) < this.scrollTask.scrollView.intervalScroolDelta) {
            	temp = distance;
            	this.scrollTask.scrollView.scrollBy(0, temp);
                tradeOrRepeat = false;
            }
            else {
            	// Example: with a delta of 10 and a distance of -25, it scrolls -10 and repeats;
            	// when the distance later reaches -5, it scrolls the rest and stops.
            	temp = distance < 0 ? this.scrollTask.scrollView.intervalScroolDelta * -1 : this.scrollTask.scrollView.intervalScroolDelta;
            	this.scrollTask.scrollView.scrollBy(0, temp);
                tradeOrRepeat = true;
            }
        }
        
        // The timer is gone once the view is detached; a step posted before that stops here.
        if(tradeOrRepeat && this.scrollTask.scrollView.timer != null)
			this.scrollTask.scrollView.timer.schedule(this.scrollTask.scrollView.new SmoothScrollTask(), 2);
	}
}
