/*
 * Pairs a ViewPager with a TabLayout so that the guide and feedback fragments can be switched by
 * tapping or swiping.
 */
package com.lansavel.lansavel.view.activity;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.TabFragmentAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.view.activity.fragment.FeedBackFragment;
import com.lansavel.lansavel.view.activity.fragment.UseGuideFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** "使用建议": the usage guide (UseGuideFragment) and the feedback page (FeedBackFragment) as two tabs. */
public class FeedbackAndUseGuideActivity_new extends BaseActivity<ViewDataBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_and_use_guide_new;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.util_use_advice_guide);
        // Only the back arrow gets a click listener; onClick handles nothing else.
        setClickListeners(findViewById(R.id.layout_arrow_back));
        ViewPager viewPager = findViewById(R.id.vp_feedback_guide);
        TabLayout tabLayout = findViewById(R.id.tab_feedback_guide);
        // Fragment order must match the title list given to the adapter: the guide first, the
        // feedback page second.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new UseGuideFragment());
        fragments.add(new FeedBackFragment());
        viewPager.setAdapter(new TabFragmentAdapter(this, fragmentManager, fragments, Arrays.asList("使用指南", "意见反馈")));
        // setupWithViewPager takes its tab labels from the pager's adapter, so it has to run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }
}
