/*
 * Shows one ticket in two tabs, goods details and evaluations, and offers a share dialog. The
 * "ticket_id" extra, or 0 when it is absent, goes into one Bundle that both fragments get as
 * arguments. The inner TabPagerAdapter serves the fragments and reads its page titles from the
 * activity's titles list, so titles and fragments must stay in the same order.
 * onRequestPermissionsResult sends the user to the app's system settings page when a permission
 * under request code 1 was denied and the system will not ask for it again.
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
import android.view.View;
import android.widget.RelativeLayout;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.fragment.EdEvaluationFragment;
import com.lansavel.lansavel.view.activity.fragment.EdSignUpTrainingFragment;

import java.util.ArrayList;
import java.util.List;

public class EdSignUpTrainingDetailsActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Index 0 is the goods tab and index 1 the evaluation tab, matching the fragments list; both
     * the adapter and the share button index into it.
     */
    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private EdSignUpTrainingFragment goodsFragment;
    private EdEvaluationFragment commentFragment;
    private RelativeLayout shareLayout;
    private int ticketId;

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        // Falls back to 0 when the caller sends no id.
        ticketId = getIntent().getIntExtra("ticket_id",0);
        bindTicketDetailViews();
        setupTabs();
    }

    private void bindTicketDetailViews() {
        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        tabLayout = (TabLayout) findViewById(R.id.edu_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_exercise_course);
    }

    private void setupTabs() {
        titles.add("商品详情");
        titles.add("评价");
        // The tabs get padding of 20 on each side through CommonUtils before any tab is created.
        CommonUtils.setTabPadding(tabLayout, 20.0f, 20.0f);
        goodsFragment = new EdSignUpTrainingFragment();
        commentFragment = new EdEvaluationFragment();

        goodsFragment.setTitleCallback(new EdSignUpTrainingFragment.TitleCallback() {
            @Override
            public void onTitleChanged(String title) {

            }
        });

        // The same Bundle instance is given to both fragments, so each sees the same ticket_id.
        Bundle bundle = new Bundle();
        bundle.putInt("ticket_id",ticketId);
        goodsFragment.setArguments(bundle);
        commentFragment.setArguments(bundle);

        fragments.add(goodsFragment);
        fragments.add(commentFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);// 为适配器设置 fragments 数据
        viewPager.setAdapter(pagerAdapter);// 将适配器和 fragment 绑定，成为容器和组件间的通讯桥梁
        // setupWithViewPager creates one tab per page and takes each tab's text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(backLayout, shareLayout);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_share:
                Bundle bundle = new Bundle();
                // The value stored under "pic" is the title of the tab selected at that moment,
                // e.g. "评价" while the second tab is shown.
                bundle.putString("pic", titles.get(tabLayout.getSelectedTabPosition()));
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setArguments(bundle);
                shareDialog.showDialog(EdSignUpTrainingDetailsActivity.this, getSupportFragmentManager());
                break;
        }
    }

    //监听回传的授权状态
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限被拒绝且不再提示时，引导用户去设置中开启
        if (requestCode == 1) {
            // Only request code 1 is handled. Each permission denied with no rationale to show
            // opens its own dialog.
            for (int i = 0; i < grantResults.length; i++) {
                // A false rationale result after a denial means the system will not show the
                // request again, so only the settings page can grant the permission.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {

                    final AlertDialog.Builder builder;
                    AlertDialog dialog;

                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("示例App需要存储权限，您需要在设置中打开权限")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    //跳往应用授权界面进行权限设置
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The package URI points the settings screen at this app's own
                                    // details page.
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 2);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog = builder.create();
                            dialog.dismiss();
                        }
                    });

                    dialog = builder.create();
                    dialog.show();

                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_sign_up_training_details_layout;
    }

    /**
     * Inner (non-static) so that getPageTitle and updateTitle can use the activity's titles list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            // Stores the given list itself, so later changes to it show up in getCount and
            // getItem.
            this.fragments = fragments;
        }

        // Returns the fragment for the given page
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is attached yet for the
            // position, so returning the same stored instance each time is expected.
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

        // Replaces the title at the given position
        public void updateTitle(int position, String title) {
            // Out-of-range positions are ignored; a valid change notifies the adapter so that the
            // pager and the linked tabs can read the titles again.
            if (position >= 0 && position < titles.size()) {
                titles.set(position, title);
                notifyDataSetChanged();
            }
        }
    }


}
