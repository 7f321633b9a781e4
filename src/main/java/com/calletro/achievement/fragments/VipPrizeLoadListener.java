/*
 * Receives the phone VIP prize category load. It carries the badge holders and both titles so that
 * showAchievementCenter can be called once the prize images are known, with an empty VIP list used
 * when the load fails.
 */
package com.calletro.achievement.fragments;

import android.util.Log;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.List;

class VipPrizeLoadListener implements AsyncTaskListener {
    final APAchievementsFragment fragment;
    /**
     * Holders for the non-VIP badges, passed through unchanged to showAchievementCenter.
     */
    final List list;
    /**
     * Because the caller passes the titles already reversed, title holds the VIP achievement title
     * and subtitle the center name. This matches the order of showAchievementCenter's parameters.
     */
    final String title;
    final String subtitle;

    VipPrizeLoadListener(APAchievementsFragment fragment, List list, String title, String subtitle) {
        this.fragment = fragment;
        this.list = list;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void onVipPrizeLoaded(APCategory category){
        Log.d("AchievementFragmant", "Vip is done and loaded");
        // Vod items become holders using the placeholder named by the achievementImagePlaceHolder
        // property.
        List<ImageLoader.ImageHolder> vipImages = ImageHolderBuilder.getVodItemImageHolders(category.getVod_items(), AppData.getProperty("achievementImagePlaceHolder"));
        fragment.showAchievementCenter(list, vipImages, title, subtitle);
    }

    @Override
    public void onTaskStart() {
        // nothing
    }

    @Override
    public void onTaskComplete(Object result) {
        onVipPrizeLoaded((APCategory) result);
    }

    @Override
    public void handleException(Exception exception) {
        // An empty VIP list still lets showAchievementCenter display the badges and hide the
        // progress bar.
        Log.d("AchievementFragmant", "Vip is done and can't loaded, handleException occurred.");
        List<ImageLoader.ImageHolder> vipImages = ImageHolderBuilder.getAchievementHolders(new ArrayList<Achievement>());
        fragment.showAchievementCenter(list, vipImages, title, subtitle);
    }
}
