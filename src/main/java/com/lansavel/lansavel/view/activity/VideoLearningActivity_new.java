/*
 * Plays a local video file with the Aliyun VOD player on a SurfaceView and drives two sets of
 * on-screen controls: a portrait bar with a SeekBar, and a landscape bar with a CircleProgressBar.
 * initData(ViewDataBinding, Bundle) reads the intent extras, binds the views, creates the player
 * and starts asynchronous preparation with autoplay. initData(Bundle) then attaches the player
 * callbacks, the seek bar handler and the click handlers; it dereferences player and the views, so
 * it needs initPlayerViews to have run first. After the first frame, uiHandler runs a loop that
 * copies the player position into both control sets every 500 ms and schedules auto-hiding of the
 * bars. Orientation changes resize the SurfaceView in onConfigurationChanged, and the back key,
 * completion and the play/pause layout lead to an end dialog that can stop the player and finish
 * the activity.
 */
package com.lansavel.lansavel.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliyunErrorCode;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.aliyun.ScreenMode;
import com.lansavel.lansavel.aliyun.TimeFormatUtils;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.dialog.VedioEndDialog;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.OrientationWatchDog;
import com.lansavel.lansavel.widget.VideoPlayerController;
import com.lansavel.lansavel.widget.custom.CircleProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoLearningActivity_new extends BaseActivity {
    private static final String TAG = "VideoLearningActivity";
    /**
     * Message codes are compared only inside uiHandler. As handleMessage shows,
     * MSG_HIDE_LANDSCAPE_CONTROLS (2) hides portraitControls and MSG_HIDE_PORTRAIT_CONTROLS (3)
     * hides landscapeControls, so senders pick the code by the view it hides.
     */
    private static final int MSG_UPDATE_PROGRESS = 4;
    private static final int MSG_HIDE_LANDSCAPE_CONTROLS = 2;
    private static final int MSG_HIDE_PORTRAIT_CONTROLS = 3;
    /**
     * Progress pushed in through setCurrentProgress and written into both bars by
     * updatePortraitControls and updateLandscapeControls. refreshProgress does not read it; it
     * reads the player position directly.
     */
    private int progressValue = 0;
    private RelativeLayout portraitControls;
    private RelativeLayout playPauseLayout;
    private TextView timeCurrentView;
    private RelativeLayout mediaControlLayout;
    private SeekBar seekBar;
    private ImageButton playPauseButton;
    private TextView timeCurrentView2;
    private RelativeLayout landscapeControls;
    private ImageView landscapeFullScreenImage;
    private TextView landscapeFileNameView;
    private RelativeLayout landscapeMediaControlLayout;
    private RelativeLayout landscapePlayPauseLayout;
    private ImageButton landscapePlayPauseButton;
    private TextView fileNameView;
    private AliyunVodPlayer player;
    /**
     * Millisecond target computed when the user releases the seek bar. While isUserSeeking is
     * still true, refreshProgress shows this value instead of the player position.
     */
    private long seekPosition =0 ;
    private SurfaceView surfaceView;
    private DisplayMetrics displayMetrics;
    //播放器控制器
    private VideoPlayerController playerWidget;
    private RelativeLayout videoContainer;
    private TextView landscapeTimeCurrentView;
    private CircleProgressBar circleProgressBar;
    private String localPath;
    private String title;
    /**
     * Saved in onPause and sought to in onResume, and the end dialog seeks back to it when
     * playback is not running. It is reset to 0 on completion and overwritten on every
     * refreshProgress tick.
     */
    private long playPosition = 0; // 当前播放位置
    private long startTime = 0;

    /**
     * Set when a seek-bar drag starts and kept true after release, so the next refreshProgress
     * tick shows seekPosition once. That tick then clears it. Both update*Controls methods skip
     * writing progress while it is true.
     */
    private boolean isUserSeeking = false;
    private boolean isSeeking;
    private IAliyunVodPlayer.OnInfoListener onInfoListener = null;
    private IAliyunVodPlayer.OnErrorListener onErrorListener = null;
    private IAliyunVodPlayer.OnRePlayListener onRePlayListener = null;
    private IAliyunVodPlayer.OnPcmDataListener onPcmDataListener = null;
    private IAliyunVodPlayer.OnAutoPlayListener onAutoPlayListener = null;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener = null;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener = null;
    private IAliyunVodPlayer.OnSeekCompleteListener onSeekCompleteListener = null;
    private IAliyunVodPlayer.OnChangeQualityListener onChangeQualityListener = null;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener = null;
    private IAliyunVodPlayer.OnTimeExpiredErrorListener onTimeExpiredErrorListener = null;
    private IAliyunVodPlayer.OnUrlTimeExpiredListener onUrlTimeExpiredListener = null;
    private FullScreenListener fullScreenListener = null;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SS");
    private List<String> sourceList = new ArrayList<>();

    private AliyunLocalSource localSource;
    private AliyunPlayAuth playAuth;
    private AliyunVidSts vidSts;

    private String quality;
    private AliyunMediaInfo mediaInfo;
    /**
     * screenMode decides which bar the update*Controls methods show. pendingScreenMode is the last
     * mode requested through setScreenMode, and enterFullScreen/exitFullScreen compare against it.
     */
    private ScreenMode screenMode = ScreenMode.Small;
    private ScreenMode pendingScreenMode = ScreenMode.Small;
    private SeekListener seekListener;
    private OrientationWatchDog orientationWatchDog;


    // 定义播放控制回调接口
    public interface PlaybackCallback {
        void onActionTriggered();
    }

    // 设置播放控制事件回调
    public void setPlaybackCallback(PlaybackCallback callback) {
        this.playbackCallback = callback;
    }

    private PlaybackCallback playbackCallback;
    private long preparedPosition;
    private long duration;

    /**
     * Stores the value and redraws both bars. Each update method hides the bar that does not match
     * screenMode, so only one bar ends up visible.
     */
    public void setCurrentProgress(int currentProgress){
        this.progressValue = currentProgress;

        //更新视频进度
        updatePortraitControls();
        updateLandscapeControls();
    }

    public int getCurrentProgress(){
        return this.progressValue;
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so its
     * messages run on the UI thread and may touch views. It carries the delayed hide messages and
     * the progress loop.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_LANDSCAPE_CONTROLS:  // 隐藏竖屏控制栏
                    portraitControls.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_PORTRAIT_CONTROLS:  // 隐藏横屏控制栏
                    landscapeControls.setVisibility(View.GONE);
                    break;
                case MSG_UPDATE_PROGRESS:
                    // refreshProgress reposts MSG_UPDATE_PROGRESS, so one message keeps the loop
                    // going until it is removed in onPause, onStartTrackingTouch or onDestroy.
                    refreshProgress();
                    break;
            }
        }
    };

    /**
     * 当媒体信息准备好
     */
    public void onMediaInfoReady(AliyunMediaInfo mediaInfo, String defaultQuality){

        // Only the landscape bar is refreshed here. The portrait bar picks up the new duration the
        // next time updatePortraitControls runs, for example from setCurrentProgress or
        // applyScreenMode.
        this.mediaInfo = mediaInfo;
        this.quality = defaultQuality;

        updateLandscapeControls();
    }



    /**
     * 初始化屏幕方向检测器
     */
    private void initOrientationWatchDog() {

        // 初始化传感器监听器
        orientationWatchDog = new OrientationWatchDog(this);

        // 设置屏幕方向变化的回调
        orientationWatchDog.setOrientationChangeListener(new OrientationCallback());
    }


    /**
     * 设置屏幕展示模式
     */
    public void setScreenMode(ScreenMode screenMode) {
        // Records the request first, so enterFullScreen and exitFullScreen see the new mode even
        // before the configuration change arrives.
        if (screenMode != pendingScreenMode) {
            pendingScreenMode = screenMode;
        }

        // Full locks landscape and Small locks portrait. applyScreenMode then switches the bars at
        // once instead of waiting for onConfigurationChanged.
        if (screenMode == ScreenMode.Full) {
            // 如果是全屏, 对activity进行设置
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (screenMode == ScreenMode.Small) {
            // 小屏, 对activity进行设置
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        applyScreenMode(screenMode);
    }


    /**
     * Changes only the displayed mode and redraws both bars. It requests no orientation, so
     * calling it alone can leave screenMode and the actual orientation out of step.
     */
    public void applyScreenMode(ScreenMode screenMode) {
        this.screenMode = screenMode;

        updateLandscapeControls();

        updatePortraitControls();

    }


    public ScreenMode getPendingScreenMode() {
        return pendingScreenMode;
    }

    /**
     * In Small, the max becomes the media duration in milliseconds, or 0 while mediaInfo is still
     * null. For example, a 90000 ms clip shows "/" plus the formatted 90000 and gives a seek bar
     * max of 90000, so progress values are milliseconds as well.
     */
    private void updatePortraitControls(){
        if (screenMode == ScreenMode.Full) {
            portraitControls.setVisibility(View.GONE);
        } else if (screenMode == ScreenMode.Small) {
            if (mediaInfo != null) {
                timeCurrentView2.setText("/" + TimeFormatUtils.formatTime(mediaInfo.getDuration()));
                seekBar.setMax(mediaInfo.getDuration());
            } else {
                timeCurrentView2.setText("/" + TimeFormatUtils.formatTime(0L));
                seekBar.setMax(0);
            }

            // While dragging, the thumb is left where the user put it. Otherwise the progress time
            // is written into the current time view, next to the "/duration" text.
            if (!isUserSeeking) { // 当没有调节seekbar时更新
                seekBar.setProgress(progressValue);
                timeCurrentView.setText(TimeFormatUtils.formatTime(progressValue));
            }
            portraitControls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of updatePortraitControls for the circular bar. When not seeking, the second setText
     * replaces the "/duration" text with the progress time, so landscapeTimeCurrentView ends up
     * showing only the progress time.
     */
    private void updateLandscapeControls(){

        if (screenMode == ScreenMode.Small) {
            landscapeControls.setVisibility(View.GONE);
        } else if ( screenMode == ScreenMode.Full) {
            if (mediaInfo != null) {
                landscapeTimeCurrentView.setText("/" + TimeFormatUtils.formatTime(mediaInfo.getDuration()));
                circleProgressBar.setMaxValue(mediaInfo.getDuration());
            } else {
                landscapeTimeCurrentView.setText("/" + TimeFormatUtils.formatTime(0L));
                circleProgressBar.setMaxValue(0);
            }

            if (!isUserSeeking) { // 当没有调节seekbar时更新
                circleProgressBar.setProgress(progressValue);
                landscapeTimeCurrentView.setText(TimeFormatUtils.formatTime(progressValue));
            }
            landscapeControls.setVisibility(View.VISIBLE);
        }
    }


    // 屏幕方向变化回调
    private class OrientationCallback implements OrientationWatchDog.OrientationChangeListener{

        /**
         * Relays OrientationWatchDog callbacks. A full-screen request with true can only move
         * Small to Full, and a portrait request with true can only move Full to Small.
         */
        @Override
        public void onFullScreenRequested(boolean isFullScreen) {
            enterFullScreen(isFullScreen);
        }

        @Override
        public void onPortraitRequested(boolean isPortrait) {
            exitFullScreen(isPortrait);
        }
    }


    /**
     * Installed by onConfigurationChanged in landscape. The bottom seek bar's onProgressChanged
     * pushes max and progress through it into circleProgressBar.
     */
    private ProgressSyncListener progressSyncListener;

    //---------------------------------------------------------------------------------------------
    // 屏幕旋转监听器

    private OrientationEventListener orientationListener;
    /**
     * -2 means no baseline angle has been recorded. orientationResetHandler sets it, so the next
     * sensor reading becomes the reference angle.
     */
    private int lastOrientation;

    /**
     * 初始化屏幕方向监听器
     */
    private final void initOrientationListener() {
        // Watches raw sensor angles. After a turn of more than 30 degrees from the baseline, it
        // switches the activity to sensor-driven orientation and then turns itself off.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(final int newOrientation) {
                int orientation = newOrientation;
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                // Using the first reading as the baseline makes diff 0 on that call, so the reset
                // itself never triggers a switch.
                if (lastOrientation == -2) {
                    // -2 表示尚未记录初始方向
                    lastOrientation = orientation;
                }

                // Takes the shorter arc around the circle. From 350 to 10, raw diff 340 becomes
                // 20, so nothing happens; from 0 to 90, diff 90 exceeds 30 and orientation is
                // handed to the sensor.
                int diff = Math.abs(lastOrientation - orientation);
                if (diff > 180) {
                    diff = 360 - diff;
                }

                if (diff > 30) {
                    // 屏幕方向变化了30度就开始处理
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    // 停止方向监听
                    this.disable();
                }

            }
        };
    }

    /**
     * 重置初始方向并重新开启方向监听
     */
    @SuppressLint("HandlerLeak")
    Handler orientationResetHandler = new Handler() {
        // Posted 200 ms after startup by initData. It clears the baseline and enables
        // orientationListener, so initOrientationListener must have created the listener before
        // this message is handled.
        public void handleMessage(android.os.Message msg) {
            lastOrientation = -2;
            // 重新开启旋转传感器
            orientationListener.enable();

        }
    };

    /**
     * False is ignored. Because the second test already excludes Full, only a pending Small mode
     * is switched to Full.
     */
    private void enterFullScreen(boolean isFullScreen) {
        if (!isFullScreen) {
            return;
        }
        if (pendingScreenMode != ScreenMode.Full && pendingScreenMode == ScreenMode.Small) {
            setScreenMode(ScreenMode.Full);
        }
    }


    /**
     * Leaves full screen only when the pending mode is Full and the callback reports portrait.
     */
    private void exitFullScreen(boolean isPortrait){
        if (pendingScreenMode == ScreenMode.Full) {
            if (isPortrait) {
                setScreenMode(ScreenMode.Small);
            }
        }
    }

    /**
     * One tick of the progress loop. It reads the position (the seek target right after a drag),
     * writes it into the portrait views and, if visible, the circular view, schedules auto-hiding,
     * and queues the next tick.
     */
    private void refreshProgress(){
        if (player != null) {
            if (!isUserSeeking) {
                playPosition = player.getCurrentPosition();
            } else {
                playPosition = seekPosition;

            }
            // 刷新进度
            if (landscapeControls.getVisibility() == View.VISIBLE) {
                // The circle's max is reset from duration on every tick, so it stays in step even
                // if onMaxChanged was never called.
                landscapeTimeCurrentView.setText(CommonUtils.formatDuration(playPosition));
                circleProgressBar.setMaxValue((int) duration);
                circleProgressBar.setProgress((int) playPosition);

            }
            timeCurrentView.setText(CommonUtils.formatDuration(playPosition));
            seekBar.setProgress((int) playPosition);
            LogUtils.error("getVideoPositionS：", "playPosition=" + playPosition + ";playSeekPosition=" + seekPosition);
            // Cleared here, so a seek target set in onStopTrackingTouch is shown for exactly one
            // tick before the player position is read again.
            isUserSeeking = false;
            // Each tick with a visible bar queues another 5 s hide message, so several may be
            // pending at once. The first one to fire hides the bar, and the later ones set it to
            // GONE again.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 5秒后隐藏控制器
                if (portraitControls.getVisibility() == View.VISIBLE) {
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_LANDSCAPE_CONTROLS, 5 * 1000);
                }
            } else {
                // 5秒后隐藏控制器
                if (landscapeControls.getVisibility() == View.VISIBLE) {
                    uiHandler.sendEmptyMessageDelayed(MSG_HIDE_PORTRAIT_CONTROLS, 5 * 1000);
                }
            }
            // 500ms后再次更新播放进度
            uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);

        }
    }

    private PositionListener positionListener;
    private RelativeLayout timeCurrentLayout;
    private ImageView fullScreenImage2;
    /**
     * Runs while the base class asks for the layout, so the fullscreen flag and the immersive
     * flags are applied as a side effect of that lookup.
     */
    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setImmersiveMode();
        return R.layout.activity_video_learning_new;
    }

    @Override
    protected void initData(ViewDataBinding binding, Bundle savedInstanceState) {

        // Starts locked to portrait. 200 ms later the reset handler turns on orientationListener,
        // which unlocks the sensor after a turn of more than 30 degrees.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        orientationResetHandler.sendEmptyMessageDelayed(0, 200);
        // The extra key strings must match, character for character, the keys the starting intent
        // used.
        localPath = getIntent().getStringExtra("loaclPath");
        title = getIntent().getStringExtra("titleTv");
        // Filled on each configuration change by getMetrics and reused there.
        displayMetrics = new DisplayMetrics();
        initPlayerViews();

        setupPlayer();


    }



    /**
     * Binds both control sets, shows the title and the formatted starting position (0) in both
     * bars, and creates the player last. Every later player access depends on this method having
     * run.
     */
    public void initPlayerViews() {
        videoContainer = (RelativeLayout)findViewById(R.id.layout_viewView);
        surfaceView = (SurfaceView)findViewById(R.id.videoView_player);
        //-----------竖屏-----------
        timeCurrentView2 = (TextView)findViewById(R.id.mediacontroller_time_currents);
        timeCurrentLayout =(RelativeLayout)findViewById( R.id.layout_mediacontroller_time_currents);
        //seekbar
        seekBar = (SeekBar)findViewById(R.id.mediacontroller_seekbar);
        //竖屏全屏切换按钮
        fullScreenImage2 = (ImageView)findViewById(R.id.img_full_screen);

        fileNameView = (TextView) findViewById(R.id.mediacontroller_file_name);
        playPauseLayout = (RelativeLayout)findViewById(R.id.layout_mediacontroller_play_pause1);
        playPauseButton = (ImageButton)findViewById(R.id.mediacontroller_play_pause1);
        mediaControlLayout = (RelativeLayout)findViewById(R.id.rl_med);
        portraitControls = (RelativeLayout)findViewById(R.id.rlt_ver);

        timeCurrentView = (TextView)findViewById(R.id.mediacontroller_time_current);

        //-----------横屏-----------
        landscapeTimeCurrentView = (TextView)findViewById(R.id.mediacontroller_time_current_orientation);
        //环形值
        circleProgressBar =(CircleProgressBar)findViewById(R.id.circleProgressBar);
        //横屏按钮
        landscapeFullScreenImage =(ImageView)findViewById(R.id.img_full_screen_orientation);
        landscapeFileNameView =(TextView)findViewById(R.id.mediacontroller_file_name_orientation);
        landscapePlayPauseLayout =(RelativeLayout)findViewById(R.id.layout_mediacontroller_play_pause1_orientation);

        landscapePlayPauseButton = (ImageButton)findViewById(R.id.mediacontroller_play_pause1_orientation);
        landscapeMediaControlLayout = (RelativeLayout)findViewById(R.id.rl_med_orientation);
        landscapeControls = (RelativeLayout)findViewById(R.id.rlt_ore);

        //赋值
        fileNameView.setText(title);
        landscapeFileNameView.setText(title);

        timeCurrentView.setText(CommonUtils.formatDuration(playPosition));

        landscapeTimeCurrentView.setText(CommonUtils.formatDuration(playPosition));

        player = new AliyunVodPlayer(this);
    }

    /**
     * Configures the cache and the display, then prepares the local file from localPath. Playback
     * starts on its own once preparation finishes, because autoplay is set.
     */
    public void setupPlayer() {
        String vid = getIntent().getStringExtra("vid");
        String authinfo = getIntent().getStringExtra("authinfo");

        //设置屏幕常亮
        surfaceView.setKeepScreenOn(true);
        //设置播放器的边下边播缓存
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // The first argument disables the cache, so the path, the retention time and the size are
        // passed but only take effect if caching is turned on.
        player.setPlayingCache(false /*是否开启缓存*/, savePath, 60 * 60 /*缓存保存时间*/, 300 /* 缓存大小mb单位*/);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();//获取管理器
        //设置surface
        player.setDisplay(surfaceHolder);

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
                player.setDisplay(surfaceHolder);

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                VcPlayerLog.d(TAG, " surfaceChanged" + " surfaceHolder = " + surfaceHolder
                        + " , " + " width = " + width + " , height = " + height);
                // Tells the player that the surface size changed, for example after
                // onConfigurationChanged resizes the SurfaceView.
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);


            }
        });

        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(localPath);
        AliyunLocalSource source = builder.build();

        //准备播放源
        player.setAutoPlay(true);//设置自动播放
        // Preparation is asynchronous, and the outcome arrives through the OnPreparedListener and
        // OnErrorListener registered in initData(Bundle).
        player.prepareAsync(source);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Base initialisation runs first. The orientation listener must exist before
        // orientationResetHandler fires 200 ms after startup.
        super.initData(savedInstanceState);

        initOrientationListener();

        // Tapping the play/pause area while playing opens the end dialog. When nothing is playing,
        // this listener does nothing.
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null && player.isPlaying()) {
                    showExitDialog();
                }
            }
        });



        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {

                // Without media info, the method returns early: duration stays 0, the seek bar max
                // is not set and the controls are not shown.
                AliyunMediaInfo mediaInfo = player.getMediaInfo();
                if(mediaInfo == null){
                    return;
                }

                // Fills in the duration from the player. Title and cover come from the stored
                // sources when they are set, and fall back to the player's values otherwise.
                mediaInfo.setDuration((int) player.getDuration());
                mediaInfo.setTitle(resolveTitle(mediaInfo.getTitle()));
                mediaInfo.setPostUrl(resolveCoverPath(mediaInfo.getPostUrl()));

                String quality = player.getCurrentQuality();
                onMediaInfoReady(mediaInfo, quality);
                // The outside listener and the success toast are reached only when a listener was
                // registered through setOnPreparedListener.
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                    CommonUtils.showToastImmediate(getApplicationContext(), "准备成功");
                }
                preparedPosition = player.getCurrentPosition();
                // duration feeds the seek computations. With the seek bar max equal to it,
                // progress, max and duration all count milliseconds.
                duration = player.getDuration();
                Log.e("onPrepared==", preparedPosition + ";" + duration);

                seekBar.setMax((int) duration);//设置seekbar的max

                // MSG_HIDE_LANDSCAPE_CONTROLS hides portraitControls, so the portrait bar shown on
                // the next line disappears after 5 s unless it is hidden earlier.
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_LANDSCAPE_CONTROLS, 5 * 1000);//自动隐藏控制器
                portraitControls.setVisibility(View.VISIBLE);//显示控制器

            }
        });

        //首帧渲染监听
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                // The first rendered frame starts the progress loop; before it, no tick runs.
                uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            }
        });

        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int extra, String msg) {
                // The invalid-input-file code may get the storage permission message; every error
                // is shown and passed on to the outside error listener.
                if (code == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()) {
                    // 没有写SDCard权限
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(VideoLearningActivity_new.this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        msg = AliyunErrorCode.ALIVC_ERR_NO_STORAGE_PERMISSION.getDescription(VideoLearningActivity_new.this.getApplicationContext());
                    }
                }
                CommonUtils.showToastImmediate(getApplicationContext(), code + msg);
                if (onErrorListener != null) {
                    onErrorListener.onError(code, extra, msg);
                }
            }
        });

        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Resetting to 0 means that choosing to continue from the end dialog seeks back to
                // the start.
                playPosition = 0;

                showExitDialog();
            }
        });

        player.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
            }
        });

        //停止事件
        player.setOnStoppedListner(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
            }
        });

        player.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualityFail(int code, String msg) {
            }

            @Override
            public void onChangeQualitySuccess(String finalQuality) {

            }
        });

        player.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {
            }
        });

        player.setOnAutoPlayListener(new IAliyunVodPlayer.OnAutoPlayListener() {
            @Override
            public void onAutoPlayStarted() {
                if (onAutoPlayListener != null) {
                    onAutoPlayListener.onAutoPlayStarted();

                }
            }
        });

        player.setOnTimeExpiredErrorListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {

                CommonUtils.showToastImmediate(getApplicationContext(), "过期了");
                if (onTimeExpiredErrorListener != null) {
                    onTimeExpiredErrorListener.onTimeExpiredError();
                    CommonUtils.showToastImmediate(getApplicationContext(), "过期了");

                }
            }
        });


        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) { // 只有当用户拖动进度条才改变UI
                    if (screenMode == ScreenMode.Full) {
                        landscapeTimeCurrentView.setText(TimeFormatUtils.formatTime(progress));
                    } else if (screenMode == ScreenMode.Small) {
                        timeCurrentView2.setText(TimeFormatUtils.formatTime(progress));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isUserSeeking = true;
                if (seekListener != null) {
                    seekListener.onSeekStart();
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (seekListener != null) {
                    seekListener.onSeekStop(seekBar.getProgress());
                }
                isUserSeeking = false;
            }
        };


        // 底部progress
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Converts the released thumb position into a millisecond target, seeks, and lets the
            // loop resume 1 s later.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                int max = seekBar.getMax();
                long mDuration = duration;

                // Computed in long because mDuration is long. For progress 30000, max 120000 and
                // duration 120000, the product 3.6e9 exceeds the int range, but the long result
                // 30000 is exact. Max must be non-zero, since long division by zero throws
                // ArithmeticException.
                seekPosition = progress * mDuration / max;
                player.seekTo((int) seekPosition);
                LogUtils.error("onStopTrackingTouch:", CommonUtils.formatDuration(progress * mDuration / max));
                // Kept true so that the tick 1 s later displays seekPosition rather than a player
                // position read before the seek settles.
                isUserSeeking = true;
                uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1 * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                isUserSeeking = true;

                // Stops the loop so that ticks do not move the thumb under the user's finger.
                // onStopTrackingTouch starts it again.
                uiHandler.removeMessages(MSG_UPDATE_PROGRESS);


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int max = seekBar.getMax();
                long mDuration = duration;
                // Also fires for programmatic updates from refreshProgress, so circleProgressBar
                // follows both drags and playback whenever progressSyncListener is set.
                timeCurrentView.setText(CommonUtils.formatDuration(progress * mDuration / max));
                LogUtils.error("onProgressChanged:", CommonUtils.formatDuration(progress * mDuration / max));
                if (progressSyncListener != null) {
                    progressSyncListener.onMaxChanged(max);
                    progressSyncListener.onProgressChanged(progress);
                }
            }
        });

        // A tap on the video toggles the bar that matches the current orientation. The other bar
        // is left as it is.
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (landscapeControls.getVisibility() == View.VISIBLE) {
                        landscapeControls.setVisibility(View.GONE);
                    } else {
                        landscapeControls.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (portraitControls.getVisibility() == View.VISIBLE) {
                        portraitControls.setVisibility(View.GONE);
                    } else {
                        portraitControls.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        fullScreenImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests the orientation. Resizing and hiding the bars happen in
                // onConfigurationChanged, and screenMode is not changed here.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        landscapeFullScreenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        setPositionListener(new VideoLearningActivity_new.PositionListener() {
            @Override
            public void onPositionChanged(long position) {

                // When invoked, shows the formatted position in timeCurrentView2 only while the
                // portrait bar is visible, and hides its container otherwise.
                if(portraitControls.getVisibility()==View.VISIBLE){
                    timeCurrentLayout.setVisibility(View.VISIBLE);
                    timeCurrentView2.setText(CommonUtils.formatDuration(position));
                }else{
                    timeCurrentLayout.setVisibility(View.GONE);
                }
                landscapeControls.getVisibility();
            }
        });

    }

    // 播放/停止切换
    @Override
    public void onClick(@NonNull View v) {
        // Stops when playing and starts otherwise. The else-if test repeats the null check, so a
        // null player does nothing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_mediacontroller_play_pause1:
                if (player != null && player.isPlaying()) {
                    player.stop();

                } else if (player != null && !player.isPlaying()) {
                    player.start();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // surfaceView and player are both assigned in initPlayerViews, so a non-null surfaceView
        // means the player was created. Seeking before resuming restores the position saved in
        // onPause.
        if (surfaceView != null) {
            player.seekTo((int) playPosition);
            player.resume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (surfaceView != null) {
            // Saves the position before pausing and stops the progress loop so that no ticks run
            // in the background.
            playPosition = player.getCurrentPosition();
            player.pause();
            uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查屏幕方向
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels; //宽
        int screenHeight = displayMetrics.heightPixels;//高
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏全屏模式
            // 设置播放窗口全屏
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            landscapeControls.setVisibility(View.GONE);
            portraitControls.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams1 = landscapeMediaControlLayout.getLayoutParams();
            int height = CommonUtils.dpToPx(this, 95f);
            layoutParams1.height = height;
            landscapeMediaControlLayout.setLayoutParams(layoutParams1);

            //开始播放 RelativeLayout
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) landscapePlayPauseLayout.getLayoutParams();
            layoutParams2.width = CommonUtils.dpToPx(this, 75f);//设置开始播放大小
            layoutParams2.height = CommonUtils.dpToPx(this, 75f);//设置开始播放大小
            layoutParams2.setMargins(CommonUtils.dpToPx(this, 20f), 0, 0, 0);
            landscapePlayPauseLayout.setLayoutParams(layoutParams2);

            //全屏按钮 RelativeLayout
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) landscapeFullScreenImage.getLayoutParams();
            layoutParams3.width = CommonUtils.dpToPx(this, 50f);
            layoutParams3.height = CommonUtils.dpToPx(this, 50f);
            layoutParams3.setMargins(0, 0, CommonUtils.dpToPx(this, 15f), 0);
            landscapeFullScreenImage.setLayoutParams(layoutParams3);

            //文件名
            landscapeFileNameView.setTextSize(CommonUtils.spToPxInt(this, 5));
            // Routes seek-bar max and progress into the circular bar. The portrait branch does not
            // clear it, so it stays in place after returning to portrait.
            setProgressSyncListener(new VideoLearningActivity_new.ProgressSyncListener() {
                @Override
                public void onMaxChanged(int max) {
                    if (circleProgressBar != null) {
                        circleProgressBar.setMaxValue(max);

                    }
                }

                @Override
                public void onProgressChanged(int progress) {
                    if (circleProgressBar != null) {
                        circleProgressBar.setProgress(progress);

                    }

                }
            });


        } else {
            // 竖屏
            // 设置播放窗口大小
            layoutParams.width = screenWidth;
            // In portrait the video takes 0.382 of the screen height, truncated: a height of 1920
            // gives (int) 733.44 = 733.
            layoutParams.height = (int) ((screenHeight) * 0.382);
            portraitControls.setVisibility(View.GONE);
            landscapeControls.setVisibility(View.GONE);

        }
        surfaceView.setLayoutParams(layoutParams);

    }

    public void setProgressSyncListener(VideoLearningActivity_new.ProgressSyncListener progressSyncListener) {
        this.progressSyncListener = progressSyncListener;
    }

    /**
     * Gives the SurfaceView and its container the same size, so the container's click area matches
     * the video.
     */
    private void resizeVideoView(int width, int height) {
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        surfaceView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = videoContainer.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        videoContainer.setLayoutParams(layoutParams1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the end dialog and is not passed to super.onKeyDown, so leaving goes through
        // the dialog's confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 显示结束课程提示框
     */
    public void showExitDialog() {
        // A new dialog is built on every call, so repeated calls each show their own instance.
        VedioEndDialog vedioEndDialog = new VedioEndDialog();
        vedioEndDialog.setListener(new VedioEndDialog.VedioEndListener() {
            @Override
            public void onOptionSelected(int b) {
                // ACTION_START continues: if playback isn't running, it seeks back to the saved
                // position. Any other option asks for confirmation before ending.
                if (b == VedioEndDialog.ACTION_START) {
                    if (player != null && !player.isPlaying()) {
                        //重新开启时强制跳转到指定播放位置
                        player.seekTo((int) playPosition);
                    }
                } else {
                    // Ending asks for confirmation: button 1 stops the player, clears the
                    // controller's handler and finishes; button 2 seeks back to playPosition if
                    // playback is not running.
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.showDialog(VideoLearningActivity_new.this, fragmentManager);
                    confirmDialog.setData(1, "温馨提示", "结束当前训练将无法保存数据和发布动态，确定要结束吗？"
                            , "结束训练", "再练会儿");
                    confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onButtonClicked(int which) {
                            if (which == 1) {
                                // An IllegalArgumentException from stopping is swallowed, so
                                // finish() still runs.
                                try {
                                    if (player != null) {
                                        player.stop();

                                    }
                                    if(playerWidget != null){
                                        playerWidget.mHandler.removeCallbacksAndMessages(null);
                                    }
                                } catch (IllegalArgumentException e) {

                                }
                                finish();
                            } else if (which == 2 && player != null && !player.isPlaying()) {
                                //重新开启时强制跳转到指定播放位置
                                player.seekTo((int) playPosition);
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
        // Stops, releases and nulls the player, so the null checks in refreshProgress and the
        // dialogs turn later calls into no-ops. It then clears every handler queue and disables
        // the orientation sensor.
        super.onDestroy();
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            if (playerWidget != null){
                playerWidget.mHandler.removeCallbacksAndMessages(null);
            }
            if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);

            if (orientationResetHandler != null)
                orientationResetHandler.removeCallbacksAndMessages(null);
            if (orientationListener != null) orientationListener.disable();

        } catch (IllegalArgumentException e1) {

        }
    }

    @SuppressLint("LongLogTag")
    public void setImmersiveMode() {
        // Each flag is XOR-toggled, so one call turns immersive mode on and a second call turns it
        // off. The check reports whether IMMERSIVE_STICKY is already set: OR-ing in a bit that is
        // already present leaves the value unchanged.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.i(TAG, "Turning immersive mode mode on.");
        }

        // 同时切换隐藏导航栏、全屏和沉浸式标志
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }


    /**
     * Called from the internal OnPreparedListener after the media info is applied.
     */
    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    /**
     * 错误事件监听
     */
    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener onErrorListener) {
        // Receives every error after the toast, with the storage-permission message substituted
        // when that case applies.
        this.onErrorListener = onErrorListener;
    }

    /**
     * 提示信息监听
     */
    public void setOnInfoListener(IAliyunVodPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    /**
     * 正常播放完毕监听
     */
    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * 切换清晰度完成监听
     */
    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener onChangeQualityListener) {
        this.onChangeQualityListener = onChangeQualityListener;
    }

    /**
     * 重播监听
     */
    public void setOnRePlayListener(IAliyunVodPlayer.OnRePlayListener onRePlayListener) {
        this.onRePlayListener = onRePlayListener;
    }

    /**
     * 自动播放开始监听
     */
    public void setOnAutoPlayListener(IAliyunVodPlayer.OnAutoPlayListener onAutoPlayListener) {
        // Forwarded from the player's auto-play callback in initData(Bundle).
        this.onAutoPlayListener = onAutoPlayListener;
    }

    /**
     * onPcmData的回调实现Listener
     */
    public void setOnPcmDataListener(IAliyunVodPlayer.OnPcmDataListener onPcmDataListener) {
        this.onPcmDataListener = onPcmDataListener;
    }

    /**
     * 播放资源过期监听
     */
    public void setOnTimeExpiredErrorListener(IAliyunVodPlayer.OnTimeExpiredErrorListener onTimeExpiredErrorListener) {
        // Called after the first expiry toast, followed by a second identical toast.
        this.onTimeExpiredErrorListener = onTimeExpiredErrorListener;

    }

    /**
     * 播放URL过期监听
     */
    public void setOnUrlTimeExpiredListener(IAliyunVodPlayer.OnUrlTimeExpiredListener onUrlTimeExpiredListener) {
        this.onUrlTimeExpiredListener = onUrlTimeExpiredListener;

    }

    /**
     * 启播第一帧渲染时回调
     */
    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener) {
        this.onFirstFrameStartListener = onFirstFrameStartListener;

    }

    /**
     * seek完成回调
     */
    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;

    }

    /**
     * 设置停止监听事件
     */
    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener onStoppedListener) {
        // Registers directly on the player. Before initPlayerViews has created it, the call has no
        // effect.
        if (player != null) player.setOnStoppedListner(onStoppedListener);
    }

    /**
     * 设置视频加载监听事件
     */
    public void setOnLoadingListener(IAliyunVodPlayer.OnLoadingListener onLoadingListener) {
        if (player != null) player.setOnLoadingListener(onLoadingListener);
    }

    /**
     * 设置视频加载百分比监听事件
     */
    public void setOnBufferingUpdateListener(IAliyunVodPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        if (player != null) player.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    /**
     * 设置视频视窗大小变化监听事件
     */
    public void setOnVideoSizeChangedListener(IAliyunVodPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        if (player != null) player.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    /**
     * 回调听单个视频循环播放开始事件
     */
    public void setOnCircleStartListener(IAliyunVodPlayer.OnCircleStartListener onCircleStartListener) {
        if (player != null) player.setOnCircleStartListener(onCircleStartListener);
    }


    /**
     * Callbacks for toggling and changing full screen. The implementation is stored by
     * setFullScreenListener.
     */
    public interface FullScreenListener {
        void onFullScreenToggle();

        void onFullScreenChanged(boolean isFull);
    }

    public void setFullScreenListener(VideoLearningActivity_new.FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;

    }


    /**
     * 视频播放进度状态监听
     */
    public interface PositionListener {
        void onPositionChanged(long position);
    }

    /**
     * Carries seek-bar max and progress, in that order, from the bottom seek bar to another
     * progress view.
     */
    public interface ProgressSyncListener {
        void onMaxChanged(int max);

        void onProgressChanged(int progress);
    }

    /**
     * Drag start, and drag end with the final seek-bar progress.
     */
    public interface SeekListener {
        void onSeekStart();

        void onSeekStop(int seekBarProgress);
    }

    /**
     * Checks the sources in order: local source, play auth, then VidSts. The first one that is set
     * supplies the title, and an empty result falls back to the player's title.
     */
    private String resolveTitle(String titleFallback) {
        String title;
        if (localSource != null) {
            title = localSource.getTitle();
        } else if (playAuth != null) {
            title = playAuth.getTitle();
        } else if (vidSts != null) {
            title = vidSts.getTitle();
        } else {
            title = titleFallback;
        }
        return !TextUtils.isEmpty(title) ? title : titleFallback;
    }
    /**
     * Only the local source can supply a cover path. An empty path falls back to the player's post
     * URL.
     */
    private String resolveCoverPath(String coverFallback) {

        String cover;
        if (localSource != null) {
            cover = localSource.getCoverPath();

        } else {
            cover = coverFallback;
        }

        if (!TextUtils.isEmpty(cover)) {
            return cover;
        }
        else {
            return coverFallback;
        }
    }

    /**
     * Stores the listener that initData(Bundle) supplies for position updates.
     */
    public void setPositionListener(VideoLearningActivity_new.PositionListener positionListener) {
        this.positionListener = positionListener;

    }


}
