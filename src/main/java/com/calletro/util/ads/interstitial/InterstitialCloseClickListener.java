/*
 * Click handler for the banner-style ad's close button: each click finishes the given
 * APInterstitialActivity through closeInterstitialActivity.
 */
package com.calletro.util.ads.interstitial;

import android.view.View;

class InterstitialCloseClickListener implements View.OnClickListener {
  InterstitialCloseClickListener(APInterstitialActivity activity) {
    this.activity = activity;
  }

  private final APInterstitialActivity activity;

  @Override public void onClick(View v) {
    activity.closeInterstitialActivity();
  }
}
