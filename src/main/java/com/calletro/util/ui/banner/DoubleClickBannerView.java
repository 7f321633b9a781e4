/*
 * Picks the banner ad size from the dynamic DoubleClick configuration by device class and
 * orientation, and inherits everything else from AdMobBannerView. The constructor installs a new
 * listener for the same controller, replacing the one set by the parent constructor.
 */
package com.calletro.util.ui.banner;

import android.content.Context;
import android.util.Log;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.util.ui.banner.config.DoubleClickConfiguraionI;
import com.calletro.util.ui.banner.listener.AdMobBannerViewListener;
import com.google.android.gms.ads.AdSize;

public class DoubleClickBannerView extends AdMobBannerView {
	
	public String TAG = getClass().getSimpleName();

	public DoubleClickBannerView(Context context, String adUnitId, APBannerViewController controller) {
		super(context, adUnitId, controller);
		setListener(new AdMobBannerViewListener(controller));
	}

    private void logAdSize(int l, int w) {
        Log.d(TAG, "Selected Ad Size (" + l + "," + w + ")");
    }
	
	@Override
	protected AdSize getCorrectAdSize(Context context){
		// Each device class maps to one configuration getter; device classes not listed here use
		// the portrait size.
		DoubleClickConfiguraionI doubleClickConfiguration = APDynamicConfiguration.getDoubleClickConfiguration();
		AdSize divSize = null;
		
		switch (APBannersUtil.getCorrectDeviceSize(context)){
		case SMARTPHONE_LANDSCAPE:
			divSize=doubleClickConfiguration.getLandscapeAdSize();
			break;
		case SMARTPHONE_PORTRAIT:
			divSize=doubleClickConfiguration.getPortraitAdSize();
			break;
		case SMARTPHONE_WIDE_PORTRAIT:
			divSize=doubleClickConfiguration.getPortraitWideAdSize();
			break;
		case TABLTE_LANDSCAPE:
			divSize=doubleClickConfiguration.getLandscapeTabletAdSize();
			break;
		case TABLTE_MINI_LANDSCAPE:
			divSize=doubleClickConfiguration.getLandscapeMiniTabletAdSize();
			break;
		case TABLTE_MINI_PORTRAIT:
				divSize=doubleClickConfiguration.getPortraitMiniTabletAdSize();
			break;
		case TABLTE_PORTRAIT:
			divSize=doubleClickConfiguration.getPortraitTabletAdSize();
			break;
		default:
			divSize=doubleClickConfiguration.getPortraitAdSize();
			break;
		
		}
        // Logs only when the configuration supplied a size.
        if (divSize != null) {
            logAdSize(divSize.getHeight(), divSize.getWidth());
        }

		// When the configuration has no size for this device, the standard AdSize.BANNER is used.
		return (divSize==null) ? AdSize.BANNER : divSize;
	}
	

}
