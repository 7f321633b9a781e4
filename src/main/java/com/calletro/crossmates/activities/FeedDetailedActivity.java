package com.calletro.crossmates.activities;

import com.calletro.activities.base.APBaseActivity;
import android.os.Bundle;
import android.widget.TextView;

import com.calletro.stars.commons.model.APFeed;
import com.google.gson.Gson;

/**
 * A crossmates feed's (character's) profile: its name, description and welcome text. The feed
 * arrives as Gson JSON under EventsInboxActivity.FEED.
 */
public class FeedDetailedActivity extends APBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APFeed feed = new Gson().fromJson(getIntent().getStringExtra(EventsInboxActivity.FEED), APFeed.class);
        TextView text = new TextView(this);
        text.setText(feed.getName() + "\n" + feed.getDescription() + "\n" + feed.getWelcome_text());
        setContentView(text);
    }
}
