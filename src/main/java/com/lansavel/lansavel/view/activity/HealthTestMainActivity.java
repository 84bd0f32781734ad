/*
 * Shows a menu of three health test entries and starts the matching screen when one is tapped.
 * This menu stays on the back stack, so returning from any test lands here. setupView sets the
 * title, and initData makes this activity the click handler for the back button and the three
 * entries.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivityHealthTestMainBinding;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentActivity;

/**
 * @Description 进入健康检测入口
 */
public class HealthTestMainActivity extends BaseActivity<ActivityHealthTestMainBinding> implements View.OnClickListener {

    @Override
    protected void setupView(ActivityHealthTestMainBinding binding, Bundle savedInstanceState) {
        //标题
        binding.titleBar.tvTitle.setText(R.string.util_health_test);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //点击事件
        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().lltHealthTest, getBinding().lltHealthTest2, getBinding().lltHealthTest3);
    }

    @Override
    public void onClick(@NonNull View v) {
        // Views are told apart by id, and an id with no case is ignored. Only the back button
        // finishes this screen; each entry starts its own activity on top.
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.llt_health_test:
                //健康检测
                startActivity(new Intent(HealthTestMainActivity.this, HealthTestActivity.class));
                break;
            case R.id.llt_health_test2:
                //健康检测2
                startActivity(new Intent(HealthTestMainActivity.this, HealthTestActivity2.class));
                break;
            case R.id.llt_health_test3:
                //健康评估问卷
                startActivity(new Intent(HealthTestMainActivity.this, HealthAssessmentActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_test_main;
    }


}
