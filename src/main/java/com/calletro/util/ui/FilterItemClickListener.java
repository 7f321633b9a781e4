/*
 * Applies a choice from the filter list: it hides the list, sets the filter icon, and reloads the
 * post box only when the friends-only state changes.
 */
package com.calletro.util.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final APFacebookPostBox postBox;
	final View alertView;
	final ImageView filterIcon;
	
	FilterItemClickListener(APFacebookPostBox postBox, View alertView, ImageView filterIcon) {
		this.postBox = postBox;
		this.alertView = alertView;
		this.filterIcon = filterIcon;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean friendsOnly = false;
		this.alertView.setVisibility(View.GONE);
		
    	// Position 0 is the public filter. Any other position means friends only, and it shows the
    	// filter alert unless the cancel preference is set.
    	if(0 != position) {
    		friendsOnly = true;
    		
    		if(!PreferenceUtil.getInstance().getBooleanPref(APFacebookPostBox.FILTER_CHECKBOX_CANCELED, false))
    			this.postBox.filter_alert.setVisibility(View.VISIBLE);
    	}
    	
    	if(friendsOnly)
    		this.filterIcon.setImageResource(OSUtil.getDrawableResourceIdentifier("fb_filter_friends"));
    	else
    		this.filterIcon.setImageResource(OSUtil.getDrawableResourceIdentifier("fb_filter_public"));
    	
    	//if there's a change in state.
    	if(friendsOnly != this.postBox.friendsOnlyFilter) {
    		// When friendsOnly already equals the post box's friendsOnlyFilter, for example
    		// picking position 0 while showing public posts, no reload happens.
    		this.postBox.loadView(this.postBox.fbIdentifer, friendsOnly);
    	}
	}

}
