/*
 * Checks that a badge won while the main screen is open shows its achievement banner on that
 * screen. The test resets the achievement center and opens the main screen. It waits for the
 * available achievements to load, hands the center the screen, and fires a challenge action. It
 * then polls until the banner container is visible and reads the banner's description text.
 */
package com.calletro.activities.base.behaviours;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.GenericMainFragmentActivity;
import com.calletro.loader.StandInTestSupport;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.achievements.AchievementCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** A badge won while the main screen (opened from the launcher) is shown gets its banner there. */
@RunWith(RobolectricTestRunner.class)
public class APBaseActivityBehaviourTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** A banner's hide timer outlives its test (the looper is reset) and would hold back the next banner. */
    @Before
    @After
    public void dropBannerTimer() {
        // achievementTimer is a static field, so it survives between tests unless it is cleared
        // here.
        APBaseActivityBehaviour.achievementTimer = null;
    }

    @Test
    public void aBadgeWonOnTheMainScreenShowsItsBanner() throws Exception {
        // Drops the singleton so the center starts without achievements kept from an earlier test.
        AchievementCenter.clearInstatnce();
        final GenericMainFragmentActivity main = StandInTestSupport.launchToMainScreen();
        AchievementCenter.initAchievementCenterIfNeeded();
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getInstance(null) is used only to read the list; the wait ends once at least one
                // achievement has arrived.
                return !AchievementCenter.getInstance(null).getAvailableAchievements().isEmpty();
            }
        });
        // Called with main after the load and before the action, so the center has the main screen
        // when the win is reported.
        AchievementCenter.getInstance(main);
        StandInTestSupport.RecordingListener<HashMap<String, String>> answer = new StandInTestSupport.RecordingListener<HashMap<String, String>>();
        // The call fires challenge "watch-live" with action "watched" and value "10". The server's
        // answer goes to answer, and waitFor(answer) blocks until it arrives.
        AchievementCenterInterface.fireChallengeAction("watch-live", "watched", "10", main, false, true, answer);
        StandInTestSupport.waitFor(answer);

        // The banner appears asynchronously, so its visibility is polled before the text is read.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.achievement_notification_container).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("You watched a live channel.",
                ((TextView) main.findViewById(R.id.achievement_notification_description)).getText().toString());
    }
}
