/*
 * Toggles the stored FILTER_CHECKBOX_CANCELED preference on each tap and shows the matching
 * checkbox image, the selected one when the new value is true.
 */
package com.calletro.util.ui;

import android.view.View;

import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;

class FilterCheckboxClickListener implements View.OnClickListener {
	final APFacebookPostBox postBox;
	
	FilterCheckboxClickListener(APFacebookPostBox postBox) {
		this.postBox = postBox;
	}
	
	@Override
	public void onClick(View v) {
		// The new value is the inverse of the stored one, with absent read as false, so the first
		// tap stores true.
		boolean value = !PreferenceUtil.getInstance().getBooleanPref(APFacebookPostBox.FILTER_CHECKBOX_CANCELED, false);
		
        if(value)
        	this.postBox.filter_checkbox.setImageResource(OSUtil.getDrawableResourceIdentifier("fb_filter_checkbox_selected"));
        else
        	this.postBox.filter_checkbox.setImageResource(OSUtil.getDrawableResourceIdentifier("fb_filter_checkbox"));
        
        PreferenceUtil.getInstance().setBooleanPref(APFacebookPostBox.FILTER_CHECKBOX_CANCELED, value);
	}

}
