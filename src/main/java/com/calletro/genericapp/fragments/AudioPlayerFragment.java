/*
 * Drives the player screen for one MediaItem, using the shared TrackManager as the source of
 * truth. While resumed it listens for three local broadcasts and refreshes from TrackManager's
 * current item: metadata through setMediaItem, the play/pause icon and Listener callbacks from the
 * item state, and the seek bar and times from the current progress. User actions go the other way:
 * the play button, seek bar drags and the 30-second jump buttons call TrackManager. A zero or
 * missing duration is treated as a live stream, which disables seeking and jumping. View
 * references are cached by configureViews in onViewCreated and are needed by every handler.
 */
package com.calletro.genericapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calletro.genericapp.R;
import com.calletro.genericapp.application.GenericApplication;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.podcast.manager.TrackManager;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.share.ShareUtils;
import com.devbrackets.android.exomedia.util.TimeFormatUtil;
import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class AudioPlayerFragment extends Fragment {

    /**
     * Callbacks to the host. The listener field must be set before onResume, because state
     * handling and startPlayback call it directly.
     */
    public interface Listener {
        public void onMediaItemLoadingStarted();
        public void onMediaItemLoadingFinished();
        public void onPlaybackEnded(MediaItem mediaItem);
    }

    /**
     * When true, the next progress update reads the duration and configures the seek bar. It is
     * cleared once a positive duration is seen and set again for each new item or view. For a live
     * stream it stays true, so every update re-checks.
     */
    private boolean shouldSetDuration = true;

    public Listener listener;
    /**
     * True while the user drags the seek bar, so incoming progress does not move the thumb or
     * overwrite the time under the finger.
     */
    private boolean userInteracting;

    /**
     * Item shown on screen. While it is null, startPlayback only reports loading finished.
     */
    private MediaItem mediaItem = null;
    private SeekBar seekBar;
    private TextView currentPositionView;
    private TextView durationView;
    private ImageButton playbackButton;
    private ImageButton rewindButton;
    private ImageButton fastForwardButton;
    private ImageButton shareButton;
    private ImageView artworkView;
    private TextView titleTextView;
    private TextView dateTextView;
    private TextView parentTitleTextView;
    private TextView summaryTextView;
    private Picasso picasso;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.audio_player_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        shouldSetDuration = true;
        picasso = Picasso.with(getContext());
        configureViews();
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so no broadcasts reach the views while the
        // fragment is paused.
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(trackManagerBroadcastReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Setup the intent listeners
        IntentFilter trackFilters = new IntentFilter();
        trackFilters.addAction("MEDIA_ITEM_STATE_CHANGED");
        trackFilters.addAction("MEDIA_ITEM_PROGRESS_UPDATED");
        trackFilters.addAction("PLAYLIST_UPDATED");

        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(trackManagerBroadcastReceiver, trackFilters);

        // Populate the data based on the currently playing track
        handlePlaylistItemChanged();
        // Pulls the current state right away, because broadcasts sent while paused were not
        // received.
        handleMediaItemStateChange();
        handleMediaItemProgressUpdate();
    }

    /**
     * Needs the views from configureViews. autoStart passes false to startPlayback, so it starts
     * or queues the item but never pauses one that is already playing.
     */
    public void setMediaItem(MediaItem mediaItem, boolean autoStart) {
        this.mediaItem = mediaItem;
        this.shouldSetDuration = true;

        titleTextView.setText(mediaItem.getTitle());
        dateTextView.setText(getFormattedDate(mediaItem));
        parentTitleTextView.setText(mediaItem.getParentTitle());
        // An empty parent title is hidden rather than leaving a blank line.
        int visible = parentTitleTextView.getText().length() == 0 ? View.GONE : View.VISIBLE;
        parentTitleTextView.setVisibility(visible);
        summaryTextView.setText(mediaItem.getAlbum());

        String artworkUrl = mediaItem.getArtworkUrl();
        // Without artwork, the placeholder is set directly so a previous item's image does not
        // remain.
        if (!TextUtils.isEmpty(artworkUrl)) {
            picasso.load(artworkUrl)
                    .placeholder(R.drawable.wrapper_cell_placeholder)
                    .into(artworkView);
        } else {
            artworkView.setImageResource(R.drawable.wrapper_cell_placeholder);
        }

        if (autoStart) {
            startPlayback(false);
        }
    }

    public boolean hasMediaItem() {
        return mediaItem != null;
    }

    private void configureViews() {
        View itemView = getView();
        if (itemView != null) {
            artworkView = (ImageView) itemView.findViewById(R.id.audio_player_image);
            currentPositionView = (TextView) itemView.findViewById(R.id.audio_player_position);
            durationView = (TextView) itemView.findViewById(R.id.audio_player_duration);
            seekBar = (SeekBar) itemView.findViewById(R.id.audio_player_seek);
            playbackButton = (ImageButton) itemView.findViewById(R.id.audio_player_play_pause);
            rewindButton = (ImageButton) itemView.findViewById(R.id.audio_player_rewind);
            fastForwardButton = (ImageButton) itemView.findViewById(R.id.audio_player_fast_forward);

            // Called as soon as the jump buttons are found, since it enables and sets alpha on
            // them.
            configureLiveSetting(false);

            titleTextView = (TextView) itemView.findViewById(R.id.itemTitle);
            // A boolean resource chooses a centred or left-aligned title.
            boolean shouldDisplayCentered = getResources().getBoolean(R.bool.audio_player_centered_title);
            titleTextView.setGravity(shouldDisplayCentered ? Gravity.CENTER : Gravity.LEFT);
            dateTextView = (TextView) itemView.findViewById(R.id.itemDate);
            parentTitleTextView = (TextView) itemView.findViewById(R.id.parentTitle);
            summaryTextView = (TextView) itemView.findViewById(R.id.itemDescription);

            shareButton = (ImageButton) itemView.findViewById(R.id.audio_player_share);

            ScrollView scrollView = (ScrollView) itemView.findViewById(R.id.player_fragment);
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    TrackManager tracker = TrackManager.getSharedInstance();
                    // Every scroll event records this analytics parameter on the shared
                    // TrackManager.
                    tracker.addAnalyticsParameter("User scrolled", "Yes");
                }
            });

            final View scrollViewContentUpperContainer = itemView.findViewById(R.id.scrollViewContentUpperContainer);
            scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Match the upper container's height to the scroll view's height minus its top padding
                    ViewGroup.LayoutParams params = scrollViewContentUpperContainer.getLayoutParams();
                    // For example, a scroll view spanning top 0 to bottom 1200 with 100px top
                    // padding gives the container 1100px. Setting the params only on a change
                    // avoids triggering another layout pass with the same value.
                    int height = bottom - top - v.getPaddingTop();
                    if (params.height != height) {
                        params.height = height;
                        scrollViewContentUpperContainer.setLayoutParams(params);
                    }
                }
            });
        }
        setupListeners();
    }

    private void setupListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());

        playbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlayback(true);
            }
        });

        rewindButton.setOnClickListener(new SeekJumpClickListener(true));

        fastForwardButton.setOnClickListener(new SeekJumpClickListener(false));

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MediaItem item = TrackManager.getSharedInstance().getCurrentMediaItem();
                if (item != null) {
                    Context context = GenericApplication.getAppContext();
                    String appName = context.getString(OSUtil.getStringResourceIdentifier("app_name"));
                    String nativeShareBody = String.format(
                            StringUtil.getTextFromKey("native_share_body_audio_player"),
                            appName,
                            item.getTitle(),
                            item.getUrlSchemeLink(AppData.getProperty("url_scheme_prefix")));
                    ShareUtils.share(
                            AudioPlayerFragment.this.getContext(),
                            StringUtil.getTextFromKey("share_general"),
                            null,
                            nativeShareBody,
                            null);
                }
            }
        });
    }

    /**
     * Computes a jump target in milliseconds from the seek bar, which holds positions in ms, and
     * sends it to TrackManager between startSeeking and endSeeking.
     */
    private class SeekJumpClickListener implements View.OnClickListener {

        private final boolean isRewind;

        public SeekJumpClickListener(boolean isRewind) {
            this.isRewind = isRewind;
        }

        @Override
        public void onClick(View view) {
            TrackManager trackManager = TrackManager.getSharedInstance();

            int progress = seekBar.getProgress();
            trackManager.startSeeking();

            int jumpTime;
            if (isRewind) {
                jumpTime = 0;

                // Rewind goes back 30 s, or to 0 when 30 s or less has played: progress 45000
                // gives 15000, and 20000 gives 0.
                if (progress > 30000) {
                    jumpTime = progress - 30000;
                }
            } else {
                // Fast-forward goes to the end unless more than 35 s remain, in which case it adds
                // 30 s. With max 100000, progress 50000 gives 80000, while progress 67000 (33 s
                // left) jumps straight to 100000.
                jumpTime = seekBar.getMax();

                if (jumpTime - progress > 35000) {
                    jumpTime = progress + 30000;
                }
            }

            trackManager.endSeeking(jumpTime);
        }
    }


    /**
     * Routes each action registered in onResume to its handler. Each handler re-reads the state
     * from TrackManager rather than from the intent.
     */
    private BroadcastReceiver trackManagerBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("PLAYLIST_UPDATED")) {
                handlePlaylistItemChanged();
            } else if (intent.getAction().equals("MEDIA_ITEM_STATE_CHANGED")) {
                handleMediaItemStateChange();
            } else if (intent.getAction().equals("MEDIA_ITEM_PROGRESS_UPDATED")) {
                handleMediaItemProgressUpdate();
            }
        }
    };

    /**
     * A null current item leaves the displayed item unchanged.
     */
    private void handlePlaylistItemChanged() {
        MediaItem item = TrackManager.getSharedInstance().getCurrentMediaItem();
        if (item != null) {
            shouldSetDuration = true;
            setMediaItem(item, false);
        }
    }

    private void handleMediaItemStateChange() {
        MediaItem item = TrackManager.getSharedInstance().getCurrentMediaItem();
        if (item != null) {
            // ERROR and ENDED both report the end of playback to the host. Any other state is
            // ignored.
            switch (item.state) {
                case LOADING:
                    handleLoadingStarted();
                    break;
                case PLAYING:
                    handleLoadingFinished(true);
                    break;
                case PAUSED:
                    handleLoadingFinished(false);
                    break;
                case ERROR:
                case ENDED:
                    listener.onPlaybackEnded(item);
                    break;
            }
        }
    }

    public void handleMediaItemProgressUpdate() {
        MediaProgress progress = TrackManager.getSharedInstance().getCurrentMediaItemProgress();
        // Missing progress becomes all zeros, which the duration check below treats as a live
        // stream.
        if (progress == null) {
            progress = new MediaProgress(0L, 0, 0L);
        }

        if (shouldSetDuration) {
            int duration = (int) progress.getDuration();
            if (duration > 0) {
                // The media item isn't a live stream
                shouldSetDuration = false;
                configureLiveSetting(false);
                seekBar.setEnabled(true);
                seekBar.setMax(duration);
                durationView.setText(TimeFormatUtil.formatMs(duration));
            } else {
                // The media item IS a live stream
                configureLiveSetting(true);
                seekBar.setEnabled(false);
                seekBar.setProgress(0);
                durationView.setText(null);
            }
        }

        // Skipped while the user is dragging, so the thumb stays where the finger put it.
        if (!userInteracting) {
            seekBar.setProgress((int) progress.getPosition());
            currentPositionView.setText(TimeFormatUtil.formatMs(progress.getPosition()));
        }
    }

    /**
     * If the item is not current or cannot be resumed, it is queued again through addTrack, after
     * a reset when it is not resumable. Only a current, resumable item with playPause true toggles
     * play and pause.
     */
    private void startPlayback(boolean playPause) {
        TrackManager trackManager = TrackManager.getSharedInstance();

        if (mediaItem == null) {
            listener.onMediaItemLoadingFinished();
            return;
        }

        if (!trackManager.isMediaItemCurrent(mediaItem) || !trackManager.isMediaItemResumable(mediaItem)) {
            if (!trackManager.isMediaItemResumable(mediaItem)) {
                // The media item can't be resumed, reset it
                trackManager.resetTrack(mediaItem);
            }

            trackManager.addTrack(mediaItem);
        } else if (playPause) {
            trackManager.togglePlay();
        }
    }

    private void handleLoadingStarted() {
        updatePlaybackButtonImage(true);
        listener.onMediaItemLoadingStarted();
    }

    private void handleLoadingFinished(boolean playing) {
        updatePlaybackButtonImage(playing);
        listener.onMediaItemLoadingFinished();
    }

    /**
     * Shows the pause icon while playing or loading, and the play icon otherwise.
     */
    private void updatePlaybackButtonImage(boolean playing) {
        int imageResource = playing ? R.drawable.audio_player_pause_button : R.drawable.audio_player_play_button;
        playbackButton.setImageResource(imageResource);
    }

    /**
     * A live stream dims the jump buttons to half opacity and disables them. Otherwise they are
     * fully opaque and enabled.
     */
    private void configureLiveSetting(boolean liveStream) {
        boolean enabled = !liveStream;
        float alpha = liveStream ? 0.5f : 1.0f;

        rewindButton.setEnabled(enabled);
        rewindButton.setAlpha(alpha);
        fastForwardButton.setEnabled(enabled);
        fastForwardButton.setAlpha(alpha);
    }

    /**
     * seekPosition holds the last position the user dragged to, and -1 when no drag is in
     * progress. The drag position is sent to TrackManager only when the touch ends.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        private int seekPosition = -1;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                seekPosition = progress;
                currentPositionView.setText(TimeFormatUtil.formatMs(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userInteracting = true;
            seekPosition = seekBar.getProgress();
            TrackManager.getSharedInstance().startSeeking();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userInteracting = false;
            TrackManager.getSharedInstance().endSeeking(seekPosition);
            seekPosition = -1;
        }
    }

    /**
     * Splits a locale string on underscores: "en_US" gives Locale("en", "US"). A string with no
     * underscore returns null.
     */
    private Locale getLocale(String str) {
        Locale locale = null;
        String[] arr = str.split("_");
        if (arr.length >= 2) {
            String language = arr[0];
            String country = arr[1];
            locale = new Locale(language, country);
        }
        return locale;
    }

    /**
     * Defaults come first. The account's extensions replace them only when the input format, input
     * locale and output format are all present, and if any of those three is empty all three
     * revert to the defaults. The output locale is read only in that case, and an empty value
     * means the device locale. Failures while parsing or formatting are caught and give a null
     * result, so the date view shows no text.
     */
    private String getFormattedDate(MediaItem mediaItem) {
        String inputDateFormat = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        String inputLocale = "en_US";
        String outputDateFormat = "EE',' dd MMM yyyy";
        String outputLocale = "en_US";


        Map<String, Object> extensionsMap = AppData.getAPAccount().getExtensionsMap();

        if (extensionsMap != null) {
            Object optInputDateFormat = extensionsMap.get("date_input_format");
            Object optInputLocale = extensionsMap.get("date_input_locale");
            Object optOutputDateFormat = extensionsMap.get("date_output_format");

            if (optInputDateFormat != null && optInputLocale != null && optOutputDateFormat != null) {
                inputDateFormat = optInputDateFormat.toString();
                inputLocale = optInputLocale.toString();
                outputDateFormat = optOutputDateFormat.toString();

                if (inputDateFormat.length() <= 0 || inputLocale.length() <= 0 || outputDateFormat.length() <= 0) {
                    inputDateFormat = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
                    inputLocale = "en_US";
                    outputDateFormat = "EE',' dd MMM yyyy";
                } else {
                    Object opOutLocale = extensionsMap.get("date_output_locale");
                    if (opOutLocale != null) {
                        outputLocale = opOutLocale.toString();
                        if (outputLocale.length() == 0) {
                            outputLocale = null;
                        }
                    }
                }
            }
        }

        Date date = null;
        String dateFomText = mediaItem.getDate();

        if (dateFomText != null) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputDateFormat, getLocale(inputLocale));
                date = inputFormat.parse(dateFomText);

            } catch (Exception parseEx) {
            }
        } else {
            // An item with no date shows the current date.
            date = new Date();
        }

        String formattedDate = null;
        try {
            if (date != null) {
                Locale outLocale = null;

                if (outputLocale == null) {
                    outLocale = Locale.getDefault();
                } else {
                    outLocale = getLocale(outputLocale);
                }

                SimpleDateFormat outputFormat = new SimpleDateFormat(outputDateFormat, outLocale);
                formattedDate = outputFormat.format(date);
            }
        } catch (Exception ex) {

        }
        return formattedDate;
    }


}
