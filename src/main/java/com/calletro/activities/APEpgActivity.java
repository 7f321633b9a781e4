package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.util.OSUtil;
import com.calletro.util.epg.APEpgMainFragment;

/**
 * Hosts one EPG fragment inside "fragment_layout". The channel id comes in as an intent extra, and
 * subclasses can swap the fragment through getEpgMainFragment().
 */
public class APEpgActivity extends APBaseFragmentActivity {
    public static final String EPG_FRAGMENT_TAG = "epgFragmentTag";
    public static String CHANNEL_ID_KEY = "channel_id";

    /**
     * Launches EPG Activity with the default channel id (-1).
     *
     * @param context - context from within the app (can't be application context.)
     */
    public static void launchEpgActivity(Context context) {
        // -1 is also the value onCreate uses when the extra is absent, so both paths open the same
        // default channel.
        launchEpgActivity(context, -1);
    }

    /**
     * Launches EPG Activity at channel of choice.
     *
     * @param context   - context from within the app (can't be application context.)
     * @param channelId - channel id passed to the EPG fragment.
     */
    public static void launchEpgActivity(Context context, int channelId) {
        Intent intent = new Intent(context, APEpgActivity.class);
        intent.putExtra(CHANNEL_ID_KEY, channelId);

        context.startActivity(intent);
    }

    /**
     * Derived class should override getEpgMainFragment() to show different EPG.
     *
     * @param channelId - current channel id.
     * @return - EPG fragment.
     */
    protected APEpgMainFragment getEpgMainFragment(int channelId) {
        return new APEpgMainFragment(channelId);
    }

    /************
     * Lifetime *
     ************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("fragment_layout"));

        final Intent intent = getIntent();

        // getExtras() is null when the intent carries no extras. Both launch methods always put
        // CHANNEL_ID_KEY, so they never start it that way.
        int channelId = intent.getExtras().getInt(CHANNEL_ID_KEY, -1);

        if (savedInstanceState != null) {
            return;
        }

        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.add(OSUtil.getResourceId("frame_layout"),
                getEpgMainFragment(channelId),
                EPG_FRAGMENT_TAG);
        fragmentManager.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragmentManager.commit();
    }
}
