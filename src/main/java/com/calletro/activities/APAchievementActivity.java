/*
 * Hosts the achievements screen. launchAchievementActivity starts this activity, and onCreate adds
 * the fragment returned by getAchievementMainFragment to the frame_layout container, on first
 * creation only. Subclasses change the screen by overriding getAchievementMainFragment.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.calletro.achievement.fragments.APAchievementsFragment;
import com.calletro.achievement.fragments.APAchievementsFragmentTablet;
import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.util.OSUtil;

public class APAchievementActivity extends APBaseFragmentActivity {

    /******************
     * Static Members *
     ******************/

    public static final String ACHIVEMENT_FRAGMENT_TAG = "achievementFragmentTag";

    /**
     * Launches the achievement Activity.
     *
     * @param context - context from within the app (can't be application context.)
     */
    public static void launchAchievementActivity(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so starting from a non-Activity context is not
        // supported, as the javadoc notes.
        Intent intent = new Intent(context, APAchievementActivity.class);
        context.startActivity(intent);
    }

    /**************
     * Public API *
     **************/

    /**
     * Derived class should override this method in order to launch different achievements fragment.
     *
     * @return - Achievement fragment.
     */
    protected Fragment getAchievementMainFragment() {
        // Decided on each call from OSUtil.isTablet(): tablets get APAchievementsFragmentTablet
        // and other devices get APAchievementsFragment, each as a new instance.
        return OSUtil.isTablet() ? new APAchievementsFragmentTablet() : new APAchievementsFragment();
    }

    /************
     * Lifetime *
     ************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("fragment_layout"));

        // On recreation the fragment manager restores the fragment it already held, so adding
        // another here would stack a duplicate in the container.
        if (savedInstanceState != null) {
            return;
        }

        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        // The tag lets the fragment be looked up later with findFragmentByTag.
        fragmentManager.add(OSUtil.getResourceId("frame_layout"),
                getAchievementMainFragment(),
                ACHIVEMENT_FRAGMENT_TAG);
        fragmentManager.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentManager.commit();
    }
}
