/*
 * Flips a target view between VISIBLE and GONE on each tap; an INVISIBLE target becomes VISIBLE,
 * because anything other than VISIBLE counts as hidden.
 */
package com.calletro.util.ui;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {
	
	final APFacebookPostBox postBox;
	final View target;
	
	ToggleVisibilityClickListener(APFacebookPostBox postBox, View target) {
		this.postBox = postBox;
		this.target = target;
	}
	
	@Override
	public void onClick(View v) {
		this.target.setVisibility(this.target.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
	
}
