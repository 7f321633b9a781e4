package com.calletro.util.ui;

import android.database.DataSetObserver;

/**
	 * Horizontal list view DataSetObserver for adapter that notify about
	 * changes in the list assigned to proper updates
	 */
class HorizontalDataObserver extends DataSetObserver{

	final HorizontalListView listView;
	
	HorizontalDataObserver(HorizontalListView listView){
		this.listView = listView;
	}
	
	@Override
	public void onChanged() {
		// A change keeps the current state and only marks data dirty, while invalidation calls
		// reset. Both clear the running-low flag so that notice can fire again.
		listView.mDataChanged = true;
		listView.mHasNotifiedRunningLowOnData = false;
		listView.unpressTouchedChild();

		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.mHasNotifiedRunningLowOnData = false;
		listView.unpressTouchedChild();
		listView.reset();

		listView.invalidate();
		listView.requestLayout();
	}

}
