/*
 * Builds the localization request for one AppConfig. The constructor first has the application
 * component inject the Retrofit API, then creates the Observable from the account id and the
 * config values read at that moment. The Observable subscribes on the IO scheduler and delivers on
 * the Android main thread; callers get it from getLocalization and subscribe to it themselves.
 */
package com.calletro.zapp.loader;

import com.calletro.app.CustomApplication;
import com.calletro.util.AppData;
import com.calletro.zapp.config.AppConfig;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalizationLoader {

    private AppConfig config;
    private Observable<Map<String, String>> localization;

    public LocalizationLoader(AppConfig appConfig) {
        config = appConfig;
        // Injection must run before fetchLocalization, which calls localizationApi and would throw
        // NullPointerException while the field is still null.
        injectDependencies();
        fetchLocalization();
    }

    private void fetchLocalization() {
        localization = localizationApi.loadLocalization(
                AppData.getCrossDomainAccountId(),
                config.getBundleIdentifier(),
                config.getStore().toString(),
                config.getVersion(),
                config.getLanguage()
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    private void injectDependencies() {
        ((CustomApplication) CustomApplication.getAppContext()).getComponent().inject(this);
    }

    /**
     * Package-private so that LocalizationLoaderMembersInjector, in the same package, can assign
     * it.
     */
    LocalizationAPI localizationApi;

    public Observable<Map<String, String>> getLocalization() {
        return localization;
    }
}
