/*
 * Sends a PUT request that stores a device's last-used timestamp under either the feed or the cm
 * parameter. The result goes to the caller's listener through DeviceUsageListener.
 */
package com.calletro.identityservice;

import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;

public class DeviceUsageUpdater {
    /**
     * Computed once when the class loads, so later host URL changes don't reach it.
     */
    public static final String URL = AISUtil.getHostUrl() + "devices/{{device_id}}.json";
    public static final String TAG = DeviceUsageUpdater.class.getSimpleName();
    public static final String FEED_PARAM = "device[feed_last_used_at]";
    public static final String CM_PARAM = "device[cm_last_used_at]";

    private long lastUsedAt;
    private String url;
    private int maxRetries = 4;
    private HashMap<String, String> params = new HashMap<String, String>();
    AsyncTaskListener<Boolean> listener;

    public DeviceUsageUpdater(String deviceID,
                              long lastUsedAt,
                              Boolean isFeed,
                              AsyncTaskListener<Boolean> listener) {


        // Example: deviceID "abc" gives the host URL followed by "devices/abc.json".
        this.url = URL.replace("{{device_id}}", deviceID);
        this.lastUsedAt = lastUsedAt;

        APLogger.debug(TAG, "queryUrl:: " + this.url);

        // isFeed must not be null, because unboxing it throws; only one of the two parameters is
        // sent, with lastUsedAt as a decimal string.
        if (isFeed) {
            params.put(FEED_PARAM, this.lastUsedAt + "");
        } else {
            params.put(CM_PARAM, this.lastUsedAt + "");
        }

        this.listener = listener;
    }

    private void sendUpdate() {
        HttpTask httpTask = new HttpTask(url, HttpTask.ActionType.PUT, ServerUtil.EncodingFormat.Default, params, new DeviceUsageListener(this));
        httpTask.execute();
    }

    /**
     * Each call starts a new request with the same URL and parameters.
     */
    public void update() {
        this.sendUpdate();
    }
}
