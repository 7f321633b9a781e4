/*
 * Tablet achievement screen. onCreateView binds the views and attaches the click-listener fields
 * at once, and onActivityCreated derives sizeFactor from a design height and calls updateViews.
 * updateViews fills the badge list and then either shows the VIP lock or loads the VIP prize
 * asynchronously. TabletVipPrizeLoadListener calls showVipUnlockList back on success or failure,
 * and TabletVipLockImageListener reads sizeFactor when the lock image arrives. The progress bar
 * and the badge container only change in showVipState, which both paths reach.
 */
package com.calletro.achievement.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.achievement.adapter.APAchievementBadgeAdapterTablet;
import com.calletro.achievement.adapter.APAchievementVipAdapterTablet;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.ui.APUIUtils;
import com.calletro.util.ui.HorizontalListView;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.List;

public class APAchievementsFragmentTablet extends Fragment {

    float sizeFactor;
    /**
     * Reference height passed to APUIUtils.calculateHeightSizeFactor.
     */
    final int designHeight = 800;
    HorizontalListView achievementList;
    HorizontalListView vipUnlockList;
    TextView vipTitle;
    TextView badgeTitle;
    /**
     * Set by updateViews from the last VIP-type achievement; it stays false if none exists.
     */
    boolean vipDone = false;
    View achievementContainer;
    View vipUnlockContainer;
    View vipLockContainer;
    ProgressBar progressBar;

    /**
     * Attached to the lists in onCreateView, so a subclass has to assign these fields before the
     * view is created for a change to take effect.
     */
    protected AdapterView.OnItemClickListener achievementClickListener = new AchievementClickListener(this);

    protected AdapterView.OnItemClickListener vipUnlockClickListener = new AchievementVodClickListener(this);


    private void updateViews() {
        int layoutId;
        ImageBaseAdapter.Mapper mapper;
        APAchievementBadgeAdapterTablet apAchievementBadgeAdapterTablet;
        String vipImageTitle = "";
        String vipListTitle = "";
        Achievement vipChallenge = null;
        List<Achievement> allChallenges = new ArrayList<Achievement>();
        List<Achievement> availableAchievements = AchievementCenter.getInstance((APBaseActivityI) getActivity()).getAvailableAchievements();

        // When several VIP-type achievements exist, the last one found decides vipChallenge and
        // vipDone.
        for (Achievement achievement : availableAchievements) {
            if (achievement.getType() == Achievement.AchievementType.achievements) {
                vipDone = achievement.isDone();
                vipChallenge = achievement;
            } else {
                allChallenges.add(achievement);
            }
        }

        if (vipChallenge != null) {
            vipImageTitle = vipChallenge.getAchievementTitle();
        }
        vipListTitle = AchievementCenter.getInstance((APBaseActivityI) getActivity()).getName();
        // Unlike the phone screen, the titles are set here as given, without uppercasing.
        vipTitle.setText(vipImageTitle);
        badgeTitle.setText(vipListTitle);
        APUIUtils.adjustLayoutHeightSize(achievementList, sizeFactor);
        List<ImageLoader.ImageHolder> achievementImages = ImageHolderBuilder.getAchievementHolders(allChallenges);
        layoutId = OSUtil.getResourceId("achievement_img");
        mapper = new ImageBaseAdapter.Mapper("achivement_item_tablet", layoutId);
        apAchievementBadgeAdapterTablet = new APAchievementBadgeAdapterTablet(getActivity(), achievementImages, mapper, sizeFactor);
        achievementList.setAdapter(apAchievementBadgeAdapterTablet);
        // This first toggle is made before the asynchronous prize load. showVipState sets both
        // containers again once the lock or unlock path completes.
        vipUnlockContainer.setVisibility(vipDone ? View.VISIBLE : View.GONE);
        vipLockContainer.setVisibility(vipDone ? View.GONE : View.VISIBLE);
        if (vipDone) {
            // vipChallenge is non-null whenever vipDone is true, so getPrize is reached only with
            // a found VIP entry.
            loadVipPrize(vipChallenge);
        } else {
            showVipLock(vipChallenge);
        }
    }


