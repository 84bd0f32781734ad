/*
 * Shows the total promotion income and a paged list of income records with load-more. loadTotal
 * fills in the total once. loadRecords fetches the page held in the page field, and the load-more
 * listener advances page before calling it. records is shared with the adapter and is cleared only
 * when page 1 arrives, so later pages append. On failure the page counter steps back, so the next
 * load-more asks for the same page again.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.PromotionIncomeInfo;
import com.lansavel.lansavel.bean.WithdrawRatioInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/** Promotion income: the total earned so far and the income records, page by page. */
public class PromotionIncomeActivity extends BaseActivity<ViewDataBinding> {
    private final List<PromotionIncomeInfo.DataBean.ListBean> records = new ArrayList<>();
    private CommonAdapter<PromotionIncomeInfo.DataBean.ListBean> adapter;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Current page, starting at 1. Load-more raises it, and a failure on a later page lowers it
     * again.
     */
    private int page = 1;
    /**
     * Page count from the last successful response. It is 1 until then, so load-more before the
     * first answer sends no request.
     */
    private int totalPages = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_income;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("推广收益");
        emptyView = findViewById(R.id.tv_promotion_empty);
        refreshLayout = findViewById(R.id.refresh_promotion_income);
        // Only load-more is used. With refresh turned off, page 1 is requested only from initView.
        refreshLayout.setEnableRefresh(false);
        RecyclerView list = findViewById(R.id.rlv_promotion_income);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<PromotionIncomeInfo.DataBean.ListBean>(this, R.layout.activity_promotion_income_item, records) {
            @Override
            protected void convert(ViewHolder holder, PromotionIncomeInfo.DataBean.ListBean record, int position) {
                holder.setText(R.id.tv_income_title, record.getTitle());
                holder.setText(R.id.tv_income_time, record.getCreated_at());
                // The amount gets a plus sign: money 5.00 shows "+5.00".
                holder.setText(R.id.tv_income_money, "+" + record.getMoney());
            }
        };
        list.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // At or past the last page the load-more spinner ends without a request. Example:
                // with totalPages 3, page 3 stops here, while page 2 moves to 3 and loads.
                if (page >= totalPages) {
                    layout.finishLoadMore();
                    return;
                }
                page++;
                loadRecords();
            }
        });
        setClickListeners(findViewById(R.id.layout_arrow_back));
        // The total and the records load independently.
        loadTotal();
        loadRecords();
    }

    @SuppressLint("CheckResult")
    private void loadTotal() {
        RetrofitManager.getApiService(getApplicationContext())
                .getIncome()
                .compose(RxSchedulers.<WithdrawRatioInfo>ioToMain())
                .subscribe(new Consumer<WithdrawRatioInfo>() {
                    @Override
                    public void accept(WithdrawRatioInfo info) {
                        // A nonzero code leaves the total text as it is and shows no message.
                        if (info.getCode() == 0) {
                            ((TextView) findViewById(R.id.tv_promotion_total)).setText(info.getData().getAll_money());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, PromotionIncomeActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadRecords() {
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getPromotionIncome(page)
                .compose(RxSchedulers.<PromotionIncomeInfo>ioToMain())
                .subscribe(new Consumer<PromotionIncomeInfo>() {
                    @Override
                    public void accept(PromotionIncomeInfo info) {
                        // Load-more is ended on a response of either code, so the footer stops
                        // spinning.
                        refreshLayout.finishLoadMore();
                        if (info.getCode() == 0) {
                            // Page 1 replaces the list; later pages append to it.
                            if (page == 1) {
                                records.clear();
                            }
                            records.addAll(info.getData().getData());
                            // all_page from the server sets the bound that the load-more listener
                            // checks.
                            totalPages = info.getData().getAll_page();
                            adapter.notifyDataSetChanged();
                        } else {
                            // Stepping back means the failed page is requested again on the next
                            // load-more; page 1 stays at 1.
                            if (page > 1) {
                                page--;
                            }
                            onError(info.getMessage());
                        }
                        // The empty view shows when no records are held after this response,
                        // whatever its code.
                        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        refreshLayout.finishLoadMore();
                        // The same step back as for a nonzero code.
                        if (page > 1) {
                            page--;
                        }
                        handleError(throwable, PromotionIncomeActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }
}
