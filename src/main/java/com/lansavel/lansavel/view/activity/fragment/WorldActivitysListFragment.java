/*
 * Shows a list of activities from getActivityList, one page at a time, always with 2 as the second
 * argument. initView creates the empty list and adapter, and initData resets page to 1 and loads.
 * Each successful response is appended to activities and handed to the adapter again.
 * Pull-to-refresh is disabled, so load-more is the only gesture; it increments page before
 * loading. Tapping a row opens EaseWorldDetailActivity for that activity's id.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.WorldActivitysListAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.ActivitysListInfo;
import com.lansavel.lansavel.databinding.FragmentActivitysListBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.view.activity.EaseWorldDetailActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class WorldActivitysListFragment extends BaseFragment<FragmentActivitysListBinding> {
    /**
     * Grows with every loaded page and is never cleared. The click listener reads it to find the
     * tapped activity.
     */
    private List<ActivitysListInfo.DataBean.ArrBean> activities;
    private WorldActivitysListAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page of the last request. It is rolled back when a request fails or returns an empty page.
     */
    private int page;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activitys_list, container, false);
    }
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        activities = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        adapter = new WorldActivitysListAdapter(getActivity());
        getBinding().recyclerView.setLayoutManager(layoutManager);
        getBinding().recyclerView.setAdapter(adapter);
        // A zero drag rate plus disabled refresh leaves the footer load-more as the only gesture.
        getBinding().refreshLayout.setHeaderMaxDragRate(0.0F);
        getBinding().refreshLayout.setEnableRefresh(false);
    }
    public void updateEmptyView() {
        // Called after every response. Hiding refreshLayout on an empty list also removes the
        // load-more gesture.
        if (activities.size() == 0) {
            getBinding().emptyView.setVisibility(View.VISIBLE);
            getBinding().refreshLayout.setVisibility(View.GONE);
        } else {
            getBinding().emptyView.setVisibility(View.GONE);
            getBinding().refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // The loading text appears only for this first load; load-more relies on the footer
        // animation, and both callbacks call hideLoading.
        showLoadingWithText("加载中");
        page = 1;
        loadActivities();
    }

    @SuppressLint("CheckResult")
    public void loadActivities() {
        RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .getActivityList(page, 2).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ActivitysListInfo>() {
                    @Override
                    public void accept(ActivitysListInfo edActivitysListInfo) {
                        hideLoading();
                        // Called on both paths so the footer animation always stops.
                        getBinding().refreshLayout.finishLoadMore();
                        if (edActivitysListInfo.getCode() == 0) {
                            // Example: page 3 comes back empty, page returns to 2, and the next
                            // load-more asks for page 3 again. Appending the empty rows changes
                            // nothing.
                            if (edActivitysListInfo.getData().getArr().size() == 0) {
                                page--;
                            }
                            activities.addAll(edActivitysListInfo.getData().getArr());
                            adapter.setData(activities);
                        } else {
                            CommonUtils.showToastImmediate(AppContext.context, "获取活动列表失败！");
                            // A non-zero code rolls back the page the same way as a failure.
                            page--;
                        }
                        updateEmptyView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        updateEmptyView();
                        // Rolling back lets the next load-more retry the same page.
                        page--;
                        getBinding().refreshLayout.finishLoadMore();
                        handleError(throwable, WorldActivitysListFragment.this);
                    }
                });
    }

    @Override
    protected void initEvent(View rootView, Bundle savedInstanceState) {
        super.initEvent(rootView, savedInstanceState);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The id is sent as a string, together with activity_type 1.
                Intent intent = new Intent(activity, EaseWorldDetailActivity.class).putExtra("activity_id", String.valueOf(activities.get(position).getActivity_id()));
                intent.putExtra("activity_type", 1);
                startActivity(intent);
            }
        });
        getBinding().refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the request, and loadActivities decrements it if the
                // page fails or is empty.
                page++;
                loadActivities();
            }
        });
    }
}
