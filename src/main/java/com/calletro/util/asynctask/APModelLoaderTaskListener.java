package com.calletro.util.asynctask;

import android.content.Context;

import com.calletro.model.APModel;
import com.calletro.util.APLogger;

/**
 * Base listener of model loads; subclasses handle the loaded model. Start needs nothing and a
 * failure is logged.
 */
public abstract class APModelLoaderTaskListener implements AsyncTaskListener<APModel> {

    private static final String TAG = APModelLoaderTaskListener.class.getSimpleName();

    protected Context mContext;

    public APModelLoaderTaskListener(Context context) {
        mContext = context;
    }

    @Override
    public void onTaskStart() {
    }

    @Override
    public abstract void onTaskComplete(APModel model);

    @Override
    public void handleException(Exception exception) {
        APLogger.error(TAG, "model load failed", exception);
    }
}
