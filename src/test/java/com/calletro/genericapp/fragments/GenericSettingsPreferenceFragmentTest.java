package com.calletro.genericapp.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericWebFragmentActivity;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsAboutDetailsFragment;
import com.calletro.genericapp.fragments.settingsinnerfragments.SettingsFacebookDetailsFragment;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.ShadowGraphRequest;
import com.calletro.standin.StandInServer;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.AppData;
import com.facebook.FacebookSdk;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import java.util.concurrent.Callable;

/**
 * The settings screen lists the stand-in's settings collection, and its About row opens the About
 * details; the Facebook details log in and show the user.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericSettingsPreferenceFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void aboutRowOpensAboutDetails() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // The intro stores each collection's id under its ui tag.
        AppData.setProperty("settings_collection", "col-settings");
        final GenericWebFragmentActivity host = Robolectric.buildActivity(GenericWebFragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(R.id.web_fragment_frame, new GenericSettingsPreferenceFragment()).commitNow();
        final ListView[] rows = new ListView[1];
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof SettingsHeaderFragment && fragment.getView() != null) {
                        rows[0] = ((SettingsHeaderFragment) fragment).getListView();
                    }
                }
                return rows[0] != null && rows[0].getAdapter().getCount() > 0;
            }
        });
        rows[0].measure(0, 0);
        rows[0].layout(0, 0, 1080, 1920);

        rows[0].performItemClick(rows[0].getChildAt(0), 0, 0);

        // Times out unless the About details fragment is shown.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof SettingsAboutDetailsFragment) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    @Config(shadows = ShadowGraphRequest.class, instrumentedPackages = "com.facebook")
    public void facebookDetailsReopenedShowTheLoggedInUser() throws Exception {
        StandInServer.routeClients(new File("stubs/server-data"), StandInServer.DEFAULT_PORT);
        FacebookSdk.setApplicationId("123456");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        GenericWebFragmentActivity host = Robolectric.buildActivity(GenericWebFragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_fragment_frame, SettingsFacebookDetailsFragment.newInstance()).commitNow();
        final TextView name = (TextView) host.findViewById(R.id.tvFacebookUserName);
        ((CompoundButton) host.findViewById(R.id.settings_switch_button)).setChecked(true);
        StandInTestSupport.waitFor(() -> "Sam Stand-in".equals(name.getText().toString()));

        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_fragment_frame, SettingsFacebookDetailsFragment.newInstance()).commitNow();

        assertEquals("Sam Stand-in", ((TextView) host.findViewById(R.id.tvFacebookUserName)).getText().toString());
    }
}
