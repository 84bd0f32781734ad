/*
 * Plays one tutorial video in full screen with the Vitamio VideoView. The title and path come from
 * the launching intent, a VideoControllerView is attached, and the screen is forced to landscape.
 * statusHandler passes clock text from run() and battery text from the battery receiver to the
 * controller. resetHandler re-arms an orientation listener that hands rotation back to the sensor
 * once the device turns more than 30 degrees from its baseline. This re-arming happens after each
 * forced orientation, both at startup and from the controller's full-screen button. Buffering
 * events pause and resume playback behind an overlay, and the back key asks for confirmation.
 * onDestroy clears pending messages, stops playback and unregisters the receiver.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.widget.VideoControllerView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 使用指导视频播放
 */

public class UseTutorialVideoActivity extends BaseActivity implements Runnable {
    public static final String TAG = "UseTutorialVideoActivity";

    /**
     * Message what codes that statusHandler switches on. msg.obj carries the ready-made text for
     * the controller.
     */
    private static final int MSG_TIME = 0;                 //获取时间常量
    private static final int MSG_BATTERY = 1;              //获取电量常量
    private VideoControllerView controller;
    private VideoView videoView;                //vitamio视频播放器
    private View playView;

    /**
     * Created during construction on the main thread, so messages posted by run() or by the
     * battery receiver are handled on that thread, where the controller can be updated.
     */
    @SuppressLint("HandlerLeak")
    private Handler statusHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME:
                    controller.setTime(msg.obj.toString());
                    break;
                case MSG_BATTERY:
                    controller.setBattery(msg.obj.toString());
                    break;
            }
        }
    };
    private ImageView thumbnailView;            //视频缩略图

    private int videoWidth;            //视频宽度

    private LinearLayout progressLayout;        //播放进度条页面
    private TextView playTextView;              //缓冲进度
    private String videoPath = "";      //视频地址

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();

            //如果捕捉到的action是ACTION_BATTERY_CHANGED
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = arg1.getIntExtra("level", 0);
                //总电量
                int scale = arg1.getIntExtra("scale", 100);
                //把它转成百分比
                Message msg = new Message();
                // Converts the raw level to a percentage with integer division. For example, level
                // 45 with scale 50 gives 4500 / 50 = 90, so the text is "90". A missing scale
                // extra defaults to 100.
                msg.obj = "" + (level * 100) / scale;
                msg.what = MSG_BATTERY;
                statusHandler.sendMessage(msg);
            }
        }
    };
    private ImageView playButton;               //中心播放按钮
    private int screenWidth;                    //屏幕的宽度
    private String title;                       //视频标题

    private OrientationEventListener orientationListener; //设备方向
    /**
     * -2 means that no baseline angle has been taken yet. Real readings are 0 to 359, and
     * ORIENTATION_UNKNOWN is filtered out, so -2 cannot clash with a real angle.
     */
    private int lastOrientation;        //上次的方向
    @SuppressLint("HandlerLeak")
    Handler resetHandler = new Handler() {
        public void handleMessage(Message msg) {
            lastOrientation = -2;
            orientationListener.enable();
        }
    };

    @Override
    protected int getLayoutId() {
        // Set while the base class asks for the layout id, so the window flags and the immersive
        // state are in place when the layout is used.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Toggles the system UI bits relative to their current state. When they start cleared,
        // this call turns immersive full screen on.
        toggleImmersiveMode();
        return R.layout.activity_use_tutorial_video;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reached only when the activity handles the change itself instead of being recreated. It
        // resizes the video view to the new display size.
        super.onConfigurationChanged(newConfig);
        // 横屏
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            System.out.println("-----------------onConfigurationChanged--------->:1");
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;
            int mScreenHeight = dm.heightPixels;
            screenWidth = mScreenWidth;
            ViewGroup.LayoutParams linearParams = videoView.getLayoutParams(); //取控件videoView当前的布局参数

            // In landscape the player takes the full screen size.
            linearParams.width = mScreenWidth;// 控件的宽设为屏幕宽度
            linearParams.height = mScreenHeight;// 控件的高设为屏幕高度
            videoView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        } else if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait shows the system UI again. The view still spans the full display, which now
            // uses the portrait width and height.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            System.out.println("-----------------onConfigurationChanged--------->:2");
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;
            int mScreenHeight = dm.heightPixels;
            screenWidth = mScreenWidth;
            ViewGroup.LayoutParams linearParams = videoView.getLayoutParams(); //取控件videoView当前的布局参数
            linearParams.width = mScreenWidth;// 控件的宽设为屏幕宽度
            linearParams.height = mScreenHeight;// 控件的高设为屏幕高度
            videoView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        }

        if (newConfig.hardKeyboardHidden
                == Configuration.HARDKEYBOARDHIDDEN_YES) {

        } else if (newConfig.hardKeyboardHidden
                == Configuration.HARDKEYBOARDHIDDEN_NO) {
        }
    }

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        // Armed just before the landscape orientation is forced below. This relies on
        // initOrientationListener having run by the time the message is handled.
        resetHandler.sendEmptyMessageDelayed(0, 200);
        title = getIntent().getStringExtra("titleTv");          //获取视频标题
        videoPath = getIntent().getStringExtra("loaclPath");    //获取视频地址
        videoView = findViewById(R.id.surface_view);    //获取播放器控件
        playView = findViewById(R.id.view_play);
        progressLayout = findViewById(R.id.progressbar_play);   //获取播放进度条页面
        playTextView = findViewById(R.id.tv_play);      //获取缓冲进度
        thumbnailView = findViewById(R.id.videoThumbnail);      //获取视频缩略图
        playButton = findViewById(R.id.iv_play);        //获取居中屏幕的开始播放

        videoView.setVideoPath(videoPath);              //设置播放器属性
        // The controller gets the activity, the player and this activity as a Runnable.
        controller = new VideoControllerView(this, videoView, this);
        controller.show(5000); // 5s后隐藏
        controller.setFileName("" + title);
        videoView.setMediaController(controller);

        videoView.requestFocus();
        videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);   //设置播放器质量

        // Locks the screen to landscape until the orientation listener switches to FULL_SENSOR
        // after a physical rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // This registration is balanced by the unregisterReceiver call in onDestroy.
        registerBatteryReceiver();
    }

    private final void initOrientationListener() {
        orientationListener = new OrientationEventListener(UseTutorialVideoActivity.this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Unknown readings, for example when the device lies flat, are skipped so they
                // never become the baseline.
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                if (lastOrientation == -2) {
                    lastOrientation = rotation;
                }

                // Takes the shorter arc between the angles. For example, a baseline of 350 and a
                // reading of 10 give 340, which becomes 20, so nothing happens. A reading of 40
                // gives 310, which becomes 50, and that is over 30, so the lock is released.
                int diff = Math.abs(lastOrientation - rotation);
                if (diff > 180) {
                    diff = 360 - diff;
                }

                if (diff > 30) {
                    // Rotation is left to the sensor from here on, and the listener stays off
                    // until resetHandler enables it again.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    this.disable();
                }
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initOrientationListener();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays from the start only when the player is not already playing, for example
                // after completion has shown this button.
                if (videoView != null) {
                    if (!videoView.isPlaying()) {
                        videoView.seekTo(0);
                        videoView.start();
                    }
                }
            }
        });

        //实现监听
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The full-screen button is wired once the media is prepared.
                setupFullScreenButton();
                videoWidth = mp.getVideoWidth();
            }
        });

        //播放完毕监听
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The centre play button appears only while the controller is hidden. The
                // controller is told about completion in either case.
                if (!controller.isShowing()) {
                    playButton.setVisibility(View.VISIBLE); //显示播放按钮
                }
                controller.setPlayCommplte(true);
            }

        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Buffering start shows the overlay and progress, hides the play button and
                    // pauses the player. Buffering end hides the overlay and progress again and
                    // resumes.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        playView.setVisibility(View.VISIBLE);  //播放器开始缓冲
                        progressLayout.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.GONE);
                        mp.pause();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        playView.setVisibility(View.GONE);   //播放器得缓冲 结束
                        progressLayout.setVisibility(View.GONE);
                        mp.start();
                        break;
                }
                return false;
            }
        });

        videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override    //监听缓冲百分比
            public void onBufferingUpdate(MediaPlayer arg0, int percent) {
                // Shows the buffered percentage as text, for example "45%".
                playTextView.setText(percent + "%");
            }

        });
    }

    public void setupFullScreenButton() {

        if (controller != null) {  //监听全屏播放的按钮
            controller.getFullScreen().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Switches between forced portrait and forced landscape based on the current
                    // configuration. It then re-arms the orientation listener so that a later turn
                    // of more than 30 degrees frees rotation again.
                    if (UseTutorialVideoActivity.this.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE) {
                        UseTutorialVideoActivity.this.setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (UseTutorialVideoActivity.this.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_PORTRAIT) {
                        UseTutorialVideoActivity.this.setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    resetHandler.sendEmptyMessageDelayed(0, 200);
                }
            });
        }
    }

    //注册广播
    public void registerBatteryReceiver() {
        //创建IntentFilter,接受哪一个Intent
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        //在应用程序中动态注册Receiver
        this.registerReceiver(batteryReceiver, filter);

    }

    @Override
    public void run() {
        // Posts the current time as "HH:mm", for example "09:05", to statusHandler about once a
        // second. The loop has no exit, and an interrupted sleep only prints the trace before the
        // loop continues.
        while (true) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String date = simpleDateFormat.format(new Date());
            Message msg = new Message();
            msg.obj = date;
            msg.what = MSG_TIME;
            statusHandler.sendMessage(msg);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("LongLogTag")
    public void toggleImmersiveMode() {
        View v = this.getWindow().getDecorView();
        int immersiveMode = v.getSystemUiVisibility();
        // OR-ing the IMMERSIVE_STICKY bit leaves the value unchanged only when that bit is already
        // set.
        boolean isImmersiveModeOn = ((immersiveMode | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == immersiveMode);
        if (isImmersiveModeOn) {
            Log.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.i(TAG, "Turning immersive mode mode on.");
        }
        // Each flag is XOR-toggled, and only on API levels that have it, so two calls restore the
        // original bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            immersiveMode ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            immersiveMode ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            immersiveMode ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        v.setSystemUiVisibility(immersiveMode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For a back press, super.onKeyDown is skipped, so the screen closes only if the dialog's
        // confirm button is chosen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.show(this, getSupportFragmentManager());

            dialog.setup(1, "温馨提示", "确定结束观看?", "取消", "确定");
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onSelect(int button) {
                    // 1: 取消, 2: 确定
                    if (2 == button) {
                        // Only button 2 closes the player. Button 1 just dismisses the dialog, and
                        // playback state is left untouched.
                        UseTutorialVideoActivity.this.finish();
                    }
                }
            });
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending reset messages are removed so that enable() is not called on the listener after
        // destruction.
        resetHandler.removeCallbacksAndMessages(null);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        try {
            if (videoView != null) {
                videoView.stopPlayback();
            }
            if (statusHandler != null) {
                statusHandler.removeCallbacksAndMessages(null);
            }
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and the catch swallows it. If videoView.stopPlayback throws that
            // exception, the handler cleanup and the unregister are skipped.
            unregisterReceiver(batteryReceiver);
        } catch (IllegalArgumentException e) {

        }
    }
}
