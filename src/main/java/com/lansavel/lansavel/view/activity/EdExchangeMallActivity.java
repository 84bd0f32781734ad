/*
 * Shows the exchange mall as one list whose first entries are the banner list and the category
 * list, followed by one entry per goods item, and reloads it on pull-to-refresh. initListener
 * performs the fetch and is called again with null from the refresh listener. Load-more is
 * disabled, so there is no paging. On success the combined list replaces the previous contents and
 * goes to the adapter; error codes and failures go to the base-class handlers.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.EdExchangeMallAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdExchangeMallInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换商城
 */

public class EdExchangeMallActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EdExchangeMallAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Mixed rows for the adapter: index 0 holds the banner list object, index 1 the category list
     * object, then each goods item in response order.
     */
    private List<Object> dataList = new ArrayList<>();
    private TextView titleText;
    private RelativeLayout layoutBack, emptyLayout;
    /**
     * False by default, so the first load does not finish a refresh animation; it is set true on
     * the first pull-to-refresh and never reset.
     */
    private boolean isRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_exchange_mall_layout;
    }

    /**
     * Empty hook run right after the views are bound; it does nothing in this class.
     */
    public void onMallViewsInitialized() {
    }

    @Override
    protected void initAfterBinding(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {
        initViews();
        onMallViewsInitialized();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rlv_exchang_mall);
        emptyLayout = findViewById(R.id.tv_no_data);
        layoutBack = findViewById(R.id.layout_arrow_back);
        titleText = findViewById(com.lansavel.lansavel.R.id.tv_title);
        titleText.setText("兑换商城");
        // Either callback of the fetch in initListener hides this indicator.
        showLoading();
        // The mall request takes no page argument, so pull-to-refresh is the only way to reload.
        refreshLayout.setEnableLoadMore(false);
        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EdExchangeMallAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        RetrofitHelper.getInstance(getApplicationContext()).create(ApiService.class).getExchangeMallInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdExchangeMallInfo>() {
                    @Override
                    public void accept(EdExchangeMallInfo result) {
                        hideLoading();
                        if (isRefresh) {
                            refreshLayout.finishRefresh(true);
                        }
                        if (result.getCode() == 0) {
                            // Cleared and refilled on each success, so a refresh replaces rows
                            // rather than duplicating them.
                            dataList.clear();
                            // The banner and category lists are added as single elements, not
                            // spread out, so the adapter sees each of them as one row.
                            dataList.add(result.getData().getBanner_list());
                            dataList.add(result.getData().getCate_list());
                            dataList.addAll(result.getData().getGoods_list());
                            if (dataList == null || dataList.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            adapter.setItems(dataList);
                        } else {
                            // On an error code the previous rows are kept and the server message
                            // goes to onError.
                            onError(result.getMessage());
                        }
                        onData(result.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        if (isRefresh) {
                            refreshLayout.finishRefresh(false);
                        }
                        handleError(throwable, EdExchangeMallActivity.this);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only the back arrow is wired to onClick here.
        layoutBack.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                initListener(null);
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.layout_arrow_back:
                finish();
                break;
        }
    }
}
