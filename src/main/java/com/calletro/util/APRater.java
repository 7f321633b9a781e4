/*
 * The rater's state is loaded from the "ap_rater" preferences in the constructor and written back
 * on each launch. appLaunched resets the state when the app version changes, counts the launch,
 * saves, and only then checks ratingConditionsHaveBeenMet. When those checks pass, showRatingAlert
 * builds the dialog in code. Each of its three buttons gets a listener holding this rater and the
 * dialog.
 */
package com.calletro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * Asks the user to rate the app once it has been used for USES_UNTIL_PROMPT launches over
 * DAYS_UNTIL_PROMPT days. A decline or a rating of the current version stops the asking; "later"
 * waits DAYS_BEFORE_REMINDING days. The counts start over with each app version.
 */
public class APRater {

    private static final String PREFS_NAME = "ap_rater";
    private static final int DAYS_UNTIL_PROMPT = 30;
    private static final int USES_UNTIL_PROMPT = 20;
    private static final int DAYS_BEFORE_REMINDING = 1;
    /**
     * 86,400,000 ms as a long, so 30 * DAY_MS = 2,592,000,000 is computed in long and does not
     * overflow int.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    Context mContext;
    boolean mDeclinedToRate;
    boolean mRatedCurrentVersion;
    Date mReminderRequestDate;
    private Date mFirstUseDate;
    private int mUseCount;
    private String mVersion;
    private final PreferenceUtil prefs = PreferenceUtil.getInstance(PREFS_NAME);

    public APRater(Activity activity) {
        mContext = activity;
        loadSettings();
    }

    /**
     * Counts this launch and, when canPromptForRating and the conditions are met, shows the dialog.
     */
    public void appLaunched(boolean canPromptForRating) {
        // On first run mVersion loads as null, so the reset below always runs once.
        String version = String.valueOf(OSUtil.getAppVersion(mContext));
        if (!version.equals(mVersion)) {
            mVersion = version;
            mFirstUseDate = new Date();
            mUseCount = 0;
            mDeclinedToRate = false;
            mRatedCurrentVersion = false;
            mReminderRequestDate = null;
        }
        // The count is raised after any reset, so the first launch of a new version counts as 1.
        mUseCount++;
        // Saving before the check keeps the count even when no dialog is shown or the process
        // ends.
        saveSettings();
        if (canPromptForRating && ratingConditionsHaveBeenMet()) {
            showRatingAlert();
        }
    }

    boolean ratingConditionsHaveBeenMet() {
        long now = System.currentTimeMillis();
        // Example: with a first use on day 0, the 20th launch on day 30 passes; 19 launches, or
        // day 29, fail. A reminder date less than a day old also blocks the dialog.
        return !mDeclinedToRate && !mRatedCurrentVersion
                && now - mFirstUseDate.getTime() >= DAYS_UNTIL_PROMPT * DAY_MS
                && mUseCount >= USES_UNTIL_PROMPT
                && (mReminderRequestDate == null || now - mReminderRequestDate.getTime() >= DAYS_BEFORE_REMINDING * DAY_MS);
    }

    private void showRatingAlert() {
        Dialog dialog = new Dialog(mContext);
        dialog.setTitle(StringUtil.getTextFromKey("rater_title"));
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(mContext);
        message.setText(StringUtil.getTextFromKey("rater_message"));
        layout.addView(message);
        layout.addView(button(StringUtil.getTextFromKey("rater_rate_now"), new RateNowListener(this, dialog)));
        layout.addView(button(StringUtil.getTextFromKey("rater_remind_later"), new RemindLaterListener(this, dialog)));
        layout.addView(button(StringUtil.getTextFromKey("rater_decline"), new DeclineRateListener(this, dialog)));
        dialog.setContentView(layout);
        dialog.show();
    }

    private Button button(String text, android.view.View.OnClickListener listener) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void loadSettings() {
        mVersion = prefs.getStringPref("version", null);
        // With no stored first-use date, the current time is used, so the 30 days start from this
        // load.
        mFirstUseDate = new Date(prefs.getLongPref("first_use_date", System.currentTimeMillis()));
        mUseCount = prefs.getIntPref("use_count", 0);
        mDeclinedToRate = prefs.getBooleanPref("declined_to_rate", false);
        mRatedCurrentVersion = prefs.getBooleanPref("rated_current_version", false);
        long reminder = prefs.getLongPref("reminder_request_date", 0);
        // 0 is the marker saveSettings writes for no reminder, and it is read back as null.
        mReminderRequestDate = reminder > 0 ? new Date(reminder) : null;
    }

    void saveSettings() {
        prefs.setStringPref("version", mVersion);
        prefs.setLongPref("first_use_date", mFirstUseDate.getTime());
        prefs.setIntPref("use_count", mUseCount);
        prefs.setBooleanPref("declined_to_rate", mDeclinedToRate);
        prefs.setBooleanPref("rated_current_version", mRatedCurrentVersion);
        prefs.setLongPref("reminder_request_date", mReminderRequestDate != null ? mReminderRequestDate.getTime() : 0);
    }
}
