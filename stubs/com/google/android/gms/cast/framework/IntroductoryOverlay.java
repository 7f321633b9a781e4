/*
 * Stand-in for the cast framework's IntroductoryOverlay (play-services-cast-framework, not served):
 * a plain banner with the title text over the activity, removed by a tap. A single-time overlay
 * shows once per install.
 */
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class IntroductoryOverlay {

    private static final String PREFS = "cast_introductory_overlay";

    private final Activity activity;
    private final String titleText;
    private final boolean singleTime;
    private TextView banner;

    IntroductoryOverlay(Builder builder) {
        this.activity = builder.activity;
        this.titleText = builder.titleText;
        this.singleTime = builder.singleTime;
    }

    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, 0);
        if (singleTime && prefs.getBoolean("shown", false)) {
            return;
        }
        prefs.edit().putBoolean("shown", true).apply();
        // What is shown is a plain text banner across the top of the content, not the framework's
        // circular highlight.
        banner = new TextView(activity);
        banner.setText(titleText);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xE0000000);
        banner.setPadding(32, 32, 32, 32);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        activity.addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void remove() {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public static class Builder {
        final Activity activity;
        String titleText;
        boolean singleTime;

        public Builder(Activity activity, View anchor) {
            // The anchor is ignored in this stub, whereas the cast framework's overlay spotlights
            // the given cast button.
            this.activity = activity;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSingleTime() {
            this.singleTime = true;
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay(this);
        }
    }
}
