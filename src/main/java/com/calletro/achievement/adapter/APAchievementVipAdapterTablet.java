/*
 * Shows VIP items in square cells whose side is the height passed in. The cell is inflated here so
 * its size can be set before the base adapter binds the image. Each bind first shows the
 * placeholder drawable and then delegates to the base class with the prepared view.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;

import java.util.List;

/**
 * The VIP prize's VOD items: square items as high as the list (when known), showing the
 * placeholder drawable until their image arrives.
 */
public class APAchievementVipAdapterTablet extends ImageBaseAdapter {

    private final int placeholderId;

    public APAchievementVipAdapterTablet(Context context, List<ImageHolder> imageHolders, Mapper idMapper, int height, String placeholder) {
        super(context, imageHolders, idMapper);
        this.placeholderId = OSUtil.getDrawableResourceIdentifier(placeholder);
        // Width and height both take the given height, so the cells come out square.
        this.mImageWidth = height;
        this.mImageHeight = height;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(OSUtil.getLayoutResourceIdentifier(mIdMapper.itemLayoutName), parent, false);
            // A height of zero or less keeps the layout's own size for the cell.
            if (mImageHeight > 0) {
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                params.width = mImageWidth;
                params.height = mImageHeight;
            }
        }
        ((ImageView) convertView.findViewById(mIdMapper.imageViewId)).setImageResource(placeholderId);
        return super.getView(position, convertView, parent);
    }
}
