package com.calletro.controller;

import com.calletro.model.APVodItem;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

class RedirectUrlListener implements AsyncTaskListener {

    final PlayerLoader loader;
    final APVodItem item;

    RedirectUrlListener(PlayerLoader loader, APVodItem item) {

        this.loader = loader;
        this.item = item;
    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskComplete(Object result) {

        onStreamUrlLoaded((String) result);
    }

    /**
     * On failure the item is handed over with its original stream URL.
     */
    @Override
    public void handleException(Exception e) {

        loader.player.onItemLoaded(item);
    }

    public void onStreamUrlLoaded(String streamUrl) {

        // A non-empty resolved URL replaces the stream URL before the item reaches the player; an
        // empty one leaves the original stream URL.
        if (!StringUtil.isEmpty(streamUrl)) {
            item.setStream_url(streamUrl);
        }
        loader.player.onItemLoaded(item);
    }
}
