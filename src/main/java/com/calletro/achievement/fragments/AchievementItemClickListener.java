/*
 * Handles a tap on a phone badge using the ImageHolder stored in the tapped view's tag. A finished
 * badge opens a dialog with its winning message. An unfinished badge with a non-empty video URL
 * launches the player while the fragment is attached, skipping the dialog; otherwise it shows the
 * description dialog and logs a help-click analytics event with the badge type.
 */
package com.calletro.achievement.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.calletro.activities.APThinPlayerActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class AchievementItemClickListener implements AdapterView.OnItemClickListener {
    final APAchievementsFragment fragment;

    AchievementItemClickListener(APAchievementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ImageLoader.ImageHolder imageHolder = (ImageLoader.ImageHolder) view.getTag();
        // parseBoolean yields false for a missing extension or any text other than "true",
        // ignoring case, so such badges count as unfinished.
        boolean isFinished = Boolean.parseBoolean(imageHolder.getExtension("achievementIsDone"));
        String title = imageHolder.getExtension("title");
        String message;
        if (isFinished) {
            message = imageHolder.getExtension("achievementWinningMessage");
        } else {
            String videoUrl = imageHolder.getExtension("achievementVideoDescriptionKey");
            // isAdded guards getActivity, which would have no activity to launch from once the
            // fragment is detached.
            if (!StringUtil.isEmpty(videoUrl) && fragment.isAdded()) {
                APThinPlayerActivity.launchActivity(fragment.getActivity(), videoUrl);
                return;
            }
            message = imageHolder.getExtension("achievementDescriptionKey");
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("Badge Type", imageHolder.getExtension("achievementType"));
            AnalyticsAgentUtil.logEvent(AnalyticsAgentUtil.ACHIEVEMENT_BADGE_CLICKED_FOR_HELP, paramMap);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setNegativeButton(OSUtil.getStringResourceIdentifier("close_btn"), new CloseDialogListener(this));
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }
}
