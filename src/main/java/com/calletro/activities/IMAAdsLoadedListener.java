/*
 * Once the IMA loader reports that an ads manager has loaded, starts the IMA player activity with
 * the intent and request code stored in the owning request runnable. The loaded ads manager in the
 * event is not read.
 */
package com.calletro.activities;

import com.calletro.util.APLogger;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

class IMAAdsLoadedListener implements AdsLoader.AdsLoadedListener {
    final IMAAdsRequestRunnable owner;

    IMAAdsLoadedListener(final IMAAdsRequestRunnable imaAdsRequestRunnable) {
        owner = imaAdsRequestRunnable;
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        try {
            IMAPlayerActivity.startIntentForResult(owner.context, owner.intent, owner.requestCode);
        } catch (Exception e) {
            APLogger.error(IMAPlayerActivity.TAG, "failed to start the activity", e);
        }
    }
}
