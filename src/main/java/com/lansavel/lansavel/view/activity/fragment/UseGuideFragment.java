/*
 * Loads the usage guide once in initData. It shows the first entry's title and description, and
 * hides the video header views when that entry's type is 2. The entry's videos go into the list,
 * and tapping one opens UseTutorialVideoActivity with its title and URL. A response with code 0
 * but no entries, or no videos, shows the empty layout instead of the list.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.UseGuideAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.UseDirectionsInfo;
import com.lansavel.lansavel.databinding.FragmentUseGuideBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.view.activity.UseTutorialVideoActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class UseGuideFragment extends BaseFragment<FragmentUseGuideBinding> {
    private LinearLayoutManager layoutManager;
    /**
     * Replaced by the response's video list, the same list handed to the adapter, so a click
     * position indexes the same rows. It may become null if the response has no videos.
     */
    private List<UseDirectionsInfo.DataBean.VideoBean> videoList = new ArrayList<>();
    private UseGuideAdapter guideAdapter;
    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so layout_ attributes on the layout's root element are not
        // applied.
        View view = View.inflate(getContext(), R.layout.fragment_use_guide, null);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        guideAdapter = new UseGuideAdapter(getContext());
        getBinding().rvContent.setLayoutManager(layoutManager);
        getBinding().rvContent.setAdapter(guideAdapter);
    }

    /**
     * Uses only the first data entry. getData() must be non-null; initData checks for null and
     * empty first. Type 2 hides the three video views, and any other type shows them.
     */
    public void showGuideInfo(UseDirectionsInfo useDirectionsInfo){
        if(useDirectionsInfo.getData().size()>0){
            UseDirectionsInfo.DataBean dataBean = useDirectionsInfo.getData().get(0);
            getBinding().tvTitle.setText(dataBean.getTitle());
            getBinding().tvContent.setText(dataBean.getDescription());
            if(useDirectionsInfo.getData().get(0).getType() == 2){
                getBinding().videoHeader.setVisibility(View.GONE);
                getBinding().videoSplit.setVisibility(View.GONE);
                getBinding().videoLine.setVisibility(View.GONE);
            }else{
                getBinding().videoHeader.setVisibility(View.VISIBLE);
                getBinding().videoSplit.setVisibility(View.VISIBLE);
                getBinding().videoLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);
        guideAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position from the adapter indexes videoList. The title and URL are passed as
                // extras under the keys written here.
                Intent tutorialIntent = new Intent(AppContext.context, UseTutorialVideoActivity.class);
                tutorialIntent.putExtra("titleTv", videoList.get(position).getTitle());
                tutorialIntent.putExtra("loaclPath",videoList.get(position).getUrl());
                startActivity(tutorialIntent);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        showLoadingWithText("加载中");
        // ioToMain delivers the result on the main thread, where the views are updated.
        RetrofitManager.getInstance(getContext()).create(ApiService.class)
                .getUseDirections()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<UseDirectionsInfo>() {
                    @Override
                    public void accept(UseDirectionsInfo useDirectionsInfo) throws Exception {
                        hideLoading();
                        // A non-zero code only hides loading, leaving the list and empty views as
                        // they were.
                        if (useDirectionsInfo.getCode() == 0) {
                            // No entries at all: show the empty layout and stop before
                            // showGuideInfo, which reads index 0.
                            if( useDirectionsInfo.getData() == null || useDirectionsInfo.getData().size() == 0 ){
                                //无数据
                                getBinding().rvContent.setVisibility(View.GONE);
                                getBinding().layoutEmpty.setVisibility(View.VISIBLE);
                                return;
                            }
                            showGuideInfo(useDirectionsInfo);
                            // Videos come only from the first entry, like the title and
                            // description.
                            videoList = useDirectionsInfo.getData().get(0).getVideo();
                            if (videoList != null && videoList.size() > 0) {
                                getBinding().rvContent.setVisibility(View.VISIBLE);
                                getBinding().layoutEmpty.setVisibility(View.GONE);
                            } else {
                                getBinding().rvContent.setVisibility(View.GONE);
                                getBinding().layoutEmpty.setVisibility(View.VISIBLE);
                            }
                            // The adapter receives the list even when it is null or empty.
                            guideAdapter.setVideos(videoList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        handleError(throwable, UseGuideFragment.this);
                    }
                });
    }
}
