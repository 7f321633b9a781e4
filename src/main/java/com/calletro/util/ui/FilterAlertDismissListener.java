/*
 * Hides the post box's filter alert when the dismiss control is tapped, whichever view was
 * clicked.
 */
package com.calletro.util.ui;

import android.view.View;

class FilterAlertDismissListener implements View.OnClickListener {
	
	final APFacebookPostBox postBox;
	
	FilterAlertDismissListener(APFacebookPostBox postBox) {
		this.postBox = postBox;
	}
	
	@Override
	public void onClick(View v) {
		this.postBox.filter_alert.setVisibility(View.GONE);
	}

}
