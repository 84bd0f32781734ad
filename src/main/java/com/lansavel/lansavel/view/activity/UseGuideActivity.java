/*
 * Shows a usage guide screen. A request for guide data fills the title and description from the
 * first data entry, and that entry's videos are listed in a vertical RecyclerView. Tapping a video
 * opens UseTutorialVideoActivity with that video's title and url as extras. The views are looked
 * up in initViews, the click handling is wired in initData, and the request is sent from
 * initListener. The videos field is shared by the response handler and the click listener, so
 * adapter positions must index into it. The request's Disposable is kept so that onDestroy can
 * cancel it.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.UseGuideAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.UseDirectionsInfo;
import com.lansavel.lansavel.databinding.ActivityUseGuideBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用指导
 */

public class UseGuideActivity extends BaseActivity<ActivityUseGuideBinding> {
    private RecyclerView recyclerView;          //使用指导的列表
    private UseGuideAdapter adapter;            //适配器
    private LinearLayoutManager layoutManager;  //布局管理器
    private RelativeLayout noDataLayout;        //无数据布局
    private LinearLayout titleLayout;           //有无顶部标题
    private View lineView1, lineView2;          //有无分割线

    /**
     * Starts empty and is replaced, not filled, by the list from the response. The click listener
     * reads it by adapter position, so it must stay the same list that was handed to
     * adapter.setVideos.
     */
    private List<UseDirectionsInfo.DataBean.VideoBean> videos = new ArrayList<>();  //视频列表

    /**
     * Kept so onDestroy can cancel the request if the screen closes before a reply arrives.
     */
    private Disposable disposable;              //使用指导请求

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_guide;
    }

    @Override
    protected void initViews(ActivityUseGuideBinding binding, Bundle savedInstanceState) {
        binding.titleBar.tvTitle.setText(R.string.util_use_guide);
        recyclerView = findViewById(R.id.rlv_video_list);
        noDataLayout = findViewById(R.id.tv_no_data);
        titleLayout = findViewById(R.id.layout_img_tv_title);
        lineView1 = findViewById(R.id.view_line1);
        lineView2 = findViewById(R.id.view_line2);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new UseGuideAdapter(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更改使用指导界面的信息
     *
     */
    public void updateGuide(UseDirectionsInfo usdi) {
        // Only the first data entry is used. An empty list leaves the title, description and
        // header visibility as they were.
        if (usdi.getData().size() > 0) {
            UseDirectionsInfo.DataBean data = usdi.getData().get(0);
            getBinding().tvGuideTitle.setText(data.getTitle());
            getBinding().tvGuideDescription.setText(data.getDescription());
            // A type of 2 hides the header block and both divider lines, and any other type shows
            // them. Both branches set all three views, so each call fully resets their visibility.
            if(usdi.getData().get(0).getType() == 2) {
                titleLayout.setVisibility(View.GONE);
                lineView1.setVisibility(View.GONE);
                lineView2.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                lineView1.setVisibility(View.VISIBLE);
                lineView2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Routes the back arrow's clicks to this activity's onClick.
        setClickListeners(getBinding().titleBar.layoutArrowBack);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 跳转到播放界面
                Intent i = new Intent(UseGuideActivity.this, UseTutorialVideoActivity.class);
                // The position indexes the videos field directly. The extra keys "titleTv" and
                // "loaclPath" must match the keys UseTutorialVideoActivity reads.
                i.putExtra("titleTv", videos.get(position).getTitle());
                i.putExtra("loaclPath", videos.get(position).getUrl());
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(@NonNull View view) {
        // Only the back arrow id is handled, and any other id does nothing.
        switch (view.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

        // 显示加载圈
        showLoadingWithText("加载中");

        // The loading text is shown just before this request, and both consumers below hide it
        // first, so it is cleared on success and on error alike.
        disposable = RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getUseDirections()
                .compose(RxSchedulers.<UseDirectionsInfo>ioToMain())
                .subscribe(new Consumer<UseDirectionsInfo>() {
                    @Override
                    public void accept(UseDirectionsInfo usdi) {
                        // 隐藏加载圈
                        hideLoading();
                        // A non-zero code only hides the loader, and the list and empty layout
                        // keep their current visibility.
                        if (usdi.getCode() == 0) {
                            // Null or empty data shows the empty layout. Otherwise the first
                            // entry's video list decides. For example, one entry with an empty
                            // video list updates the title, hides the list and shows the no-data
                            // layout.
                            if (usdi.getData() == null || usdi.getData().size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                updateGuide(usdi);
                                // The field may become null here, and the following check treats
                                // null like an empty list.
                                videos = usdi.getData().get(0).getVideo();

                                if (videos != null && videos.size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataLayout.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                                // The adapter gets the same reference the click listener indexes
                                // into, even when it is null or empty.
                                adapter.setVideos(videos);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // 隐藏加载圈
                        hideLoading();
                        // Errors go to the base class's handleError, with this activity as the
                        // context.
                        handleError(e, UseGuideActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops the consumers from touching views after the activity is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
