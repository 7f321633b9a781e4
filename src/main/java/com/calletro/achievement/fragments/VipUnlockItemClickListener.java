/*
 * Opens the player for a tapped VIP prize on the phone center list. It builds a vod item from the
 * ImageHolder stored in the view's tag.
 */
package com.calletro.achievement.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APVodItem;
import com.calletro.player.VideoAdsUtil;

class VipUnlockItemClickListener implements AdapterView.OnItemClickListener {
    final APAchievementsFragment fragment;

    VipUnlockItemClickListener(APAchievementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ImageLoader.ImageHolder imageHolder = (ImageLoader.ImageHolder) view.getTag();
        // Taps on views without a holder tag do nothing.
        if (imageHolder != null) {
            String vodItemId = imageHolder.getImageId();
            String vodItemTitle = imageHolder.getTitle();
            String showName = imageHolder.getExtension("vodItemShowName");
            // The vod item is built from the holder's image id, its title and the vodItemShowName
            // extension.
            APVodItem vodItem = new APVodItem(vodItemId, vodItemTitle, showName);
            VideoAdsUtil.launchPlayerActivity(fragment.getActivity(), vodItem);
        }
    }
}
