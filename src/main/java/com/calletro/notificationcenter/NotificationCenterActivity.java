/*
 * Hosts the notification center. launchActivity serializes the timeline list to JSON in an intent
 * extra, and onCreate sets the layout, locks the orientation and passes that JSON unchanged into a
 * new NotificationCenterFragment, which parses it back. The extra and the fragment argument share
 * the TIMELINE_ID_2_NUM_OF_EVENTS key.
 */
package com.calletro.notificationcenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.stars.commons.model.Events2TimelineId;
import com.calletro.util.OSUtil;
import com.calletro.util.serialization.SerializationUtils;

import java.util.List;

public class NotificationCenterActivity extends APBaseFragmentActivity
{
    /**
     * Phones are locked to portrait and tablets to landscape.
     */
    private void                configureOrientation()
    {
        if(!OSUtil.isTablet())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static void          launchActivity(Context context, List<Events2TimelineId> timelines)
    {
        Intent intent = new Intent(context, NotificationCenterActivity.class);
        intent.putExtra(NotificationCenterFragment.TIMELINE_ID_2_NUM_OF_EVENTS, SerializationUtils.toJson(timelines));

        context.startActivity(intent);
    }

    /**
     * Pops the top back stack entry, if there is one, before replacing the content of
     * fragment_container. When addToBackStack is true, the replacement is pushed as a new entry,
     * so Back returns to the previous content.
     */
    protected void              showFragment(Fragment targetF, boolean addToBackStack)
    {
        FragmentManager manager = getSupportFragmentManager();

        FragmentTransaction transaction = manager.beginTransaction();
        if(manager.getBackStackEntryCount() > 0)
        {
            manager.popBackStack();
        }

        transaction.replace(OSUtil.getResourceId("fragment_container"), targetF);
        if(addToBackStack)
        {
            transaction.addToBackStack(null);
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);

        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("notification_center_layout"));

        configureOrientation();

        // The fragment is not added to the back stack, so Back leaves the activity.
        showFragment(NotificationCenterFragment.newInstance(this.getIntent().getStringExtra(NotificationCenterFragment.TIMELINE_ID_2_NUM_OF_EVENTS)), false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }


}
