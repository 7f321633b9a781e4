/*
 * A black screen with one centred white line naming what is about to play.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calletro.model.APModel;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.StringUtil;

/**
 * The screen shown over the player while its ad loads: the name of the item about to play.
 */
public class VideoPreloader extends FrameLayout {

    private final TextView title;

    public VideoPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        // The title spans the full width and sits in the vertical centre.
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void start(Playable playable) {
        // Only APModel playables give a name; any other type, or an empty name, shows the text for
        // the video_preloader_loading key instead.
        String name = playable instanceof APModel ? ((APModel) playable).getName() : null;
        title.setText(StringUtil.isEmpty(name) ? StringUtil.getTextFromKey("video_preloader_loading") : name);
    }
}