    /**
     * Called from loadVipPrize, when there is no prize id, or from TabletVipPrizeLoadListener. The
     * adapter receives the list's current laid-out height.
     */
    void showVipUnlockList(List<ImageLoader.ImageHolder> vipImages) {
        int layoutId = OSUtil.getResourceId("achievement_vip_img");
        ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper("achievement_vip_item_tablet", layoutId);
        APAchievementVipAdapterTablet adapterTablet = new APAchievementVipAdapterTablet(getActivity(), vipImages, mapper, vipUnlockList.getHeight(), "achievement_place_holder_vip_tablet");
        vipUnlockList.setAdapter(adapterTablet);
        // false here shows the unlock container and hides the lock one; see showVipState.
        showVipState(false);
    }


    /**
     * true shows the lock container and hides the unlock one; false does the reverse. The
     * parameter shadows the vipDone field and is not read from it.
     */
    private void showVipState(final boolean vipDone) {
        vipLockContainer.setVisibility(vipDone ? View.VISIBLE : View.GONE);
        vipUnlockContainer.setVisibility(vipDone ? View.GONE : View.VISIBLE);
        // The badge area and the progress bar are switched only here, so the screen finishes
        // loading once either path calls this method.
        achievementContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void loadVipPrize(Achievement vipChallenge) {
        if (!StringUtil.isEmpty(vipChallenge.getPrize().getId())) {
            // The result reaches showVipUnlockList through TabletVipPrizeLoadListener on both
            // success and failure.
            APCategoryLoader apCategoryLoader = new APCategoryLoader(new TabletVipPrizeLoadListener(this), vipChallenge.getPrize().getId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
            apCategoryLoader.loadBean();
        } else {
            Log.d("AchievementFragmant", "Vip is done but not contain prize id.");
            List<ImageLoader.ImageHolder> vipImages = ImageHolderBuilder.getAchievementHolders(new ArrayList<Achievement>());
            showVipUnlockList(vipImages);
        }
    }

    private void showVipLock(Achievement vipChallenge) {
        // Shows the lock layout immediately, and the background image arrives later through
        // TabletVipLockImageListener.
        showVipState(true);
        ImageView vipLockImage = (ImageView) vipLockContainer.findViewById(OSUtil.getResourceId("vip_lock_bg"));
        TextView vipLockDescription = (TextView) vipLockContainer.findViewById(OSUtil.getResourceId("vip_lock_description"));
        String lockUrl = AchievementCenter.getInstance((APBaseActivityI) getActivity()).getVIPLockBG();
        ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(lockUrl), new TabletVipLockImageListener(this, vipLockImage));
        imageLoader.loadImages();
        // When no VIP achievement exists, the description keeps its layout default.
        if (vipChallenge != null) {
            vipLockDescription.setText(vipChallenge.getAchievementDescription());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before updateViews, since the badge list height and the lock image sizing use
        // sizeFactor.
        sizeFactor = APUIUtils.calculateHeightSizeFactor(getActivity(), designHeight);
        updateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("AchievementFragmant", "Create achievement fregmant");
        View view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("achievements_fragment_tablet"), container, false);
        vipUnlockContainer = view.findViewById(OSUtil.getResourceId("achievement_vip_unlock_container"));
        vipLockContainer = view.findViewById(OSUtil.getResourceId("achievement_vip_lock_container"));
        vipTitle = (TextView) view.findViewById(OSUtil.getResourceId("achievement_vip_title"));
        badgeTitle = (TextView) view.findViewById(OSUtil.getResourceId("achievement_badge_title"));
        vipUnlockList = (HorizontalListView) view.findViewById(OSUtil.getResourceId("achievement_vip_unlock_list"));
        achievementList = (HorizontalListView) view.findViewById(OSUtil.getResourceId("achievement_list"));
        progressBar = (ProgressBar) view.findViewById(OSUtil.getResourceId("progressbar"));
        achievementContainer = view.findViewById(OSUtil.getResourceId("achivement_container"));
        // The listeners are fixed at this point; the adapters set later in updateViews do not
        // replace them.
        vipUnlockList.setOnItemClickListener(vipUnlockClickListener);
        achievementList.setOnItemClickListener(achievementClickListener);
        return view;
    }
}
