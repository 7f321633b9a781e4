package com.calletro.loader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.StandInBillingService;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.genericapp.ads.GenericAppDefaultBanners;
import com.calletro.genericapp.activities.GenericIntroActivity;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.identityservice.AISUtil;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.asynctask.AsyncTaskListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * The app's own settings (assets/modularapp.properties, which point at the stand-in server), the
 * stand-in store app and waiting for callbacks that the loaders post to the main looper.
 */
public class StandInTestSupport {

    /** Copies the settings file into AppData, as the intro screen does at start. */
    public static void loadAppSettings() throws Exception {
        Properties properties = new Properties();
        InputStream input = new FileInputStream("src/main/assets/modularapp.properties");
        try {
            properties.load(input);
        } finally {
            input.close();
        }
        for (String key : properties.stringPropertyNames()) {
            AppData.setProperty(key, properties.getProperty(key));
        }
    }

    /** Puts the stand-in server's account in AppData, as the intro screen does once it has loaded it. */
    public static void loadStandInAccount() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server-data/v12/accounts/1.json")), StandardCharsets.UTF_8)
                .replace("{{base}}", "http://localhost:18080");
        AppData.getInstance().setAccount(SerializationUtils.fromJson(json, AccountResponse.class).account);
    }

    static class AccountResponse {
        APAccount account;
    }

    /** Settings, account, the device's identity-service UUID and banner configuration, as after the intro. */
    public static void asAfterTheIntro() throws Exception {
        loadAppSettings();
        loadStandInAccount();
        AISUtil.setUUID(RuntimeEnvironment.getApplication(), "test-device");
        APDynamicConfiguration.setBannerConfiguration(new GenericAppDefaultBanners());
    }

    /** Lets the app bind to the stand-in store, as it binds to the store app on a device. */
    public static void installStandInStore() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName store = new ComponentName("com.android.vending", "StandInBillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = store.getPackageName();
        info.serviceInfo.name = store.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, store, new StandInBillingService());
    }

    /** Starts the app from its launcher screen, as a user does, and opens the main screen it leads to. */
    public static GenericMainFragmentActivity launchToMainScreen() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        final ShadowActivity intro = shadowOf(Robolectric.buildActivity(GenericIntroActivity.class).setup().get());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return intro.peekNextStartedActivity() != null;
            }
        });
        return Robolectric.buildActivity(GenericMainFragmentActivity.class, intro.getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Keeps what a loader reported; waitFor(listener) returns once it has a result or a failure. */
    public static class RecordingListener<T> implements AsyncTaskListener<T>, Callable<Boolean> {
        public T result;
        public Exception exception;
        private boolean done;

        @Override
        public void onTaskStart() {
        }

        @Override
        public void onTaskComplete(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void handleException(Exception exception) {
            this.exception = exception;
            done = true;
        }

        @Override
        public Boolean call() {
            return done;
        }
    }
}
