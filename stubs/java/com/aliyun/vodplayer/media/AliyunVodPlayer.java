/**
 * Stand-in for the Aliyun VOD player 3.x (not served): decodes nothing and draws nothing on the
 * surface. It keeps the player's states and a playback clock: prepareAsync prepares on the main
 * thread with a duration taken from the system property video.duration.ms (default 60000), auto
 * play starts it, the position runs with the clock while playing, and reaching the duration
 * completes it. Listeners hear prepared, auto play, first frame, seek complete, stopped and
 * completion.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnFirstFrameStartListener onFirstFrameStart;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnStoppedListener onStopped;
    private OnAutoPlayListener onAutoPlay;

    private boolean autoPlay;
    private boolean prepared;
    private boolean firstFrameShown;
    private AliyunMediaInfo mediaInfo;
    private long duration;
    private long basePosition;
    private long startedAt = -1;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            basePosition = duration;
            startedAt = -1;
            if (onCompletion != null) onCompletion.onCompletion();
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void surfaceChanged() {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void prepareAsync(AliyunPlayAuth auth) {
        prepareAsync((AliyunLocalSource) null);
    }

    /** Stops playback; a released player is not used again. */
    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
    }

    public void prepareAsync(AliyunLocalSource source) {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        firstFrameShown = false;
        basePosition = 0;
        startedAt = -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                duration = Math.max(0, Long.getLong("video.duration.ms", 60000L));
                mediaInfo = new AliyunMediaInfo();
                mediaInfo.setDuration((int) duration);
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared();
                if (autoPlay) {
                    start();
                    if (onAutoPlay != null) onAutoPlay.onAutoPlayStarted();
                }
            }
        });
    }

    public AliyunMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public String getCurrentQuality() {
        return "HD";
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

    public void start() {
        if (!prepared || isPlaying()) return;
        if (basePosition >= duration) basePosition = 0;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(complete);
        handler.postDelayed(complete, duration - basePosition);
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onFirstFrameStart != null) onFirstFrameStart.onFirstFrameStart();
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        basePosition = getCurrentPosition();
        startedAt = -1;
        handler.removeCallbacks(complete);
    }

    public void stop() {
        pause();
        basePosition = 0;
        if (onStopped != null) onStopped.onStopped();
    }

    public void seekTo(int position) {
        boolean playing = isPlaying();
        pause();
        basePosition = Math.max(0, Math.min(position, duration));
        if (playing) start();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) onSeekComplete.onSeekComplete();
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        onFirstFrameStart = listener;
    }

    /** Accepted; the stand-in never fails. */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    /** Spelled as in the real player. */
    public void setOnStoppedListner(OnStoppedListener listener) {
        onStopped = listener;
    }

    public void setOnAutoPlayListener(OnAutoPlayListener listener) {
        onAutoPlay = listener;
    }

    /** Accepted; the stand-in has one quality and never changes it. */
    public void setOnChangeQualityListener(OnChangeQualityListener listener) {
    }

    /** Accepted; the stand-in does not loop. */
    public void setOnCircleStartListener(OnCircleStartListener listener) {
    }

    /** Accepted; the stand-in's sources never expire. */
    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
    }

    /** Accepted; the stand-in never buffers. */
    public void setOnLoadingListener(OnLoadingListener listener) {
    }

    /** Accepted; the stand-in never buffers. */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    /** Accepted; the stand-in has no video size. */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }
}
