/*
 * Loads the health report for the visitor id stored in PrefsStore and shows its entries as tiles
 * in a two-column grid. The adapter is bound to the tiles list once in initView, and loadReport
 * refills that same list and notifies the adapter. After each response an empty-state view is
 * shown if the list is empty.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.HealthReportAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HealthReportInfo;
import com.lansavel.lansavel.bean.HealthReportListInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.PrefsStore;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The health report of the person being measured: BMI, weight, body-fat rate and visceral fat,
 * each now and at its best, as four tiles.
 */
public class HealthReportActivity extends BaseActivity<ViewDataBinding> {
    /**
     * Shared with HealthReportAdapter from construction. Being final, it is only cleared and
     * refilled, never replaced.
     */
    private final List<HealthReportInfo.HealthReportBean> tiles = new ArrayList<>();
    private HealthReportAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_report;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.util_health_report);
        emptyView = findViewById(R.id.tv_health_report_empty);
        RecyclerView grid = findViewById(R.id.rlv_health_report);
        // Two columns, so four entries form a two-by-two grid.
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new HealthReportAdapter(this, R.layout.activity_health_report_item, tiles);
        grid.setAdapter(adapter);
        setClickListeners(findViewById(R.id.layout_arrow_back));
        loadReport();
    }

    @SuppressLint("CheckResult")
    private void loadReport() {
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getHealthReport(PrefsStore.getVisitorId())
                .compose(RxSchedulers.<HealthReportListInfo>ioToMain())
                .subscribe(new Consumer<HealthReportListInfo>() {
                    @Override
                    public void accept(HealthReportListInfo info) {
                        hideLoading();
                        // On a nonzero code the old tiles stay in place and the server's message
                        // is shown.
                        if (info.getCode() == 0) {
                            tiles.clear();
                            tiles.addAll(info.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            onError(info.getMessage());
                        }
                        // This runs after a response of either code, so a failed first load shows
                        // the empty view. The throwable path does not reach this line, so there
                        // the empty view keeps its current state.
                        emptyView.setVisibility(tiles.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, HealthReportActivity.this);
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
