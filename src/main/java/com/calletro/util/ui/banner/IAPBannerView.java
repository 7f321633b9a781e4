package com.calletro.util.ui.banner;

import android.view.View;

/**
 * A banner of one ad network, placed in a screen's banner container.
 */
public interface IAPBannerView {

    View getBannerView();

    void startAd();

    void stopAd();

    void refresh();

    void resumeAd();

    void pauseAd();
}
