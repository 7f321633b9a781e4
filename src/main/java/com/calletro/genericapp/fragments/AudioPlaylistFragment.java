/*
 * Shows an Atom feed as an audio playlist, with play, pause and seek controls driven by the shared
 * TrackManager. setAtomFeedCategory starts an asynchronous APAtomFeedLoader, and FeedLoadListener
 * passes the feed, or null on failure, to handleLoadedContent, which fills the title area and the
 * RecyclerView and then tells the Listener. While the fragment is resumed, a local broadcast
 * receiver maps three TrackManager actions to handlers that refresh the list, the play/pause icon
 * and the progress display. onResume also runs all three handlers once, so the screen matches
 * playback that changed while paused. setAtomFeedCategory must be called after onViewCreated has
 * found the views.
 */
package com.calletro.genericapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.R;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.podcast.manager.TrackManager;
import com.calletro.loader.xml.APAtomFeedLoader;
import com.calletro.model.APCategory;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.devbrackets.android.exomedia.util.TimeFormatUtil;
import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AudioPlaylistFragment extends Fragment
{

	/**
	 * Host callbacks: onListLoadingStarted fires synchronously inside setAtomFeedCategory,
	 * onListLoadingFinished fires after the load succeeds or fails (with null entries on failure),
	 * and onMediaItemSelected fires when a row is tapped.
	 */
	public interface Listener
	{
		public void onListLoadingStarted();

		public void onListLoadingFinished(List<APAtomEntry> atomEntries);

		public void onMediaItemSelected(MediaItem selectedMediaItem);
	}

	/**
	 * Seek steps in milliseconds; handleSeek adds the signed value to the current position, and
	 * the sign chooses whether the result is clamped at 0 or at the duration.
	 */
	private static final int SEEK_FORWARD_DELTA = 30 * 1000;
	private static final int SEEK_BACKWARD_DELTA = -30 * 1000;

	/**
	 * Set by the host; every use is null-checked, so it may be left unset.
	 */
	public Listener listener;
	private Picasso picasso;
	private View controlsContainer;
	private View playlistTitleContainer;
	private ImageButton playbackButton;
	private ImageButton backwardButton;
	private ImageButton forwardButton;
	private TextView durationTextView;
	private ProgressBar progressBar;
	private ImageView playlistImageView;
	private TextView playlistTitleTextView;
	private RecyclerView mediaItemsListView;
	/**
	 * When false, handleMediaItemStateChange never reveals the controls, so they stay hidden as
	 * configureViews left them.
	 */
	private boolean showPlayerControls = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.audio_playlist_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		this.picasso = Picasso.with(getContext());

		this.configureViews();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Registered here and unregistered in onPause, so the handlers only touch views while the
		// fragment is resumed.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("MEDIA_ITEM_STATE_CHANGED");
		intentFilter.addAction("MEDIA_ITEM_PROGRESS_UPDATED");
		intentFilter.addAction("PLAYLIST_UPDATED");
		LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.trackManagerBroadcastReceiver, intentFilter);

		// mediaItemsListView is already set because configureViews ran in onViewCreated, which
		// comes before onResume.
		this.handlePlaylistItemChanged();
		this.handleMediaItemStateChange();
		this.handleMediaItemProgressUpdate();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Must match the registration in onResume; the same receiver instance is used for both.
		LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.trackManagerBroadcastReceiver);
	}

	/**
	 * playlistImageView is dereferenced when showPlayerControls is false, so the views must
	 * already be configured. The result arrives later on FeedLoadListener.
	 */
	public void setAtomFeedCategory(APCategory atomFeedCategory, boolean showPlayerControls)
	{
		this.showPlayerControls = showPlayerControls;
		if(!showPlayerControls)
		{
			this.playlistImageView.setVisibility(View.GONE);
		}
		if (this.listener != null)
		{
			this.listener.onListLoadingStarted();
		}

		new APAtomFeedLoader(new FeedLoadListener(), atomFeedCategory.getLink().getUrl()).loadBean();
	}

	private void configureViews()
	{
		// getView only returns the root after onCreateView has returned, which holds here because
		// this runs from onViewCreated.
		View rootView = this.getView();
		if (rootView != null)
		{
			this.playlistTitleContainer = this.getView().findViewById(R.id.playlistTitleContainer);
			this.playlistImageView = (ImageView) rootView.findViewById(R.id.playlistImageView);
			this.playlistTitleTextView = (TextView) rootView.findViewById(R.id.playlistTitleTextView);
			this.mediaItemsListView = (RecyclerView) rootView.findViewById(R.id.mediaItemsListView);
			this.controlsContainer = rootView.findViewById(R.id.controlsContainer);
			this.playbackButton = (ImageButton) rootView.findViewById(R.id.playbackButton);
			this.backwardButton = (ImageButton) rootView.findViewById(R.id.backwardButton);
			this.forwardButton = (ImageButton) rootView.findViewById(R.id.forwardButton);
			this.durationTextView = (TextView) rootView.findViewById(R.id.durationTextView);
			this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

			// Controls start hidden; only handleMediaItemStateChange makes them visible, and
			// nothing in this class hides them again.
			this.controlsContainer.setVisibility(View.GONE);

			this.setupListeners();
		}
	}

	private void setupListeners()
	{
		this.playbackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TrackManager.getSharedInstance().togglePlay();
			}
		});

		this.backwardButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AudioPlaylistFragment.this.handleSeek(SEEK_BACKWARD_DELTA);
			}
		});

		this.forwardButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AudioPlaylistFragment.this.handleSeek(SEEK_FORWARD_DELTA);
			}
		});
	}

	private void handlePlaylistItemChanged()
	{
		// The adapter stays null until a feed loads. notifyDataSetChanged makes getItemViewType
		// run again, so the highlighted row follows the current item.
		RecyclerView.Adapter adapter = this.mediaItemsListView.getAdapter();
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}

	private void handleMediaItemStateChange()
	{
		// With no current item the play icon is shown; LOADING counts as playing, so the pause
		// icon shows while buffering.
		boolean showPauseIcon = false;

		MediaItem currentMediaItem = TrackManager.getSharedInstance().getCurrentMediaItem();
		if (currentMediaItem != null)
		{
			switch(currentMediaItem.state)
			{
				case PLAYING:
				case LOADING:
				{
					showPauseIcon = true;
					break;
				}
				case PAUSED:
				case ENDED:
				case ERROR:
				{
					showPauseIcon = false;
					break;
				}
			}
		}

		// This only ever shows the controls. Once an item plays or loads they stay visible even
		// after it pauses.
		if (this.showPlayerControls && showPauseIcon)
		{
			this.controlsContainer.setVisibility(View.VISIBLE);
		}

		this.updatePlaybackImage(showPauseIcon);
	}

	private void handleMediaItemProgressUpdate()
	{
		MediaProgress progress = TrackManager.getSharedInstance().getCurrentMediaItemProgress();

		// Both values must be positive: at position 0 or with an unknown duration, the text is
		// cleared and the bar reset.
		if (progress != null && progress.getDuration() > 0 && progress.getPosition() > 0)
		{
			// With duration 60000 and position 15000, formatMs receives 45000 and the text gets a leading
			// "-".
			String formattedTime = "-" + TimeFormatUtil.formatMs(progress.getDuration() - progress.getPosition());

			this.durationTextView.setText(formattedTime);
			this.progressBar.setProgress((int) progress.getPosition());
			this.progressBar.setMax((int) progress.getDuration());
		}
		else
		{
			this.durationTextView.setText(null);
			this.progressBar.setProgress(0);
		}
	}

	/**
	 * amount is a signed millisecond delta, either SEEK_FORWARD_DELTA or SEEK_BACKWARD_DELTA.
	 */
	private void handleSeek(int amount)
	{
		TrackManager trackManager = TrackManager.getSharedInstance();
		MediaProgress progress = trackManager.getCurrentMediaItemProgress();

		if (progress != null)
		{
			long currentPosition = progress.getPosition();
			// Backward seeks stop at 0 and forward seeks stop at the duration. With position 10000, a backward
			// seek gives max(0, -20000) = 0. With position 50000 and duration 60000, a forward seek
			// gives min(60000, 80000) = 60000.
			int newPosition = (int) (amount < 0 ? Math.max(0, currentPosition + amount) : Math.min(progress.getDuration(), currentPosition + amount));

			// endSeeking receives the clamped absolute position, not the delta.
			trackManager.endSeeking(newPosition);
		}
	}

	private void handleLoadedContent(APAtomFeed atomFeed)
	{
		// A null feed (load failure) or a feed with no entries leaves the title and list as they
		// were, but the listener below is still notified.
		if (atomFeed != null && atomFeed.getEntries().size() > 0)
		{
			// Get the stream media url for the playlist image
			APAtomEntry entry = atomFeed.getEntries().get(0);
			String playlistImageUrl = entry.getStreamMediaUrl(true);

			// Configure the playlist title
			this.picasso.load(playlistImageUrl).into(this.playlistImageView);
			this.playlistTitleTextView.setText(atomFeed.getSubtitle());
			this.playlistTitleContainer.setVisibility(View.VISIBLE);

			//Load the list of Content into the recycler view

			PlaylistAdapter adapter = new PlaylistAdapter(atomFeed.getEntries());
			this.mediaItemsListView.setLayoutManager(new LinearLayoutManager(this.getContext()));
			this.mediaItemsListView.setItemAnimator(new DefaultItemAnimator());
			this.mediaItemsListView.addItemDecoration(new PlaylistDividerDecoration(this.getContext()));
			this.mediaItemsListView.setAdapter(adapter);
		}

		if (this.listener != null)
		{
			// Null on failure; on success it can also be an empty list.
			List<APAtomEntry> atomEntries = (atomFeed != null ? atomFeed.getEntries() : null);
			listener.onListLoadingFinished(atomEntries);
		}
	}

	private void updatePlaybackImage(boolean isPlaying)
	{
		// true gives the pause icon, because a playing item can be paused; false gives the play
		// icon.
		this.playbackButton.setImageResource(isPlaying ? R.drawable.audio_player_pause_button : R.drawable.audio_player_play_button);
	}

	private BroadcastReceiver trackManagerBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Each registered action maps to one handler; any other action does nothing.
			if (intent.getAction().equals("PLAYLIST_UPDATED"))
			{
				AudioPlaylistFragment.this.handlePlaylistItemChanged();
			}
			else if (intent.getAction().equals("MEDIA_ITEM_STATE_CHANGED"))
			{
				AudioPlaylistFragment.this.handleMediaItemStateChange();
			}
			else if (intent.getAction().equals("MEDIA_ITEM_PROGRESS_UPDATED"))
			{
				AudioPlaylistFragment.this.handleMediaItemProgressUpdate();
			}
		}
	};

	/**
	 * Rows use one of two layouts: the selected layout for the entry whose audio URL equals the
	 * current media item's URL, and the normal layout otherwise. The adapter itself is the click
	 * listener for every row.
	 */
	private class PlaylistAdapter extends RecyclerView.Adapter<PlaylistItemViewHolder> implements View.OnClickListener
	{
		private static final int TYPE_NORMAL = 0;
		private static final int TYPE_SELECTED = 1;

		private List<APAtomEntry> atomEntries;

		public PlaylistAdapter(List<APAtomEntry> atomEntries)
		{
			this.atomEntries = atomEntries;
		}

		@Override
		public PlaylistItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// getItemViewType only returns TYPE_NORMAL or TYPE_SELECTED, so one branch always sets
			// layoutId.
			int layoutId = 0;

			if (viewType == TYPE_NORMAL)
			{
				layoutId = R.layout.audio_playlist_item;
			}
			else if (viewType == TYPE_SELECTED)
			{
				layoutId = R.layout.audio_playlist_item_selected;
			}

			View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
			// A single listener serves all rows; onClick recovers the row from the clicked view,
			// so no position is stored per view.
			v.setOnClickListener(this);

			return new PlaylistItemViewHolder(v);
		}

		@Override
		public void onBindViewHolder(PlaylistItemViewHolder viewHolder, int position)
		{
			APAtomEntry atomEntry = this.atomEntries.get(position);

			viewHolder.titleTextView.setText(atomEntry.getTitle());
		}

		@Override
		public int getItemCount()
		{
			return this.atomEntries.size();
		}

		@Override
		public int getItemViewType(int position)
		{
			APAtomEntry atomEntry = this.atomEntries.get(position);
			// Example: if the current item's URL equals the third entry's audio URL, only position
			// 2 gets TYPE_SELECTED and inflates audio_playlist_item_selected.
			Boolean isSelected = false;

			MediaItem currentMediaItem = TrackManager.getSharedInstance().getCurrentMediaItem();
			if (currentMediaItem != null && currentMediaItem.getMediaUrl().equals(atomEntry.getAudioMediaUrl()))
			{
				isSelected = true;
			}

			return (isSelected ? TYPE_SELECTED : TYPE_NORMAL);
		}

		@Override
		public void onClick(View v)
		{
			// NO_POSITION means the view is no longer bound to an adapter item, so the tap is
			// ignored.
			int itemPosition = AudioPlaylistFragment.this.mediaItemsListView.getChildAdapterPosition(v);
			if (itemPosition == RecyclerView.NO_POSITION)
			{
				return;
			}
			APAtomEntry atomEntry = this.atomEntries.get(itemPosition);

			if (atomEntry != null && AudioPlaylistFragment.this.listener != null)
			{
				// The fragment does not start playback itself; it builds the MediaItem and lets
				// the host decide what to do with it.
				MediaItem mediaItem = new MediaItem(atomEntry, true, false);
				AudioPlaylistFragment.this.listener.onMediaItemSelected(mediaItem);
			}
		}
	}

	private class PlaylistItemViewHolder extends RecyclerView.ViewHolder
	{
		public TextView titleTextView;

		public PlaylistItemViewHolder(View itemView)
		{
			super(itemView);

			this.titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
		}
	}

	/**
	 * Draws the separator drawable under every visible child, across the list's padded width and
	 * at the drawable's intrinsic height. Using onDrawOver paints it on top of the item content.
	 */
	private class PlaylistDividerDecoration extends RecyclerView.ItemDecoration
	{
		private Drawable dividerDrawable;

		public PlaylistDividerDecoration(Context context)
		{
			this.dividerDrawable = context.getResources().getDrawable(R.drawable.audio_playlist_separator);
		}

		@Override
		public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
		{
			int left = parent.getPaddingLeft();
			int right = parent.getWidth() - parent.getPaddingRight();
			int itemCount = parent.getChildCount();

			for(int index = 0; index < itemCount; index++)
			{
				View child = parent.getChildAt(index);
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

				// Example: a child with bottom 200 and bottomMargin 8, and a 2 px drawable, gives
				// bounds from top 208 to bottom 210.
				int top = child.getBottom() + params.bottomMargin;
				int bottom = top + this.dividerDrawable.getIntrinsicHeight();

				this.dividerDrawable.setBounds(left, top, right, bottom);
				this.dividerDrawable.draw(c);
			}
		}
	}

	/**
	 * onTaskStart is empty because onListLoadingStarted was already sent in setAtomFeedCategory.
	 */
	private class FeedLoadListener implements AsyncTaskListener
	{
		@Override
		public void onTaskStart()
		{

		}

		/**
		 * On failure, onListLoadingFinished is called with null.
		 */
		@Override
		public void handleException(Exception e)
		{
			AudioPlaylistFragment.this.handleLoadedContent(null);
		}

		@Override
		public void onTaskComplete(Object object)
		{
			// Only an APAtomFeed result is handled; a result of any other type produces no
			// onListLoadingFinished call.
			if (object.getClass().equals(APAtomFeed.class))
			{
				AudioPlaylistFragment.this.handleLoadedContent((APAtomFeed) object);
			}
		}
	}
}
