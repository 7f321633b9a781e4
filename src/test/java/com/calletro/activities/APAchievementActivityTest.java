/*
 * Runs the achievement screen under Robolectric against the server that StandInServerRule provides
 * for each test. Setup loads the app settings and an account, resets the achievement center and
 * waits until it has achievements. The tests check the badges and VIP lock, then a challenge
 * action's points, the won badge and the banner.
 */
package com.calletro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.calletro.R;
import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.loader.StandInTestSupport;
import com.calletro.loader.image.ImageLoader;
import com.calletro.standin.StandInServerRule;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.ui.HorizontalListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.Callable;

/** The achievement center the stand-in serves: its badges on screen, and a user action that wins one. */
@RunWith(RobolectricTestRunner.class)
public class APAchievementActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void loadCenter() throws Exception {
        StandInTestSupport.loadAppSettings();
        StandInTestSupport.loadStandInAccount();
        // The center is cleared first so that each test starts from a fresh instance.
        AchievementCenter.clearInstatnce();
        AchievementCenter.initAchievementCenterIfNeeded();
        // Tests start only once the center lists at least one achievement.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AchievementCenter.getInstance(null).getAvailableAchievements().isEmpty();
            }
        });
    }

    @Test
    public void showsTheBadgesAndTheLockedVip() {
        APAchievementActivity screen = Robolectric.buildActivity(APAchievementActivity.class).setup().get();
        HorizontalListView badges = (HorizontalListView) screen.findViewById(R.id.achievement_list);
        // Lays the list out at 1080 by 200 so that its children exist before getChildAt(0) is
        // read.
        badges.layout(0, 0, 1080, 200);
        // The server's center holds two badges; the first one's title "Watcher" is read from the
        // ImageHolder tag of its view.
        assertEquals(2, badges.getAdapter().getCount());
        assertEquals("Watcher", ((ImageLoader.ImageHolder) badges.getChildAt(0).getTag()).getExtension("title"));
        // With no badge won yet, the VIP lock is visible with its hint text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.achivement_vip_lock_container).getVisibility());
        assertEquals("Win every badge to open the VIP club.",
                ((TextView) screen.findViewById(R.id.achievement_vip_lock_description)).getText().toString());
    }

    @Test
    public void anActionWinsItsBadgeAndTheBannerShowsIt() throws Exception {
        final APAchievementActivity screen = Robolectric.buildActivity(APAchievementActivity.class).setup().get();
        AchievementCenter.getInstance(screen);
        StandInTestSupport.RecordingListener<HashMap<String, String>> answer = new StandInTestSupport.RecordingListener<HashMap<String, String>>();
        // Fires the "watch-live" challenge's "watched" action with the value "10"; the listener
        // records the server's answer map.
        AchievementCenterInterface.fireChallengeAction("watch-live", "watched", "10", screen, false, true, answer);
        StandInTestSupport.waitFor(answer);

        // The action earns 10 points and the user's total is also 10.
        assertEquals("10", answer.result.get("points"));
        assertEquals("10", answer.result.get("user_points"));
        Achievement watcher = AchievementCenter.getInstance(screen).getAvailableAchievements().get(0);
        assertTrue(watcher.isDone());
        // The test polls for the banner to become visible before it reads the banner's text.
        StandInTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.achievement_notification_container).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("You watched a live channel.",
                ((TextView) screen.findViewById(R.id.achievement_notification_description)).getText().toString());
    }
}
