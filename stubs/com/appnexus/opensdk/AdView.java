/*
 * Stand-in for the AppNexus mobile SDK's com.appnexus.opensdk.AdView (the SDK is not served by any
 * registry). No ad service stands behind it: a load request is accepted and answered on the main
 * thread as a failed (no-fill) request through the listener.
 */
package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class AdView extends FrameLayout {

    private AdListener adListener;
    private String placementID;
    private boolean shouldServePSAs;
    private boolean opensNativeBrowser;

    AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setPlacementID(String placementID) {
        this.placementID = placementID;
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
        this.shouldServePSAs = shouldServePSAs;
    }

    public void setOpensNativeBrowser(boolean opensNativeBrowser) {
        this.opensNativeBrowser = opensNativeBrowser;
    }

    /**
     * False when the request cannot be made (no placement). Otherwise true; the answer, always no
     * fill here, reaches the listener later.
     */
    public boolean loadAd() {
        if (placementID == null || placementID.length() == 0) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdRequestFailed(AdView.this);
                }
            }
        });
        return true;
    }
}
