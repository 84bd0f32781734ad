package com.lansavel.lansavel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * Controller of the Vitamio course and tutorial players: title, back arrow, play/pause, seek bar,
 * times and full-screen switch (VideoControlBar), laid over the video's container the first time
 * it shows. With type 1 it stays up until the screen hides it; with type 0 each show lasts
 * 3 s. mHandler ticks once a second while the screen lives: it refreshes the bar and tells the
 * show-time callback the playing position (the screens show that time themselves while the
 * controller is hidden); screens clear it with removeCallbacksAndMessages(null) when they go.
 */
public class VideoPlayerController extends MediaController {

    private static final int MSG_HIDE = 1;
    private static final int MSG_TICK = 2;
    private static final int AUTO_HIDE_MILLIS = 3000;

    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE) {
                hide();
            } else if (msg.what == MSG_TICK) {
                tick();
                sendEmptyMessageDelayed(MSG_TICK, 1000);
            }
        }
    };

    private final VideoView videoView;
    private final Activity activity;
    private final VideoControlBar bar;
    private ShowNowTimeCallBack showNowTimeCallBack;
    private int type;
    private boolean showing;

    public VideoPlayerController(Context context, final VideoView videoView, final Activity activity,
                                 FragmentManager fragmentManager) {
        super(context);
        this.videoView = videoView;
        this.activity = activity;
        bar = new VideoControlBar(context, new VideoControlBar.Player() {
            @Override
            public boolean isPlaying() {
                return videoView.isPlaying();
            }

            @Override
            public void start() {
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
        bar.getFullScreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean landscape = activity.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
                activity.setRequestedOrientation(landscape
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        setVisibility(GONE);
        mHandler.sendEmptyMessage(MSG_TICK);
    }

    private void tick() {
        if (bar == null) {
            return;
        }
        if (showing) {
            bar.refresh();
        }
        if (showNowTimeCallBack != null) {
            showNowTimeCallBack.showTime(videoView.getCurrentPosition());
        }
    }

    /** 1: stays up until hidden; 0: each show hides itself after 3 s. */
    public void setType(int type) {
        this.type = type;
    }

    public void setFileName(String name) {
        if (bar != null) {
            bar.setTitle(name);
        }
    }

    public void setShowNowTimeCallBack(ShowNowTimeCallBack callBack) {
        this.showNowTimeCallBack = callBack;
    }

    public void show() {
        show(AUTO_HIDE_MILLIS);
    }

    public void show(int timeout) {
        if (bar == null) {
            return;
        }
        attach();
        showing = true;
        setVisibility(VISIBLE);
        bringToFront();
        bar.refresh();
        mHandler.removeMessages(MSG_HIDE);
        if (type == 0 && timeout > 0) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE, timeout);
        }
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Lays the controller over the video's container, once. */
    private void attach() {
        if (getParent() == null && videoView != null && videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
