/**
 * Stand-in for NiceVideoPlayer (not served): a frame that hosts its controller and shows no
 * picture. It keeps the player's states and a clock: start() prepares on the main thread, then
 * plays for the duration in the system property video.duration.ms (default 60000) and completes;
 * only one player plays at a time (NiceVideoPlayerManager).
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TxVideoPlayerController controller;
    private int state = STATE_IDLE;
    private long duration;
    private long basePosition;
    private long startedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            basePosition = duration;
            setState(STATE_COMPLETED);
        }
    };

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The decoder choice (IjkPlayer or the platform's); the stand-in decodes nothing either way. */
    public void setPlayerType(int playerType) {
    }

    /**
     * The url and headers are ignored and no media is opened, unlike NiceVideoPlayer, which keeps
     * them for start() to open.
     */
    public void setUp(String url, Map<String, String> headers) {
        handler.removeCallbacksAndMessages(null);
        basePosition = 0;
        setState(STATE_IDLE);
    }

    public void setController(TxVideoPlayerController controller) {
        removeAllViews();
        this.controller = controller;
        if (controller != null) {
            controller.setNiceVideoPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.onPlayStateChanged(state);
        }
    }

    public int getState() {
        return state;
    }

    public void start() {
        // NiceVideoPlayer's start() acts only from STATE_IDLE, but this one also resumes a paused
        // or completed player through restart().
        if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            restart();
            return;
        }
        if (state != STATE_IDLE) return;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        setState(STATE_PREPARING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The duration comes from the system property, not from a decoded stream, and
                // nothing here ever sets STATE_ERROR.
                duration = Math.max(0, Long.getLong("video.duration.ms", 60000L));
                basePosition = 0;
                setState(STATE_PREPARED);
                play();
            }
        });
    }

    public void restart() {
        if (state == STATE_COMPLETED) basePosition = 0;
        if (state == STATE_PAUSED || state == STATE_COMPLETED) play();
    }

    private void play() {
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(complete);
        handler.postDelayed(complete, duration - basePosition);
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state != STATE_PLAYING) return;
        basePosition = getCurrentPosition();
        handler.removeCallbacks(complete);
        setState(STATE_PAUSED);
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (state != STATE_PLAYING) return basePosition;
        return Math.min(duration, basePosition + SystemClock.uptimeMillis() - startedAt);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        basePosition = 0;
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) controller.onPlayStateChanged(state);
    }
}
