package com.calletro.achievement.adapter;

import android.content.Context;

import com.calletro.loader.image.ImageLoader.ImageHolder;

import java.util.List;

/**
 * The tablet's badge list; badges not won yet are dimmed.
 */
public class APAchievementBadgeAdapterTablet extends APAchievementItemsAdapter {

    public APAchievementBadgeAdapterTablet(Context context, List<ImageHolder> imageHolders, Mapper idMapper, float sizeFactor) {
        super(context, imageHolders, idMapper, sizeFactor);
    }
}
