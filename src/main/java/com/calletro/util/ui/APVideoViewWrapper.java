/*
 * Lets callers register a prepared callback typed against the nested OnPreparedListener rather
 * than MediaPlayer's; setOnPreparedListener wraps it in a platform listener that passes the
 * MediaPlayer on as a plain Object.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView whose prepared listener is told without the platform player type.
 */
public class APVideoViewWrapper extends VideoView {

    public interface OnPreparedListener {
        void onPrepared(Object player);
    }

    public APVideoViewWrapper(Context context) {
        super(context);
    }

    public APVideoViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier prepared listener. A null listener is wrapped as well and throws
     * NullPointerException once the video is prepared.
     */
    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(mp);
            }
        });
    }
}
