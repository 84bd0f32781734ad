/*
 * Shows the retail-mall order list as five tab pages whose titles and counts come from the server.
 * initView registers for EventBus events, builds the five fragments and shows the loader.
 * initListener requests the order statuses, and showOrderStatus then takes one of two paths: on
 * the first load it builds the adapter and pager; when refreshOnResume is set it only rebuilds
 * titles and counts. onActivityResult and EdUpdataOrderListTitleEvent both re-run initListener to
 * refresh. statusTitles and statusCounts are the same list objects passed to TabFragmentAdapter,
 * and a refresh refills them in place.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.TabFragmentAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdOrderStatuesInfo;
import com.lansavel.lansavel.bean.eventbus.EdUpdataOrderListTitleEvent;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.fragment.AllRetailOrderFragment;
import com.lansavel.lansavel.view.activity.fragment.AllRetailOrderFragment2;
import com.lansavel.lansavel.view.activity.fragment.OrderListFragment;
import com.lansavel.lansavel.view.activity.fragment.RetailOrderListFragment;
import com.lansavel.lansavel.view.activity.fragment.RetailOrderListFragment2;
import com.lansavel.lansavel.widget.custom.BadgeView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 零售商城我的订单
 */

public class RetailOrderActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Null until the first successful status response has built the pager; the event handler uses
     * this to choose refresh mode.
     */
    private TabFragmentAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private List<BadgeView> badgeViews;
    private TextView titleView;
    private String orderName;
    private RelativeLayout backLayout;
    private View titleLine;
    /**
     * Order category from the "type" extra, -1 if absent; every fragment receives it in its
     * arguments.
     */
    private int orderType;
    /**
     * Parallel to statusCounts: entry i is the title of tab i and of fragment i.
     */
    private List<String> statusTitles = new ArrayList<>();


    private List<Integer> statusCounts = new ArrayList<>();
    private boolean refreshOnResume = false;//标记回调后是否刷新标签
    /**
     * Holds the status-request subscriptions so onDestroy can clear them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Refreshes the tab titles when the event arrives. Once the pager exists the refresh path
     * always runs; before that the event's isExitUpdata decides. A null event is ignored.
     */
    @Subscribe
    public void updataOrderListTitle(EdUpdataOrderListTitleEvent stateEvent) {
        if (stateEvent != null) {
            refreshOnResume = stateEvent.isExitUpdata || pagerAdapter != null;
            initListener(null);
        }
    }
    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard prevents a second registration, which EventBus rejects with an exception;
            // the activity unregisters in onDestroy.
            EventBus.getDefault().register(this);
        }
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.vp_exercise_course);
        titleView = (TextView) findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        titleLine = findViewById(R.id.view_base_title_line);

        // The title divider is hidden but still takes up its space.
        titleLine.setVisibility(View.INVISIBLE);
        orderType = getIntent().getIntExtra("type", -1);//获取订单类别
        orderName = getIntent().getStringExtra("orderName");
        titleView.setText(orderName + "");
        // The fragments exist from here, but they get their arguments only once the statuses
        // arrive.
        createOrderFragments();
        // Hidden in either callback of the status request.
        showLoading();

    }
    //创建各订单状态对应的页面
    private void createOrderFragments() {
        // Order matters: showOrderStatus pairs status entry i with fragment i, so this list fixes
        // which page shows which status.
        fragments = new ArrayList<>();
        fragments.add(new OrderListFragment());
        fragments.add(new AllRetailOrderFragment2());
        fragments.add(new AllRetailOrderFragment());
        fragments.add(new RetailOrderListFragment());
        fragments.add(new RetailOrderListFragment2());
    }
    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Each call adds a new subscription. A failure code or a thrown error resets
        // refreshOnResume so the flag never carries over to a later request.
        disposables.add(RetrofitHelper.getInstance(AppContext.context)
                .create(ApiService.class)
                .getOrderStatuses()
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<EdOrderStatuesInfo>() {
                    @Override
                    public void accept(EdOrderStatuesInfo edOrderStatuesInfo) {
                        hideLoading();
                        if (edOrderStatuesInfo.getCode() == 0) {
                            showOrderStatus(edOrderStatuesInfo);
                        } else {
                            refreshOnResume = false;
                            onError(edOrderStatuesInfo.getMessage());
                        }
                        // Called with every response, whatever its code.
                        onData(edOrderStatuesInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        refreshOnResume = false;
                        hideLoading();
                        handleError(throwable, RetailOrderActivity.this);
                    }
                }));
    }

    public void showOrderStatus(EdOrderStatuesInfo data) {
        // Refresh path: both lists are cleared and refilled in place, then only the tab views are
        // redrawn. The adapter, pager and fragment arguments are left as they are.
        if (refreshOnResume) {
            statusTitles.clear();
            statusCounts.clear();
            for (int i = 0; i < data.getData().size(); i++) {
                statusTitles.add(data.getData().get(i).getText());
                statusCounts.add(data.getData().get(i).getCount());

            }
            updateTabs();
        } else {
            // First-load path: entry i gives fragment i a Bundle with its "status_code" and the
            // order type. The adapter is then built over the same title and count lists, so with
            // five statuses each of the five fragments gets one.
            for (int i = 0; i < data.getData().size(); i++) {
                statusTitles.add(data.getData().get(i).getText());
                statusCounts.add(data.getData().get(i).getCount());

                Bundle bundle=new Bundle();
                bundle.putString("status_code",data.getData().get(i).getStatus_code());
                bundle.putInt("type",orderType);
                // Arguments are set here, before the adapter is attached and the fragments are
                // added.
                fragments.get(i).setArguments(bundle);

            }
            pagerAdapter = new TabFragmentAdapter(this, getSupportFragmentManager(), fragments, statusTitles, statusCounts);
            CommonUtils.setTabPadding(tabLayout, 0, 0);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // A limit of 5 keeps every other page alive, so switching tabs does not destroy and
            // reload any of the five fragments.
            viewPager.setOffscreenPageLimit(5);

            updateTabs();
        }
        // Cleared after either path, so the next response takes the first-load branch unless a
        // refresh sets the flag again.
        refreshOnResume = false;
    }


    /**
     * Builds one badge per fragment on the first call only; later calls see a non-null list and do
     * nothing.
     */
    private void initBadges() {
        if (badgeViews == null) {
            badgeViews = new ArrayList<>();
            for (int i = 0; i < fragments.size(); i++) {
                BadgeView bv = new BadgeView(this);
                bv.setBadgeMargin(0, 0, 0, 0);
                bv.setTextSize(9);
                badgeViews.add(bv);
            }
        }
    }

    /**
     * For each tab, the old custom view is detached from its parent before the adapter's new one
     * is set, because a view cannot be added while it still has a parent. Newly made views carry
     * no selected state, so the current tab's view is marked selected afterwards to restore its
     * look.
     */
    private void updateTabs() {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tab.setCustomView(pagerAdapter.createTabView(i));
        }
        tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_order_list_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        backLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its request or result code, refreshes the tab titles and
        // counts.
        refreshOnResume = true;
        initListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the subscriptions stop events and responses from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }
}
