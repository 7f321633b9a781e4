/*
 * A timer task that, when run, finishes the activity held by the given InterstitialAdListener.
 */
package com.calletro.util.ads.interstitial;

import java.util.TimerTask;

class InterstitialCloseTimerTask extends TimerTask {
  InterstitialCloseTimerTask(InterstitialAdListener listener) {
    this.listener = listener;
  }

  private final InterstitialAdListener listener;

  /**
   * onAdLoaded schedules this after timeToclose * 1000 ms, so a value of 5 gives a 5000 ms delay.
   */
  @Override public void run() {
    listener.activity.closeInterstitialActivity();
  }
}
