/*
 * Registers this device's push registration ID with the server by sending an HTTP PUT to a URL
 * built from the host URL, the device UUID and the ID. GcmRegisterListener handles the reply.
 * Success calls setRegisteredOnServer, and failure calls shouldRetry, which resends through send()
 * while retries remain and the status is 5xx. The registered flag and its expiration time are kept
 * in the "com.google.android.gcm" shared preferences.
 */
package com.calletro.identityservice.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calletro.identityservice.AISUtil;
import com.calletro.util.APLogger;
import com.calletro.util.exception.APException;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.sql.Timestamp;

public class GcmRegisterRequest {

    public static final String TAG = GcmRegisterRequest.class.getSimpleName();

    public static final String GCM_REGISTER_URI = AISUtil.getHostUrl()
            + "devices/{{UUID}}.json?device[gcm_registration_id]={{REG_ID}}";

    /**
     * Shared by every resend of this object: up to four resends after the first attempt, five
     * requests at most.
     */
    private int retriesLeft = 4;

    /**
     * The UUID placeholder is filled at field initialization, before the constructor runs and
     * fills REG_ID.
     */
    private String queryUrl = GCM_REGISTER_URI.replace("{{UUID}}", AISUtil.getUUID());

    public GcmRegisterRequest(String regId) {
        this.queryUrl = this.queryUrl.replace("{{REG_ID}}", regId);
        APLogger.debug(TAG, "queryUrl:: " + this.queryUrl);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    private void send() {
        // A new HttpTask and listener are built on each send because an Android AsyncTask can be
        // executed only once.
        HttpTask httpTask = new HttpTask(this.queryUrl, HttpTask.ActionType.PUT, ServerUtil.EncodingFormat.Default,
                new GcmRegisterListener(this));
        httpTask.execute();
    }

    /**
     * Get how long the registered-on-server status stays valid, in milliseconds.
     */
    public static long getRegisterOnServerLifespan(Context context) {
        final SharedPreferences prefs = getPrefs(context);
        // 604800000 ms is seven days, the value used when no "onServerLifeSpan" entry exists.
        return prefs.getLong("onServerLifeSpan",
                604800000L);
    }

    /**
     * Send the registration request.
     */
    public void execute() {
        send();
    }

    /**
     * Store the registered-on-server flag together with its expiration time.
     */
    protected void setRegisteredOnServer(Context context, boolean flag) {
        final SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("onServer", flag);
        // set the flag's expiration date
        long lifespan = getRegisterOnServerLifespan(context);
        // With the default lifespan, a success now yields an expiry exactly seven days ahead.
        long expirationTime = lifespan + System.currentTimeMillis();
        Log.v("GCMRegistrar", "Setting registeredOnServer status as " + flag + " until "
                + new Timestamp(expirationTime));
        editor.putLong("onServerExpirationTime", expirationTime);
        // commit() writes the preferences synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Check if should retry
     */
    protected boolean shouldRetry(APException.APConnectionException e) {
        // The post-decrement always runs, even for non-5xx errors. Starting at 4, checks see 4, 3,
        // 2 and 1 and allow four resends; the fifth 5xx failure sees 0. A 404 spends a retry and
        // returns false.
        if ((retriesLeft-- > 0) && (e.getStatusCode() >= 500)) {
            APLogger.debug(TAG, "retry:: " + e.getMessage());
            send();
            return true;
        }
        return false;
    }
}
