package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.KetonuriaReportValuesAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.KetonuriaCheckInfo;
import com.lansavel.lansavel.bean.KetonuriaCheckListInfo;
import com.lansavel.lansavel.bean.KetonuriaDetailInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds a urine-ketone record (test time, hospital, the measured level), or edits the one passed as
 * the extra "data". A saved record returns result code 12, on which the list and detail reload.
 */
public class AddKetonuriaReportActivity extends BaseActivity<ViewDataBinding> {
    private static final int RESULT_SAVED = 12;
    private KetonuriaDetailInfo.DataBean report;
    private EditText timeInput, hospitalInput;
    private KetonuriaReportValuesAdapter valuesAdapter;
    private final List<KetonuriaCheckInfo.DataBean> levels = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ketonuria_report;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        report = (KetonuriaDetailInfo.DataBean) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_title)).setText(report == null ? "添加尿酮记录" : "修改尿酮记录");
        timeInput = findViewById(R.id.et_examination_time);
        hospitalInput = findViewById(R.id.et_hospital);
        RecyclerView values = findViewById(R.id.rlv_ketonuria_values);
        values.setLayoutManager(new GridLayoutManager(this, 4));
        valuesAdapter = new KetonuriaReportValuesAdapter(this);
        values.setAdapter(valuesAdapter);
        if (report != null) {
            timeInput.setText(report.getExaminationTime());
            hospitalInput.setText(report.getHospital());
        } else {
            timeInput.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        setClickListeners(findViewById(R.id.layout_arrow_back), findViewById(R.id.btn_save_ketonuria_report));
        loadLevels();
    }

    @SuppressLint("CheckResult")
    private void loadLevels() {
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getKetonuriaCheckList()
                .compose(RxSchedulers.<KetonuriaCheckListInfo>ioToMain())
                .subscribe(new Consumer<KetonuriaCheckListInfo>() {
                    @Override
                    public void accept(KetonuriaCheckListInfo info) {
                        hideLoading();
                        if (info.getCode() != 0) {
                            onError(info.getMessage());
                            return;
                        }
                        levels.clear();
                        levels.addAll(info.getData());
                        for (KetonuriaCheckInfo.DataBean level : levels) {
                            level.setSelect(report != null && level.getName().equals(report.getResult().getName()));
                        }
                        valuesAdapter.setItems(levels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, AddKetonuriaReportActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void save() {
        String time = timeInput.getText().toString().trim();
        String hospital = hospitalInput.getText().toString().trim();
        String result = null;
        for (KetonuriaCheckInfo.DataBean level : levels) {
            if (level.getSelect()) {
                result = level.getName();
            }
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtils.show("请填写检测时间");
            return;
        }
        if (TextUtils.isEmpty(hospital)) {
            ToastUtils.show("请填写检测机构");
            return;
        }
        if (result == null) {
            ToastUtils.show("请选择检测结果");
            return;
        }
        List<String> images = report == null ? new ArrayList<String>() : report.getImg();
        Observable<BooleanResultInfo> request = report == null
                ? RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).addKetonuriaReport(time, hospital, result, images)
                : RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).editKetonuriaReport(String.valueOf(report.getId()), time, hospital, result, images);
        showLoading();
        request.compose(RxSchedulers.<BooleanResultInfo>ioToMain())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            ToastUtils.show("保存成功");
                            setResult(RESULT_SAVED);
                            finish();
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, AddKetonuriaReportActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_save_ketonuria_report:
                save();
                break;
        }
    }
}
