/*
 * Handles taps on achievement items shown by APAchievementsFragmentTablet. It reads the item's
 * data from the ImageLoader.ImageHolder tag on the tapped view. For an unfinished achievement it
 * either plays its video description or shows its description in an alert. For a finished one it
 * shows the winning message. AchievementDialogCloseListener closes that alert.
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

class AchievementClickListener implements AdapterView.OnItemClickListener {
    final APAchievementsFragmentTablet fragment;

    AchievementClickListener(APAchievementsFragmentTablet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) view.getTag();

        String message;

        // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" counts as
        // done, while a missing extension (null) or any other text counts as not done.
        boolean isDone = Boolean.parseBoolean(holder.getExtension("achievementIsDone"));

        String title = holder.getExtension("title");

        if(!isDone) {

            // Play the achievement's video description when one is available.
            String achievementVideo = holder.getExtension("achievementVideoDescriptionKey");
            // The video plays only while the fragment is attached, because its activity is the
            // launch context; a detached fragment falls through to the text dialog instead.
            if (!StringUtil.isEmpty(achievementVideo) && fragment.isAdded()) {
                APThinPlayerActivity.launchActivity(fragment.getActivity(), achievementVideo);
                // Returning here skips both the analytics event and the dialog.
                return;
            }

            message = holder.getExtension("achievementDescriptionKey");

            // Help taps on unfinished badges are logged with their badge type; finished badges log
            // nothing.
            Map<String, String> achievementEventParams = new HashMap<String, String>();
            achievementEventParams.put("Badge Type", holder.getExtension("achievementType"));
            AnalyticsAgentUtil.logEvent(AnalyticsAgentUtil.ACHIEVEMENT_BADGE_CLICKED_FOR_HELP, achievementEventParams);
        }
        else {
            message = holder.getExtension("achievementWinningMessage");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        // The only button is the close button, which just cancels the dialog.
        builder.setNegativeButton(OSUtil.getStringResourceIdentifier("close_btn"), new AchievementDialogCloseListener(this));

        builder.setTitle(title);
        builder.setMessage(message);

        builder.show();
    }
}
