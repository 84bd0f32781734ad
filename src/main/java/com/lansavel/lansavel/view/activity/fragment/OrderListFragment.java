/*
 * Shows one tab of the user's orders, filtered by the status_code and type arguments, with
 * pull-to-refresh, load-more and actions on each order. initData fetches the current page;
 * showOrderList either installs a new adapter over the first page or appends later pages, and
 * finishFailedLoad undoes a failed page step. The visibility callback, the pull listeners and the
 * reply handlers share the flags active, loadingMore and refreshing to decide whether to reload
 * and which indicator to close. Cancel, delete and confirm-receipt go through RefundStatusPoster
 * with statusCode and the row position, and orderType applies EdOrderStatuesEvent results that
 * carry this tab's status code.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RetailOrderAdapter2;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.EdOrderListInfo;
import com.lansavel.lansavel.bean.eventbus.EdOrderStatuesEvent;
import com.lansavel.lansavel.bean.eventbus.EdUpdataOrderListTitleEvent;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.EdAplyStatuesActivity;
import com.lansavel.lansavel.view.activity.EdRefundApplyActivity;
import com.lansavel.lansavel.view.activity.EvaluateOrderActivity;
import com.lansavel.lansavel.view.activity.PayGoodsCostActivity;
import com.lansavel.lansavel.view.activity.RetailOrderDetailActivity;
import com.lansavel.lansavel.widget.CustomLinearLayoutManager;
import com.lansavel.lansavel.widget.RefundStatusPoster;
import com.lansavel.lansavel.widget.custom.LoadingAnimationDialog;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>订单列表
 */

public class OrderListFragment extends BaseFragment implements RetailOrderAdapter2.OrderActionListener {

    /**
     * Read from the status_code argument; it is sent with each list request and each
     * RefundStatusPoster call, and compared against every event's orderType.
     */
    private String statusCode;
    /**
     * Read from the type argument; it is sent with each list request and chooses payType in onPay.
     */
    private int listType;
    private int page;
    /**
     * Set in initView and cleared in onDestroy; setUserVisibleHint reloads only while it is true,
     * which also keeps it from using loadingAnimationDialog before initView creates it.
     */
    private boolean active;
    /**
     * True from a load-more pull until its reply is handled; meanwhile it blocks visibility
     * reloads and sends a page-1 reply down the append path.
     */
    private boolean loadingMore;
    /**
     * Tells finishFailedLoad which indicator to close: true after a refresh pull, false after a
     * load-more pull, and true for the first load.
     */
    private boolean refreshing = true;
    /**
     * Holds every list request so onDestroy can cancel those still pending.
     */
    private final CompositeDisposable listDisposables = new CompositeDisposable();

    private CustomLinearLayoutManager layoutManager;
    private RetailOrderAdapter2 adapter;
    /**
     * Replaced by the reply's list on each first-page load and appended to on later pages; actions
     * and events address rows by adapter position.
     */
    private List<EdOrderListInfo.DataBean.ArrBean> orderList = new ArrayList<>();

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout noDataLayout;
    private LoadingAnimationDialog loadingAnimationDialog;

