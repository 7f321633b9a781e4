/*
 * A ViewGroup given to the IMA display container as its ad container; its onLayout is empty, so it
 * lays out no children itself.
 */
package com.calletro.activities;

import android.content.Context;
import android.view.ViewGroup;

class IMAAdContainer extends ViewGroup {
    final IMAAdsRequestRunnable owner;

    IMAAdContainer(final IMAAdsRequestRunnable imaAdsRequestRunnable, final Context context) {
        super(context);
        owner = imaAdsRequestRunnable;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }
}
