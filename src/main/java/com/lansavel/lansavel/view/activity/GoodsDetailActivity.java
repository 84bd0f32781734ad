/*
 * Shows one product on two swipeable tabs, a detail page and an evaluation page, both built from
 * the goods_id passed in the launching Intent. initView reads the id and builds the pager, and
 * initData wires the clicks plus a page listener that pauses or resumes the detail fragment's
 * popup as the user switches tabs. The share button opens a ShareDialog carrying the current tab's
 * title. The permission callback sends the user to the app's system settings when a permission
 * under request code 1 was denied with no rationale to show.
 */
package com.lansavel.lansavel.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.fragment.EdEvaluationFragment;
import com.lansavel.lansavel.view.activity.fragment.GoodsDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity {
    private ViewPager viewPager;
    private RelativeLayout backLayout;
    private RelativeLayout shareLayout;
    private TabLayout tabLayout;
    private DetailPagerAdapter pagerAdapter;
    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private GoodsDetailFragment detailFragment;
    private EdEvaluationFragment commentFragment;

    private int goodsId;

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        // A missing extra gives 0, which is still passed on to both fragments.
        goodsId = getIntent().getIntExtra("goods_id", 0);
        bindGoodsDetailViews();
        // goodsId has to be read before initPager, because initPager copies it into the fragments'
        // arguments.
        initPager();
    }

    private void bindGoodsDetailViews() {
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        tabLayout = findViewById(R.id.edu_tabLayout);
        viewPager = findViewById(R.id.vp_exercise_course);
        CommonUtils.setTabPadding(tabLayout, 20.0F, 20.0F);
    }

    private void initPager() {//设置TabLayout
        // Titles and fragments are added in the same order, and DetailPagerAdapter looks both up
        // by position, so index 0 is the detail page and index 1 the evaluation page.
        titles.add("商品详情");
        titles.add("评价");

        detailFragment = new GoodsDetailFragment();
        commentFragment = new EdEvaluationFragment();

        // One Bundle serves as the arguments of both fragments, so both receive the same goods_id.
        Bundle bundle = new Bundle();
        bundle.putInt("goods_id", goodsId);
        detailFragment.setArguments(bundle);
        commentFragment.setArguments(bundle);

        fragments.add(detailFragment);
        fragments.add(commentFragment);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With a limit of 2 and only two pages, neither fragment is torn down while the other page
        // is showing.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Uses views bound in initView, so those fields must already be set when this runs.
        setClickListeners(backLayout,shareLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position 0 is the detail tab: the popup is paused there and resumed on the
                // evaluation tab.
                if(detailFragment!=null){
                    if (i==0){
                        detailFragment.pausePopup();
                    }else {
                        detailFragment.resumePopup();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_share:
                // The share payload is the selected tab's title: on the evaluation tab the index
                // is 1, so titles.get(1) goes under "pic".
                int index = tabLayout.getSelectedTabPosition();
                Bundle bundle = new Bundle();
                bundle.putString("pic" , titles.get(index));
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setArguments(bundle);
                shareDialog.show(this, getSupportFragmentManager());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_sign_up_training_details_layout;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; results for other codes get nothing beyond the
        // superclass call.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                int grant = grantResults[i];
                // Each denied permission is checked on its own, so several denied permissions can
                // each open a dialog.
                if (grant == PackageManager.PERMISSION_DENIED) {
                    boolean b = ActivityCompat.shouldShowRequestPermissionRationale(GoodsDetailActivity.this, permissions[i]);
                    // After a denial, a false rationale flag means the system will not ask again,
                    // so the remaining route is the app's settings screen.
                    if (!b) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage("示例应用需要存储权限，您需要在设置中打开权限")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //跳往设置

                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The package URI points
                                        // ACTION_APPLICATION_DETAILS_SETTINGS at this app's own
                                        // details page; the result comes back under request code
                                        // 2.
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 2);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //关闭窗口
                                dialog.create().dismiss();
                            }
                        });
                        dialog.create().show();
                    }
                }
            }
        }
    }

    /**
     * Inner rather than static, so getPageTitle can read the outer titles list; titles and
     * fragments must be the same length for every position to have a title.
     */
    public class DetailPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            // Keeps the caller's list itself rather than a copy, so later changes to the
            // activity's fragments list are seen here.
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
            return titles.get(position);
        }
    }
}
