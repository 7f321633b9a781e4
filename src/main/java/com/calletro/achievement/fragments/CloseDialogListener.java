/*
 * Closes the achievement info dialog by cancelling it when its close button is pressed.
 */
package com.calletro.achievement.fragments;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final AchievementItemClickListener itemClickListener;

    CloseDialogListener(AchievementItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
