/*
 * Builds a tabbed ticket list whose tabs come from the server. initViews binds the views and shows
 * the loading state, and initListener fetches the tab entries. On a zero code, showTabs creates
 * one EdSignUpTrainingListFragment per entry and passes each entry's id as a "cate_id" string
 * argument. It then connects the fragments and titles to the pager through TabFragmentAdapter.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.TabFragmentAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdSignUpTrainingStatuesInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.fragment.EdSignUpTrainingListFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EdSignUpTrainingListActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private RelativeLayout backLayout;
    private TabFragmentAdapter pagerAdapter;
    private View titleLine;
    /**
     * Created empty in initViews; showTabs relies on it being empty so that the fragment at index
     * i belongs to entry i.
     */
    private ArrayList<Fragment> fragments;
    private List<String> titles = new ArrayList<>();

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.vp_exercise_course);
        titleView = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        titleLine = findViewById(R.id.view_base_title_line);
        titleView.setText("预定门票");
        // INVISIBLE hides the line but keeps its space in the layout.
        titleLine.setVisibility(View.INVISIBLE);
        fragments = new ArrayList<>();
        showLoading();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getTrainingStatues()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<EdSignUpTrainingStatuesInfo>() {
                    @Override
                    public void accept(EdSignUpTrainingStatuesInfo info) {
                        hideLoading();
                        // Only a zero code builds tabs; otherwise the server message is shown, and
                        // tabLayout is never made visible, because that happens only in showTabs.
                        if (info.getCode() == 0) {
                            showTabs(info);
                        } else {
                            showError(info.getMessage());
                        }
                        onData(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, EdSignUpTrainingListActivity.this);
                    }
                });
    }

    public void showTabs(EdSignUpTrainingStatuesInfo info) {
        CommonUtils.setTabPadding(tabLayout, 25.0f, 25.0f);
        // More than four entries switch the tabs to scrollable, e.g. 5 entries scroll, while 4
        // keep the mode set in the layout.
        if(info.getData().size()>4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (int i = 0; i < info.getData().size(); i++) {
            fragments.add(new EdSignUpTrainingListFragment());
            titles.add(info.getData().get(i).getText());
            Bundle bundle = new Bundle();
            // The numeric id is turned into a String, e.g. 7 becomes "7".
            bundle.putString("cate_id", info.getData().get(i).getId() + "");
            fragments.get(i).setArguments(bundle);
        }

        pagerAdapter = new TabFragmentAdapter(this, getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps as many pages on each side of the current one as there are tabs, so every fragment
        // stays alive once it has been created.
        viewPager.setOffscreenPageLimit(titles.size());
        // Made visible only here, after the adapter is attached and the tabs exist.
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        if (view.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_sign_up_training_list_layout;
    }
}
