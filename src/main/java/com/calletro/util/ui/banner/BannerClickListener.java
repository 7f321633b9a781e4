/*
 * Handles taps on a local banner: a registered callback gets the current image holder. Without a
 * callback, link banners open their URL in OrientedWebView and category banners do nothing.
 */
package com.calletro.util.ui.banner;

import android.view.View;

import com.calletro.activities.OrientedWebView;
import com.calletro.loader.image.ImageLoader;

class BannerClickListener implements View.OnClickListener{
    @Override
    public void onClick(View v) {
        if (bannerView.clickCallback != null) {
            bannerView.clickCallback.onClick(bannerView.getCurrentImageHolder());
        } else {
            ImageLoader.ImageHolder currentImageHolder = bannerView.getCurrentImageHolder();
            // This holds the TYPE_KEY extension, which is the banner type rather than a URL; the
            // URL itself is read from the "link" extension, the same key as LINK_URL_KEY.
            String url = currentImageHolder.getExtension(APLocalBannerView.TYPE_KEY);
            if (url.equals(APLocalBannerView.TYPE_LINK)) {
                OrientedWebView.OrientedWebViewOptions options =
                        new OrientedWebView.OrientedWebViewOptions(
                                OrientedWebView.Orientation.BOTH, true, -1, "");
                OrientedWebView.launchOrientedWebView(
                        bannerView.mContext, currentImageHolder.getExtension("link"), options);
            }
        }
    }
    final APLocalBannerView bannerView;

    BannerClickListener(APLocalBannerView bannerView) {
        this.bannerView = bannerView;
    }
}
