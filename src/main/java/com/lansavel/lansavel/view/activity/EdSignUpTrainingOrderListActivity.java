/*
 * Shows booking orders split into one tab per order status, with the statuses, their titles and
 * their counts fetched from the server. A status fetch runs from initListener, from bus events and
 * on return from another activity. The first successful response builds one fragment per status
 * and wires the adapter, ViewPager and TabLayout together. Later responses reuse those fragments
 * and only refill the shared title and count lists and redraw the tab views. needRefresh is set
 * before a fetch and cleared once the response, an error code or a failure has been handled.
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
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.view.activity.fragment.AllRetailOrderFragment3;
import com.lansavel.lansavel.widget.custom.BadgeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EdSignUpTrainingOrderListActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private RelativeLayout backLayout;
    private List<String> titles = new ArrayList<>();
    private List<Integer> counts = new ArrayList<>();
    private ArrayList<Fragment> fragments;
    private int orderType;
    private TabFragmentAdapter pagerAdapter;
    private List<BadgeView> badgeViews;
    private View titleLine;
    private boolean needRefresh = false;

    /**
     * Bus events trigger a new status fetch. Once the tabs are built, that fetch only refreshes
     * tab titles and counts, whatever the event's flag.
     */
    @Subscribe
    public void updataOrderListTitle(EdUpdataOrderListTitleEvent event) {
        if (event != null) {
            // The flag is stored before the fetch starts because handleOrderStatus reads it later,
            // on the response.
            needRefresh = event.isExitUpdata;
            initListener(null);
        }
    }


    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // initViews call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tabLayout = this.findViewById(R.id.tablayout);
        viewPager = this.findViewById(R.id.vp_exercise_course);
        titleView = this.findViewById(com.lansavel.lansavel.R.id.tv_title);
        backLayout = this.findViewById(R.id.layout_arrow_back);
        titleLine = findViewById(R.id.view_base_title_line);
        titleView.setText("订票订单");
        titleLine.setVisibility(View.INVISIBLE);
        // Defaults to -1 when the starting intent has no "type" extra.
        orderType = getIntent().getIntExtra("type", -1);
        fragments = new ArrayList<>();
        // The spinner is hidden by either callback of the status fetch.
        showLoading();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getEdOrderStatues()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdOrderStatuesInfo>() {
                    @Override
                    public void accept(EdOrderStatuesInfo info) throws Exception {
                        hideLoading();
                        // A code of 0 is the only case that touches the tabs; any other code shows
                        // the server message instead.
                        if (info.getCode() == 0) {
                            handleOrderStatus(info);
                        } else {
                            onError(info.getMessage());
                            // Clearing the flag here keeps a refresh request from outliving the
                            // fetch that failed.
                            needRefresh = false;
                        }

                        onData(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same reset as for an error code, for network or parsing failures.
                        needRefresh = false;
                        hideLoading();
                        handleError(throwable, EdSignUpTrainingOrderListActivity.this);
                    }
                });
    }


    /**
     * With needRefresh set, or once the pager is built, titles and counts are refilled in place and the tab views rebuilt,
     * leaving fragments and adapter as they are. Otherwise one fragment per status is created and
     * the pager is set up.
     */
    public void handleOrderStatus(final EdOrderStatuesInfo info) {
        // Example: the first response with 3 statuses finds pagerAdapter null and needRefresh
        // false, so it creates 3 fragments. Every later response, whatever the flag, goes to the
        // first branch.
        if (needRefresh || pagerAdapter != null) {
            titles.clear();
            counts.clear();
            for (int i = 0; i < info.getData().size(); i++) {
                titles.add(info.getData().get(i).getText());
                counts.add(info.getData().get(i).getCount());
            }
            resetTabCustomViews();
        } else {
            for (int i = 0; i < info.getData().size(); i++) {
                fragments.add(new AllRetailOrderFragment3());
                titles.add(info.getData().get(i).getText());
                counts.add(info.getData().get(i).getCount());
                Bundle bundle = new Bundle();
                // Each fragment learns which status it lists through its "status_code" argument.
                bundle.putString("status_code", info.getData().get(i).getStatus_code());
                fragments.get(i).setArguments(bundle);
            }
            // The refresh branch clears and refills these same title and count list objects rather
            // than assigning new ones.
            pagerAdapter = new TabFragmentAdapter(this, getSupportFragmentManager(), fragments, titles, counts);
            viewPager.setAdapter(pagerAdapter);
            // This creates the tabs that resetTabCustomViews reads with getTabAt, so it must come before
            // that call.
            tabLayout.setupWithViewPager(viewPager);
            // With the limit equal to the tab count (4 statuses give a limit of 4), every status
            // page stays alive while the user swipes.
            viewPager.setOffscreenPageLimit(titles.size());
            resetTabCustomViews();
            tabLayout.setVisibility(View.VISIBLE);
        }
        // The flag is one-shot, so each refresh needs a new request.
        needRefresh = false;
    }

    /**
     * 为每个Tab重新设置customView，并选中当前Tab的customView
     */
    private void resetTabCustomViews() {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = tab.getCustomView();
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ViewGroup parentV = (ViewGroup) parent;
                    parentV.removeView(view);  // 移除掉之前的customView
                }
            }
            // Each tab view is rebuilt by the adapter from the current titles and counts at index
            // i.
            tab.setCustomView(pagerAdapter.createTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        // Only the selected tab's new view is marked selected, so that it shows its selected state
        // after the rebuild.
        tab.getCustomView().setSelected(true);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The back button is routed to onClick, where any other id is ignored.
        backLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_order_list_layout;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, whatever its request or result code, triggers a refresh of the
        // tab titles and counts.
        needRefresh = true;
        initListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initViews so that bus events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
