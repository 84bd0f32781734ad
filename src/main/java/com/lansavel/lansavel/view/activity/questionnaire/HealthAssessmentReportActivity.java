/*
 * Shows a health-assessment report fetched for one user id: header fields and a list of titled
 * sections. initView decides whose report it is from the intent, sets the title and the retake
 * button to match, wires the section adapter to a shared list and then calls loadReport. A
 * successful response fills the header text views and replaces the sections; otherwise the server
 * message or the thrown error is reported.
 */
package com.lansavel.lansavel.view.activity.questionnaire;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HealthAssessmentReportInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.PrefsStore;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The health-assessment report made from the questionnaire answers: the signed-in user's own, or
 * with the extras "id" (user id) and "name" a student's, as a coach sees it. The own report can be
 * taken again.
 */
public class HealthAssessmentReportActivity extends BaseActivity<ViewDataBinding> {
    /**
     * Shared with the adapter; its contents are replaced in place so the adapter sees new data.
     */
    private final List<HealthAssessmentReportInfo.DataBean.ItemBean> sections = new ArrayList<>();
    private CommonAdapter<HealthAssessmentReportInfo.DataBean.ItemBean> adapter;
    /**
     * Either the "id" extra or, when that is missing or empty, the signed-in account id.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_assessment_report;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        // A null or empty "id" means the report is the user's own.
        boolean own = TextUtils.isEmpty(userId);
        if (own) {
            userId = PrefsStore.getAccountId();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(name) ? "健康评估报告" : name + "的健康评估报告");
        // Only the owner may retake the assessment, so the button is hidden on another user's
        // report.
        findViewById(R.id.btn_assessment_again).setVisibility(own ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.rlv_assessment_report);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows one section's title and content.
        adapter = new CommonAdapter<HealthAssessmentReportInfo.DataBean.ItemBean>(this, R.layout.activity_health_assessment_report_item, sections) {
            @Override
            protected void convert(ViewHolder holder, HealthAssessmentReportInfo.DataBean.ItemBean section, int position) {
                holder.setText(R.id.tv_section_title, section.getTitle());
                holder.setText(R.id.tv_section_content, section.getContent());
            }
        };
        list.setAdapter(adapter);
        setClickListeners(findViewById(R.id.layout_arrow_back), findViewById(R.id.btn_assessment_again));
        loadReport();
    }

    @SuppressLint("CheckResult")
    private void loadReport() {
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getHealthAssessmentReport(userId)
                .compose(RxSchedulers.<HealthAssessmentReportInfo>ioToMain())
                .subscribe(new Consumer<HealthAssessmentReportInfo>() {
                    @Override
                    public void accept(HealthAssessmentReportInfo info) {
                        hideLoading();
                        // A code of 0 means success; any other code leaves the previous header and
                        // sections as they were and shows the message.
                        if (info.getCode() == 0) {
                            HealthAssessmentReportInfo.DataBean report = info.getData();
                            ((TextView) findViewById(R.id.tv_report_title)).setText(report.getTitle());
                            ((TextView) findViewById(R.id.tv_report_time)).setText(report.getCreated_at());
                            ((TextView) findViewById(R.id.tv_report_summary)).setText(report.getSummary());
                            sections.clear();
                            sections.addAll(report.getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, HealthAssessmentReportActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_assessment_again:
                // The report screen closes, so going back from the new assessment does not return
                // to the old report.
                startActivity(new Intent(this, HealthAssessmentActivity.class));
                finish();
                break;
        }
    }
}
