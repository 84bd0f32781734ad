/*
 * Shows a tutorial details screen: the title comes from a string resource, and the only
 * interaction is the title bar's back arrow, which closes the activity.
 */
package com.lansavel.lansavel.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivityTutorialDetailsBinding;

/**
 * 教程详情
 */

public class TutorialDetailsActivity extends BaseActivity<ActivityTutorialDetailsBinding> {

    @Override
    protected void initViews(ActivityTutorialDetailsBinding mBinding, Bundle savedInstanceState) {
        mBinding.titleBar.tvTitle.setText(getString(R.string.activity_tutorial_details));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
       // Only the back arrow gets a listener; unlike the other screens, this override does not
       // call super.initData.
       setClickListeners(getBinding().titleBar.layoutArrowBack);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId()==R.id.layout_arrow_back){
            finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tutorial_details;
    }
}
