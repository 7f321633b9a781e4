/*
 * Merges two adapters into one row of cells. Position 0 is the list title, followed by every badge
 * from an internal APAchievementItemsAdapter, then the VIP title, then every VIP item from a plain
 * ImageBaseAdapter. Positions are mapped into each inner adapter by subtracting the cells in front
 * of it, and views are delegated to that adapter. Badge cells get a click listener that forwards
 * to the one set through setOnAchivementClickListener, while VIP cells get no click handler here.
 */
package com.calletro.achievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.APUIUtils;

import java.util.List;

/**
 * The achievement center in one horizontal list: the list title, the badges, the VIP title and
 * the VIP prize's items. Badges take their taps through the achievement click listener; the
 * VIP items are left to the list's item click listener.
 */
public class APAchievementCenterAdapter extends BaseAdapter {

    /**
     * These values must stay within 0 to getViewTypeCount() - 1 so the list can recycle cells by
     * type.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_BADGE = 1;
    private static final int TYPE_VIP = 2;

    private final Context context;
    private final String listTitle;
    private final String imageTitle;
    private final float sizeFactor;
    private final int placeholderId;
    private final APAchievementItemsAdapter badges;
    private final ImageBaseAdapter vip;
    private final ImageBaseAdapter.Mapper vipMapper;
    private AdapterView.OnItemClickListener achievementClickListener;

    public APAchievementCenterAdapter(Context context, List<ImageHolder> achievements, List<ImageHolder> vipItems,
                                      ImageBaseAdapter.Mapper vipMapper, String listTitle, String imageTitle,
                                      float sizeFactor, String placeholder) {
        this.context = context;
        this.listTitle = listTitle;
        this.imageTitle = imageTitle;
        this.sizeFactor = sizeFactor;
        // Resolved once here; VIP cells show this drawable until their image is loaded.
        this.placeholderId = OSUtil.getDrawableResourceIdentifier(placeholder);
        // Badges always use the "achivement_item" layout and the "achievement_img" view, whatever
        // mapper the caller passes for VIP items.
        this.badges = new APAchievementItemsAdapter(context, achievements,
                new ImageBaseAdapter.Mapper("achivement_item", OSUtil.getResourceId("achievement_img")), sizeFactor);
        this.vip = new ImageBaseAdapter(context, vipItems, vipMapper);
        this.vipMapper = vipMapper;
    }

    public void setOnAchivementClickListener(AdapterView.OnItemClickListener listener) {
        achievementClickListener = listener;
    }

    @Override
    public int getCount() {
        // Two title cells plus every badge and every VIP item; with 3 badges and 2 VIP items there
        // are 7 cells.
        return 2 + badges.getCount() + vip.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 badges, positions 0 and 4 are titles, 1 to 3 are badges, and 5 onward are VIP
        // items.
        if (position == 0 || position == badges.getCount() + 1) {
            return TYPE_TITLE;
        }
        return position <= badges.getCount() ? TYPE_BADGE : TYPE_VIP;
    }

    @Override
    public Object getItem(int position) {
        switch (getItemViewType(position)) {
            case TYPE_BADGE:
                return badges.getItem(position - 1);
            case TYPE_VIP:
                // Subtracts both titles and all badges; with 3 badges, position 5 maps to VIP item
                // 0.
                return vip.getItem(position - badges.getCount() - 2);
            default:
                // Only the two title positions reach this branch, and any title position other
                // than 0 is the VIP title.
                return position == 0 ? listTitle : imageTitle;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_BADGE:
                // The badge adapter may reuse convertView safely, because the list only recycles
                // cells of the same view type.
                View badge = badges.getView(position - 1, convertView, parent);
                // The listener is set again on every bind so that its captured position matches
                // the cell's current position. The list position is passed as both position and
                // id, matching getItemId.
                badge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (achievementClickListener != null) {
                            achievementClickListener.onItemClick((AdapterView<?>) parent, v, position, position);
                        }
                    }
                });
                return badge;
            case TYPE_VIP:
                // New VIP cells are inflated from the caller's mapper, and their image is scaled
                // by the size factor once; recycled cells keep that scaling.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            OSUtil.getLayoutResourceIdentifier(vipMapper.itemLayoutName), parent, false);
                    APUIUtils.adjustWidthSize(convertView.findViewById(vipMapper.imageViewId), sizeFactor);
                    APUIUtils.adjustHeightSize(convertView.findViewById(vipMapper.imageViewId), sizeFactor);
                }
                ((ImageView) convertView.findViewById(vipMapper.imageViewId)).setImageResource(placeholderId);
                return vip.getView(position - badges.getCount() - 2, convertView, parent);
            default:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(
                            OSUtil.getLayoutResourceIdentifier("achievement_center_title"), parent, false);
                }
                ((TextView) convertView.findViewById(OSUtil.getResourceId("achievement_titel_text")))
                        .setText((String) getItem(position));
                // Title cells only set their text, so a recycled title cell just receives the
                // other title string.
                return convertView;
        }
    }
}
