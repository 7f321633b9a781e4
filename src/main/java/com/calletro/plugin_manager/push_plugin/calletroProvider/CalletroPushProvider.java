/*
 * Built-in push provider that PushManager places first in its provider list. Registration forwards
 * the device's registration id to the identity service through AISUtil. Initialization only logs.
 * Tag add, remove and list requests and configuration parameters are accepted but do nothing, so
 * listeners passed to those calls are never invoked.
 */
package com.calletro.plugin_manager.push_plugin.calletroProvider;

import android.content.Context;
import android.util.Log;

import com.calletro.identityservice.AISUtil;
import com.calletro.plugin_manager.push_plugin.PushContract;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;

import java.util.List;
import java.util.Map;

public class CalletroPushProvider implements PushContract {

    private static final String TAG = CalletroPushProvider.class.getSimpleName();

    @Override
    public void addTagToProvider(Context context, List<String> list, PushTagRegistrationI push) {

    }

    @Override
    public void getTagList(Context context, PushTagLoadedI push) {

    }

    @Override
    public void initPushProvider(Context context) {

        Log.i(TAG, "initPushProvider  ");
    }

    /**
     * The registration id is handed to AISUtil.registerOnPushServer unchanged.
     */
    @Override
    public void registerPushProvider(Context context, String registration_id) {
        Log.i(TAG, "Device registered: regId = " + registration_id);
        AISUtil.registerOnPushServer(registration_id);
    }

    @Override
    public void removeTagToProvider(Context context, List<String> list, PushTagRegistrationI push) {

    }

    /**
     * PushManager uses this type to route tag calls and to match getProvider lookups by name.
     */
    @Override
    public PushPluginsType getPluginType() {
        return PushPluginsType.calletro;
    }

    @Override
    public void setPluginParams(Map configurationParams) {
    }
}
