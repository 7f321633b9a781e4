/*
 * Receives the tablet VIP prize category load and hands the tablet an image list either way, so
 * the unlock list always gets filled and loading always ends.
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

class TabletVipPrizeLoadListener implements AsyncTaskListener {
    final APAchievementsFragmentTablet tablet;

    TabletVipPrizeLoadListener(APAchievementsFragmentTablet tablet) {
        this.tablet = tablet;
    }

    public void onVipPrizeLoaded(APCategory category){
        Log.d("AchievementFragmant", "Vip is done and loaded");
        // Each vod item of the category becomes a holder, using the placeholder image named by the
        // achievementImagePlaceHolder property.
        List<ImageLoader.ImageHolder> vipImages = ImageHolderBuilder.getVodItemImageHolders(category.getVod_items(), AppData.getProperty("achievementImagePlaceHolder"));
        tablet.showVipUnlockList(vipImages);
    }

    @Override
    public void onTaskStart() {
        // nothing
    }

    @Override
    public void onTaskComplete(Object result) {
        // A non-APCategory result makes this cast throw a ClassCastException.
        onVipPrizeLoaded((APCategory) result);
    }

    /**
     * On failure, an empty VIP list still goes through showVipUnlockList, which shows the unlock
     * container empty and hides the progress bar.
     */
    @Override
    public void handleException(Exception exception) {
        Log.d("AchievementFragmant", "Vip is done and can't loaded, handleException occurred.");
        List<ImageLoader.ImageHolder> vipImages = ImageHolderBuilder.getAchievementHolders(new ArrayList<Achievement>());
        tablet.showVipUnlockList(vipImages);
    }
}
