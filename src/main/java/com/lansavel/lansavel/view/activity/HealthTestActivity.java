/*
 * Runs health test type 1 as a three-step flow: load the condition list, send the names the user
 * ticked, then fetch the account's stored results and open HealthTestResultActivity with them.
 * diseases holds the loaded beans, and the adapter gets a new list holding those same beans.
 * checkResult reads the select flag from the beans in diseases, so flags set on the shared beans
 * are seen there. The loader stays up from submit until the records arrive, because loadResults
 * starts only after a successful submit and hides the loader itself.
 */
package com.lansavel.lansavel.view.activity;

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
import com.lansavel.lansavel.adapter.HealthTestAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HealthTestInfo;
import com.lansavel.lansavel.bean.HealthTestResult;
import com.lansavel.lansavel.bean.HealthTestResult2;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The disease-state health test (test 1): tick the conditions that apply, send them, and see each
 * one's cause and harm on HealthTestResultActivity.
 */
public class HealthTestActivity extends BaseActivity<ViewDataBinding> {
    /**
     * Test type sent with all three requests.
     */
    private static final int TEST_TYPE = 1;
    private HealthTestAdapter adapter;
    /**
     * The list whose beans checkResult scans for ticked conditions.
     */
    private final List<HealthTestInfo.DataBean> diseases = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_test;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.util_health_test);
        RecyclerView list = findViewById(R.id.rlv_health_test);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HealthTestAdapter(this);
        list.setAdapter(adapter);
        setClickListeners(findViewById(R.id.layout_arrow_back), findViewById(R.id.btn_check_result));
        loadDiseases();
    }

    @SuppressLint("CheckResult")
    private void loadDiseases() {
        showLoading();
        RetrofitManager.getApiService(getApplicationContext())
                .getHealthTestInfo(TEST_TYPE)
                .compose(RxSchedulers.<HealthTestInfo>ioToMain())
                .subscribe(new Consumer<HealthTestInfo>() {
                    @Override
                    public void accept(HealthTestInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            diseases.clear();
                            diseases.addAll(info.getData());
                            // The adapter's list is a separate ArrayList, so later changes to the
                            // order or size of diseases don't reach it, but each bean's select
                            // flag is shared.
                            adapter.setItems(new ArrayList<>(diseases));
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, HealthTestActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void checkResult() {
        // Names of the ticked conditions, in list order.
        List<String> picked = new ArrayList<>();
        for (HealthTestInfo.DataBean disease : diseases) {
            if (disease.getSelect()) {
                picked.add(disease.getName());
            }
        }
        // With nothing ticked, a toast is shown and no request is sent.
        if (picked.isEmpty()) {
            ToastUtils.show("请选择您的健康状况");
            return;
        }
        showLoading();
        // The names are joined with commas; ticking A and B sends "A,B".
        RetrofitManager.getApiService(getApplicationContext())
                .getHealthTestResult(TEST_TYPE, TextUtils.join(",", picked))
                .compose(RxSchedulers.<HealthTestResult>ioToMain())
                .subscribe(new Consumer<HealthTestResult>() {
                    @Override
                    public void accept(HealthTestResult result) {
                        // On success the loader is not hidden here; loadResults hides it when its
                        // own response arrives.
                        if (result.getCode() == 0) {
                            loadResults();
                        } else {
                            hideLoading();
                            onError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, HealthTestActivity.this);
                    }
                });
    }

    /** The user's test-1 results (each condition with its cause and harm), shown on the result screen. */
    @SuppressLint("CheckResult")
    private void loadResults() {
        // Results are fetched by the stored account id rather than taken from the submit response,
        // so the result screen shows whatever the server holds for this account and test type.
        RetrofitManager.getApiService(getApplicationContext())
                .getHealthTestRecords(TEST_TYPE, PrefsStore.getAccountId())
                .compose(RxSchedulers.<HealthTestResult2>ioToMain())
                .subscribe(new Consumer<HealthTestResult2>() {
                    @Override
                    public void accept(HealthTestResult2 result) {
                        hideLoading();
                        if (result.getCode() == 0) {
                            // The data is wrapped in a new ArrayList to be sent as the extra.
                            startActivity(new Intent(HealthTestActivity.this, HealthTestResultActivity.class)
                                    .putExtra("test_result", new ArrayList<>(result.getData())));
                            // Finishing removes the test from the back stack, so pressing back on
                            // the result screen does not return here.
                            finish();
                        } else {
                            onError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, HealthTestActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_check_result:
                checkResult();
                break;
        }
    }
}
