/*
 * Plays one local tutorial video full screen with a custom VideoPlayerController and shows a
 * buffering overlay while the player waits for data. Playback position is saved in onPause and
 * restored in onResume. Finishing the video or pressing Back opens an end dialog that either
 * resumes playback or, after a confirmation, closes the screen. A background clock thread and a
 * battery receiver post messages to uiHandler. onDestroy stops the thread, the player and the
 * receiver in turn. initData relies on the views looked up in initViews, so initViews has to run
 * first.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.dialog.VedioEndDialog;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.widget.VideoPlayerController;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UseTutorialVideoActivity2 extends BaseActivity implements Runnable {
    public static final String TAG = "UseTutorialVideoActivity";
    private String videoPath = "";
    private String videoTitle = "";
    private VideoView videoView; // 视频显示的VideoView
    private RelativeLayout videoContainer;
    private View playView; // 加载占满视频界面
    private RelativeLayout surfaceContainer;
    private LinearLayout bufferingLayout;
    private TextView bufferingText;
    private ImageView thumbnailView;
    private ImageView playIcon; // 播放icon
    private VideoPlayerController mediaController;
    private long savedPosition; // 记录暂停时的播放位置
    private TextView currentTimeText;
    /**
     * Loop flag for run(); volatile so the clock thread sees the false written by onDestroy on the
     * UI thread and leaves its loop.
     */
    private volatile boolean clockRunning = true;

    private final static int MSG_TIME = 0;
    private final static int MSG_BATTERY = 1;
    private final static int MSG_HIDE_CONTROLS = 2;

    /**
     * Runs on the main thread, so the clock thread and the battery receiver reach the UI only
     * through messages sent here.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME:
                    break;
                case MSG_BATTERY:
                    break;
                // Posted 5000 ms after buffering ends; switches the controller to type 0 and hides
                // it.
                case MSG_HIDE_CONTROLS:
                    mediaController.setType(0);
                    mediaController.hide();
                    break;
            }
        }
    };

    /**
     * On any message, clears the baseline to the -2 sentinel and re-enables the listener, so the
     * next sensor reading becomes the new reference angle.
     */
    @SuppressLint("HandlerLeak")
    Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -2 is outside the 0–359 range of real readings, so it can only mean "no baseline
            // yet".
            baseOrientation = -2;
            orientationListener.enable();
        }
    };
    private OrientationEventListener orientationListener;
    /**
     * First orientation reading after a reset, in degrees; the -2 sentinel means none has been
     * taken.
     */
    private int baseOrientation;

    /**
     * Only builds the listener; it reports readings only after enable() is called, for example
     * from resetHandler.
     */
    private final void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {

                // The first reading after a reset is stored as the baseline, so its own difference
                // is 0.
                if (baseOrientation == -2) {
                    baseOrientation = orientation;
                }
                // Angular distance from the baseline.
                int mOrientation = Math.abs(baseOrientation - orientation);

                // Wraps across 0/360. Base 350, reading 10: abs gives 340, and 360 - 340 = 20,
                // which is under 30, so nothing changes.
                if (mOrientation > 180) {
                    mOrientation = 360 - mOrientation;
                }
                // Base 10, reading 50: the difference is 40 > 30, so the activity follows the
                // sensor from then on, and the listener switches itself off until the next reset.
                if (mOrientation > 30) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                }
            }
        };
    }


    /**
     * Resizes the video after each rotation and reapplies the fullscreen UI flag, since it is not
     * kept through a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-attaches the controller so that it lays itself out again for the new orientation.
        if (null != mediaController) {
            videoView.setMediaController(mediaController);
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = width;
            params.height = height;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = width;
            // In portrait the video takes 0.382 of the display height. For 1920 px this gives
            // (int) 733.44 = 733 px, and the width stays full.
            params.height = (int) (height * 0.382);
        }
        videoView.setLayoutParams(params);
    }

    /**
     * Also switches the window to fullscreen and immersive mode, so asking for the layout id has
     * this side effect.
     */
    @Override
    protected int getLayoutId() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Each call flips the flags. Called once here, it turns immersive mode on from a plain
        // window.
        toggleImmersiveMode();
        return R.layout.activity_use_tutorial_video;
    }

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        // If the extra is absent, the title is null and the "" + concatenation below turns it into
        // the text "null".
        videoTitle = getIntent().getStringExtra("titleTv");
        videoPath = getIntent().getStringExtra("loaclPath");
        videoContainer = findViewById(R.id.layout_videoView);
        videoView = findViewById(R.id.surface_view);
        playView = findViewById(R.id.view_play);
        bufferingLayout = findViewById(R.id.progressbar_play);
        bufferingText = findViewById(R.id.tv_play);
        thumbnailView = findViewById(R.id.videoThumbnail); // 缩略图
        playIcon = findViewById(R.id.iv_play);
        currentTimeText = findViewById(R.id.mediacontroller_time_currents);
        surfaceContainer = findViewById(R.id.layout_surface_view);
        videoView.setVideoPath(videoPath); //设置路径
        mediaController = new VideoPlayerController(this, videoView, this, getSupportFragmentManager()); // 自定义主题控制器
        // Type 1 is the starting mode; the hide message later switches it to type 0.
        mediaController.setType(1);
        mediaController.setFileName("" + videoTitle);
        videoView.setMediaController(mediaController); // 设置控制器
        videoView.requestFocus();
        videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH); // 设置显示质量,高质量
        registerBatteryReceiver();
        // Starts run() on a new thread; it keeps posting the time until onDestroy clears
        // clockRunning.
        new Thread(this).start(); // 线程，实时获取时间

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initOrientationListener();
        // The play icon always restarts from the beginning and does nothing while the video is
        // already playing.
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    if (!videoView.isPlaying()) {
                        videoView.seekTo(0);
                        videoView.start();
                    }
                }
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // 在视频准备好后回调
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // 当前视频播放结束时回调
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Resets the saved position so that resuming from the end dialog starts again at
                // 0.
                savedPosition = 0;
                showExitDialog();
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: // 开始缓存时显示
                        playView.setVisibility(View.VISIBLE);
                        bufferingLayout.setVisibility(View.VISIBLE);
                        // Playback is held during buffering. The matching BUFFERING_END case
                        // starts it again.
                        mediaPlayer.pause();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: // 缓存结束时隐藏
                        playView.setVisibility(View.GONE);
                        bufferingLayout.setVisibility(View.GONE);
                        mediaPlayer.start();
                        // Queued before show(), so the controller stays visible for 5 seconds and
                        // is then hidden by MSG_HIDE_CONTROLS.
                        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 5000); // 5秒后把控制器隐藏掉
                        mediaController.show();// 显示控制器
                        break;
                    default:
                        break;
                }
                // Returning false reports the info event as not handled to the player.
                return false;
            }
        });

        videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            // 视频的缓存百分比
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferingSpeed) {
                // The callback value is a buffering percentage, for example 45 displays as "45%".
                bufferingText.setText("" + bufferingSpeed + "%");
            }
        });

        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mediaController) {
                    if (!mediaController.isShowing()) {
                        mediaController.show();
                    }
                }
            }
        });

        if (null != mediaController) {
            mediaController.setShowNowTimeCallBack(new MediaController.ShowNowTimeCallBack() {
                @Override
                public void showTime(long nowtime) {
                    // The clock text and the controller are never shown together: the time shows
                    // only while the controller is hidden.
                    if (mediaController.isShowing()) {
                        currentTimeText.setVisibility(View.GONE);
                    } else {
                        currentTimeText.setVisibility(View.VISIBLE);
                        currentTimeText.setText(CommonUtils.formatDuration(nowtime));
                    }
                }
            });
        }
    }

    public void registerBatteryReceiver() {
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, intentfilter);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Battery percent is level * 100 / scale in integer arithmetic. Level 45 with scale 50
            // gives 90, and level 1 with scale 3 gives 33.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int percent = current * 100 / total;
                Message msg = new Message();
                msg.obj = percent + "";
                msg.what = MSG_BATTERY;
                uiHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Runs on the background thread started in initViews. It formats the current HH:mm time once a
     * second and sends it as MSG_TIME.
     */
    @Override
    public void run() {
        while (clockRunning) { // 获取当前时间
            // A new SimpleDateFormat is created on each pass because that class is not
            // thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String str = sdf.format(new Date());
            Message msg = new Message();
            msg.obj = str;
            msg.what = MSG_TIME;
            uiHandler.sendMessage(msg);
            try {
                // An interrupt only cuts short the current sleep; the loop ends solely through
                // clockRunning.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Toggles the flags that hide the navigation bar and the status bar, and the
     * SYSTEM_UI_FLAG_IMMERSIVE_STICKY flag.
     */
    @SuppressLint("LongLogTag")
    public void toggleImmersiveMode() {
        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // The OR leaves uiOptions unchanged only when IMMERSIVE_STICKY is already set, which is
        // how the current state is detected.
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);

        if (isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.i(TAG, "Turning immersive mode mode on.");
        }

        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // XOR flips each flag, so the same call hides the bars when they are shown and
            // restores them when they are hidden.
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }


    /**
     * ACTION_START resumes from savedPosition. Any other option asks for confirmation:
     * confirm option 1 finishes the activity, and option 2 resumes playback.
     */
    public void showExitDialog() {
        // The resume paths below seek to savedPosition, which is 0 after completion and otherwise
        // the position recorded in onPause.
        VedioEndDialog vedioEndDialog = new VedioEndDialog();
        vedioEndDialog.setListener(new VedioEndDialog.VedioEndListener() {
            @Override
            public void onOptionSelected(int option) {
                if (option == VedioEndDialog.ACTION_START) {
                    if (!videoView.isPlaying()) {
                        videoView.seekTo(savedPosition);
                        videoView.start();
                    }
                } else {
                    ConfirmDialog dialog = new ConfirmDialog();
                    // The confirm dialog replaces the end dialog as the next step; its option 1
                    // closes the activity and option 2 resumes the video.
                    dialog.show(UseTutorialVideoActivity2.this, fragmentManager);
                    dialog.setContent(1, "温馨提示",
                            "结束当前训练将无法保存数据和发布动态，确定要结束吗？",
                            "结束训练", "再练会儿");
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onConfirm(int option) {
                            if (1 == option) {
                                finish();
                            } else if (2 == option) {
                                if (!videoView.isPlaying()) {
                                    videoView.seekTo(savedPosition);
                                    videoView.start();
                                }
                            }
                        }
                    });
                }
            }
        });
        vedioEndDialog.showDialog(UseTutorialVideoActivity2.this, fragmentManager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves the screen directly: it opens the end dialog, and returning false
        // skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Restores the position saved by onPause; on the first resume it is 0, so playback
            // starts at the beginning.
            videoView.seekTo(savedPosition);
            LogUtils.logValue("playPosition1", videoView.getDuration());
            LogUtils.logValue("playPosition", savedPosition);

            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            // Read after pause() so the stored position matches the frame where playback stopped.
            savedPosition = videoView.getCurrentPosition();
            videoView.setMediaController(mediaController);
            LogUtils.logValue("playPosition2", videoView.getDuration());
            LogUtils.logValue("playPosition2", savedPosition);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock thread's loop before the player and the receiver are released.
        clockRunning = false;
        try {
            if (videoView != null) {
                videoView.stopPlayback(); // 释放视频资源
            }
            if (null != mediaController) {
                mediaController.mHandler.removeCallbacksAndMessages(null);
            }
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch swallows it so teardown continues quietly.
            unregisterReceiver(batteryReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

}
