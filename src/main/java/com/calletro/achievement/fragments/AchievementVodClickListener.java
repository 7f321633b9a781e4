/*
 * Starts playback of a tapped VOD item on the achievements screen. It builds an APVodItem from the
 * tapped view's ImageLoader.ImageHolder tag and hands it to VideoAdsUtil to launch the player.
 */
package com.calletro.achievement.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APVodItem;
import com.calletro.player.VideoAdsUtil;

class AchievementVodClickListener implements AdapterView.OnItemClickListener {

    final APAchievementsFragmentTablet fragment;

    AchievementVodClickListener(APAchievementsFragmentTablet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) view.getTag();

        // A view without a holder tag is ignored, so the tap does nothing.
        if (holder != null) {
            String id_str = holder.getImageId();
            // The holder's image id serves as the VOD item id, and the show name comes from the
            // vodItemShowName extension.
            APVodItem vodItem = new APVodItem(id_str, holder.getTitle(), holder.getExtension("vodItemShowName"));
            VideoAdsUtil.launchPlayerActivity(fragment.getActivity(), vodItem);
        }
    }
}
