/*
 * Shows the course catalogue as tabs over a ViewPager. Setup finds the views and requests the
 * course list. A successful response supplies one tab title per category, after which four fixed
 * fragments are paged and the TabLayout is linked to the pager. Titles and pages are paired only
 * by position, so the number of categories the server returns does not change how many pages
 * appear.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ExerciseCourseBean;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.view.activity.fragment.CourseListFragment2;
import com.lansavel.lansavel.view.activity.fragment.ExerciseFragment;
import com.lansavel.lansavel.view.activity.fragment.ExerciseCourseFragment;
import com.lansavel.lansavel.view.activity.fragment.ExerciseFragment2;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ExerciseCourseActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private RelativeLayout backLayout;
    private View titleLine;
    /**
     * Filled by loadCourses and read by CoursePagerAdapter.getPageTitle; entries are appended,
     * never replaced.
     */
    private List<String> categoryTitles = new ArrayList<>();

    @Override
    protected void initView(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.vp_exercise_course);
        titleView = findViewById(com.lansavel.lansavel.R.id.tv_title);
        backLayout = findViewById(R.id.layout_arrow_back);
        titleLine = findViewById(R.id.view_base_title_line);

        titleView.setText("运动课程");
        titleLine.setVisibility(View.INVISIBLE);
        // Called last so the views that setupViewPager uses are already found.
        loadCourses();
    }

    @SuppressLint("CheckResult")
    private void loadCourses() {
        showLoadingWithText("加载中...");
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getExerciseCourseList(1, 0, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ExerciseCourseBean>() {
                    @Override
                    public void accept(ExerciseCourseBean exerciseCourseBean) {
                        // The loader is dismissed before the code is checked, so it also closes on
                        // failure codes.
                        hideLoading();
                        if (exerciseCourseBean.getCode() == 0) {
                            List<ExerciseCourseBean.DataBeanX.CateListBean> cateList = exerciseCourseBean.getData().getCate_list();
                            // Titles keep the server order: the first category titles the first
                            // fragment, and so on.
                            for (int i = 0; i < cateList.size(); i++) {
                                categoryTitles.add(cateList.get(i).getName());
                            }

                            // The pager is built only after the titles are filled, so the tabs
                            // read them at setup. On a failure code or an error no adapter is set
                            // and the pager stays empty.
                            setupViewPager();
                        } else {
                            showMessage(exerciseCourseBean.getMessage());
                        }
                        printLog(exerciseCourseBean.toString());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showMessage(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance, ExerciseCourseActivity.this));
                        hideLoading();
                    }
                });
    }

    private void setupViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        // List order fixes tab order. Fragment n is paired with title n; a page without a title
        // gets an empty tab label.
        fragments.add(new ExerciseCourseFragment());
        fragments.add(new ExerciseFragment());
        fragments.add(new CourseListFragment2());
        fragments.add(new ExerciseFragment2());

        CoursePagerAdapter adapter = new CoursePagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page and labels each one with
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // backLayout is found in initView, so this needs initView to have run first.
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_course;
    }

    /**
     * Inner class so that getPageTitle can read the activity's categoryTitles.
     */
    public class CoursePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Replaces the list reference instead of copying it; it is called before setAdapter so the
         * pager sees all four pages on its first count.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // With three titles, positions 0 to 2 get their names and position 3 returns null.
            return position < categoryTitles.size() ? categoryTitles.get(position) : null;
        }
    }
}
