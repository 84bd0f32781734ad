/*
 * Plays a local video file through a Vitamio VideoView driven by a VideoPlayerController, in a
 * fullscreen window that starts in portrait. Rotation is unlocked to follow the sensor once the
 * device turns more than 30 degrees. The path and title come from intent extras; initData(binding)
 * binds the views and configures the player, and initData(Bundle) then attaches listeners to
 * videoView and mediaController, so it needs both already set. playPosition carries the playback
 * position across pause/resume and the end-of-video dialogs. Reaching the end or pressing back
 * opens an end dialog; leaving needs a second confirmation, which stops playback and clears the
 * controller's handler before finishing.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.dialog.VedioEndDialog;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.widget.VideoPlayerController;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoLearningActivity extends BaseActivity {

    private static final String TAG = "VideoLearningActivity";
    private VideoPlayerController mediaController;
    private VideoView videoView;
    private String localPath;
    private String title;
    private RelativeLayout videoContainer;
    /**
     * Message code that hideHandler acts on; it is queued 5000 ms after buffering ends.
     */
    private static final int  HIDE_MESSAGE = 2;
    private TextView timeText;
    private RelativeLayout timeContainer;
    /**
     * Saved in onPause and reset to 0 on completion; onResume and both dialog resume paths seek
     * back to it.
     */
    private long playPosition;
    /**
     * Created once and refilled with the current display size on every configuration change.
     */
    private DisplayMetrics displayMetrics;
    /**
     * 记录罗盘转过角度
     */
    private OrientationEventListener orientationListener;
    /** 记录处于何种方向 */
    private int lastOrientation;

    @Override
    protected int getLayoutId() {
        // Each call sets the fullscreen window flag and flips the system UI flags before the
        // layout id is handed back.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setImmersiveMode();
        return R.layout.activity_video_learning;
    }

    @Override
    protected void initData(ViewDataBinding bind, Bundle savedInstanceState) {
        // Portrait is locked first; 200 ms later orientationHandler resets the baseline and
        // enables the sensor listener, which later releases the lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationHandler.sendEmptyMessageDelayed(0, 200);
        // The extra key is spelled "loaclPath" and must match what the sender puts in the intent.
        localPath = getIntent().getStringExtra("loaclPath");
        title = getIntent().getStringExtra("titleTv");
        displayMetrics = new DisplayMetrics();
        bindPlayerViews();
        setupPlayer();
    }

    public void bindPlayerViews() {
        videoContainer = findViewById(R.id.layout_viewView);
        videoView = findViewById(R.id.videoView_player);
        timeText = findViewById(R.id.mediacontroller_time_currents);
        timeContainer = findViewById(R.id.layout_mediacontroller_time_currents);
    }

    public void setupPlayer() {
        videoView.setVideoPath(localPath);
        mediaController = new VideoPlayerController(this, videoView,this, getSupportFragmentManager());
        mediaController.setType(1);
        // Concatenating with "" turns a missing title into the text "null" rather than passing
        // null.
        mediaController.setFileName("" + title);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        // 设置播放画质 画面质量高将会消耗跟多的流量与cpu
        videoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
    }

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HIDE_MESSAGE) {
                mediaController.setType(0);
                mediaController.hide();
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initOrientationListener();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resetting to 0 makes a resume chosen in the end dialog restart the video from
                // the beginning.
                playPosition = 0;
                showExitDialog();
            }
        });

        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only brings the controller up; hiding is left to the controller itself and
                // to hideHandler.
                if (!mediaController.isShowing()) {
                    mediaController.show();
                }
            }
        });

        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Playback is held while buffering. At the end of buffering it restarts
                        // only if not already playing, then the controller is shown and a hide is
                        // queued for 5 seconds later.
                        mp.pause();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (!videoView.isPlaying()) {
                            mp.start();
                        }
                        hideHandler.sendEmptyMessageDelayed(HIDE_MESSAGE, 5000);

                        mediaController.show();
                        break;
                    default:
                        break;

                }
                return false;
            }
        });
        if (mediaController != null) {
            mediaController.setShowNowTimeCallBack(new MediaController.ShowNowTimeCallBack() {
                @Override
                public void showTime(long time) {
                    // The time overlay appears only while the controller is hidden and playback
                    // has moved past 0, so the overlay and the controller are never visible
                    // together.
                    if (!mediaController.isShowing() && videoView.getCurrentPosition() != 0) {
                        timeContainer.setVisibility(View.VISIBLE);
                        timeText.setText(CommonUtils.formatDuration(time));
                    } else {
                        timeContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 初始化方向传感器
     */
    private final void initOrientationListener() {
        orientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int orientation) {
                // Unknown readings, such as when the device lies flat, are ignored and do not
                // count toward the rotation threshold.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                // -2 means no baseline yet, so the first valid reading after enable becomes the
                // reference angle.
                if (lastOrientation == -2) {
                    lastOrientation = orientation;
                }
                int value = Math.abs(lastOrientation - orientation);
                // Taking the shorter way round the circle handles wrap-around. With a baseline of
                // 350 and a reading of 20, the difference is 330, which becomes 30: not over the
                // threshold. A reading of 25 gives 35 and unlocks rotation.
                if (value > 180) {
                    value = 360 - value;
                }
                if (value > 30) {
                    // The listener disables itself after unlocking, so full-sensor rotation is
                    // requested at most once per enable.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                }
            }
        };
    }

    @SuppressLint("HandlerLeak")
    Handler orientationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -2 表示尚未记录初始方向
            lastOrientation = -2;
            // Enabled only here, after the delayed message, so readings start with a fresh -2
            // baseline.
            orientationListener.enable();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Seeks to the position stored by onPause, or to 0 after completion, before resuming.
            videoView.seekTo(playPosition);
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
            // The position is read after pausing, so it matches the frame where playback stopped.
            playPosition = videoView.getCurrentPosition();
            videoView.setMediaController(mediaController);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mediaController != null) {
           videoView.setMediaController(mediaController);
        }

        // The VideoView is resized to the new screen size: full width and height in landscape,
        // full width and 0.382 of the height in portrait. For example, a 1920 px tall portrait
        // screen gives (int) 733.44 = 733 px.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        //获取 VideoView 的布局参数
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        //设置判断现在手机横竖屏状态
        int orientation = getResources().getConfiguration().orientation;
        //判断如果当前是横屏状态
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //指定 VideoView 的 width 值为当前屏幕的宽和高
            params.width = width;
            params.height = height;
        } else {

            //指定 VideoView 的 width 值为当前屏幕的宽，高为屏幕高的 0.382 倍
            params.width = width;
            params.height = (int) (height * 0.382);
        }
        //将参数传递给 VideoView，注意MediaController不需要进行参数设定
        videoView.setLayoutParams(params);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the end dialog instead. Because super.onKeyDown is not called, the default
        // back handling never begins, so leaving only happens through the dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void showExitDialog() {
        VedioEndDialog vedioEndDialog = new VedioEndDialog();
        vedioEndDialog.setListener(new VedioEndDialog.VedioEndListener() {
            @Override
            public void onOptionSelected(int option) {
                // ACTION_START resumes from the saved position, and any other option asks for
                // confirmation before leaving.
                if (option == VedioEndDialog.ACTION_START) {
                    // Restarts only when playback is stopped, so a playing video is not seeked
                    // back to an older saved position.
                    if (!videoView.isPlaying()) {
                        videoView.seekTo(playPosition);
                        videoView.start();
                    }
                } else {
                    final ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.showDialog(VideoLearningActivity.this, fragmentManager);
                    confirmDialog.setContent(1, "温馨提示",
                            "结束当前训练将无法保存数据和发布动态，确定要结束吗？", "结束训练","再练会儿");
                    confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onOptionSelected(int selectedOption) {
                            // Option 1 ends the session and closes the activity; option 2 resumes
                            // from playPosition; any other value does nothing.
                            if (1 == selectedOption) {
                                try {
                                    if (videoView !=null) {
                                        videoView.stopPlayback();
                                    }
                                    if (mediaController != null) {
                                        // Clears pending controller messages so none run against a
                                        // stopped player after finish.
                                        mediaController.mHandler.removeCallbacksAndMessages(null);
                                    }
                                } catch (IllegalArgumentException e) {

                                }
                                // finish runs even if the teardown above threw
                                // IllegalArgumentException, since that exception is caught and
                                // dropped.
                                finish();
                            } else if (2 == selectedOption) {
                                if (!videoView.isPlaying()) {
                                    videoView.seekTo(playPosition);
                                    videoView.start();
                                }
                            }
                        }
                    });

                }
            }
        });
        vedioEndDialog.showDialog(this, fragmentManager);

    }


    @Override
    protected void onDestroy() {
        // Teardown stops playback and clears the controller handler, both activity handlers and
        // the sensor listener, so no delayed message or sensor callback reaches the destroyed
        // activity.
        super.onDestroy();
        try {
            if (videoView !=null) {
                videoView.stopPlayback();
            }
            if (mediaController != null) {
                mediaController.mHandler.removeCallbacksAndMessages(null);
            }
            hideHandler.removeCallbacksAndMessages(null);
            orientationHandler.removeCallbacksAndMessages(null);
            if (orientationListener != null) {
                orientationListener.disable();
            }
        }catch (IllegalArgumentException e) {

        }
    }
    // Toggles immersive mode by flipping the system UI flags.
    @SuppressLint("LongLogTag")
    public void setImmersiveMode() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // Immersive mode counts as on when the IMMERSIVE_STICKY bit is already set; this check
        // only chooses the log message.
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.i(TAG, "Turning immersive mode mode on.");
        }

        // Each flag is flipped with XOR, so two calls cancel out. Starting from 0, one call sets
        // hide-navigation, fullscreen and sticky; a second call clears all three. Each flag is
        // touched only on API levels that define it.
        int newUiOptions = uiOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;;
        }


        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
}
