package com.calletro.loader.string;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.RedirectTrackerTask;

/**
 * Resolves a preroll tag to the URL of the preroll video it redirects to; the listener gets that
 * URL as a String.
 */
public class APPrerollUrlLoader {

    private final AsyncTaskListener listener;
    private final String prerollTag;

    public APPrerollUrlLoader(AsyncTaskListener listener, String prerollTag) {
        this.listener = listener;
        this.prerollTag = prerollTag;
    }

    public void loadUrls() {
        new RedirectTrackerTask(listener).execute(prerollTag);
    }
}
