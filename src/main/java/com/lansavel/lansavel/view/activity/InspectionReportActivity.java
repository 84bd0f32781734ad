/*
 * Shows a fixed list of two report entries: the ketonuria record (type 0) and the medical report
 * (type 1). Tapping one opens the matching screen. A separate health-assessment row asks the
 * server whether the user already has an assessment report. It then opens either the report or the
 * questionnaire. Views are looked up with findViewById instead of through the binding. initData
 * uses the adapter and views that initViews sets up, so initViews must run first.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.InspectionReportAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.InspectionReportInfo;
import com.lansavel.lansavel.bean.QuestionHaveReportInfo;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentActivity;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentReportActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class InspectionReportActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RelativeLayout arrowBackLayout;
    private TextView titleView;
    private LinearLayout healthAssessmentLayout;
    private LinearLayoutManager layoutManager;
    private InspectionReportAdapter adapter;
    private List<InspectionReportInfo> reports = new ArrayList<>();

    @Override
    @SuppressLint("WrongViewCast")
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        // The cast views come straight from the layout ids, and the title is set by hand instead
        // of through a binding.
        recyclerView = (RecyclerView) findViewById(R.id.rlv_inspection_report);
        healthAssessmentLayout = (LinearLayout)findViewById(R.id.ll_health_assessment);
        arrowBackLayout = (RelativeLayout)findViewById(R.id.layout_arrow_back);
        titleView = (TextView)findViewById(com.lansavel.lansavel.R.id.tv_title);
        titleView.setText("检查报告");
        layoutManager = new LinearLayoutManager(this);
        adapter = new InspectionReportAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Fills the list as soon as the adapter is attached, so the entries show without any
        // network request.
        addReportEntries();
    }

    public void addReportEntries(){
        // Each entry's first argument is the type that onItemClick switches on, so it must stay in
        // step with the cases there.
        reports.add(new InspectionReportInfo(0, R.mipmap.nt_report,"尿酮记录"));
        reports.add(new InspectionReportInfo(1, R.mipmap.tj_report,"体检报告"));
        adapter.setReports(reports);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The click listener is set only if initViews has already created the adapter.
        if(adapter != null){
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onItemClick(int position) {
                    // The screen is chosen by the entry's type, not by its position in the list.
                    // Type 2 would run the same server check as the health-assessment row.
                    switch (reports.get(position).getType()) {
                        case 0:
                            startActivity(new Intent(InspectionReportActivity.this, KetonuriaReportActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(InspectionReportActivity.this, MedicalReportActivity.class));
                            break;
                        case 2:
                            checkHealthAssessment();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        arrowBackLayout.setOnClickListener(this);
        healthAssessmentLayout.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(@NonNull View v) {
        // The base class's click handling runs first, and then this screen handles its own two
        // ids.
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.ll_health_assessment:
                checkHealthAssessment();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void checkHealthAssessment(){
        showLoading();
        // Loading stays visible until either consumer runs, and both of them hide it.
        RetrofitManager.getApiService(this)
                .getQuestionHaveReport().compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<QuestionHaveReportInfo>() {
                    @Override
                    public void accept(QuestionHaveReportInfo questionHaveReportInfo) {
                        hideLoading();
                        if(questionHaveReportInfo.getCode() == 0){
                            // A have_report value of 1 means a report exists and opens it. Any
                            // other value opens the questionnaire. A non-zero response code only
                            // shows the server's message.
                            if(questionHaveReportInfo.getData().getHave_report() == 1){
                                startActivity(new Intent(activity, HealthAssessmentReportActivity.class));
                            }else{
                                startActivity(new Intent(activity, HealthAssessmentActivity.class));
                            }
                        }else{
                            showMessage(questionHaveReportInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, InspectionReportActivity.this);
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspec_report_layout;
    }
}
