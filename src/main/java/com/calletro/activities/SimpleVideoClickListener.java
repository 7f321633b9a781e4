/*
 * Toggles the simple video player's media controller on each tap, reaching the player through the
 * prepared listener that installed it.
 */
package com.calletro.activities;

import android.view.View;

class SimpleVideoClickListener implements View.OnClickListener {
    final SimpleVideoPreparedListener owner;

    SimpleVideoClickListener(final SimpleVideoPreparedListener simpleVideoPreparedListener) {
        owner = simpleVideoPreparedListener;
    }

    @Override
    public void onClick(View v) {
        owner.player.mediaController.toggleMediaControllerState();
    }
}
