/*
 * Lists the audio entries of one APCategory, passed serialized in the intent, in a playlist
 * fragment declared in the layout; picking an item opens AudioPlayerActivity. onNewIntent makes
 * this activity the fragment's listener, passes the category and stamps a start time. onDestroy
 * logs the seconds elapsed since that stamp as a session event.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.fragments.AudioPlaylistFragment;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.model.APCategory;
import com.calletro.util.ui.APUIUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlaylistActivity extends GenericBaseFragmentActivity implements
    AudioPlaylistFragment.Listener
{

  public static final String EXTRA_ATOM_FEED_CATEGORY = "EXTRA_ATOM_FEED_CATEGORY";

  // Analytics
  private Date firstViewTime = null;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    GenericAppUIUtil.setOrientation(this);
    APUIUtils.hidingStatusBar(this);

    // The first intent goes through the same path as later ones.
    onNewIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    Bundle extras = intent.getExtras();

    AudioPlaylistFragment audioPlaylistFragment = (AudioPlaylistFragment)getSupportFragmentManager().findFragmentById(
      R.id.audioPlaylistFragment);

    if (audioPlaylistFragment != null)
    {
      audioPlaylistFragment.listener = this;
      // The category comes back by getSerializable, so it must have been put as a Serializable, as
      // launchActivity does.
      audioPlaylistFragment.setAtomFeedCategory(((APCategory)extras.getSerializable(EXTRA_ATOM_FEED_CATEGORY)), true);

    }

    //Analytics
    firstViewTime = new Date();
    // firstViewTime is reset on every new intent, so the duration logged in onDestroy counts from
    // the latest intent only.
    AnalyticsAgentUtil.logEvent("Open Audio Category");

  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // logging session on leave
    Date lastViewTime = new Date();
    // firstViewTime is set by the onNewIntent call in onCreate. Example: opened at 10000 ms and
    // destroyed at 75500 ms gives 65500 ms, which integer division turns into "65" seconds.
    long sessionPeriod = lastViewTime.getTime() - firstViewTime.getTime();
    Map<String, String> videoListSessionData = new HashMap<String, String>();
    videoListSessionData.put("timePeriod", String.valueOf(sessionPeriod / 1000));

    AnalyticsAgentUtil.logEvent("Podcast category Session", videoListSessionData);

  }

  @Override
  public int getFragmentContainerID()
  {
    // Returns 0 because the playlist fragment is declared in the layout.
    return 0;
  }

  @Override
  protected int getContentViewResourceId()
  {
    return R.layout.audio_playlist_activity;
  }

  /**
   * This screen has no loading indicator, so both list-loading callbacks do nothing.
   */
  @Override
  public void onListLoadingStarted()
  {
  }

  @Override
  public void onListLoadingFinished(List<APAtomEntry> atomFeed)
  {
  }

  @Override
  public void onMediaItemSelected(MediaItem mediaItem)
  {
    AudioPlayerActivity.launchActivity(this, mediaItem);
  }

  /**
   * Always started without a result code, even from an Activity.
   */
  public static void launchActivity(Context context, APCategory category)
  {
    Intent intent = new Intent(context, AudioPlaylistActivity.class);

    intent.putExtra(EXTRA_ATOM_FEED_CATEGORY, category);

    context.startActivity(intent);
  }
}
