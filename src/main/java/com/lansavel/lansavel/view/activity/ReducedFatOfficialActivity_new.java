/*
 * Shows the official-contest screen: a titled header with a back button, and the activity list
 * placed into a frame as a fragment; onClick closes the screen on back.
 */
package com.lansavel.lansavel.view.activity;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.view.activity.fragment.ActivitysListFragment;

/** The official reduce-fat contests: the official activity list (ActivitysListFragment). */
public class ReducedFatOfficialActivity_new extends BaseActivity<ViewDataBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reduced_fat_official_new;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("官方赛场");
        setClickListeners(findViewById(R.id.layout_arrow_back));
        // After a rotation or restore the fragment manager already holds the list fragment, so
        // adding again would stack a second copy over it.
        if (fragmentManager.findFragmentById(R.id.fl_official_activities) == null) {
            fragmentManager.beginTransaction().add(R.id.fl_official_activities, new ActivitysListFragment()).commit();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }
}
