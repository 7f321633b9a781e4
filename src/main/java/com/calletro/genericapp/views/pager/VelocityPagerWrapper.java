/*
 * Creates a Carousel whose page width is 1/cellsPerPage; with 3 cells per page each cell takes a
 * third of the pager. A cell number of zero or less is raised to 1, which avoids dividing by zero
 * and falls back to one cell per page. The view must be a ViewPager, or the cast throws.
 */
package com.calletro.genericapp.views.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.loader.image.ImageLoader;

import java.util.List;

/**
 * Builds a multi-page carousel: the pager shows getCarouselPageCellNumber() cells at once.
 */
public class VelocityPagerWrapper {

    public Carousel init(Context context, List<ImageLoader.ImageHolder> holders, ComponentMetaData metaData, View pager) {
        int cellsPerPage = Math.max(1, metaData.getCarouselPageCellNumber());
        return new Carousel(context, holders, metaData, (ViewPager) pager, 1f / cellsPerPage);
    }
}
