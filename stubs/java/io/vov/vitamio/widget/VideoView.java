/**
 * Stand-in for Vitamio's VideoView (not served): a black frame that shows no picture. It drives
 * the stand-in MediaPlayer: setVideoPath prepares it, start() before preparation plays once
 * prepared, and it reports prepared, buffering 100 % and completion to the listeners and the
 * playback position to its MediaController.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

/**
 * This stub is a plain black FrameLayout that draws no frames, unlike Vitamio's VideoView, which
 * is a SurfaceView that renders the decoded video.
 */
public class VideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private MediaPlayer player;
    private MediaController controller;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdate;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private boolean prepared;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        player = new MediaPlayer(getContext());
        player.setDataSource(path);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(mp);
                // A single 100 % buffering update is sent at preparation, whereas Vitamio reports
                // real buffering progress as the stream loads.
                if (onBufferingUpdate != null) onBufferingUpdate.onBufferingUpdate(mp, 100);
                if (seekWhenPrepared > 0) mp.seekTo(seekWhenPrepared);
                seekWhenPrepared = 0;
                if (startWhenPrepared) start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                startWhenPrepared = false;
                if (onCompletion != null) onCompletion.onCompletion(mp);
            }
        });
        player.prepareAsync();
    }

    public void setMediaController(MediaController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
    }

    /** Accepted; there is no picture whose quality could change. */
    public void setVideoQuality(int quality) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    /** Kept; the stand-in never buffers, so no info event comes. */
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void start() {
        if (player != null && prepared) {
            player.start();
            if (controller != null) controller.startTicking();
        } else {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (player != null) player.pause();
    }

    /** The stand-in player survives pauses, so there is nothing to reopen. */
    public void resume() {
    }

    public void stopPlayback() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        startWhenPrepared = false;
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : -1;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // The percentage is fixed at 100 once prepared, not measured from any stream.
        return player != null && prepared ? 100 : 0;
    }
}
