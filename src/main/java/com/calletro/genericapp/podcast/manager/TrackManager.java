/*
 * Keeps a single app-wide audio player, created by init and fetched with getSharedInstance. A
 * ListPlaylistManager holds the items and the current position, and one MediaPlayer at a time
 * plays the current item. play() releases any old player, marks the item LOADING and prepares the
 * new player asynchronously; the MediaPlayer callbacks then move the item to PLAYING, ENDED or
 * ERROR. setState refreshes the notification and broadcasts for state changes of the current item,
 * while a handler loop broadcasts progress every 500 ms during playback. Each play of a track is
 * an analytics session, logged once when the track ends, fails or is replaced.
 */
package com.calletro.genericapp.podcast.manager;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.genericapp.R;
import com.calletro.genericapp.podcast.APRemoteActions;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.podcast.notification.APNotificationHelper;
import com.calletro.genericapp.podcast.notification.APNotificationMediaState;
import com.calletro.genericapp.podcast.service.APPlaylistService;
import com.calletro.util.APLogger;
import com.devbrackets.android.playlistcore.event.MediaProgress;
import com.devbrackets.android.playlistcore.manager.ListPlaylistManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's audio player: a playlist of MediaItems played one after the other with a MediaPlayer.
 * It writes each item's state, shows the media notification, and tells the audio screens through the
 * local broadcasts MEDIA_ITEM_STATE_CHANGED, MEDIA_ITEM_PROGRESS_UPDATED and PLAYLIST_UPDATED.
 * Items are told apart by their media URL, since the screens build new MediaItems for the same track.
 */
