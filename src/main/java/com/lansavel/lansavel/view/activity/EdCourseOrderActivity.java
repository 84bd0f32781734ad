/*
 * Shows the user's course orders in a paged list with pull-to-refresh and load-more. initListener
 * runs one fetch for the current pageNumber. It is called again with null from the refresh and
 * load-more listeners, and after a 101 result, so pageNumber and isRefresh must be set before each
 * call. A refresh replaces the list and a load-more appends to it. A failed load-more steps the
 * page number back so the next attempt asks for the same page.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.lansavel.lansavel.adapter.EdCourseOrderAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdCourseOrderListInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.functions.Consumer;
import com.lansavel.lansavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程订单
 */

public class EdCourseOrderActivity extends BaseActivity {

    private TextView titleText;
    private RelativeLayout layoutBack, emptyLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Orders on screen; after a refresh this is the response's own list object, which later
     * load-mores append to.
     */
    private List<EdCourseOrderListInfo.DataBean.ListBean> orderList = new ArrayList<>();
    private EdCourseOrderAdapter adapter;
    /**
     * 1-based page to request: set to 1 for the first load and on refresh, and raised by one
     * before a load-more.
     */
    private int pageNumber;
    private SmartRefreshLayout refreshLayout;
    /**
     * True for the first load and for pull-to-refresh, false during load-more; it decides whether
     * results replace or extend the list and which refresh-layout animation is finished.
     */
    private boolean isRefresh = true;

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_ed_course_order_layout;
    }

    @Override
    protected void initAfterBinding(ViewDataBinding binding, Bundle savedInstanceState) {
        pageNumber = 1; //初始化加载页面
        setupCourseOrderList();
        // Either callback of the fetch in initListener hides this indicator.
        showLoading();
    }

    private void setupCourseOrderList() {
        titleText = findViewById(R.id.tv_title);
        layoutBack = findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        recyclerView = findViewById(com.lansavel.lansavel.R.id.rlv_course_order);
        refreshLayout = findViewById(com.lansavel.lansavel.R.id.refreshLayout);
        emptyLayout = findViewById(com.lansavel.lansavel.R.id.tv_no_data);
        titleText.setText("课程订单");
        layoutManager = new LinearLayoutManager(this);
        adapter = new EdCourseOrderAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getCourseOrderList(pageNumber)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdCourseOrderListInfo>() {
                    @Override
                    public void accept(EdCourseOrderListInfo result) {
                        hideLoading();
                        // Code 0 means success; any other code goes to onError with the server
                        // message.
                        if (result.getCode() == 0) {
                            showOrders(result);
                        } else {
                            // A rejected load-more steps pageNumber back so the same page is
                            // requested next time; a rejected refresh stays on page 1.
                            if (!isRefresh) {
                                pageNumber--;
                            }
                            onError(result.getMessage());
                        }
                        // onData receives the response text for both success and error codes.
                        onData(result.toString());
                        if (isRefresh){
                            refreshLayout.finishRefresh(true);
                        }else {
                            refreshLayout.finishLoadMore(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isRefresh){
                            refreshLayout.finishRefresh(false);
                        }else {
                            // A transport failure during load-more also undoes the page increment,
                            // while a failed refresh only ends the animation as unsuccessful.
                            pageNumber--;
                            refreshLayout.finishLoadMore(false);
                        }
                        hideLoading();
                        handleError(throwable, EdCourseOrderActivity.this);
                    }
                });
    }

    private void showOrders(EdCourseOrderListInfo result) {
        if (isRefresh){
            orderList.clear();
            // After clearing, the field is pointed at the response's list, which the adapter then
            // receives through setOrders.
            orderList = result.getData().getList();
            adapter.setOrders(orderList);
        }else {
            orderList.addAll(result.getData().getList());
            adapter.notifyDataSetChanged();
            // Requesting past the last page clamps pageNumber: with getAll_page() at 2 and a
            // load-more for page 3, pageNumber becomes 2 and a no-more-data toast appears, so the
            // next load-more asks for page 3 again.
            if (pageNumber > result.getData().getAll_page()) {
                pageNumber = result.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了!");
            }
        }
        // Null is checked because after a refresh orderList is whatever list the response carried;
        // an empty result swaps the list for the empty view.
        if (orderList == null || orderList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(layoutBack);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber = 1; //初始化加载页面
                isRefresh = true;
                initListener(null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before fetching; both failure paths undo this increment.
                pageNumber++;
                isRefresh = false;
                initListener(null);
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case com.lansavel.lansavel.R.id.layout_arrow_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 101 reloads from page 1 and shows the loading indicator
        // again.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            pageNumber = 1; //初始化加载页面
            isRefresh = true;
            showLoading();
            initListener(null);
        }
    }
}
