package com.calletro.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.genericapp.activities.GenericIntroActivity;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.ShadowGraphRequest;
import com.calletro.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The README's run command: starts the stand-in server and the app from its launcher, follows each
 * screen the app opens up to the main screen and prints each with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGraphRequest.class, instrumentedPackages = "com.facebook")
public class AppRun {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/server-data"));
        server.start(StandInServer.DEFAULT_PORT);
        StandInServer.routeClients(new File("stubs/server-data"), StandInServer.DEFAULT_PORT);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        StandInTestSupport.installStandInStore();
        startProviders();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = Robolectric.buildActivity(GenericIntroActivity.class, launch).setup().get();
            while (true) {
                final Activity current = screen;
                StandInTestSupport.waitFor(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return current instanceof GenericMainFragmentActivity || shadowOf(current).peekNextStartedActivity() != null;
                    }
                });
                runStartedServices();
                settle(current);
                print(current);
                if (current instanceof GenericMainFragmentActivity) {
                    break;
                }
                Intent next = shadowOf(current).getNextStartedActivity();
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /** Creates the manifest's content providers, as a device does when the app's process starts. */
    private static void startProviders() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        for (ProviderInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(app, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Runs the app's services that it started, as a device does (Robolectric only records them). */
    private static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (service != null && RuntimeEnvironment.getApplication().getPackageName().equals(service.serviceInfo.packageName)) {
                Robolectric.buildService(Class.forName(service.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the main looper (and its clock, so frames are drawn) until the screen's texts stop changing for a second (10 s at most). */
    private static void settle(Activity activity) throws InterruptedException {
        List<String> last = null;
        long stableSince = System.currentTimeMillis();
        long end = stableSince + 10000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 1000) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            List<String> now = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
            System.out.println("   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   [dialog]");
            for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<String>())) {
                System.out.println("   " + text);
            }
        }
    }

    private static List<String> texts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
