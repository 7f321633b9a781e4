/*
 * Phone achievement screen. onCreateView binds the views, and then onActivityCreated splits the
 * available achievements into one VIP entry (type achievements) and the rest. If the VIP entry is
 * not done, the locked VIP layout is shown. If it is done, the VIP prize category is loaded
 * asynchronously and VipPrizeLoadListener calls showAchievementCenter when the load succeeds or
 * fails. Both show paths hide the progress bar, and both attach the click-listener fields when
 * they run, so replacing a listener only affects lists wired after the replacement.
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

import com.calletro.achievement.adapter.APAchievementCenterAdapter;
import com.calletro.achievement.adapter.APAchievementItemsAdapter;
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
import com.calletro.util.ui.HorizontalScrollableListView;
import com.calletro.util.ui.ImageHolderBuilder;

import java.util.ArrayList;
import java.util.List;

public class APAchievementsFragment extends Fragment {

    /**
     * Reference width given to APUIUtils.calculateWidthSizeFactor; the resulting sizeFactor scales
     * the list and lock-image heights.
     */
    public static final int WIDTH_FACTOR = 480;

    /**
     * Stays false when no VIP-type achievement exists, which sends the screen down the lock path.
     */
    boolean vipDone = false;
    /**
     * Also read by VipLockImageListener when the lock image arrives, so it must be set before any
     * image load starts.
     */
    float sizeFactor;

    HorizontalScrollableListView centerList;
    HorizontalListView achievementList;
    ProgressBar progressBar;
    View vipLockContainer;

    /**
     * Defaults to dialog or video handling per badge; it can be replaced through
     * setOnAchivementClickListener.
     */
    protected AdapterView.OnItemClickListener achievementClickListener = new AchievementItemClickListener(this);

    protected AdapterView.OnItemClickListener vipUnlockClickListener = new VipUnlockItemClickListener(this);

    /**
     * Shows the locked VIP state when the VIP achievement is not done or missing (no description
     * then).
     */
    private void showVipLock(List<ImageLoader.ImageHolder> achievementImages, Achievement vipChallenge, String vipImageTitle, String vipListTitle) {
        // The lock background image loads asynchronously; VipLockImageListener sets the drawable
        // and adjusts the height later.
        TextView vipLockDescription = (TextView) vipLockContainer.findViewById(OSUtil.getResourceId("achievement_vip_lock_description"));
        TextView vipTitle;
        TextView list_title;
        ImageView lockImage = (ImageView) vipLockContainer.findViewById(OSUtil.getResourceId("achievement_vip_lock_img"));
        String lockUrl = AchievementCenter.getInstance((APBaseActivityI) getActivity()).getVIPLockBG();
        ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(lockUrl), new VipLockImageListener(this, lockImage));
        APUIUtils.adjustLayoutHeightSize(achievementList, sizeFactor);
        imageLoader.loadImages();
        // vipChallenge is null when no VIP achievement exists, and then the description keeps its
        // layout default.
        if (vipChallenge != null) {
            vipLockDescription.setText(vipChallenge.getAchievementDescription());
        }
        int layoutId = OSUtil.getResourceId("achievement_img");
        ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper("achivement_item", layoutId);
        APAchievementItemsAdapter apAchievementItemsAdapter = new APAchievementItemsAdapter(getActivity(), achievementImages, mapper, sizeFactor);
        achievementList.setOnItemClickListener(achievementClickListener);
        achievementList.setAdapter(apAchievementItemsAdapter);
        // Both title views share the inner id achievement_titel_text, so each one is found through
        // its own container first.
        vipTitle = (TextView) vipLockContainer.findViewById(OSUtil.getResourceId("acheivement_vip_title")).findViewById(OSUtil.getResourceId("achievement_titel_text"));
        list_title = (TextView) vipLockContainer.findViewById(OSUtil.getResourceId("acheivement_list_title")).findViewById(OSUtil.getResourceId("achievement_titel_text"));
        // vipImageTitle is the empty string when no VIP achievement exists, so the title then
        // shows blank.
        vipTitle.setText(vipImageTitle.toUpperCase());
        list_title.setText(vipListTitle.toUpperCase());
        vipLockContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reached either directly, when the VIP prize has no id, or from VipPrizeLoadListener after
     * the prize load. Badge clicks go through the adapter's own listener, and item clicks on the
     * center list go to vipUnlockClickListener.
     */
    void showAchievementCenter(List<ImageLoader.ImageHolder> achievementImages, List<ImageLoader.ImageHolder> vipImages, String vipImageTitle, String vipListTitle) {
        int layoutId = OSUtil.getResourceId("achievement_vip_img");
        ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper("achievement_vip_unlock", layoutId);
        APAchievementCenterAdapter apAchievementCenterAdapter =
                new APAchievementCenterAdapter(getActivity(), achievementImages, vipImages, mapper, vipListTitle.toUpperCase(), vipImageTitle.toUpperCase(), sizeFactor, "achievement_place_holder_vip");
        apAchievementCenterAdapter.setOnAchivementClickListener(achievementClickListener);
        centerList.setOnItemClickListener(vipUnlockClickListener);
        centerList.setAdapter(apAchievementCenterAdapter);
        centerList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The parameter names are reversed relative to the caller: vipListTitle receives the VIP
     * achievement title and vipImageTitle receives the center name. Passing them in this order to
     * showAchievementCenter, and to VipPrizeLoadListener, swaps them back, so the two reorderings
     * must change together.
     */
    private void loadVipPrize(List<ImageLoader.ImageHolder> achievementImages, Achievement vipChallenge, String vipListTitle, String vipImageTitle) {
        // vipChallenge is non-null here, because vipDone only becomes true when a VIP achievement
        // was found.
        if (!StringUtil.isEmpty(vipChallenge.getPrize().getId())) {
            APCategoryLoader apCategoryLoader = new APCategoryLoader(new VipPrizeLoadListener(this, achievementImages, vipListTitle, vipImageTitle), vipChallenge.getPrize().getId(), AppData.getProperty("accountId"), AppData.getProperty("broadcasterId"));
            apCategoryLoader.loadBean();
        } else {
            Log.d("AchievementFragmant", "Vip is done but not contain prize id.");
            // Holders built from an empty achievement list give the center an empty VIP section,
            // so the screen still leaves the loading state.
            List<ImageLoader.ImageHolder> vipImages = ImageHolderBuilder.getAchievementHolders(new ArrayList<Achievement>());
            showAchievementCenter(achievementImages, vipImages, vipListTitle, vipImageTitle);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Computed first because every show path and the lock image listener read sizeFactor.
        sizeFactor = APUIUtils.calculateWidthSizeFactor(getActivity(), WIDTH_FACTOR);
        String vipImageTitle = "";
        String vipListTitle;

        Achievement vipChallenge = null;
        List<Achievement> allChallenges = new ArrayList<Achievement>();
        List<Achievement> availableAchievements = AchievementCenter.getInstance((APBaseActivityI) getActivity()).getAvailableAchievements();

        // If several VIP-type achievements exist, the last one wins both vipChallenge and vipDone.
        for (Achievement achievement : availableAchievements) {
            if (achievement.getType() == Achievement.AchievementType.achievements) {
                vipDone = achievement.isDone();
                vipChallenge = achievement;
            } else {
                allChallenges.add(achievement);
            }
        }

        //update Views
        if (vipChallenge != null) {
            vipImageTitle = vipChallenge.getAchievementTitle();
        }
        vipListTitle = AchievementCenter.getInstance((APBaseActivityI) getActivity()).getName();
        List<ImageLoader.ImageHolder> achievementImages = ImageHolderBuilder.getAchievementHolders(allChallenges);
        // On this path the screen stays on the progress bar until VipPrizeLoadListener reports
        // back.
        if (vipDone) {
            loadVipPrize(achievementImages, vipChallenge, vipImageTitle, vipListTitle);
        } else {
            Log.d("AchievementFragmant", "Vip is not done.");
            showVipLock(achievementImages, vipChallenge, vipImageTitle, vipListTitle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("AchievementFragmant", "Create achievement fregmant");
        View view = inflater.inflate(OSUtil.getLayoutResourceIdentifier("achievements_fragment"), container, false);
        centerList = (HorizontalScrollableListView) view.findViewById(OSUtil.getResourceId("achievements_listview"));
        progressBar = (ProgressBar) view.findViewById(OSUtil.getResourceId("achievements_progressBar"));
        vipLockContainer = view.findViewById(OSUtil.getResourceId("achivement_vip_lock_container"));
        achievementList = (HorizontalListView) view.findViewById(OSUtil.getResourceId("achievement_list"));
        return view;
    }

    /**
     * Takes effect only if called before showVipLock or showAchievementCenter, because those
     * methods read this field when they run.
     */
    public void setOnAchivementClickListener(AdapterView.OnItemClickListener clickListener) {
        achievementClickListener = clickListener;
    }

    public void setOnVIPUnlockClickListener(AdapterView.OnItemClickListener clickListener) {
        vipUnlockClickListener = clickListener;
    }
}
