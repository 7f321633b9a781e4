package com.calletro.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.calletro.di.component.AnalyticsStorageComponent;
import com.calletro.di.component.AnalyticsStorageComponentImpl;
import com.calletro.di.component.ApplicationComponent;
import com.calletro.di.component.ApplicationComponentImpl;
import com.calletro.di.modules.AppModule;
import com.calletro.util.APDebugUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;

import java.util.Locale;

/**
 * Base application: keeps the application context, builds the DI components once, remembers
 * whether this is the app's first launch and applies the language the user picked.
 */
public class CustomApplication extends Application {

    private static final String LAUNCHED_BEFORE_KEY = "app_launched_before";
    private static final String APP_LOCALE_KEY = "app_locale";

    private static CustomApplication application;
    /** The language the user picked; null follows the device. */
    private static Locale selectedLocale;

    private ApplicationComponent applicationComponent;
    private AnalyticsStorageComponent analyticsStorageComponent;
    private boolean firstLaunch;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        applicationComponent = ApplicationComponentImpl.builder().setModule(new AppModule(this)).build();
        analyticsStorageComponent = AnalyticsStorageComponentImpl.create();

        PreferenceUtil preferences = PreferenceUtil.getInstance();
        firstLaunch = !preferences.getBooleanPref(LAUNCHED_BEFORE_KEY, false);
        preferences.setBooleanPref(LAUNCHED_BEFORE_KEY, true);

        String localeString = preferences.getStringPref(APP_LOCALE_KEY, null);
        selectedLocale = StringUtil.isNotEmpty(localeString) ? toLocale(localeString) : null;
        onConfigurationChangedBehaviour(this, getResources().getConfiguration());
        APDebugUtil.OnApplicationLoaded(this);
    }

    public static Context getAppContext() {
        return application;
    }

    /** The network component: HTTP clients and the localization API. */
    public ApplicationComponent getComponent() {
        return applicationComponent;
    }

    /** The component that injects the shared AnalyticsStorage. */
    public AnalyticsStorageComponent getAppComponent() {
        return analyticsStorageComponent;
    }

    /** True during the first run after install, until the process ends. */
    public boolean isFirstLaunchOfTheApp() {
        return firstLaunch;
    }

    public static Locale getApplicationLocale() {
        return selectedLocale != null ? selectedLocale : Locale.getDefault();
    }

    /** The application locale as "language_COUNTRY", e.g. "en_US". */
    public static String getApplicationLocaleString() {
        return getApplicationLocale().toString();
    }

    /**
     * Switches the app to the given locale ("en_US" or "en"), keeps it for later launches and
     * restarts the app from its launcher so that everything loads in the new language.
     */
    public static void changeAppLanguage(String localeString) {
        PreferenceUtil.getInstance().setStringPref(APP_LOCALE_KEY, localeString);
        selectedLocale = toLocale(localeString);
        onConfigurationChangedBehaviour(application, application.getResources().getConfiguration());

        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        application.startActivity(intent);
    }

    /**
     * Puts the picked language back into the app's resources; a configuration change resets it to
     * the device's. Nothing changes while the app follows the device.
     */
    public static void onConfigurationChangedBehaviour(Application app, Configuration configuration) {
        if (selectedLocale == null) {
            return;
        }
        Locale.setDefault(selectedLocale);
        Configuration localized = new Configuration(configuration);
        localized.setLocale(selectedLocale);
        app.getResources().updateConfiguration(localized, app.getResources().getDisplayMetrics());
    }

    private static Locale toLocale(String localeString) {
        String[] parts = localeString.split("_");
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
    }
}
