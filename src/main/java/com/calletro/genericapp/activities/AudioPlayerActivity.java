/*
 * Plays one MediaItem passed as a parcelable extra, using a player fragment declared in the
 * layout. onCreate sends the launch intent through onNewIntent, which makes this activity the
 * fragment's listener and hands it the item. The listener callbacks show and hide a loading
 * indicator, and the activity finishes when playback ends.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.fragments.AudioPlayerFragment;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.utils.GenericAppUIUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ui.APUIUtils;

public class AudioPlayerActivity extends GenericBaseFragmentActivity implements
    AudioPlayerFragment.Listener
{

  public static final String EXTRA_MEDIA_ITEM = "EXTRA_MEDIA_ITEM";

  private View loadingBar;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    GenericAppUIUtil.setOrientation(this);
    APUIUtils.hidingStatusBar(this);

    // Routing the first intent through onNewIntent gives the first launch and any later intent one
    // code path.
    onNewIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    Bundle extras = intent.getExtras();

    // Looked up again on each intent so the loading callbacks always have a view to toggle.
    loadingBar = findViewById(R.id.audio_player_loading);

    AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment)getSupportFragmentManager().findFragmentById(
      R.id.audioPlayerFragment);

    // If the layout holds no player fragment, the intent is ignored.
    if (audioPlayerFragment != null)
    {
      audioPlayerFragment.listener = this;
      audioPlayerFragment.setMediaItem((MediaItem)extras.getParcelable(EXTRA_MEDIA_ITEM), true);
    }
  }

  @Override
  public int getFragmentContainerID()
  {
    // Returns 0 because the player fragment comes from the layout rather than being added to a
    // container by code.
    return 0;
  }

  @Override
  protected int getContentViewResourceId()
  {
    return R.layout.audio_player_activity;
  }

  /**
   * Started for a result with MEDIAITEM_PLAYER_CODE when the context is an Activity, otherwise
   * started plainly.
   */
  public static void launchActivity(Context context, MediaItem mediaItem)
  {
    Intent intent = new Intent(context, AudioPlayerActivity.class);

    intent.putExtra(EXTRA_MEDIA_ITEM, mediaItem);

    if (context instanceof Activity)
    {
      Activity activity = (Activity)context;

      activity.startActivityForResult(intent, UrlSchemeUtil.MEDIAITEM_PLAYER_CODE);
    }
    else
    {
      context.startActivity(intent);
    }
  }

  @Override
  public void onMediaItemLoadingStarted()
  {
    loadingBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onMediaItemLoadingFinished()
  {
    loadingBar.setVisibility(View.GONE);
  }

  @Override
  public void onPlaybackEnded(final MediaItem mediaItem)
  {
    // Closing on playback end returns the user to the launching screen.
    finish();
  }
}
