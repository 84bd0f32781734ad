/*
 * Shows a recipe's details as one tab per day. The id from the launching intent goes to the
 * recipe-detail request, and on a zero reply code the returned day list fills both the title list
 * and a fragment pager. recipeDays and dayTitles are shared with the inner adapter, which takes
 * each page's fragment from recipeDays and its tab title from dayTitles at the same index. The two
 * lists must therefore stay the same length and order. The pager is only built after the data
 * arrives.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.RecipeDetailBean;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.view.activity.fragment.RecipeFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class LookReducedFatRecipeDetailActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private View titleLine;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Filled in the same order as recipeDays, so index i names the tab of day i.
     */
    private List<String> dayTitles = new ArrayList<>();
    private List<RecipeDetailBean.DataBeanX> recipeDays = new ArrayList<>();
    private String recipeId;

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.vp_exercise_course);
        titleView = findViewById(com.lansavel.lansavel.R.id.tv_title);
        backLayout = findViewById(R.id.layout_arrow_back);
        titleLine = findViewById(R.id.view_base_title_line);
        titleView.setText("食谱详情");
        titleLine.setVisibility(View.INVISIBLE);

        // Sent to the request as given; a missing extra passes null.
        recipeId = getIntent().getStringExtra("id");

        loadRecipeDetail();
    }

    @SuppressLint("CheckResult")
    private void loadRecipeDetail() {
        showLoadingWithText("加载中...");
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getRecipeDetail(recipeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RecipeDetailBean>() {
                    @Override
                    public void accept(RecipeDetailBean recipeDatailBean) {
                        hideLoading();
                        // A non-zero code shows the server message and leaves the pager without an
                        // adapter.
                        if (recipeDatailBean.getCode() == 0) {
                            // The reply's list replaces the empty starting list, and the loop
                            // builds one title per day from it.
                            recipeDays = recipeDatailBean.getData();
                            for (int i = 0; i < recipeDays.size(); i++) {
                                dayTitles.add(recipeDays.get(i).getDay());
                            }
                           setupViewPager();
                        } else {
                            showErrorMessage(recipeDatailBean.getMessage());
                        }
                        logResponse(recipeDatailBean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The throwable is turned into display text by ErrorHandler; the pager is
                        // never set up on this path.
                        showErrorMessage(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, LookReducedFatRecipeDetailActivity.this));
                        hideLoading();
                    }
                });

    }

    private void setupViewPager() {
        RecipeDayPagerAdapter adapter = new RecipeDayPagerAdapter(getSupportFragmentManager(), recipeDays);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // setupWithViewPager creates one tab per page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The back layout is the only click target registered; onClick closes the screen for it.
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back://返回上一层
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_course;
    }


    /**
     * A non-static inner class, so page titles come from the activity's dayTitles while fragments
     * come from the list passed in.
     */
    public class RecipeDayPagerAdapter extends FragmentPagerAdapter {
        private List<RecipeDetailBean.DataBeanX> recipeDays;

        public RecipeDayPagerAdapter(FragmentManager fm, List<RecipeDetailBean.DataBeanX> recipeDays) {
            super(fm);
            this.recipeDays = recipeDays;
        }

        @Override
        public Fragment getItem(int position) {
            return RecipeFragment.newInstance(recipeDays.get(position));
        }

        @Override
        public int getCount() {
            return recipeDays.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on dayTitles having an entry at every position below getCount.
            return dayTitles.get(position);
        }
    }

}
