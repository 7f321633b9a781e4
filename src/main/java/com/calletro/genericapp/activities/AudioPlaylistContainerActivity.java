/*
 * Puts a playlist fragment and a player fragment, both declared in the layout, on one screen for
 * an APCategory passed in the intent. onNewIntent makes this activity the listener of both
 * fragments, gives the playlist its category and gives the player an optional MediaItem extra.
 * When the list finishes loading and the player is still empty, the first entry is loaded into the
 * player; later list selections go straight to the player. Two loading views are coordinated so
 * that they never show together, and seconds since the last onNewIntent are logged in onDestroy.
 */
package com.calletro.genericapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.fragments.AudioPlayerFragment;
import com.calletro.genericapp.fragments.AudioPlaylistFragment;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.model.APCategory;
import com.calletro.util.ui.APUIUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlaylistContainerActivity extends GenericBaseFragmentActivity implements
    AudioPlayerFragment.Listener,
    AudioPlaylistFragment.Listener
{

  public static final String EXTRA_ATOM_FEED_CATEGORY = "EXTRA_ATOM_FEED_CATEGORY";

  private View playerLoadingView;
  private View playlistLoadingView;

  // Analytics
  private Date firstViewTime = null;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    GenericAppUIUtil.setOrientation(this);
    APUIUtils.hidingStatusBar(this);

    onNewIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    Bundle extras = intent.getExtras();

    // Looked up before any fragment is wired, so the loading callbacks triggered below have both
    // views ready.
    playerLoadingView = findViewById(R.id.playerLoadingView);
    playlistLoadingView = findViewById(R.id.playlistLoadingView);

    AudioPlaylistFragment audioPlaylistFragment = (AudioPlaylistFragment)getSupportFragmentManager().findFragmentById(
      R.id.audioPlaylistFragment);

    if (audioPlaylistFragment != null)
    {
      audioPlaylistFragment.listener = this;
      audioPlaylistFragment.setAtomFeedCategory(((APCategory)extras.getSerializable(EXTRA_ATOM_FEED_CATEGORY)), false);
    }

    AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment)getSupportFragmentManager().findFragmentById(
      R.id.audioPlayerFragment);

    if (audioPlayerFragment != null)
    {
      audioPlayerFragment.listener = this;

      // Uses the player activity's extra key. launchActivity below sets only the category, so on
      // that path mediaItem is null and the player waits for the list to load.
      MediaItem mediaItem = (MediaItem)extras.getParcelable(AudioPlayerActivity.EXTRA_MEDIA_ITEM);

      if (mediaItem != null)
      {
        audioPlayerFragment.setMediaItem(mediaItem, false);
      }
    }
    //Analytics
    firstViewTime = new Date();
    // Resets the session start on each new intent.
    AnalyticsAgentUtil.logEvent("Open Audio Category");

  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // logging session on leave
    Date lastViewTime = new Date();
    // Example: a session of 125400 ms is logged as "125" seconds; any remainder under one second
    // is dropped.
    long sessionPeriod = lastViewTime.getTime() - firstViewTime.getTime();
    Map<String, String> videoListSessionData = new HashMap<String, String>();
    videoListSessionData.put("timePeriod", String.valueOf(sessionPeriod / 1000));

    AnalyticsAgentUtil.logEvent("Podcast category Session", videoListSessionData);

  }

  @Override
  public int getFragmentContainerID()
  {
    return 0;
  }

  @Override
  protected int getContentViewResourceId()
  {
    return R.layout.audio_playlist_container_activity;
  }

  @Override
  public void onListLoadingStarted()
  {
    // Hides the player indicator while the list loads so that only one indicator is visible.
    playerLoadingView.setVisibility(View.GONE);
    playlistLoadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onListLoadingFinished(List<APAtomEntry> atomFeed)
  {
    playlistLoadingView.setVisibility(View.GONE);

    AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment)getSupportFragmentManager().findFragmentById(
      R.id.audioPlayerFragment);

    // Auto-selects only when the player is empty and the list has at least one entry, so an item
    // from the intent or an earlier pick is kept. Example: a feed of 5 entries with no current
    // item loads entry 0.
    if (audioPlayerFragment != null && !audioPlayerFragment.hasMediaItem() && atomFeed != null && atomFeed.size() > 0)
    {
      APAtomEntry firstEntry = atomFeed.get(0);
      audioPlayerFragment.setMediaItem(new MediaItem(firstEntry, true, false), false);
    }
  }

  @Override
  public void onMediaItemSelected(MediaItem mediaItem)
  {
    AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment)getSupportFragmentManager().findFragmentById(
      R.id.audioPlayerFragment);

    if (audioPlayerFragment != null)
    {
      // A user pick replaces whatever the player currently holds.
      audioPlayerFragment.setMediaItem(mediaItem, true);
    }
  }

  @Override
  public void onMediaItemLoadingStarted()
  {
    // Suppresses the player indicator while the playlist indicator is visible, for example when an
    // item from the intent starts loading before the list has finished.
    if (playlistLoadingView.getVisibility() != View.VISIBLE)
    {
      playerLoadingView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onMediaItemLoadingFinished()
  {
    playerLoadingView.setVisibility(View.GONE);
  }

  /**
   * Unlike the stand-alone player screen, this screen stays open after playback so the playlist
   * remains usable.
   */
  @Override
  public void onPlaybackEnded(final MediaItem mediaItem)
  {
  }

  /**
   * Always started without a result code.
   */
  public static void launchActivity(Context context, APCategory category)
  {
    Intent intent = new Intent(context, AudioPlaylistContainerActivity.class);

    intent.putExtra(EXTRA_ATOM_FEED_CATEGORY, category);

    context.startActivity(intent);
  }
}
