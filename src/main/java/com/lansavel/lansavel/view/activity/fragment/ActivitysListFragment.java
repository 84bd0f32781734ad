/*
 * Shows a paged, vertically scrolling list of activities loaded from the server, with
 * pull-to-refresh and load-more. initView builds the list and its adapter, which initEvent then
 * needs when it wires item taps to a detail screen and the refresh layout's gestures to
 * loadActivities. initData and both gestures set pageIndex and call loadActivities, the one
 * network path: page 1 replaces the rows and later pages append them. When a later page fails,
 * pageIndex steps back so the same page is asked for again. The activities list is both what the
 * adapter shows and what the tap handler indexes, so a tapped position maps to the same row.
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
import com.lansavel.lansavel.adapter.WorldActivitysListAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.ActivitysListInfo;
import com.lansavel.lansavel.databinding.FragmentActivitysListBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.EaseWorldDetailActivity_new;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 名：ActivitysListFragment
 */
public class ActivitysListFragment extends BaseFragment<FragmentActivitysListBinding> {

    /**
     * Lays rows out top to bottom, since reverseLayout is false.
     */
    private LinearLayoutManager layoutManager;

    private WorldActivitysListAdapter adapter;

    /**
     * Rows from every page loaded so far. The same list object is handed to the adapter and read
     * by the item-click handler.
     */
    private List<ActivitysListInfo.DataBean.ArrBean> activities;

    /**
     * 1-based number of the page being requested. Load-more raises it before the request, and a
     * failed later page lowers it again.
     */
    private int pageIndex;

    /**
     * Page count from the last successful response. It stays 0 until one arrives, so a load-more
     * before then sees 2 > 0 and stops.
     */
    private int totalPages;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_activitys_list, container, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        activities = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new WorldActivitysListAdapter(getActivity());
        getBinding().rvList.setLayoutManager(layoutManager);
        getBinding().rvList.setAdapter(adapter);
    }

    /**
     * 状态图更新的
     */
    public void updateEmptyState() {
        // The null check covers a call made before initView has created the list.
        if (activities == null || activities.size() == 0) {
            getBinding().rltNoData.setVisibility(View.VISIBLE);
            getBinding().smartRefreshLayout.setVisibility(View.GONE);
        } else {
            getBinding().rltNoData.setVisibility(View.GONE);
            getBinding().smartRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        pageIndex = 1;
        loadActivities();
    }

    /**
     * 加载活动列表
     */
    @SuppressLint("CheckResult")
    public void loadActivities() {
        // pageIndex is not captured here; the callbacks read the field when the response arrives
        // to pick between the refresh and load-more branches.
        RetrofitManager.getInstance(mContext.getApplicationContext()).create(ApiService.class).getActivitysList(pageIndex, 1)
                .compose(RxSchedulers.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ActivitysListInfo>() {
            @Override
            public void accept(ActivitysListInfo info) {
                hideLoading();
                if (info.getCode() == 0) {
                    // Clearing first makes a refresh replace the rows instead of appending
                    // duplicates of page 1.
                    if (pageIndex == 1) {
                        activities.clear();
                        activities.addAll(info.getData().getArr());
                        if (getBinding().smartRefreshLayout != null) {
                            getBinding().smartRefreshLayout.finishRefresh(true);
                        }
                    } else {
                        activities.addAll(info.getData().getArr());
                        if (getBinding().smartRefreshLayout != null) {
                            getBinding().smartRefreshLayout.finishLoadMore(true);
                        }
                    }
                    // Taken from every successful response, so the load-more limit follows the
                    // server's current page count.
                    totalPages = info.getData().getAll_page();
                    adapter.setData(activities);
                } else {
                    onError(info.getMessage());
                    if (pageIndex == 1) {
                        if (getBinding().smartRefreshLayout != null) {
                            getBinding().smartRefreshLayout.finishRefresh(true);
                        }
                    } else {
                        // Puts back the increment made by the load-more listener, e.g. a failed
                        // page 3 leaves pageIndex at 2 so the next load-more asks for page 3
                        // again.
                        pageIndex--;
                        if (getBinding().smartRefreshLayout != null) {
                            getBinding().smartRefreshLayout.finishLoadMore(true);
                        }
                    }
                }
                // Runs after the list has changed, so the no-data view reflects the new contents.
                updateEmptyState();
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                hideLoading();
                // On a thrown error the list is untouched, so the empty state only depends on what
                // was loaded before.
                updateEmptyState();
                if (pageIndex == 1) {
                    if (getBinding().smartRefreshLayout != null) {
                        getBinding().smartRefreshLayout.finishRefresh(true);
                    }
                } else {
                    pageIndex--;
                    if (getBinding().smartRefreshLayout != null) {
                        getBinding().smartRefreshLayout.finishLoadMore(true);
                    }
                }
                handleError(e, ActivitysListFragment.this);
            }
        });
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The id is sent as a String extra, and activity_type is fixed at 0 for this list.
                Intent intent = new Intent(AppContext.context, EaseWorldDetailActivity_new.class)
                        .putExtra("activity_id", String.valueOf(activities.get(position).getActivity_id()));
                intent.putExtra("activity_type", 0);
                startActivity(intent);
            }
        });
        getBinding().smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadActivities();
            }
        });
        getBinding().smartRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageIndex++;
                // Example: with totalPages 3 and pageIndex 3, the increment gives 4 > 3 and no
                // request is made. pageIndex is not lowered here, so it stays above totalPages
                // until a refresh resets it to 1.
                if (pageIndex > totalPages) {
                    // Ends the load-more animation after a 1000 ms delay, because no request will
                    // end it.
                    refreshLayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                    return;
                }
                loadActivities();
            }
        });
    }
}
