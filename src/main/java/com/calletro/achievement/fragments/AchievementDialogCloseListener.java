/*
 * Closes the achievement alert by cancelling the dialog when its button is tapped; the creating
 * AchievementClickListener is kept in parent.
 */
package com.calletro.achievement.fragments;

import android.content.DialogInterface;

class AchievementDialogCloseListener implements android.content.DialogInterface.OnClickListener {
    final AchievementClickListener parent;

    AchievementDialogCloseListener(AchievementClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
