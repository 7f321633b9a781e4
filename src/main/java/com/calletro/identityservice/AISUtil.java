package com.calletro.identityservice;

import android.content.Context;

import com.calletro.app.CustomApplication;
import com.calletro.identityservice.model.SessionResponse;
import com.calletro.identityservice.push.GcmRegisterRequest;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The identity service (AIS): its host, the device UUID it gave this install (kept in prefs),
 * device sessions and the push registration id.
 */
public class AISUtil {

    private static final String PREFS_NAME = "ais";
    private static final String UUID_KEY = "uuid";

    /**
     * The service's base URL, ending with "/": property ais_server_qa for ais_server_type 3 (QA),
     * else ais_server_production.
     */
    public static String getHostUrl() {
        return ServerUtil.getServerUrl("ais_server_", AppData.getIntegerProperty("ais_server_type", ServerUtil.PRODUCTION));
    }

    public static String getUUID() {
        return getUUID(CustomApplication.getAppContext());
    }

    /** The UUID the service gave this install, or null before one was created. */
    public static String getUUID(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(UUID_KEY, null);
    }

    public static boolean hasUUID(Context context) {
        return getUUID(context) != null;
    }

    public static void setUUID(Context context, String uuid) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(UUID_KEY, uuid).apply();
    }

    /**
     * Opens a session of this install's device. An unknown device is refused with 403, which
     * reaches the listener as APConnectionException with that status.
     */
    public static void createSessionFromDeviceId(Context context, String bucketId, AsyncTaskListener<SessionResponse> listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("session[device_id]", OSUtil.getDeviceIdentifier(context));
        params.put("session[bucket_id]", bucketId);
        new HttpTask(getHostUrl() + "devices/" + getUUID(context) + "/sessions.json", HttpTask.ActionType.POST,
                ServerUtil.EncodingFormat.Default, params, new SessionListener(listener)).execute();
    }

    public static void registerOnPushServer(String regId) {
        new GcmRegisterRequest(regId).execute();
    }

    /** Parses the session and hands it, or the failure as it came, to the caller's listener. */
    private static class SessionListener implements AsyncTaskListener<String> {

        private final AsyncTaskListener<SessionResponse> listener;

        SessionListener(AsyncTaskListener<SessionResponse> listener) {
            this.listener = listener;
        }

        @Override
        public void onTaskStart() {
            listener.onTaskStart();
        }

        @Override
        public void onTaskComplete(String result) {
            SessionResponse session;
            try {
                session = SerializationUtils.fromJson(result, SessionResponse.class);
            } catch (RuntimeException e) {
                listener.handleException(new APException.APJsonParseException(e));
                return;
            }
            listener.onTaskComplete(session);
        }

        @Override
        public void handleException(Exception exception) {
            listener.handleException(exception);
        }
    }
}
