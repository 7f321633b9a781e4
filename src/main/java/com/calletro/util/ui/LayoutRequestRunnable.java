package com.calletro.util.ui;

/**
	 * Runnable used to request layout for the list view from the main thread
	 */
	class LayoutRequestRunnable implements Runnable {
		
		final HorizontalListView listView;
		
		LayoutRequestRunnable(HorizontalListView listView){
			this.listView = listView;
		}
		
		@Override
		public void run() {
			// Wrapped in a Runnable so it can be posted to the main thread.
			listView.requestLayout();
		}
	}
