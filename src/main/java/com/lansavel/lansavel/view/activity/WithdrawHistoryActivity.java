/*
 * Paged list of past withdrawals under a header showing balance and income. initListener loads
 * page 1; pull-to-refresh resets pageNum to 1, and load-more increments it before calling
 * loadHistory. Page 1 replaces the contents of withdrawRecords, the list the adapter shares, and
 * later pages are appended. Failures step the page back on load-more, and refreshRecordList
 * toggles the empty layout and notifies the adapter after each response. Tapping an item or the
 * apply button opens WithdrawActivity under request 101, and any return from it reloads from page
 * 1.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.WithdrawRecordAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.WithdrawInfo;
import com.lansavel.lansavel.databinding.ActivityWithdrawHistoryBinding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ToastUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithdrawHistoryActivity extends BaseActivity<ActivityWithdrawHistoryBinding> {

    /**
     * Page most recently requested, starting at 1; the listeners change it before calling
     * loadHistory, and loadHistory corrects it on failure or overrun.
     */
    private int pageNum = 1;
    private WithdrawRecordAdapter withdrawAdapter;
    /**
     * The adapter shares this list, so each change is followed by notifyDataSetChanged in
     * refreshRecordList.
     */
    private List<WithdrawInfo.DataBean.InfoBean> withdrawRecords = new ArrayList<>();
    /**
     * Collects the history subscriptions so onDestroy can dispose them and stop callbacks from
     * touching views after the screen is gone.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_history;
    }

    @Override
    protected void initView(ActivityWithdrawHistoryBinding viewDataBinding, Bundle savedInstanceState) {
        getViewDataBinding().titleBar.tvTitle.setText("提现记录");
        getViewDataBinding().rlvWithdrawHistory.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives this same list instance, so loadHistory changes it in place and
        // never replaces it.
        withdrawAdapter = new WithdrawRecordAdapter(this, R.layout.rlv_item_withdraw_history, withdrawRecords);
        getViewDataBinding().rlvWithdrawHistory.setAdapter(withdrawAdapter);

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

        // First load; onActivityResult calls this again to reload from page 1.
        showLoading();
        loadHistory(false);
    }

    @SuppressLint("CheckResult")
    private void loadHistory(final boolean isLoadMore) {
        compositeDisposable.add(RetrofitManager.getApiService(getApplicationContext())
                .getWithdrawHistory(pageNum)
                .compose(RxSchedulers.transformer())
                .subscribe(new Consumer<WithdrawInfo>() {
                    @Override
                    public void accept(WithdrawInfo withdrawInfo) {
                        if (withdrawInfo.getCode() == 0) {
                            getViewDataBinding().tvMyMoney.setText(String.format("%s", withdrawInfo.getData().getMyMoney()));
                            getViewDataBinding().tvIncome.setText(String.format("¥ %s", withdrawInfo.getData().getIncome()));
                            // Page 1 replaces the list, both on the first load and on
                            // pull-to-refresh.
                            if (pageNum == 1)
                                withdrawRecords.clear();
                            // Past the last page, a toast is shown and pageNum is clamped: with
                            // allPage 3, a load-more asks for page 4, gets nothing appended, and
                            // pageNum returns to 3, so the next load-more asks for 4 again.
                            if (pageNum > withdrawInfo.getData().getAllPage()) {
                                ToastUtils.show("没有更多数据");
                                pageNum = withdrawInfo.getData().getAllPage();
                            } else {
                                withdrawRecords.addAll(withdrawInfo.getData().getData());
                            }
                            // Ends whichever indicator started this request; finishing the wrong
                            // one would leave the other spinning.
                            if (isLoadMore)
                                getViewDataBinding().refreshLayout.finishLoadMore(true);
                            else
                                getViewDataBinding().refreshLayout.finishRefresh(true);
                        } else {
                            // A failed refresh empties the list, which brings up the empty
                            // layout. A failed load-more keeps the records and steps the page back.
                            if (isLoadMore)
                                pageNum--;
                            else
                                withdrawRecords.clear();
                            onError(withdrawInfo.getMessage());
                            if (isLoadMore)
                                getViewDataBinding().refreshLayout.finishLoadMore(false);
                            else
                                getViewDataBinding().refreshLayout.finishRefresh(false);
                        }
                        // Runs after both branches so the empty layout and the adapter reflect the
                        // list's new contents.
                        refreshRecordList();
                        onData(withdrawInfo.toString());
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, WithdrawHistoryActivity.this);
                        // On a request failure only load-more undoes its increment; a refresh
                        // keeps the records already shown, unlike the non-zero-code branch, which
                        // clears them.
                        if (isLoadMore)
                            pageNum--;
                        refreshRecordList();
                        if (isLoadMore)
                            getViewDataBinding().refreshLayout.finishLoadMore(false);
                        else
                            getViewDataBinding().refreshLayout.finishRefresh(false);
                    }
                }));
    }

    private void refreshRecordList() {
        // An empty list hides the refresh layout and shows the empty layout instead; otherwise the
        // reverse.
        if (withdrawRecords.isEmpty()) {
            getViewDataBinding().layoutEmpty.setVisibility(View.VISIBLE);
            getViewDataBinding().refreshLayout.setVisibility(View.INVISIBLE);
        } else {
            getViewDataBinding().layoutEmpty.setVisibility(View.INVISIBLE);
            getViewDataBinding().refreshLayout.setVisibility(View.VISIBLE);

        }
        withdrawAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getViewDataBinding().titleBar.layoutArrowBack, getViewDataBinding().tvApplyWithdraw);

        withdrawAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped record goes under the "type" key, which WithdrawActivity reads to
                // lock a pending or completed withdrawal.
                startActivityForResult(new Intent(WithdrawHistoryActivity.this, WithdrawActivity.class)
                        .putExtra("type", withdrawRecords.get(position)), 101);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        getViewDataBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1, which makes loadHistory clear the list
                // before adding.
                pageNum = 1;
                loadHistory(false);

            }
        });
        getViewDataBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request; loadHistory decrements it again if the request
                // fails.
                pageNum++;
                loadHistory(true);
            }
        });
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.tv_apply_withdraw:
                startActivityForResult(new Intent(this, WithdrawActivity.class), 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for request 101 whatever the result code, so returning from the withdraw screen
        // in any way refreshes the list.
        if (requestCode == 101) {
            pageNum = 1;
            initListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no pending response reaches the views during
        // teardown.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
