/*
 * Loads a list of health test questions from the server and shows them, then sends the chosen
 * answers back to get a result. The same dataList instance is given to the adapter in setupView,
 * so initListener refills that list in place and notifies the adapter rather than replacing the
 * list. When the check button is tapped, submitHealthTestAnswers walks that list and builds a
 * comma-joined string of the first selected key for each question. It sends the string only when
 * every question has a selection. On success it opens HealthTestResultActivity2 with the max and
 * min values and closes this screen.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.HealthTestAdapter2;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HealthTestInfo;
import com.lansavel.lansavel.bean.HealthTestResult;
import com.lansavel.lansavel.databinding.ActivityHealthTest2Binding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康检测问题
 */

public class HealthTestActivity2 extends BaseActivity<ActivityHealthTest2Binding> implements View.OnClickListener {

    private HealthTestAdapter2 adapter;
    /**
     * Shared by the adapter and submitHealthTestAnswers; it is only changed in place, because the
     * adapter holds this exact instance.
     */
    private List<HealthTestInfo.DataBean> dataList = new ArrayList<>();

    @Override
    protected void setupView(ActivityHealthTest2Binding binding, Bundle savedInstanceState) {
        //设置布局管理器
        getBinding().rlvHealthTest.setLayoutManager(new LinearLayoutManager(this));
        //设置adapter
        adapter = new HealthTestAdapter2(this, R.layout.rlv_item_health_test2, dataList);
        getBinding().rlvHealthTest.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        //显示loading
        showLoading();
        // Passes 2 here, the same argument the result request in submitHealthTestAnswers passes.
        RetrofitManager.getApiService(getApplicationContext())
                .getHealthTestInfo(2).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HealthTestInfo>() {
                    @Override
                    public void accept(HealthTestInfo healthTestInfo) throws Exception {
                        //隐藏loading
                        hideLoading();
                        //成功获取
                        if (healthTestInfo.getCode() == 0) {
                            // Clearing first keeps a repeated load from duplicating questions.
                            // notifyDataSetChanged then redraws the list from the new contents.
                            dataList.clear();
                            dataList.addAll(healthTestInfo.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code means the server refused the request; its message
                            // goes to onError. Loading was already hidden above.
                            onError(healthTestInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, HealthTestActivity2.this);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The back arrow and the check button both go to onClick, which tells them apart by view
        // id.
        setClickListeners(getBinding().btnCheckResult, getBinding().ivArrowBack);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.iv_arrow_back:
                finish();
                break;
            case R.id.btn_check_result:
                //拿到已经选中的，把值传到服务器，获取检测值
                submitHealthTestAnswers();
                break;
        }
    }

    /**
     * 获取检测值
     */
    @SuppressLint("CheckResult")
    private void submitHealthTestAnswers() {
        //显示loading
        showLoading();
        // Collects keys as "k1,k2,k3,"; the trailing comma is cut off before the request.
        StringBuilder keyArray = new StringBuilder();
        int count = 0;
        for (HealthTestInfo.DataBean dataBean : dataList) {
            for (HealthTestInfo.DataBean.ListBean list : dataBean.getValue()) {
                if (list.getSelect()) {
                    keyArray.append(list.getKey()).append(",");
                    //统计选中数
                    count++;
                    // The break keeps only the first selected option of each question, so count
                    // rises at most once per question. For example, with three questions and
                    // selections in only the first two, count is 2, which fails the size check
                    // below.
                    break;
                }
            }
        }

        // If any question has no selection, this shows a prompt and returns before any request is
        // made. An empty dataList gives 0 == 0 and passes.
        if (count != dataList.size()) {
            ToastUtils.show("请完成所有选择");
            //隐藏loading
            hideLoading();
            return;
        }

        //有选中项
        if (keyArray.length() > 0) {
            //去除最后的逗号
            String substring = keyArray.substring(0, keyArray.length() - 1);

            //发起网络请求：拿到健康检测结果
            RetrofitManager.getApiService(getApplicationContext())
                    .getHealthTestResult(2, substring).compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HealthTestResult>() {
                        @Override
                        public void accept(HealthTestResult healthTestResult) throws Exception {
                            //隐藏loading
                            hideLoading();
                            //成功获取
                            if (healthTestResult.getCode() == 0) {
                                // The result's max and min are passed on as extras. finish removes
                                // this screen, so pressing back on the result screen does not
                                // return to the answered questions.
                                startActivity(new Intent(HealthTestActivity2.this, HealthTestResultActivity2.class)
                                        .putExtra("max", healthTestResult.getData().getMax())
                                        .putExtra("min", healthTestResult.getData().getMin())
                                );
                                finish();
                            } else {
                                onError(healthTestResult.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable, HealthTestActivity2.this);
                        }
                    });
        } else {
            // Reached only when dataList is empty, because the check above already required one
            // key per question. This happens when the question load failed or has not finished.
            ToastUtils.show("网络异常");
            //隐藏loading
            hideLoading();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_test2;
    }
}
