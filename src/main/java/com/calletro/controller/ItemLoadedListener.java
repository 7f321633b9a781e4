/*
 * Called back after PlayerLoader's stream URL parsing: whether the task completes or throws, it
 * hands the loader's current playable to the loader's player.
 */
package com.calletro.controller;

import com.calletro.util.asynctask.AsyncTaskListener;

class ItemLoadedListener implements AsyncTaskListener {

    final PlayerLoader loader;

    ItemLoadedListener(PlayerLoader loader) {

        this.loader = loader;
    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskComplete(Object result) {

        onLoadDone((Boolean) result);
    }

    @Override
    public void handleException(Exception e) {

        onLoadDone(false);
    }

    public void onLoadDone(Boolean success) {

        loader.player.onItemLoaded(loader.playable);
    }
}
