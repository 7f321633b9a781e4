/*
 * Connects the app's push contract to the Urban Airship library, using the push manager of its
 * shared instance in every call. initPushProvider installs the custom notification factory with
 * the given context. Tag changes read the channel's current tag set, merge in or remove the given
 * tags, and write the whole set back. They then report success to the listener with this plug-in's
 * type. Registration and parameter calls do nothing here.
 */
package com.app.urbanairshippushplugin;

import android.content.Context;

import com.app.urbanairshippushplugin.factory.CustomNotificationFactory;
import com.calletro.plugin_manager.push_plugin.PushContract;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Urban Airship push plug-in: installs the custom notification factory and keeps the
 * channel's tags. Urban Airship registers with GCM by itself.
 */
public class UrbanAirshipPushPlugin implements PushContract {

    @Override
    public void initPushProvider(Context context) {
        UAirship.shared().getPushManager().setNotificationFactory(new CustomNotificationFactory(context));
    }

    @Override
    public void registerPushProvider(Context context, String registrationId) {
    }

    @Override
    public void addTagToProvider(Context context, List<String> tags, PushTagRegistrationI listener) {
        // The set absorbs duplicates, so adding a tag already present leaves the tags as they
        // were; the listener still gets true.
        Set<String> channelTags = UAirship.shared().getPushManager().getTags();
        channelTags.addAll(tags);
        UAirship.shared().getPushManager().setTags(channelTags);
        // Completion is reported as true right after setTags returns, with no check of the result.
        listener.pushRregistrationTagComplete(getPluginType(), true);
    }

    @Override
    public void removeTagToProvider(Context context, List<String> tags, PushTagRegistrationI listener) {
        Set<String> channelTags = UAirship.shared().getPushManager().getTags();
        // Tags that are not on the channel are ignored by removeAll.
        channelTags.removeAll(tags);
        UAirship.shared().getPushManager().setTags(channelTags);
        listener.pushUnregistrationTagComplete(getPluginType(), true);
    }

    @Override
    public void getTagList(Context context, PushTagLoadedI listener) {
        // The push manager hands back a Set, so its tags are copied into the List the listener
        // takes; their order is the set's iteration order.
        listener.tagLoaded(getPluginType(), new ArrayList<String>(UAirship.shared().getPushManager().getTags()));
    }

    @Override
    public PushPluginsType getPluginType() {
        return PushPluginsType.urbanAirship;
    }

    @Override
    public void setPluginParams(Map configurationParams) {
    }
}
