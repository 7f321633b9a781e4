package com.calletro.zapp.loader;

import com.calletro.app.CustomApplication;
import com.calletro.util.AppData;
import com.calletro.zapp.config.AppConfig;

import java.util.Map;

public class LocalizationLoader {

    private AppConfig config;
    private rx.b_2<Map<String, String>> localization;

    public LocalizationLoader(AppConfig appConfig) {
        config = appConfig;
        // Injection must run before fetching, because fetchLocalization reads localizationApi,
        // which stays null until injected.
        injectDependencies();
        fetchLocalization();
    }

    private void fetchLocalization() {
        // Config values are read once, here in the constructor; later changes to the AppConfig are
        // not seen. getStore throws if no store was set.
        localization = localizationApi.loadLocalization(
                AppData.getCrossDomainAccountId(),
                config.getBundleIdentifier(),
                config.getStore().toString(),
                config.getVersion(),
                config.getLanguage()
        ).a(rx.android.b.a_2.a()).b(rx.f.a_2.b());
    }

    private void injectDependencies() {
        ((CustomApplication) CustomApplication.getAppContext()).getComponent().inject(this);
    }

    LocalizationAPI localizationApi;

    public rx.b_2<Map<String, String>> getLocalization() {
        return localization;
    }
}
