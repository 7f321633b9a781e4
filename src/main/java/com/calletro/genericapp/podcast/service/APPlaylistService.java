package com.calletro.genericapp.podcast.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calletro.genericapp.podcast.manager.TrackManager;

/**
 * Receives the media notification's button intents (APRemoteActions) and hands them on to the
 * TrackManager.
 */
public class APPlaylistService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            TrackManager.getSharedInstance().handleRemoteAction(intent.getAction());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
