package com.lansavel.lansavel.widget.window;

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
import android.widget.FrameLayout;

import com.lansavel.lansavel.aliyun.MediaController;
import com.lansavel.lansavel.aliyun.VideoView;
import com.lansavel.lansavel.widget.VideoControlBar;

/**
 * Controller of the Aliyun course player (VideoControlBar: title, back arrow, play/pause, elapsed
 * time, full-screen switch; the Aliyun view gives no duration, so there is no seek bar), laid
 * over the video's container the first time it shows. With type 1 it stays up until the screen
 * hides it; with type 0 each show lasts 3 s. Message 3 on handler is the once-a-second tick that
 * refreshes the bar and tells the show-time callback the playing position; the screen stops it
 * (removeMessages(3)) when playback stops and restarts it (sendEmptyMessage(3)) when playback
 * resumes. The back arrow asks the screen, through GetVideoPositionCallBack, to save the position
 * and close.
 */
public class WindowMediaController extends FrameLayout {

    public interface GetVideoPositionCallBack {
        void onGetVideoPosition();
    }

    public static final int MSG_TICK = 3;
    private static final int MSG_HIDE = 4;
    private static final int AUTO_HIDE_MILLIS = 3000;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE) {
                hide();
            } else if (msg.what == MSG_TICK) {
                removeMessages(MSG_TICK);
                tick();
                sendEmptyMessageDelayed(MSG_TICK, 1000);
            }
        }
    };

    private final VideoView videoView;
    private final Activity activity;
    private final VideoControlBar bar;
    private MediaController.ShowNowTimeCallBack showNowTimeCallBack;
    private GetVideoPositionCallBack getVideoPositionCallBack;
    private int type;
    private boolean showing;

    public WindowMediaController(Context context, final VideoView videoView, final Activity activity,
                                 FragmentManager fragmentManager) {
        super(context);
        this.videoView = videoView;
        this.activity = activity;
        bar = new VideoControlBar(context, new VideoControlBar.Player() {
            @Override
            public boolean isPlaying() {
                return !videoView.isPaused();
            }

            @Override
            public void start() {
                videoView.start();
                handler.sendEmptyMessage(MSG_TICK);
            }

            @Override
            public void pause() {
                videoView.pause();
            }

            @Override
            public long getDuration() {
                return 0;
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
                if (getVideoPositionCallBack != null) {
                    getVideoPositionCallBack.onGetVideoPosition();
                } else {
                    activity.onBackPressed();
                }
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
        handler.sendEmptyMessage(MSG_TICK);
    }

    private void tick() {
        if (showing) {
            bar.refresh();
        }
        if (showNowTimeCallBack != null) {
            showNowTimeCallBack.onShowNowTime(videoView.getCurrentPosition());
        }
    }

    /** 1: stays up until hidden; 0: each show hides itself after 3 s. */
    public void setType(int type) {
        this.type = type;
    }

    public void setFileName(String name) {
        bar.setTitle(name);
    }

    public void setShowNowTimeCallBack(MediaController.ShowNowTimeCallBack callBack) {
        this.showNowTimeCallBack = callBack;
    }

    public void setGetVideoPositionCallBack(GetVideoPositionCallBack callBack) {
        this.getVideoPositionCallBack = callBack;
    }

    public void show() {
        if (getParent() == null && videoView != null && videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
        setVisibility(VISIBLE);
        bringToFront();
        bar.refresh();
        handler.removeMessages(MSG_HIDE);
        if (type == 0) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, AUTO_HIDE_MILLIS);
        }
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return showing;
    }
}
