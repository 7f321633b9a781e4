/*
 * Posts the device id, bucket id, bundle id and OS type as form fields to the identity service's
 * devices.json, with this object as the HttpTask's listener. On completion it parses the body into
 * a UUIDResponse, saves the UUID through AISUtil.setUUID and passes the response on. A body that
 * fails to parse is reported as APJsonParseException, and nothing is saved. Start events and
 * transport failures go straight to the wrapped listener.
 */
package com.calletro.identityservice.loader;

import android.content.Context;

import com.calletro.identityservice.AISUtil;
import com.calletro.identityservice.model.UUIDResponse;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.HttpTask;
import com.calletro.util.server.ServerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this install's device at the identity service, which answers with the device's new
 * UUID. The UUID is stored (AISUtil) before the listener hears of it.
 */
public class APUUIDCreateRequest implements AsyncTaskListener<String> {

    private final Context context;
    private final AsyncTaskListener<UUIDResponse> listener;
    private final String bucketId;

    public APUUIDCreateRequest(Context context, AsyncTaskListener<UUIDResponse> listener, String bucketId) {
        this.context = context;
        this.listener = listener;
        this.bucketId = bucketId;
    }

    public void post() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device[device_id]", OSUtil.getDeviceIdentifier(context));
        params.put("device[bucket_id]", bucketId);
        params.put("device[bundle_id]", OSUtil.getBundleId());
        params.put("device[os_type]", "android");
        new HttpTask(AISUtil.getHostUrl() + "devices.json", HttpTask.ActionType.POST,
                ServerUtil.EncodingFormat.Default, params, this).execute();
    }

    @Override
    public void onTaskStart() {
        listener.onTaskStart();
    }

    @Override
    public void onTaskComplete(String result) {
        UUIDResponse response;
        try {
            response = SerializationUtils.fromJson(result, UUIDResponse.class);
        } catch (RuntimeException e) {
            listener.handleException(new APException.APJsonParseException(e));
            return;
        }
        // Saving first means the listener can call AISUtil.getUUID or createSessionFromDeviceId
        // right away and find the new UUID.
        AISUtil.setUUID(context, response.getUuid());
        listener.onTaskComplete(response);
    }

    @Override
    public void handleException(Exception exception) {
        listener.handleException(exception);
    }
}
