/*
 * Gives the cast framework its receiver application id: the account's chromecast_app_id extension
 * when non-empty, otherwise a fixed default id.
 */
package com.calletro.google.cast;

import android.content.Context;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        String appId =(String)AppData.getAPAccount().getExtension("chromecast_app_id");
        // The default here matches the one createRouteSelector uses in ChromecastManager.
        if(StringUtil.isEmpty(appId))
            appId = "CC1AD845";
        return new CastOptions.Builder().setReceiverApplicationId(appId).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returning null adds no extra session providers.
        return null;
    }
}
