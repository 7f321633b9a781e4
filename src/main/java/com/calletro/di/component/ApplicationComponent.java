package com.calletro.di.component;

import android.app.Application;
import android.content.Context;

import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.util.server.OkHttpWrapper;
import com.calletro.zapp.loader.LocalizationLoader;

/**
 * App-wide network component: the HTTP clients and the localization API. CustomApplication builds
 * it once and hands it out through getComponent().
 */
public interface ApplicationComponent {
    Application application();

    Context context();

    /** The client that signs requests. */
    OkHttpWrapper getCalletro2Client();

    /** The client without request signing. */
    GeneralOkHttpWrapper getGeneralHttpClient();

    void inject(LocalizationLoader loader);
}
