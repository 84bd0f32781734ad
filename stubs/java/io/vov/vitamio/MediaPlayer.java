/**
 * Stand-in for Vitamio's MediaPlayer (not served): decodes nothing. It keeps the player's states
 * and a playback clock: prepareAsync prepares on the main thread with a duration taken from the
 * system property video.duration.ms (default 60000) and a width from video.width (default 1280);
 * the position runs with the clock while playing, and reaching the duration completes it.
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {
    public static final int VIDEOQUALITY_HIGH = 16;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private boolean prepared;
    private long duration;
    private long basePosition;
    private long startedAt = -1;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            basePosition = duration;
            startedAt = -1;
            if (onCompletion != null) onCompletion.onCompletion(MediaPlayer.this);
        }
    };

    public MediaPlayer(Context context) {
    }

    /**
     * The path is ignored in this stub, which opens nothing, while Vitamio's player reads the
     * media from it.
     */
    public void setDataSource(String path) {
        prepared = false;
        basePosition = 0;
        startedAt = -1;
        handler.removeCallbacksAndMessages(null);
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Duration comes from the system property rather than the media, and preparation
                // runs as a main-thread post, unlike Vitamio, which prepares the source in the
                // background.
                duration = Math.max(0, Long.getLong("video.duration.ms", 60000L));
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void start() {
        if (!prepared || isPlaying()) return;
        if (basePosition >= duration) basePosition = 0;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(complete);
        handler.postDelayed(complete, duration - basePosition);
    }

    public void pause() {
        basePosition = getCurrentPosition();
        startedAt = -1;
        handler.removeCallbacks(complete);
    }

    public void seekTo(long msec) {
        boolean playing = isPlaying();
        pause();
        basePosition = Math.max(0, Math.min(msec, duration));
        if (playing) start();
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (startedAt < 0) return basePosition;
        return Math.min(duration, basePosition + SystemClock.uptimeMillis() - startedAt);
    }

    public int getVideoWidth() {
        // The width is a fixed property value, not read from any decoded stream as in Vitamio.
        return prepared ? Integer.getInteger("video.width", 1280) : 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        startedAt = -1;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }
}