    /**
     * EventBus handler for order action results; it acts only when event.orderType == statusCode,
     * and then handles edRefundApplyInfo and throwable separately, so an event may carry either
     * one or both.
     */
    @Subscribe
    public void orderType(EdOrderStatuesEvent event) {
        if (event != null) {
            // Runs for any non-null event, even one meant for another tab, and ends the loading
            // started by showConfirmDialog or onRecipient.
            hideLoading();

            if (event.orderType == statusCode) {   // 处理 取消 删除 确认收货

                if (event.edRefundApplyInfo != null) {
                    if (event.edRefundApplyInfo.getCode() == 0) {
                        // Type 1 marks the row cancelled locally, type 2 removes it, type 3 opens
                        // the status screen for the order, and other types do nothing.
                        switch (event.type) {
                            case 1:
                                CommonUtils.showToastImmediate(AppContext.context, "取消订单成功");
                                // The row is patched in place instead of reloaded: order status
                                // 22, display status 7 with its label, and del as the only button
                                // left.
                                orderList.get(event.position).setOrder_status(22);
                                orderList.get(event.position).setShow_status(7);
                                orderList.get(event.position).setShow_status_text("已取消");
                                orderList.get(event.position).getStatus_button().clear();
                                orderList.get(event.position).getStatus_button().add("del");
                                adapter.notifyDataSetChanged();

                                break;
                            case 2:
                                CommonUtils.showToastImmediate(AppContext.context, "删除订单成功");
                                // Posts a title update event before the row is removed by its
                                // position.
                                EventBus.getDefault().post(new EdUpdataOrderListTitleEvent(true));
                                orderList.remove(event.position);
                                adapter.notifyDataSetChanged();
                                break;
                            case 3:
                                // With request code 101, a RESULT_OK return reloads page 1 in
                                // onActivityResult.
                                startActivityForResult(new Intent(activity, EdAplyStatuesActivity.class).putExtra("type", 9).putExtra("order_info_id", event.order_info_no), 101);
                                break;
                            default:
                                break;
                        }
                    } else {
                        onError(event.edRefundApplyInfo.getMessage());
                    }
                    onData(event.edRefundApplyInfo.toString());
                }
                // The failure toasts use the same type numbers as the success branch.
                if (event.throwable != null) {
                    switch (event.type) {
                        case 1:
                            CommonUtils.showToastImmediate(AppContext.context, "取消订单失败");
                            break;
                        case 2:
                            CommonUtils.showToastImmediate(AppContext.context, "删除订单失败");
                            break;
                        case 3:
                            CommonUtils.showToastImmediate(AppContext.context, "确认收货失败");
                            break;
                        default:
                            break;
                    }
                    handleError(event.throwable, this);
                }
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only view lookups happen here; the layout manager is set in initView and the adapter in
        // showOrderList.
        View view = inflater.inflate(R.layout.fragment_all_retail_order, container, false);
        recyclerView = view.findViewById(R.id.rlv_retail_order);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        noDataLayout = view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Created and shown first so the first load has its dialog; initData's handlers dismiss it
        // on every reply or error.
        loadingAnimationDialog = new LoadingAnimationDialog(activity);
        loadingAnimationDialog.show();

        active = true;
        // EventBus rejects a second registration of the same subscriber, so registering is skipped
        // when it has already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        page = 1;
        // getArguments() must be set and hold status_code and type before this runs.
        statusCode = getArguments().getString("status_code");
        listType = getArguments().getInt("type");
        layoutManager = new CustomLinearLayoutManager(getContext());
        // No adapter yet; showOrderList creates it on the first page-1 reply.
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reloads page 1 whenever the tab becomes visible, unless initView has not run,
            // onDestroy has run, or a load-more is still pending.
            if (active && !loadingMore) {
                loadingAnimationDialog.show();
                page = 1;
                initData(null, null);
            }
        } else {
            // Hiding the tab closes the dialog and finishes both indicators as successful; a
            // request already sent still runs and its reply is still handled.
            if (loadingAnimationDialog != null) {
                loadingAnimationDialog.dismiss();
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);

        // The handlers read page, loadingMore and refreshing when the reply arrives, not when the
        // request was sent; the subscription is kept so onDestroy can dispose it.
        listDisposables.add(RetrofitHelper.getInstance(AppContext.context)
                .create(ApiService.class)
                .getEdOrderList(listType, statusCode, page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdOrderListInfo>() {
                    @Override
                    public void accept(EdOrderListInfo edOrderListInfo) {
                        loadingAnimationDialog.dismiss();
                        // Code 0 goes to showOrderList; any other code is handled like a failure,
                        // which undoes a load-more page step.
                        if (edOrderListInfo.getCode() == 0) {
                            showOrderList(edOrderListInfo);
                        } else {
                            finishFailedLoad();
                            onError(edOrderListInfo.getMessage());
                        }
                        onData(edOrderListInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadingAnimationDialog.dismiss();
                        finishFailedLoad();
                        handleError(throwable, OrderListFragment.this);
                    }
                }));
    }

    /**
     * Ends the refresh or load-more that failed; a failed load-more keeps the page it was on.
     * loadingMore is cleared on failure so later visibility changes can reload. refreshing decides
     * which pull indicator is closed.
     */
    private void finishFailedLoad() {
        if (loadingMore) {
            page--;
        }
        loadingMore = false;
        // Only the refresh and load-more pulls set refreshing, so after a reload caused by
        // visibility or a returned screen it still reflects the last pull.
        if (refreshing) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    private void showOrderList(EdOrderListInfo edOrderListInfo) {

        // The first-page path needs page 1 and no pending load-more; it closes the refresh
        // indicator and swaps in the reply's list under a new adapter.
        if (page == 1 && !loadingMore) {
            refreshLayout.finishRefresh(true);
            // orderList now refers to the list object the reply returns, so later appends and the
            // event handler work on that object.
            orderList = edOrderListInfo.getData().getArr();
            adapter = new RetailOrderAdapter2(getContext(), R.layout.rlv_item_retail_order, orderList, OrderListFragment.this);
            recyclerView.setAdapter(adapter);
        } else {
            refreshLayout.finishLoadMore(true);
            loadingMore = false;
            // Later pages append to the current list and notify the existing adapter, which a
            // first-page reply must already have created.
            orderList.addAll(edOrderListInfo.getData().getArr());
            adapter.notifyDataSetChanged();
            // The load-more listener raises page with no bound, so the end is found here: with
            // all_page 3, a pull from page 3 asks for page 4, appends whatever comes back, sets
            // page back to 3 and shows a toast, so the next pull asks for page 4 again.
            if (page > edOrderListInfo.getData().getAll_page()) {
                page = edOrderListInfo.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了!");
            }
        }

        // A null list from the first page counts as empty, and the empty layout then replaces the
        // whole refresh layout.
        if (orderList == null || orderList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }

        // Set again on every reply because the first-page path may have built a new adapter; a tap
        // opens the order detail with the order number passed as a string.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                startActivity(new Intent(getContext(), RetailOrderDetailActivity.class).putExtra("order_info_id", orderList.get(position).getOrder_info_no() + ""));

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh pull restarts at page 1 and sets refreshing so that a failure closes
                // the refresh indicator; the dialog is shown as well.
                page = 1;
                refreshing = true;
                loadingAnimationDialog.show();
                initData(null, null);
            }
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No upper bound is checked before sending; showOrderList moves page back after an
                // out-of-range reply, and a failure steps it back.
                page++;
                refreshing = false;
                loadingMore = true;
                initData(null, null);
            }
        });
    }

