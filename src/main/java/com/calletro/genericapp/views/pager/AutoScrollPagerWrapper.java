/*
 * Creates a Carousel on the given view with page width 1, so each page shows exactly one cell. The
 * view must be a ViewPager, or the cast throws ClassCastException.
 */
package com.calletro.genericapp.views.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.loader.image.ImageLoader;

import java.util.List;

/**
 * Builds a one-cell-per-page carousel on the layout's pager.
 */
public class AutoScrollPagerWrapper {

    public Carousel init(Context context, List<ImageLoader.ImageHolder> holders, ComponentMetaData metaData, View pager) {
        return new Carousel(context, holders, metaData, (ViewPager) pager, 1f);
    }
}
