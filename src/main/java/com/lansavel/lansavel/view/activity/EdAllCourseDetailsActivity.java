/*
 * Shows one course in two swipeable tabs, course details and evaluations, and returns RESULT_OK to
 * its caller when left by the back arrow or the back key. The course id from the launching intent
 * is passed to both tab fragments as arguments. The inner pager adapter serves those fragments by
 * position alongside the activity's title list, so the two lists must stay in the same order. The
 * share button delegates to the details fragment. For permission request code 1, it offers to open
 * the app's system settings for each permission the user denied where the system will no longer
 * show its own request dialog.
 */
package com.lansavel.lansavel.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.fragment.EdCourseDetailFragment;
import com.lansavel.lansavel.view.activity.fragment.EdEvaluationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情+评论
 */
public class EdAllCourseDetailsActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Tab titles read by the pager adapter by position: index 0 labels the details tab and index 1
     * the evaluation tab, matching the order in fragments.
     */
    private List<String> titles = new ArrayList<>();
    private CoursePagerAdapter pagerAdapter;
    /**
     * Fragments in tab order; the adapter is given this same list object, not a copy.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private EdCourseDetailFragment detailFragment;
    private EdEvaluationFragment commentFragment;
    private RelativeLayout layoutBack, layoutShare;
    private int courseId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_all_course_details_layout;
    }

    @Override
    protected void initAfterBinding(ViewDataBinding binding, Bundle savedInstanceState) {
        // Views are looked up first because initData uses tabLayout and viewPager straight away.
        bindCourseDetailViews();
        initData();
    }

    private void bindCourseDetailViews() {
        layoutBack = findViewById(R.id.layout_back);
        layoutShare = findViewById(R.id.layout_share);
        tabLayout = findViewById(R.id.edu_tabLayout);
        viewPager = findViewById(R.id.vp_exercise_course);
        layoutShare.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Course id from the "course_id" extra, 0 when the extra is absent, and the same value
        // goes to both fragments.
        courseId = getIntent().getIntExtra("course_id", 0);
        titles.add("课程详情");
        titles.add("评价");
        CommonUtils.setTabPadding(tabLayout, 20.0F, 20.0F);

        // Each fragment gets its own Bundle, so it can read the course id from its arguments,
        // which Android restores when the fragment is recreated.
        detailFragment = new EdCourseDetailFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("course_id", courseId);
        detailFragment.setArguments(bundle1);
        fragments.add(detailFragment);
        commentFragment = new EdEvaluationFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("course_id", courseId);
        commentFragment.setArguments(bundle2);
        fragments.add(commentFragment);
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Linking after setAdapter lets the tab layout build one tab per page, labelled by
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Routes taps on the back and share views to onClick below.
        setClickListeners(layoutBack, layoutShare);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.layout_back:
                // The back arrow reports RESULT_OK, the same result the hardware back key gives in
                // onKeyDown.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.layout_share:
                // Sharing is done by the details fragment; the null check covers a tap before
                // initData has created it.
                if (null != detailFragment) {
                    detailFragment.share();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; results are checked one permission at a time, so a
        // dialog is built for each denied permission that passes the check.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    // For a permission that was just denied, a false rationale flag means the
                    // system will not show its request dialog again, so the user can only grant it
                    // from the app's settings screen.
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!showRequestPermission) {
                        // 可以直接跳到设置app权限授权界面
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("轻享需要存储权限，您需要在设置中打开权限")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Opens this app's details page in system settings,
                                        // addressed by a package: URI built from the app's own
                                        // package name, under request code 2.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivityForResult(intent, 2);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        builder.create().dismiss();
                                    }
                                });
                        builder.create().show();

                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles the back press itself: reports RESULT_OK, finishes, and returns false without
        // calling super for this event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-static inner class, so getPageTitle can read the activity's titles; getCount follows
     * the fragments list, so titles must be at least as long or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    public class CoursePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Replaces the list reference instead of copying it, so later changes to the activity's
         * list show through once the pager is notified of them.
         */
        public void setFragments(ArrayList<Fragment> items) {

            this.fragments = items;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment; FragmentPagerAdapter calls this only when the
            // FragmentManager holds no fragment for that position yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