public class TrackManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "TrackManager";

    public static final String MEDIA_ITEM_STATE_CHANGED = "MEDIA_ITEM_STATE_CHANGED";
    public static final String MEDIA_ITEM_PROGRESS_UPDATED = "MEDIA_ITEM_PROGRESS_UPDATED";
    public static final String PLAYLIST_UPDATED = "PLAYLIST_UPDATED";

    /**
     * Id under which the media notification is posted and updated.
     */
    private static final int NOTIFICATION_ID = 340;
    private static final long PROGRESS_INTERVAL_MS = 500;
    /** The notification's rewind and fast-forward jump, as the screens' -30 s / +30 s buttons. */
    private static final int JUMP_MS = 30 * 1000;

    /**
     * Null until init() runs. getSharedInstance returns whatever init last created.
     */
    private static TrackManager sharedInstance;

    private final Context context;
    private final ListPlaylistManager<MediaItem> playlistManager = new ListPlaylistManager<MediaItem>();
    private final APNotificationHelper notificationHelper;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Collected while a track plays and logged with its session when it stops. */
    private final Map<String, String> analyticsParameters = new HashMap<String, String>();

    private MediaPlayer mediaPlayer;
    /**
     * False from each release until onPrepared. Progress and seeking are skipped while it is
     * false.
     */
    private boolean prepared;
    /**
     * Last value from onBufferingUpdate, reset to 0 for each new player.
     */
    private int bufferPercent;
    /**
     * The item whose session logSession will log. It is cleared once logged, so each session is
     * logged at most once.
     */
    private MediaItem sessionItem;

    /**
     * Reposts itself every 500 ms until removed, so the screens get a progress broadcast twice a
     * second during playback.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            sendBroadcast(MEDIA_ITEM_PROGRESS_UPDATED);
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public static void init() {
        sharedInstance = new TrackManager(CustomApplication.getAppContext());
    }

    public static TrackManager getSharedInstance() {
        return sharedInstance;
    }

    private TrackManager(Context context) {
        this.context = context;
        notificationHelper = new APNotificationHelper(context);
        notificationHelper.setNotificationBaseInformation(NOTIFICATION_ID, R.drawable.playlistcore_notification_play, APPlaylistService.class);
    }

    public MediaItem getCurrentMediaItem() {
        return playlistManager.getCurrentItem();
    }

    /**
     * Position and duration of the current item in milliseconds, or null until it is prepared.
     * A live stream has no duration (0 or less).
     */
    public MediaProgress getCurrentMediaItemProgress() {
        if (mediaPlayer == null || !prepared) {
            return null;
        }
        // MediaProgress takes the position, the buffered percent and the duration, in that order.
        return new MediaProgress(mediaPlayer.getCurrentPosition(), bufferPercent, mediaPlayer.getDuration());
    }

    public boolean isMediaItemCurrent(MediaItem mediaItem) {
        MediaItem current = getCurrentMediaItem();
        // Compared by media URL, so a new MediaItem for the same track counts as current.
        return current != null && isSameTrack(current, mediaItem);
    }

    /**
     * True while the playlist's copy of the track is loading, playing or paused.
     */
    public boolean isMediaItemResumable(MediaItem mediaItem) {
        // The playlist's copy holds the real state, because the caller's item may be a different
        // object with the same URL.
        int index = indexOf(playlistManager.getItems(), mediaItem);
        return index >= 0 && isActive(playlistManager.getItem(index));
    }

    /**
     * Puts the track back to IDLE, stopping it if it is the current one.
     */
    public void resetTrack(MediaItem mediaItem) {
        int index = indexOf(playlistManager.getItems(), mediaItem);
        // Only the current track has a player to stop.
        if (index >= 0 && index == playlistManager.getCurrentPosition()) {
            releasePlayer();
        }
        // Both the caller's object and the playlist's copy are set to IDLE. Only the copy can
        // trigger a notification and broadcast, and only if it is the current item.
        mediaItem.state = MediaItem.State.IDLE;
        if (index >= 0) {
            setState(playlistManager.getItem(index), MediaItem.State.IDLE);
        }
    }

    /**
     * Adds the track to the end of the playlist (or takes the place of its earlier copy) and plays it
     * from the start. When it ends, the playlist goes on with the track after it.
     */
    public void addTrack(MediaItem mediaItem) {
        List<MediaItem> items = playlistManager.getItems();
        // There is no list before the first track or after forceClose, so a new one is started.
        if (items == null) {
            items = new ArrayList<MediaItem>();
        }
        int index = indexOf(items, mediaItem);
        if (index < 0) {
            items.add(mediaItem);
            index = items.size() - 1;
        } else {
            // The existing copy is replaced by the new object, so later state changes are made on
            // the object the caller holds.
            items.set(index, mediaItem);
        }
        // Must run before setParameters, because it resets and logs the previous current item,
        // which would no longer be current afterwards.
        stopCurrent();
        playlistManager.setParameters(items, index);
        sendBroadcast(PLAYLIST_UPDATED);
        play(mediaItem);
    }

    /**
     * Pauses a playing track and resumes a paused one; a stopped, ended or failed track plays again
     * from the start.
     */
    public void togglePlay() {
        MediaItem item = getCurrentMediaItem();
        if (item == null) {
            return;
        }
        // LOADING is ignored until onPrepared. Any state other than PLAYING and PAUSED, such as
        // IDLE, ENDED or ERROR, restarts the track with a new player.
        switch (item.state) {
            case LOADING:
                break;
            case PLAYING:
                mediaPlayer.pause();
                handler.removeCallbacks(progressUpdater);
                setState(item, MediaItem.State.PAUSED);
                break;
            case PAUSED:
                mediaPlayer.start();
                setState(item, MediaItem.State.PLAYING);
                startProgressUpdates();
                break;
            default:
                play(item);
                break;
        }
    }

    /**
     * Holds the progress updates while the user picks a position.
     */
    public void startSeeking() {
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * Seeks only once the player is prepared. Progress updates resume only if the track is still
     * playing, so a paused track's position stays still.
     */
    public void endSeeking(long position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) position);
            sendBroadcast(MEDIA_ITEM_PROGRESS_UPDATED);
        }
        MediaItem item = getCurrentMediaItem();
        if (item != null && item.state == MediaItem.State.PLAYING) {
            startProgressUpdates();
        }
    }

    public void addAnalyticsParameter(String key, String value) {
        analyticsParameters.put(key, value);
    }

    /**
     * Stops playback, empties the playlist and removes the notification (before video playback).
     */
    public void forceClose() {
        stopCurrent();
        // Clears the item list and the current position.
        playlistManager.setParameters(null, ListPlaylistManager.INVALID_POSITION);
        // Removes the notification. The next setState on a current item turns it back on through
        // updateNotification.
        notificationHelper.setNotificationsEnabled(false);
        sendBroadcast(MEDIA_ITEM_STATE_CHANGED);
        sendBroadcast(PLAYLIST_UPDATED);
    }

    /**
     * The media notification's buttons, handed on by APPlaylistService.
     */
    public void handleRemoteAction(String action) {
        if (APRemoteActions.ACTION_PLAY_PAUSE.equals(action)) {
            togglePlay();
        } else if (APRemoteActions.ACTION_NEXT.equals(action)) {
            // Next and previous move one position either way. playFromPlaylist does nothing when
            // getItem returns null for that position.
            playFromPlaylist(playlistManager.getCurrentPosition() + 1);
        } else if (APRemoteActions.ACTION_PREVIOUS.equals(action)) {
            playFromPlaylist(playlistManager.getCurrentPosition() - 1);
        } else if (APRemoteActions.ACTION_STOP.equals(action)) {
            forceClose();
        } else if (APRemoteActions.ACTION_REWIND.equals(action)) {
            jump(-JUMP_MS);
        } else if (APRemoteActions.ACTION_FAST_FORWARD.equals(action)) {
            jump(JUMP_MS);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores callbacks from a player that has since been replaced.
        if (mp != mediaPlayer) {
            return;
        }
        prepared = true;
        mp.start();
        // Every change of the current position releases the old player first, so the current item
        // here is the one this player was created for.
        setState(getCurrentMediaItem(), MediaItem.State.PLAYING);
        startProgressUpdates();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        // Stops the progress loop and sends one last progress update carrying the final position.
        handler.removeCallbacks(progressUpdater);
        sendBroadcast(MEDIA_ITEM_PROGRESS_UPDATED);
        setState(getCurrentMediaItem(), MediaItem.State.ENDED);
        logSession();
        // Goes on to the next playlist item if there is one; otherwise the track stays ENDED.
        if (playlistManager.isNextAvailable()) {
            playFromPlaylist(playlistManager.getCurrentPosition() + 1);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer) {
            APLogger.error(TAG, "Playback failed: " + what + "/" + extra);
            failCurrent();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    private void play(MediaItem item) {
        // Releases any earlier player first, so only one player exists at a time.
        releasePlayer();
        // Starts this item's analytics session, which logSession later logs under its title.
        sessionItem = item;
        setState(item, MediaItem.State.LOADING);
        // A new player for every play, with this manager registered for all four callbacks.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(item.getMediaUrl()));
            // Asynchronous: the track starts in onPrepared, and errors during preparation arrive
            // through onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            APLogger.error(TAG, "Can't play " + item.getMediaUrl(), e);
            // A bad URL or data source ends the session and marks the current item ERROR.
            failCurrent();
        }
    }

    private void playFromPlaylist(int position) {
        MediaItem item = playlistManager.getItem(position);
        if (item != null) {
            stopCurrent();
            playlistManager.setCurrentPosition(position);
            sendBroadcast(PLAYLIST_UPDATED);
            play(item);
        }
    }

    private void jump(int delta) {
        MediaProgress progress = getCurrentMediaItemProgress();
        if (progress != null && progress.getDuration() > 0) {
            // Clamped to the range 0 to duration. At 85000 of 100000 ms, +30000 gives 100000; at
            // 10000, -30000 gives 0. Live streams (duration 0 or less) and unprepared tracks do
            // not jump.
            endSeeking(Math.max(0, Math.min(progress.getDuration(), progress.getPosition() + delta)));
        }
    }

    /**
     * Ends the current track's session; a loading, playing or paused track goes back to IDLE.
     */
    private void stopCurrent() {
        MediaItem item = getCurrentMediaItem();
        // Logged before the release, while the session item is still set.
        logSession();
        releasePlayer();
        if (item != null && isActive(item)) {
            // Set directly rather than through setState, so no notification or broadcast goes out
            // for the item being left.
            item.state = MediaItem.State.IDLE;
        }
    }

    /**
     * Handles a failed load or playback: the player is dropped, the current item is marked ERROR
     * and its session is logged.
     */
    private void failCurrent() {
        releasePlayer();
        setState(getCurrentMediaItem(), MediaItem.State.ERROR);
        logSession();
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        bufferPercent = 0;
    }

    private void logSession() {
        if (sessionItem != null) {
            analyticsParameters.put("Title", sessionItem.getTitle());
            // A copy is logged because the map is cleared right after. Parameters added while no
            // session is running are dropped at the next call.
            AnalyticsAgentUtil.logEvent("Audio Item Session", new HashMap<String, String>(analyticsParameters));
            sessionItem = null;
        }
        analyticsParameters.clear();
    }

    private void setState(MediaItem item, MediaItem.State state) {
        if (item == null) {
            return;
        }
        item.state = state;
        // Compares identity, not URL, so only the playlist's own current object notifies and
        // changes to a caller's separate copy stay silent.
        if (item == getCurrentMediaItem()) {
            updateNotification(item);
            sendBroadcast(MEDIA_ITEM_STATE_CHANGED);
        }
    }

    private void updateNotification(MediaItem item) {
        APNotificationMediaState mediaState = new APNotificationMediaState();
        // LOADING shows as playing, so the notification offers pause while the track is still
        // loading.
        mediaState.setPlaying(item.state == MediaItem.State.PLAYING || item.state == MediaItem.State.LOADING);
        mediaState.setPreviousEnabled(playlistManager.isPreviousAvailable());
        mediaState.setNextEnabled(playlistManager.isNextAvailable());
        // Live items get no rewind or fast-forward buttons, in line with jump, which needs a
        // duration.
        mediaState.setRewindEnabled(!item.isLive());
        mediaState.setFastForwardEnabled(!item.isLive());
        notificationHelper.setNotificationsEnabled(true);
        notificationHelper.updateNotificationInformation(item.getTitle(), item.getAlbum(), mediaState);
    }

    private void startProgressUpdates() {
        // Removing the callback first keeps a second loop from starting when updates are already
        // running.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    private void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    private static boolean isActive(MediaItem item) {
        return item.state == MediaItem.State.LOADING || item.state == MediaItem.State.PLAYING
                || item.state == MediaItem.State.PAUSED;
    }

    private static boolean isSameTrack(MediaItem a, MediaItem b) {
        // TextUtils.equals treats two null URLs as the same track.
        return TextUtils.equals(a.getMediaUrl(), b.getMediaUrl());
    }

    private static int indexOf(List<MediaItem> items, MediaItem mediaItem) {
        // A null list gives -1.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (isSameTrack(items.get(i), mediaItem)) {
                return i;
            }
        }
        return -1;
    }
}
