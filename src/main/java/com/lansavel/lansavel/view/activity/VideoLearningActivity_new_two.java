/*
 * Plays one authorised on-demand video full screen: it reads the video id, title and cover from
 * the intent, fetches a play auth from the server and only then builds the player and its
 * controller. Playback position is kept in a local history table per user and video, so the next
 * launch can offer to resume. The player listeners registered in initData drive the loading
 * overlay, error dialogs and the end/exit dialog. Orientation starts locked to portrait and is
 * released to the sensor once the device has been turned more than 30 degrees.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.aliyun.MediaController;
import com.lansavel.lansavel.aliyun.VideoView;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.GetVideoInfoAuth;
import com.lansavel.lansavel.db.Dao.VideoHitoryDao;
import com.lansavel.lansavel.db.entity.VideoHistory;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.dialog.VedioEndDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.window.WindowMediaController;
import io.reactivex.functions.Consumer;

public class VideoLearningActivity_new_two extends BaseActivity {

    private static final String TAG = "VideoLearningActivity";

    /**
     * Set from the intent in initView; every auth request, history lookup and history save is
     * keyed by it together with the user id.
     */
    private String vid;// 视频vid
    private String playAuth;//视频播放auth
    private String title;//视频标题
    private String coverUrl;//视频封面

    private VideoView videoView;
    private WindowMediaController mediaController;
    /**
     * Position captured on pause or back press and used by onResume and the exit dialog; zero
     * means the next "continue" replays from the start.
     */
    private long playPosition;
    /**
     * Reference angle for the orientation listener; -2 means no reference has been taken yet.
     */
    private int lastOrientation;

    private DisplayMetrics displayMetrics;
    private OrientationEventListener orientationListener;

    /**
     * Time of the last shown 4002 error dialog, used to suppress repeats within 2000 ms.
     */
    private long lastAlertTime = 0;
    /**
     * One builder and dialog are shared by both error branches, so each branch must reset the
     * title and buttons the other one may have set.
     */
    AlertDialog.Builder alertBuilder = null;
    AlertDialog alertDialog = null;

    /**
     * True only after an auth response with code 0; while false the back key finishes at once
     * instead of showing the exit dialog.
     */
    private boolean authSuccess = false;

    private RelativeLayout timeContainer;
    private TextView timeText;
    private RelativeLayout videoContainer;
    private LinearLayout loadingLayout;
    private TextView playText;
    private ImageView coverImage;
    private RelativeLayout bgContainer;

    /**
     * Set from the auth response: true when the returned cover URL is empty, and read on the first
     * frame to decide whether bgContainer stays visible.
     */
    private boolean showCover = false;
    // 隐藏popwindow
    private static final int HIDE_MESSAGE = 2;

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            if (message.what == HIDE_MESSAGE) {

                mediaController.setType(0);
                mediaController.hide();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler orientationResetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            lastOrientation = -2;
            orientationListener.enable();
        }
    };

    @Override
    protected int getLayoutId() {
        // Called here so the system UI flags are applied before the layout is inflated.
        setImmersiveMode();
        return R.layout.activity_video_learning_new_two;
    }

    @Override
    protected void initView(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {

        // Start locked to portrait; the orientation listener unlocks rotation later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        orientationResetHandler.sendEmptyMessageDelayed(0, 200);
        title = getIntent().getStringExtra("titleTv");
        vid = getIntent().getStringExtra("vid");
        coverUrl = getIntent().getStringExtra("cover");
        displayMetrics = new DisplayMetrics();

        initViews();

        // The player is built only inside the auth success callback, so with an empty vid or a
        // failed request no player or controller is ever created.
        fetchPlayAuth();
    }

    public void initViews() {

        videoContainer = (RelativeLayout) findViewById(R.id.layout_viewView);
        videoView = (VideoView) findViewById(R.id.videoView_player);
        timeText = (TextView) findViewById(R.id.mediacontroller_time_currents);
        timeContainer = (RelativeLayout) findViewById(R.id.layout_mediacontroller_time_currents);
        loadingLayout = (LinearLayout) findViewById(R.id.progressbar_play);
        playText = (TextView) findViewById(R.id.tv_play);
        coverImage = (ImageView) findViewById(R.id.iv_bg);
        bgContainer = (RelativeLayout) findViewById(R.id.rlt_bg);
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        if (!TextUtils.isEmpty(coverUrl)) {
            Glide.with(this).load(coverUrl).centerCrop()
                    .into(coverImage);
        }
        // The listener removes itself on its first layout pass, so the cover size is logged once.
        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Log.e("TestMeasure", "w=" + coverImage.getWidth() + "  h=" + coverImage.getHeight());
            }
        });
    }

    /**
     * Called from fetchPlayAuth after playAuth is set. A saved non-zero position sets
     * forceQuality, which is passed to setPlayAuth and also triggers the resume dialog. Example: a
     * saved position of 120000 shows the dialog; the first button seeks to 120000 and starts, the
     * second starts without seeking. Any other click type leaves playback untouched.
     */
    public void setupPlayer() {

        VideoHitoryDao videoHitoryDao = new VideoHitoryDao(this);

        VideoHistory videoHitory = videoHitoryDao.query(PrefsStore.getUserId(), vid);
        long position = 0;
        // A missing record and a record at position 0 are treated alike: no resume prompt.
        if (videoHitory != null) position = videoHitory.getPosition();

        boolean forceQuality = false;
        if (videoHitory != null && 0 != videoHitory.getPosition()) {
            forceQuality = true;
            LogUtils.e("test_videoHistory.getPosition()1=", videoHitory.getPosition());
        }

        videoView.setPlayAuth(this, playAuth, vid, forceQuality);//加密方式播放,点播
        //设置自定义MediaController
        mediaController = new WindowMediaController(this, videoView, this, getSupportFragmentManager());
        // The controller starts in type 1; hideHandler switches it to type 0 when it hides it.
        mediaController.setType(1);
        // 设置视频标题
        mediaController.setFileName("" + title);

        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.setVideoQuality("HD");

        if (forceQuality) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.setOutsideCancelable(true);
            confirmDialog.showDialog(this, fragmentManager);
            confirmDialog.setContent(1, "温馨提示", "检测到上次播放时间点,是否继续播放？", "继续播放", "重新播放");
            final long resumePosition = position;
            confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                @SuppressLint("CheckResult")
                public void onClick(int clickType) {
                    if (1 == clickType) {
                        videoView.seekTo(resumePosition);
                        videoView.start();
                    } else if (2 == clickType) {
                        videoView.start();
                    }
                }
            });
        }
        if (mediaController != null)
            mediaController.setShowNowTimeCallBack(new MediaController.ShowNowTimeCallBack() {
                @Override
                public void onShowNowTime(long nowTime) {
                    // The running-time overlay is shown only while the controller is hidden and
                    // playback has moved past 0; otherwise the controller's own display is used.
                    if (mediaController.isShowing() ||
                            videoView.getCurrentPosition() == 0) timeContainer.setVisibility(View.GONE);
                    else {
                        timeContainer.setVisibility(View.VISIBLE);
                        timeText.setText(CommonUtils.formatDuration(nowTime));
                    }
                }
            });
        if (mediaController != null)
            mediaController.setGetVideoPositionCallBack(new WindowMediaController.GetVideoPositionCallBack() {
                @Override
                public void onGetVideoPosition() {
                    saveHistory();
                    finish();
                }
            });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The listener is only created here; orientationResetHandler enables it.
        initOrientationListener();

        videoView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Playback is over, so the controller's message 3 is cancelled and playPosition is
                // reset, which makes the exit dialog's continue option replay from the start.
                mediaController.handler.removeMessages(3);
                playPosition = 0;

                showExitDialog();
            }
        });

        videoView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                if (showCover) {
                    //显示封面的逻辑
                    bgContainer.setVisibility(View.VISIBLE);
                } else {
                    bgContainer.setVisibility(View.GONE);
                }
            }
        });

        videoView.setOnUrlTimeExpiredListener(new IAliyunVodPlayer.OnUrlTimeExpiredListener() {
            @Override
            public void onUrlTimeExpired(String vid, String format) {
                LogUtils.e("onUrlTimeExpired:", vid + ";;" + format);
            }
        });

        // Every error first cancels the controller's message 3. Code 4002 offers a retry through
        // refreshAuth plus an exit; any other code offers only exit, with the message text or a
        // fallback when it is empty.
        videoView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int extra, String message) {
                mediaController.handler.removeMessages(3);

                if (errorCode == 4002) {
                    if (null == alertBuilder) {
                        alertBuilder = new AlertDialog.Builder(VideoLearningActivity_new_two.this);
                    }
                    if (null == alertDialog) {
                        alertDialog = alertBuilder.create();
                    }
                    alertBuilder.setTitle("温馨提示");
                    if (TextUtils.isEmpty(message)) {
                        alertBuilder.setMessage("播放出错!");
                    } else {
                        alertBuilder.setMessage(message);
                    }
                    alertBuilder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            refreshAuth();//重新播放
                            dialog.dismiss();
                        }
                    });
                    alertBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveHistory();
                            if (null != videoView) {
                                videoView.release();
                            }
                            if (mediaController != null) {
                                mediaController.handler.removeCallbacksAndMessages(null);
                            }
                            finish();
                        }
                    });
                    // The 4002 dialog appears only if none is showing, playback is not paused and
                    // more than 2000 ms have passed since the last one. Example: errors at t=0 and
                    // t=1500 show a single dialog.
                    if (null != alertBuilder) {
                        if (!alertDialog.isShowing()) {
                            if (!videoView.isPaused()) {
                                long nowTime = System.currentTimeMillis();
                                if (nowTime - lastAlertTime > 2000) {
                                    lastAlertTime = System.currentTimeMillis();
                                    alertDialog = alertBuilder.show();
                                }
                            }
                        }
                    }
                } else {
                    if (null == alertBuilder) {
                        alertBuilder = new AlertDialog.Builder(VideoLearningActivity_new_two.this);
                    }
                    if (null == alertDialog) {
                        alertDialog = alertBuilder.create();
                    }
                    // Clear the title and retry button that a previous 4002 error may have left on
                    // the shared builder.
                    alertBuilder.setTitle(null);
                    alertBuilder.setPositiveButton(null, null);
                    if (TextUtils.isEmpty(message)) {
                        alertBuilder.setMessage("播放出错!");
                    } else {
                        alertBuilder.setMessage(message);
                    }
                    alertBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveHistory();
                            if (null != videoView) {
                                videoView.release();
                            }
                            if (mediaController != null) {
                                mediaController.handler.removeCallbacksAndMessages(null);
                            }
                            finish();
                        }
                    });
                    // Unlike the 4002 branch, this dialog has no time throttle or pause check.
                    if (null != alertBuilder) {
                        if (!alertDialog.isShowing()) {
                            alertDialog = alertBuilder.show();
                        }
                    }
                }
            }
        });

        videoView.setOnTimeExpiredErrorListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
                // Player 播放时鉴权过期回调
                CommonUtils.showToastImmediate(VideoLearningActivity_new_two.this, "播放授权过期了，请退出重试");
            }
        });

        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null && !mediaController.isShowing()) {
                    mediaController.show();
                }
            }
        });

        videoView.setOnInfoListener(new IAliyunVodPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // 101 shows the loading overlay and 102 hides it; other info codes are ignored.
                switch (what) {
                    case 101:
                        loadingLayout.setVisibility(View.VISIBLE);
                        break;
                    case 102:
                        loadingLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        videoView.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                LogUtils.e("onLoadStart()");
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadEnd() {
                LogUtils.e("onLoadEnd()");
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadProgress(int percent) {
                // Progress callbacks also make the overlay visible, since a progress update can
                // arrive without a matching onLoadStart.
                loadingLayout.setVisibility(View.VISIBLE);
                playText.setVisibility(View.VISIBLE);
                playText.setText(percent + "%");
            }
        });

        videoView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Preparation ends loading, shows the controller and schedules its auto-hide.
                loadingLayout.setVisibility(View.GONE);
                hideHandler.sendEmptyMessageDelayed(HIDE_MESSAGE, 5000);
                mediaController.show();
            }
        });
    }

    //从网络获取新的auth后，重新设置给videoView.
    @SuppressLint("CheckResult")
    private void refreshAuth() {
        if (TextUtils.isEmpty(vid)) {
            CommonUtils.showToast(AppContext.context, "播放授权失败,请退出重试");
            return;
        }
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).getVideoPlayAuth(vid)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<GetVideoInfoAuth>() {
            @Override
            public void accept(GetVideoInfoAuth response) {
                hideLoading();
                // A non-zero code keeps the old auth and only shows the server message.
                if (response.getCode() == 0) {
                    authSuccess = true;
                    playAuth = response.getData().getPlayAuth();

                    // refresh auth
                    videoView.setPlayAuth(VideoLearningActivity_new_two.this, playAuth, vid, false);

                    // An empty cover URL from the server turns on showCover.
                    if(TextUtils.isEmpty(response.getData().getVideoMeta().getCoverURL())){
                        showCover = true;
                    } else {
                        showCover = false;
                    }

                    videoView.seekTo(videoView.getCurrentPosition());
                    mediaController.handler.sendEmptyMessage(3);

                } else {
                    authSuccess = false;
                    CommonUtils.showToastImmediate(VideoLearningActivity_new_two.this, response.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Network or parse failures are converted by ErrorHandler and passed to the base
                // handler; authSuccess keeps its previous value.
                handleError(ErrorHandler.INSTANCE.parseError(throwable, MyApplication.instance, VideoLearningActivity_new_two.this));
                hideLoading();
            }
        });

    }

    @SuppressLint("CheckResult")
    private void fetchPlayAuth() {
        if (TextUtils.isEmpty(vid)) {
            CommonUtils.showToast(AppContext.context, "播放授权失败,请退出重试");
            return;
        }
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).getVideoPlayAuth(vid)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<GetVideoInfoAuth>() {
            @Override
            public void accept(GetVideoInfoAuth response) {
                hideLoading();
                if (response.getCode() == 0) {
                    authSuccess = true;
                    playAuth = response.getData().getPlayAuth();
                    if(TextUtils.isEmpty(response.getData().getVideoMeta().getCoverURL())){
                        showCover = true;
                    } else {
                        showCover = false;
                    }
                    setupPlayer();
                } else {
                    authSuccess = false;
                    CommonUtils.showToastImmediate(VideoLearningActivity_new_two.this, response.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleError(ErrorHandler.INSTANCE.parseError(throwable, MyApplication.instance, VideoLearningActivity_new_two.this));
                hideLoading();
            }
        });
    }

    /**
     * 初始化方向监听器
     */
    private final void initOrientationListener() {
        // Compares each reading with the reference taken at the first known angle. The difference
        // wraps around 360: reference 350 and reading 10 gives 340, folded to 20, so nothing
        // changes; reference 0 and reading 90 gives 90, which is over 30, so rotation is handed to
        // the sensor and the listener disables itself.
        this.orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                // -2 marks "no baseline yet", so the first known reading becomes the reference.
                if (lastOrientation == -2) {
                    lastOrientation = rotation;
                }
                int diff = Math.abs(lastOrientation - rotation);
                // Fold differences past 180 so that angles on either side of 0 count as close.
                if (diff > 180) diff = 360 - diff;
                if (diff > 30) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                    return;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.seekTo(playPosition);
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        // Pause first so the position read next is the frozen one that onResume seeks back to.
        super.onPause();
        if (videoView != null) {
            videoView.pause();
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
        videoView.setVideoLayout(1, 0.0F);
    }

    /**
     * Reads the screen metrics and applies the same video layout for both orientations, then
     * re-sets the unchanged layout params.
     */
    private void updateVideoLayout() {
        //获取屏幕的宽和高
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();

        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand) {
            videoView.setVideoLayout(1, 0.0F);
        } else {
            videoView.setVideoLayout(1, 0.0F);
        }
        videoView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.authSuccess) {
                playPosition = videoView.getCurrentPosition();
                videoView.pause();
                mediaController.handler.removeMessages(3);

                showExitDialog();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Continue replays when the player is not paused or playPosition is 0, and otherwise resumes.
     * Example: back pressed at 30000 leaves the player paused with playPosition 30000, so it
     * resumes there; after completion playPosition is 0, so it always replays. Exit saves the
     * history and finishes.
     */
    public void showExitDialog() {

        VedioEndDialog vedioEndDialog = new VedioEndDialog("继续播放", "退出播放");
        vedioEndDialog.setListener(new VedioEndDialog.VedioEndListener() {
            @Override
            public void onOptionSelected(int selectedPosition) {
                if (selectedPosition == VedioEndDialog.ACTION_START) {
                    if (!videoView.isPaused()) {
                        videoView.replay();
                    } else {
                        if (playPosition == 0) {
                            videoView.replay();
                        } else {
                            videoView.start();
                        }
                    }
                    mediaController.handler.sendEmptyMessage(3);

                } else {
                    saveHistory();
                    finish();
                }
            }
        });

        vedioEndDialog.showDialog(this, fragmentManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release and clearing the controller's queue are wrapped, so an IllegalArgumentException
        // from them is ignored and the remaining handlers and the orientation listener are still
        // stopped.
        try {
            if (videoView != null) {
                videoView.release();
            }
            if (mediaController != null) {
                mediaController.handler.removeCallbacksAndMessages(null);
            }
        } catch (IllegalArgumentException iae) {
        }
        hideHandler.removeCallbacksAndMessages(null);
        orientationResetHandler.removeCallbacksAndMessages(null);
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * 播放对象到数据库
     */
    public void saveHistory() {
        // Updates the existing row for this user and video, or creates a new one, with the
        // player's current position; setupPlayer reads this row on the next launch.
        VideoHitoryDao dao = new VideoHitoryDao(this);
        VideoHistory tempHistory = dao.query(PrefsStore.getUserId(), vid);
        // 该用户的该课程存在就覆盖,否则就新加一条记录
        if (tempHistory == null) {
            tempHistory = new VideoHistory();
        }
        tempHistory.setUserId(PrefsStore.getUserId());
        tempHistory.setVid(vid);
        tempHistory.setPosition(videoView.getCurrentPosition());
        LogUtils.e("test_videoHistory.getPosition()2=", tempHistory.getPosition());
        LogUtils.e("test_mVideoView.getCurrentPosition()=", videoView.getCurrentPosition());
        dao.save(tempHistory);
    }

    /**
     * Sets up the correct state for immersive mode.
     */
    @SuppressLint("LongLogTag")
    public void setImmersiveMode() {
        final String TAG = "VideoLearningActivity";

        // Each flag below is XOR-toggled, so the call flips the current state. Starting from no
        // flags on API 18 or later, all three become set; a second call would clear them again.
        int oldVis = getWindow().getDecorView().getSystemUiVisibility();
        int newVis = oldVis;

        // True when the sticky immersive bit is already set in the current visibility.
        boolean isImmersiveOn = ((newVis | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == newVis);
        if (isImmersiveOn) {
            Log.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.i(TAG, "Turning immersive mode mode on.");
        }

        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newVis ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newVis ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Immersive mode.
        // Note that this flag doesn't do anything by itself, it only augments the behavior
        // of HIDE_NAVIGATION and FLAG_FULLSCREEN. Here all three flags are toggled together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newVis ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(newVis);

    }

}
