package com.lansavel.lansavel.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * Controller of the Vitamio tutorial player (VideoControlBar: title, back arrow, play/pause, seek
 * bar, times, full-screen button), laid over the video's container the first time it shows. The
 * top bar's right shows the clock and battery the screen passes in. show(timeout) hides it again
 * after the timeout. After setPlayCommplte(true) the play button starts over from the beginning.
 * The screen attaches its own handler to the full-screen button (getFullScreen()).
 */
public class VideoControllerView extends MediaController {

    private static final int MSG_HIDE = 1;
    private static final int MSG_TICK = 2;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE) {
                hide();
            } else if (msg.what == MSG_TICK && showing) {
                bar.refresh();
                sendEmptyMessageDelayed(MSG_TICK, 1000);
            }
        }
    };

    private final VideoView videoView;
    private final VideoControlBar bar;
    private boolean showing;
    private boolean playComplete;
    private String time = "";
    private String battery = "";

    public VideoControllerView(Context context, final VideoView videoView, final Activity activity) {
        super(context);
        this.videoView = videoView;
        bar = new VideoControlBar(context, new VideoControlBar.Player() {
            @Override
            public boolean isPlaying() {
                return videoView.isPlaying();
            }

            @Override
            public void start() {
                if (playComplete) {
                    playComplete = false;
                    videoView.seekTo(0);
                }
                videoView.start();
            }

            @Override
            public void pause() {
                videoView.pause();
            }

            @Override
            public long getDuration() {
                return videoView.getDuration();
            }

            @Override
            public long getCurrentPosition() {
                return videoView.getCurrentPosition();
            }

            @Override
            public void seekTo(long position) {
                playComplete = false;
                videoView.seekTo(position);
            }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        setVisibility(GONE);
    }

    public void show(int timeout) {
        if (bar == null) {
            return;
        }
        if (getParent() == null && videoView != null && videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
        setVisibility(VISIBLE);
        bringToFront();
        bar.refresh();
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        if (timeout > 0) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, timeout);
        }
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setFileName(String name) {
        if (bar != null) {
            bar.setTitle(name);
        }
    }

    /** Clock text for the top bar. */
    public void setTime(String time) {
        this.time = time;
        updateStatus();
    }

    /** Battery level (percent, as text) for the top bar. */
    public void setBattery(String battery) {
        this.battery = battery;
        updateStatus();
    }

    private void updateStatus() {
        if (bar != null) {
            bar.setStatus(time + (battery.isEmpty() ? "" : "  " + battery + "%"));
        }
    }

    public void setPlayCommplte(boolean complete) {
        this.playComplete = complete;
        if (bar != null) {
            bar.refresh();
        }
    }

    public View getFullScreen() {
        return bar.getFullScreenButton();
    }
}
