/*
 * Logs an IMA ad error together with the extension key and ad tag URL of the request that failed,
 * then stops midrolls through VideoAdsUtil.
 */
package com.calletro.activities;

import com.calletro.player.VideoAdsUtil;
import com.calletro.util.APLogger;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

class IMAAdErrorListener implements AdErrorEvent.AdErrorListener {
    final IMAAdsRequestRunnable owner;

    IMAAdErrorListener(final IMAAdsRequestRunnable imaAdsRequestRunnable) {
        owner = imaAdsRequestRunnable;
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        APLogger.error(IMAPlayerActivity.TAG, "adErrorEvent=" + adErrorEvent.toString());
        APLogger.error(IMAPlayerActivity.TAG, "extensionKey=" + owner.extensionKey);
        APLogger.error(IMAPlayerActivity.TAG, "imaUnitId=" + owner.adTagUrl);
        // Runs after the three log lines, so the failing request's details are recorded before
        // midrolls are stopped.
        VideoAdsUtil.stopMidrolls();
    }
}
