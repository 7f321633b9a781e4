/*
 * Plays audio from a URI through a single MediaPlayer held in a static field that the service and
 * its static helpers share. launchService starts the service with the URI as an extra.
 * onHandleIntent runs on IntentService's worker thread: it resets the player, sets the source and
 * prepares asynchronously, and playback starts when preparation finishes. showMediaPlayer launches
 * the service and attaches an always-visible MediaController whose controls call straight through
 * to the shared player; the back key finishes the host activity.
 */
package com.calletro.genericapp.services;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;

import java.io.IOException;

public class AudioPlayerService extends IntentService {

	/**
	 * Static so the player outlives each service instance and the static helpers can reach it;
	 * getAudioPlayer creates it lazily.
	 */
	private static MediaPlayer audioPlayer = null;

	public AudioPlayerService() {
		super(AudioPlayerService.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Ensures the player exists before onHandleIntent uses the field directly.
		audioPlayer = getAudioPlayer();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// MediaPlayer accepts a data source only while it is idle, so a used player is reset.
			audioPlayer.reset();
			// The "audioUri" key must match the one launchService writes.
			audioPlayer.setDataSource(intent.getStringExtra("audioUri"));
			audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The listener is replaced on every intent, so only the latest source auto-starts.
			audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
			// prepareAsync returns at once, so onHandleIntent finishes before audio begins;
			// playback starts later in onPrepared.
			audioPlayer.prepareAsync();

		} catch (IllegalStateException e) {
			// Failures are only printed, so playback simply does not start.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public static void launchService(Context activityContext, String audioUri) {
		Intent intent = new Intent(activityContext, AudioPlayerService.class);
		intent.putExtra("audioUri", audioUri);
		activityContext.startService(intent);
	}

	/**
	 * The first call creates the player; later calls return that same instance.
	 */
	private static MediaPlayer getAudioPlayer() {
		if (audioPlayer == null) {
			audioPlayer = new MediaPlayer();
		}

		return audioPlayer;
	}

	public static void showMediaPlayer(final Context context, String audioUri, View parent) {
		// Overriding hide to call show defeats MediaController's auto-hide, so only the back key
		// below removes the controller.
		MediaController mediaController = new MediaController(context) {
			// Keeps the controller on screen instead of hiding it
			@Override
			public void hide() {
				super.show();
			}

			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// Back hides the controller and finishes the host; context must be an Activity or
				// the cast throws.
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					super.hide();
					((Activity) context).finish();
					return true;
				}

				return super.dispatchKeyEvent(event);
			}
		};

		// The service starts asynchronously, so the player may still be preparing when the
		// controller appears.
		launchService(context, audioUri);
		mediaController.setMediaPlayer(new MediaController.MediaPlayerControl() {
			@Override
			public void start() {
				AudioPlayerService.getAudioPlayer().start();
			}

			@Override
			public void pause() {
				AudioPlayerService.getAudioPlayer().pause();
			}

			@Override
			public int getDuration() {
				return AudioPlayerService.getAudioPlayer().getDuration();
			}

			@Override
			public int getCurrentPosition() {
				return AudioPlayerService.getAudioPlayer().getCurrentPosition();
			}

			@Override
			public void seekTo(int i) {
				AudioPlayerService.getAudioPlayer().seekTo(i);

			}

			@Override
			public boolean isPlaying() {
				return AudioPlayerService.getAudioPlayer().isPlaying();
			}

			@Override
			public int getBufferPercentage() {
				// No buffering progress is reported, so the controller always shows 0%.
				return 0;
			}

			@Override
			public boolean canPause() {
				return true;
			}

			// Returning false here and in canSeekForward disables the controller's rewind and
			// fast-forward buttons.
			@Override
			public boolean canSeekBackward() {
				return false;
			}

			@Override
			public boolean canSeekForward() {
				return false;
			}

			@Override
			public int getAudioSessionId() {
				return AudioPlayerService.getAudioPlayer().getAudioSessionId();
			}
		});
		mediaController.setAnchorView(parent);
		// INVISIBLE hides the anchor but keeps its layout space, so the controller's position is
		// unchanged.
		parent.setVisibility(View.INVISIBLE);
		mediaController.show();
	}

	/**
	 * Both static helpers go through getAudioPlayer, so calling them before any playback creates
	 * an idle player.
	 */
	public static boolean isPlaying() {
		return getAudioPlayer().isPlaying();
	}

	public static void pausePlayer() {
		getAudioPlayer().pause();
	}
}
