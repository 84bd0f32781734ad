/*
 * Shows one exercise course and lets the user watch its video offline. Setup loads the cover from
 * the img_url extra, registers a local progress receiver and fetches the course detail, from which
 * parseVideoInfo derives the file name and local path. Tapping watch first asks for storage
 * permission, then either opens VideoLearningActivity on the saved file or, after a confirm
 * dialog, starts DownloadService. Progress broadcasts drive the bar. At 100 the handler opens the
 * player once, and canLaunch blocks further launches until the screen resumes again.
 */
package com.lansavel.lansavel.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ExerciseCourseDetailBean;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.downfile.bean.Download;
import com.lansavel.lansavel.downfile.service.DownloadService;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.FileUtils;
import com.lansavel.lansavel.utils.Logger;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

public class ExerciseCourseDetailActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    /**
     * Default source, replaced by parseVideoInfo whenever the server returns a non-empty video
     * URL.
     */
    private String videoUrl = "http://gslb.miaopai.com/stream/3D~8BM-7CZqjZscVBEYr5g__.mp4";
    /**
     * Built as ApiConfig.videoUrlDir plus fileName; checked for an existing file before deciding
     * whether to play or download.
     */
    private String localPath = ""; //视频本地url路径
    /**
     * Last path segment of videoUrl; it stays empty until a detail response with a video URL
     * arrives, and playOrDownload refuses to continue while it is empty.
     */
    private String fileName = "";
    private RelativeLayout watchNowLayout;
    private TextView watchNowButton;
    /**
     * One-shot launch guard: the handler clears it after opening the player and onResume sets it
     * again, so repeated completion messages open the player at most once per resume.
     */
    private boolean canLaunch = true;
    private LinearLayout downloadProgressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * -1 when the launching intent has no id extra.
     */
    private int courseId;
    private String coverUrl;
    private TextView introduceView;
    private ImageView coverImage;
    private String title;

    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String TAG = "ExerciseCourseDetailActivity";
    private String cacheDir = "";
    private String downloadDir = "";

    private BroadcastReceiver downloadReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Only local broadcasts with this action reach the progress receiver.
     */
    public static final String ACTION_MESSAGE_PROGRESS = "message_progress";
    private String extraInfo = "";

    /**
     * Handles message 1, which is queued 100 ms after a 100% progress broadcast. It restores the
     * watch button, hides the progress layout and opens the player on the downloaded file with the
     * same extras as playOrDownload.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && canLaunch) {
                watchNowButton.setVisibility(View.VISIBLE);
                downloadProgressLayout.setVisibility(View.GONE);
                canLaunch = false;

                Intent intent = new Intent(ExerciseCourseDetailActivity.this, VideoLearningActivity.class);
                intent.putExtra("fileName", fileName);
                intent.putExtra("islocation", true);
                intent.putExtra("loaclPath", localPath);
                intent.putExtra("titleTv", title);
                startActivity(intent);
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the handler after the player returns, so a later download completion can open it
        // again.
        canLaunch = true;
    }

    @Override
    protected void initView(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {
        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        titleView = findViewById(com.lansavel.lansavel.R.id.tv_title);
        introduceView = findViewById(R.id.tv_introduce_detail);
        watchNowButton = findViewById(R.id.btn_watch_now);
        watchNowLayout = (RelativeLayout) findViewById(R.id.layout_watch_now);
        downloadProgressLayout = (LinearLayout) findViewById(R.id.layout_down_progress);
        coverImage = findViewById(R.id.img_veido_picture);
        progressText = findViewById(R.id.tv_down_progress);
        progressBar = findViewById(R.id.progressBar);

        titleView.setText("课程详情");
        courseId = getIntent().getIntExtra("id", -1);
        coverUrl = getIntent().getStringExtra("img_url");

        // The cover comes from the intent and loads before the detail request finishes.
        Glide.with(this).load(coverUrl).fitCenter().dontAnimate().into(coverImage);
        // Registered here and unregistered in onDestroy, which relies on this having run.
        registerProgressReceiver();
        loadDetail();
    }

    @SuppressLint("CheckResult")
    private void loadDetail() {
        showLoadingWithText("加载中...");
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getExerciseCourseDetail(courseId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ExerciseCourseDetailBean>() {
                    @Override
                    public void accept(ExerciseCourseDetailBean detailBean) {
                        hideLoading();
                        // Only code 0 fills the introduction and the video fields; otherwise
                        // fileName stays empty and watching is refused.
                        if (detailBean.getCode() == 0) {
                            introduceView.setText(detailBean.getData().getIntroduce());
                            parseVideoInfo(detailBean);
                        } else {
                            showMessage(detailBean.getMessage());
                        }
                        printLog(detailBean.toString());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showMessage(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance, ExerciseCourseDetailActivity.this));
                        hideLoading();
                    }
                });
    }

    /**
     * Derives the file name from the text after the last slash: ".../a/clip.mp4" gives "clip.mp4",
     * and localPath becomes ApiConfig.videoUrlDir + "clip.mp4". A URL with no slash gives -1 + 1 =
     * 0, so the whole URL is used.
     */
    public void parseVideoInfo(ExerciseCourseDetailBean detailBean) {
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getData().getVideo_url())) {
            videoUrl = detailBean.getData().getVideo_url();
            title = detailBean.getData().getTitle();
            Logger.e("123", videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length()));
            fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length());
            localPath = ApiConfig.videoUrlDir + fileName;
        } else {
            // An empty URL leaves videoUrl, title, fileName and localPath as they were and only
            // shows a toast.
            CommonUtils.showToastImmediate(AppContext.context, "视频地址无效");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        backLayout.setOnClickListener(this);
        watchNowLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.layout_watch_now:
                // Storage permission is requested on every tap, before any file is checked or
                // written.
                requestStoragePermission();
                break;
        }
    }

    @SuppressLint("CheckResult")
    public void requestStoragePermission() {
        // RxPermissions emits one Boolean for the requested group, true only when it is granted; a
        // denial shows a dialog pointing to the settings.
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean permission) {
                if (permission) {
                    playOrDownload();
                } else {
                    CommonUtils.showPermissionDialog(ExerciseCourseDetailActivity.this, "瘦哪儿需要存储权限，您需要在设置中打开权限");
                }
            }
        });
    }

    public void playOrDownload() {
        // Empty when the detail request failed, returned no URL, or has not finished yet.
        if (TextUtils.isEmpty(fileName)) {
            CommonUtils.showToastImmediate(AppContext.context, "视频地址无效");
            return;
        }
        // A file already at localPath is played directly, skipping the download.
        if (FileUtils.fileExists(localPath)) {
            Intent intent = new Intent(ExerciseCourseDetailActivity.this, VideoLearningActivity.class);
            intent.putExtra("fileName", fileName);
            intent.putExtra("islocation", true);
            intent.putExtra("loaclPath", localPath);
            intent.putExtra("titleTv", title);
            startActivity(intent);
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.setup(activity, getSupportFragmentManager());
            confirmDialog.setContent(1, "温馨提示", "确定要下载该视频吗?", "取消", "确定");
            confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onButtonClick(int conform) {
                    // Button code 1 only shows a toast. Code 2 swaps the watch button for the
                    // progress layout and hands the file name and source URL to DownloadService.
                    if (1 == conform) {
                        ToastUtils.show("取消");
                    } else if (2 == conform) {
                        watchNowButton.setVisibility(View.GONE);
                        downloadProgressLayout.setVisibility(View.VISIBLE);
                        Intent intent = new Intent(ExerciseCourseDetailActivity.this, DownloadService.class);
                        intent.putExtra("fileName", fileName);
                        intent.putExtra("uri", videoUrl);
                        startService(intent);

                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no later progress broadcast reaches this
        // screen's views.
        localBroadcastManager.unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    private void registerProgressReceiver() {
        downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Other actions are ignored; the filter admits only this one, so the check acts as
                // a guard.
                if (intent.getAction().equals(ACTION_MESSAGE_PROGRESS)) {
                    Download download = intent.getParcelableExtra("download");
                    // The bar takes the progress value directly, and completion is tested as
                    // exactly 100.
                    progressBar.setProgress(download.getProgress());
                    Logger.e(download.getProgress() + "%");
                    // The player then opens 100 ms later through the handler, subject to
                    // canLaunch.
                    if (download.getProgress() == 100) {
                        progressText.setText("下载完成，即将进入课程");
                        handler.sendEmptyMessageDelayed(1, 100);
                    } else {
                        // Below 100 the label shows the downloaded and total sizes, each formatted
                        // by CommonUtils.formatFileSize.
                        progressText.setText("正在下载" + CommonUtils.formatFileSize(download.getCurrentFileSize()) + "/" + CommonUtils.formatFileSize(download.getTotalFileSize()));
                    }
                }
            }
        };

        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MESSAGE_PROGRESS);
        localBroadcastManager.registerReceiver(downloadReceiver, filter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_course_detail;
    }
}
