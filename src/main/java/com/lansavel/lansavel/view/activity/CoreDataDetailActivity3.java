/*
 * Shows health indicators as swipeable pages with tabs. The indicator list, starting position,
 * history id, user id and head URL are read from the intent and passed to NowInfoPagerAdapter,
 * which supplies the pages. The TabLayout is then linked to the ViewPager and the starting tab is
 * selected. A title-bar action opens a web page explaining the indicators, and back finishes the
 * activity.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.NowInfoPagerAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HealthAnalysisInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康指标详情 左右滑动
 */
public class CoreDataDetailActivity3 extends BaseActivity {
    private ViewPager viewPager;
    private RelativeLayout backLayout;
    private TextView title;


    /**
     * Index of the tab to open first, read from "currentPosition" with a default of 0.
     */
    private int currentPosition2;
    /**
     * Replaced by the intent's list in loadData; the pager, tab mode and offscreen limit are all
     * derived from it.
     */
    private List<HealthAnalysisInfo.DataBean.NowInfoBean> dataList = new ArrayList<>();
    private TabLayout tabLayout;
    private String historyId;
    private String userId;
    private String headUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_core_data_detail3;
    }

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        initDetailViews();
        loadData();
    }

    private void initDetailViews() {
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        title = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // This activity is the listener, and its onClick finishes the screen.
        backLayout.setOnClickListener(this);
        title.setText("");
        // Turns the title bar's right-hand slot into a text link.
        RelativeLayout activityStart = (RelativeLayout) findViewById(R.id.layout_start_activity);
        activityStart.setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(R.id.tv_start_activity);
        textView.setText("身体指标说明");
        textView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.maincolor));
        // Clears the background so the link shows as plain coloured text.
        textView.setBackground(null);
        activityStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShoubaWebActivity receives the page title and address as the "title" and "url"
                // extras.
                Intent webIntent = new Intent(activity, ShoubaWebActivity.class);
                webIntent.putExtra("title", "身体指标说明");
                webIntent.putExtra("url", "https://bodyapp.example/explain");
                startActivity(webIntent);
            }
        });
    }

    private void loadData() {

        Intent intent = getIntent();
        currentPosition2 = intent.getIntExtra("currentPosition", 0);
        historyId = getIntent().getStringExtra("history_id");
        userId = getIntent().getStringExtra("user_id");
        headUrl = getIntent().getStringExtra("head_url");
        // Unchecked cast of the serialized extra. The list must be present, because size() is
        // called on it directly.
        dataList = (List<HealthAnalysisInfo.DataBean.NowInfoBean>) intent.getSerializableExtra("paramBean");
        // Up to 4 tabs use the default fixed mode. A fifth indicator switches the tabs to a
        // scrollable strip.
        if (dataList.size() > 4) {
            tabLayout.setTabMode(tabLayout.MODE_SCROLLABLE);
        }
        NowInfoPagerAdapter nowInfoPagerAdapter = new NowInfoPagerAdapter(getSupportFragmentManager(), dataList, historyId, userId, headUrl);
        viewPager.setAdapter(nowInfoPagerAdapter);

        // setupWithViewPager creates the tabs from the pager's adapter, so it must run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every page alive at once: the offscreen limit equals the number of indicators, so
        // pages are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(dataList.size());
        tabLayout.setVisibility(View.VISIBLE);
        // getTabAt returns null for an index outside the tab range, so "currentPosition" must be
        // less than the list size or select() throws.
        tabLayout.getTabAt(currentPosition2).select();
        // All three callbacks are empty; page changes are handled only by the pager and the linked
        // tabs.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(@NonNull View v) {
        // Runs the base class handling first, then closes the screen; only the back layout uses
        // this listener.
        super.onClick(v);
        finish();
    }
}
