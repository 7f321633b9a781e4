package com.calletro.genericapp.fragments.settingsinnerfragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericIntroActivity;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/** The login row, opened on the main screen once the launch has loaded the localization, reads its texts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoginDetailsFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void loggedOutRowReadsItsTexts() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Activity intro = Robolectric.buildActivity(GenericIntroActivity.class).setup().get();
        final ShadowActivity shadow = shadowOf(intro);
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        GenericMainFragmentActivity main = Robolectric.buildActivity(GenericMainFragmentActivity.class,
                shadow.getNextStartedActivity()).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, SettingsLoginDetailsFragment.newInstance()).commitNow();

        assertEquals("You are not logged in.", ((TextView) main.findViewById(R.id.tvLoginStatus)).getText().toString());
        assertEquals("Log in", ((TextView) main.findViewById(R.id.btnLogin)).getText().toString());
    }
}
