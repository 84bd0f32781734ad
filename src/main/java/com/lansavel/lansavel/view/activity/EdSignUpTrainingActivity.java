/*
 * Shows a paged list of tickets with pull-to-refresh and load-more. Two fields drive each request:
 * pageNum picks the page, and isRefresh says whether the result replaces the list or is added to
 * it. The refresh and load-more listeners set both fields and call initListener again.
 * initListener requests that page and, on success or failure, closes the matching refresh or
 * load-more indicator. showTrainingList merges the page into dataList, shows the empty message
 * when the list is empty and hands the list to the adapter.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.adapter.EdAllCourseListAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdSignTrainingInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.functions.Consumer;
import com.lansavel.lansavel.R;

import java.util.ArrayList;
import java.util.List;

public class EdSignUpTrainingActivity extends BaseActivity {

    private TextView titleView;
    private TextView noDataView;
    private RelativeLayout backLayout;
    private RecyclerView trainingRecycler;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private EdAllCourseListAdapter adapter;
    /**
     * The 1-based page to request next; load-more raises it, and showTrainingList clamps it back
     * to the last page once it goes past it.
     */
    private int pageNum;
    /**
     * True for the first load and for pull-to-refresh, false for load-more; it is read when the
     * response arrives to choose between replace and append and to pick which indicator to close.
     */
    private boolean isRefresh;
    private List<EdSignTrainingInfo.DataBean.ListBean> dataList = new ArrayList<>();

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        showLoading();
        // The first load is treated as a refresh of page 1.
        pageNum = 1;
        isRefresh = true;
        setupTrainingList();
    }

    private void setupTrainingList() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        trainingRecycler = findViewById(com.lansavel.lansavel.R.id.rlv_sign_up_training);
        refreshLayout = findViewById(com.lansavel.lansavel.R.id.refreshLayout);
        noDataView = findViewById(com.lansavel.lansavel.R.id.tv_no_data);
        titleView.setText("预订门票");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new EdAllCourseListAdapter(this);
        trainingRecycler.setLayoutManager(layoutManager);
        trainingRecycler.setAdapter(adapter);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getTrainingList(pageNum)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<EdSignTrainingInfo>() {
                    @Override
                    public void accept(EdSignTrainingInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            showTrainingList(info);
                        } else {
                            showError(info.getMessage());
                        }
                        onData(info.toString());
                        // The indicator is closed with success even when the code is non-zero.
                        if (isRefresh) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        // The indicator is closed on failure too, so the layout does not stay in
                        // its loading state.
                        if (isRefresh) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                        handleError(throwable, EdSignUpTrainingActivity.this);
                    }
                });
    }

    private void showTrainingList(EdSignTrainingInfo info) {
        if (isRefresh) {
            // The page becomes the whole list; a null page list is swapped for an empty one so
            // that the size check below works.
            dataList.clear();
            dataList = info.getData().getList();
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
        } else {
            dataList.addAll(info.getData().getList());
            // Example: with all_page 3, pulling up on page 3 requests page 4; after the append, 4
            // > 3 sets pageNum back to 3 and shows the no-more-data toast, so the next pull asks
            // for page 4 again.
            if (pageNum > info.getData().getAll_page()) {
                pageNum = info.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了!");
            }
        }
        // The empty message depends on the merged list, not on the last page alone.
        if (dataList == null || dataList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter.setTrainings(dataList,false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        backLayout.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Refresh always restarts from page 1; the null bundle is only passed on to
                // super.initListener.
                pageNum = 1;
                isRefresh = true;
                initListener(null);
            }
        });
        // Load-more listener
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Load-more asks for the page after the current one and marks the result to be
                // added, not replaced.
                pageNum++;
                isRefresh = false;
                initListener(null);
            }
        });
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        if (view.getId() == com.lansavel.lansavel.R.id.layout_arrow_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_ed_sign_up_training_layout;
    }
}
