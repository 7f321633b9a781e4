/*
 * Extends the shared image adapter. After the base class binds a badge, its image is scaled once,
 * and its opacity is set from the holder's "achievementIsDone" extension.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.ui.APUIUtils;

import java.util.List;

/**
 * The badges of the achievement center, scaled by the screen's size factor; badges not won yet
 * are dimmed.
 */
public class APAchievementItemsAdapter extends ImageBaseAdapter {

    static final float NOT_DONE_ALPHA = 0.4f;

    protected final float sizeFactor;

    public APAchievementItemsAdapter(Context context, List<ImageHolder> imageHolders, Mapper idMapper, float sizeFactor) {
        super(context, imageHolders, idMapper);
        this.sizeFactor = sizeFactor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Checked before super.getView, which creates the view when none is given. Only freshly
        // created views are scaled, so recycled ones are not adjusted twice.
        boolean scale = convertView == null;
        View view = super.getView(position, convertView, parent);
        View image = view.findViewById(mIdMapper.imageViewId);
        if (scale) {
            APUIUtils.adjustWidthSize(image, sizeFactor);
            APUIUtils.adjustHeightSize(image, sizeFactor);
        }
        // Only a case-insensitive "true" counts as done; a missing extension or any other text
        // gives 0.4 opacity.
        boolean done = Boolean.parseBoolean(mImageHolders.get(position).getExtension("achievementIsDone"));
        image.setAlpha(done ? 1f : NOT_DONE_ALPHA);
        return view;
    }
}
