/*
 * Shows a list of test results that the starting screen passes under the "test_result" extra, and
 * lets the user go back or take the test again. The list goes to the adapter exactly as received.
 * Taking the test again starts HealthTestActivity and finishes this screen, so the old result is
 * not left on the back stack.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.HealthTestResultAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivityHealthTestResultBinding;

import java.util.List;

/**
 * 检测结果
 */

public class HealthTestResultActivity extends BaseActivity<ActivityHealthTestResultBinding> implements View.OnClickListener {

    @Override
    protected void setupView(ActivityHealthTestResultBinding binding, Bundle savedInstanceState) {
        //标题
        binding.titleBar.tvTitle.setText("检测结果");

        // The raw List cast does not check the element type; the adapter decides how each entry is
        // read. The key must match the one the starting screen uses.
        List dataList = (List) getIntent().getSerializableExtra("test_result");

        //设置布局管理器
        getBinding().rlvHealthTestResult.setLayoutManager(new LinearLayoutManager(this));
        //设置adapter
        getBinding().rlvHealthTestResult.setAdapter(new HealthTestResultAdapter(this, R.layout.rlv_item_health_test_result, dataList));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //点击事件
        setClickListeners(getBinding().btnCheckAgain, getBinding().titleBar.layoutArrowBack);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            // finish follows startActivity, so pressing back from the new test skips this outdated
            // result.
            case R.id.btn_check_again:
                startActivity(new Intent(this,HealthTestActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_test_result;
    }


}
