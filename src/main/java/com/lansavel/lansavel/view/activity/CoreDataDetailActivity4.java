/*
 * A screen tied to the activity_core_data_detail4 layout. It declares fields for a title, a back
 * area, a divider, a tab strip and a pager with a fragment adapter and tab titles, but initView
 * assigns none of them.
 */
package com.lansavel.lansavel.view.activity;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.TabFragmentAdapter;
import com.lansavel.lansavel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CoreDataDetailActivity4 extends BaseActivity {
    private TextView titleView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout backLayout;
    private View divider;

    private ArrayList<Fragment> fragments;
    private TabFragmentAdapter adapter;
    /**
     * Starts as an empty list, unlike the other fields, which stay null until assigned.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_core_data_detail4;
    }

    /**
     * The body is empty, so every view and adapter field above keeps its null value.
     */
    @Override
    protected void initView(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {

    }

}
