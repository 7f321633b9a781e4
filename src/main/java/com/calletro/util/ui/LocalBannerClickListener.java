/*
 * Forwards a banner tap to the banner's click callback along with the current image holder, and
 * does nothing when no callback is set.
 */
package com.calletro.util.ui;

import android.view.View;

class LocalBannerClickListener implements View.OnClickListener {
	
	final APLocalBanner banner;
	
	LocalBannerClickListener(APLocalBanner banner) {
		this.banner = banner;
	}
	
	@Override
	public void onClick(View v) {
		if(null != this.banner.clickCallback)
			this.banner.clickCallback.onClick(this.banner.getCurrentImageHolder());
	}
	
}
