/*
 * Builds the free-contest screen: a title, a back button and a two-tab pager whose first page
 * lists open activities and whose second lists joined ones. The joined page gets its listener
 * before it goes into the pager, so its join action can switch the pager back to the first tab;
 * the back button ends the activity through onClick.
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
import com.lansavel.lansavel.view.activity.fragment.JoinWorldFragment;
import com.lansavel.lansavel.view.activity.fragment.JoinedActivityFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The free reduce-fat contests: the open activities to join (JoinWorldFragment) and the ones the
 * user has joined (JoinedActivityFragment, whose join button leads to the first tab).
 */
public class ReducedFatContestActivity extends BaseActivity<ViewDataBinding> {
    /**
     * Kept as a field because the joined page's listener reaches it after initView has returned.
     */
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reduced_fat_contest;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("自由赛场");
        setClickListeners(findViewById(R.id.layout_arrow_back));
        viewPager = findViewById(R.id.vp_contest);
        TabLayout tabLayout = findViewById(R.id.tab_contest);

        JoinedActivityFragment joinedFragment = new JoinedActivityFragment();
        joinedFragment.setListener(new JoinWorldFragment.JoinActionListener() {
            @Override
            public void onJoin(View view) {
                // Index 0 is the open-activities page, as long as it stays first in the fragment
                // list below.
                viewPager.setCurrentItem(0);
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new JoinWorldFragment());
        fragments.add(joinedFragment);
        // The fragment list and the title list are paired by position, so their order must match.
        viewPager.setAdapter(new TabFragmentAdapter(this, fragmentManager, fragments, Arrays.asList("全部活动", "我参加的")));
        // Called after setAdapter so the tabs are built from the pages of the adapter just set.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }
}
