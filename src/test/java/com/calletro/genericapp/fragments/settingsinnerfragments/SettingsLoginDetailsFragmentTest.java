/*
 * Checks the texts of the login settings fragment while logged out: the app is started from its
 * launcher screen through to the main screen, the fragment replaces the main content frame, and
 * the status text and login button must read the expected English texts.
 */
package com.calletro.genericapp.fragments.settingsinnerfragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The login row, opened on the main screen once the launch has loaded the localization, reads its texts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLoginDetailsFragmentTest {

    /**
     * A per-test Rule, so the server is set up around this test's run alone.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void loggedOutRowReadsItsTexts() throws Exception {
        // Runs the intro screen until it starts its next activity, then builds the main screen
        // from that intent.
        GenericMainFragmentActivity main = StandInTestSupport.launchToMainScreen();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, SettingsLoginDetailsFragment.newInstance()).commitNow();

        assertEquals("You are not logged in.", ((TextView) main.findViewById(R.id.tvLoginStatus)).getText().toString());
        assertEquals("Log in", ((TextView) main.findViewById(R.id.btnLogin)).getText().toString());
    }
}