    @Override
    public void onCancel(int position) {
        showConfirmDialog("取消订单", "您好,您确定要取消商品订单？", position);
    }

    @Override
    public void onLogistics(int position) {
        // Only shows a toast; no screen or request is started.
        CommonUtils.showToastImmediate(AppContext.context, "查看物流");
    }

    @Override
    public void onPay(int position) {

        Intent intent = new Intent(activity, PayGoodsCostActivity.class);
        intent.putExtra("shopTypeOrder", 5);
        intent.putExtra("order_info_no", orderList.get(position).getOrder_info_no());
        // payType is set only for listType 1 (6) and 2 (7); other list types send none.
        if (listType == 1) {
            intent.putExtra("payType", 6);
        } else if (listType == 2) {
            intent.putExtra("payType", 7);
        }
        // Request code 111 reloads page 1 whatever result the payment screen returns.
        startActivityForResult(intent, 111);
    }

    @Override
    public void onDelete(int position) {
        showConfirmDialog("删除订单", "您好,您确定要删除商品订单？", position);
    }

    @Override
    public void onRecipient(int position) {
        // orderType hides this loading when it receives the next order event.
        showLoading();
        RefundStatusPoster.updateRefundStatusThird(orderList.get(position).getOrder_info_no(), statusCode, position);
    }

    @Override
    public void onComment(int position) {
        startActivityForResult(new Intent(activity, EvaluateOrderActivity.class).putExtra("order_info_no", orderList.get(position).getOrder_info_no()), 101);
    }

    @Override
    public void onApplyRefund(int position) {
        startActivityForResult(new Intent(activity, EdRefundApplyActivity.class).putExtra("order_info_id", orderList.get(position).getOrder_info_no()), 101);
    }

    /**
     * The title is both the dialog heading and the action selector: which 2 sends a cancel or a
     * delete only when the title equals one of the two literals passed by onCancel and onDelete,
     * so those texts must change in both places together; which 1 does nothing here.
     */
    public void showConfirmDialog(final String title, final String content, final int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.init(getContext(), getActivity().getSupportFragmentManager());
        confirmDialog.showDialog(1, title, content, "取消", "确定");
        confirmDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onButtonClick(int which) {
                switch (which) {
                    case 1:
                        break;
                    case 2:
                        showLoading();
                        if (TextUtils.equals("取消订单", title)) {
                            // Both calls carry statusCode and the row position, the same pair that
                            // orderType checks against and indexes with.
                            RefundStatusPoster.updateRefundStatusFirst(orderList.get(position).getOrder_info_no(), statusCode, position);
                        } else if (TextUtils.equals("删除订单", title)) {
                            RefundStatusPoster.updateRefundStatusSecond(orderList.get(position).getOrder_info_no(), statusCode, position);
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 (comment, refund and status screens) reloads only on RESULT_OK; 111 (payment)
        // reloads page 1 on any result.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            page = 1;
            loadingAnimationDialog.show();
            initData(null, null);
        }
        if (requestCode == 111) {
            page = 1;
            loadingAnimationDialog.show();
            initData(null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later visibility change does not reload; disposing the composite cancels
        // pending list requests, and any request added after this is disposed as soon as it is
        // added.
        active = false;
        listDisposables.dispose();
        EventBus.getDefault().unregister(this);
    }
}
