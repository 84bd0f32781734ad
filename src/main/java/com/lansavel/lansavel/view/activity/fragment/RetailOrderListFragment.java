/*
 * Lists one status of retail orders page by page, using the "status_code" and "type" arguments,
 * inside a RecyclerView wrapped by a SmartRefreshLayout, and reacts to the order buttons of
 * RetailOrderAdapter2. initData fetches a page; showOrders handles a good response and
 * finishFailedLoad a failed one, and these share pageNo, loadingMore and refreshing with the pull,
 * load-more, tab-visibility and activity-result triggers. Cancel, delete and confirm-receipt go
 * out through RefundStatusPoster, while orderType applies EdOrderStatuesEvent results from
 * EventBus to the list. initView has to run first, since it builds loadingDialog, registers with
 * EventBus and reads the arguments.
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

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RetailOrderListFragment extends BaseFragment implements RetailOrderAdapter2
        .OrderActionListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RetailOrderAdapter2 adapter;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Page to request next, counted from 1; full reloads set it to 1, load-more adds one, and a
     * failed load-more takes that one back.
     */
    private int pageNo;
    private RelativeLayout emptyView;
    /**
     * Status filter read from the "status_code" argument; sent with list requests and to
     * RefundStatusPoster, and checked against each event's orderType.
     */
    private String statusCode;
    /**
     * Marks a load-more in flight; showOrders then appends, and setUserVisibleHint skips its
     * reload.
     */
    private boolean loadingMore;
    /**
     * Chooses which indicator finishFailedLoad closes; true at start and after pull-to-refresh,
     * false after load-more.
     */
    private boolean refreshing = true;
    /**
     * True between initView and onDestroy; setUserVisibleHint only loads while it is set.
     */
    private boolean created;
    private LoadingAnimationDialog loadingDialog;
    /**
     * The "type" argument; passed to the list request and mapped to a payType extra in onPay.
     */
    private int listType;
    /**
     * Orders shown by the adapter; page 1 replaces it, later pages add to it, and action callbacks
     * index it by adapter position.
     */
    private List<EdOrderListInfo.DataBean.ArrBean> orders = new ArrayList<>();

    /**
     * Handles the outcome of cancel (type 1), delete (type 2) or confirm receipt (type 3) at the
     * position the event carries. hideLoading runs before the status check, so events for other
     * status lists also dismiss the indicator.
     */
    @org.greenrobot.eventbus.Subscribe
    public void orderType(EdOrderStatuesEvent edOrderStatuesEvent) {
        if (edOrderStatuesEvent != null) {
            hideLoading();
            // Only events whose orderType is this statusCode (tested with ==) update the list
            // here.
            if (edOrderStatuesEvent.orderType == statusCode) {
                if (edOrderStatuesEvent.edRefundApplyInfo != null) {
                    if (edOrderStatuesEvent.edRefundApplyInfo.getCode() == 0) {
                        switch (edOrderStatuesEvent.type) {
                            case 1:
                                // After a successful cancel the row is changed in place: its
                                // status fields take the cancelled values and its only remaining
                                // button is "del", so it redraws without a reload.
                                CommonUtils.showToastImmediate(AppContext.context, "取消订单成功");
                                //把实体类的响应码修改  以便于更新ui
                                orders.get(edOrderStatuesEvent.position).setOrder_status(22);
                                orders.get(edOrderStatuesEvent.position).setShow_status(7);
                                orders.get(edOrderStatuesEvent.position).setShow_status_text("已取消");
                                orders.get(edOrderStatuesEvent.position).getStatus_button().clear();
                                orders.get(edOrderStatuesEvent.position).getStatus_button().add("del");
                                adapter.notifyDataSetChanged();
                                break;
                            case 2:
                                CommonUtils.showToastImmediate(AppContext.context, "删除订单成功");
                                org.greenrobot.eventbus.EventBus.getDefault().post(new EdUpdataOrderListTitleEvent(true));
                                // Removes by the event's position, so the list must not have
                                // shifted between confirming and this event.
                                orders.remove(edOrderStatuesEvent.position);
                                adapter.notifyDataSetChanged();
                                break;
                            case 3:
                                // Request code 104 routes the status page's RESULT_OK return to
                                // the page-1 reload in onActivityResult.
                                startActivityForResult(new Intent(activity,
                                        EdAplyStatuesActivity.class).putExtra("type", 9).putExtra
                                        ("order_info_id", edOrderStatuesEvent.order_info_no), 104);
                                break;
                        }
                    } else {
                        // With a non-zero code only the server message is shown; the rows stay as
                        // they were.
                        showErrorMessage(edOrderStatuesEvent.edRefundApplyInfo.getMessage());
                    }
                    onData(edOrderStatuesEvent.edRefundApplyInfo.toString());
                }
                // A failed request shows a toast naming the action, then goes to handleError; if a
                // response and a throwable are both set, both branches run.
                if (edOrderStatuesEvent.throwable != null) {
                    switch (edOrderStatuesEvent.type) {
                        case 1:
                            CommonUtils.showToastImmediate(AppContext.context, "取消订单失败");
                            break;
                        case 2:
                            CommonUtils.showToastImmediate(AppContext.context, "删除订单失败");
                            break;
                        case 3:
                            CommonUtils.showToastImmediate(AppContext.context, "确认收货失败");
                            break;
                    }
                    handleError(edOrderStatuesEvent.throwable, this);
                }
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Finds the list, the refresh wrapper and the empty view that showOrders shows or hides.
        View view = inflater.inflate(R.layout.fragment_all_retail_order, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_retail_order);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        emptyView = (RelativeLayout) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        loadingDialog = new LoadingAnimationDialog(activity);
        // Stays visible until initData's success or error callback dismisses it.
        loadingDialog.show();
        created = true;
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        pageNo = 1;
        //传递订单状态参数
        statusCode = getArguments().getString("status_code");
        listType = getArguments().getInt("type");
        layoutManager = new CustomLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //所在Fragment被选中后加载网络数据并更新界面
            if (created && !loadingMore) {
                loadingDialog.show();
                pageNo = 1;
                initData(null, null);
            }
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            //取消项目切换下拉刷新小菊花显示
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
                refreshLayout.finishLoadMore(true);//传入false表示加载失败
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // Fetches page pageNo for listType and statusCode. Both consumers dismiss loadingDialog
        // first; a response with code 0 goes to showOrders, while other codes and errors go to
        // finishFailedLoad.
        RetrofitHelper.getInstance(AppContext.context).create(ApiService.class)
                .getRetailOrderList(listType, statusCode, pageNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdOrderListInfo>() {
                    @Override
                    public void accept(EdOrderListInfo edOrderListInfo) {
                        loadingDialog.dismiss();
                        if (edOrderListInfo.getCode() == 0) {
                            showOrders(edOrderListInfo);
                        } else {
                            showErrorMessage(edOrderListInfo.getMessage());
                            finishFailedLoad();
                        }
                        // The response text reaches onData after handling, whatever its code.
                        onData(edOrderListInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadingDialog.dismiss();
                        finishFailedLoad();
                        handleError(throwable, RetailOrderListFragment.this);
                    }
                });
    }

    /** Ends the refresh or load-more that failed; a failed load-more keeps the page it was on. */
    private void finishFailedLoad() {
        if (loadingMore) {
            // Example: load-more moves pageNo from 4 to 5; on failure it returns to 4, so retrying
            // asks for page 5 again.
            pageNo -= 1;
        }
        loadingMore = false;
        if (refreshing) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Appends when pageNo is not 1 or a load-more was running; otherwise it swaps in the server
     * list with a new adapter. Every call then updates the empty view and binds a new click
     * listener.
     */
    private void showOrders(EdOrderListInfo edOrderListInfo) {
        if (pageNo != 1 || loadingMore) {
            refreshLayout.finishLoadMore(true);
            loadingMore = false;
            orders.addAll(edOrderListInfo.getData().getArr());
            adapter.notifyDataSetChanged();
            // Keeps pageNo from passing the server's page count. Example: all_page 2 and pageNo 3
            // sets pageNo back to 2 and shows the "no more data" toast, so the next load-more asks
            // for page 3 again.
            if (pageNo > edOrderListInfo.getData().getAll_page()) {
                pageNo = edOrderListInfo.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了!");
            }
        } else {
            refreshLayout.finishRefresh(true);
            // The response's own list becomes orders and is handed to the new adapter, so later
            // appends and removals on orders show up in the adapter.
            orders = edOrderListInfo.getData().getArr();
            adapter = new RetailOrderAdapter2(getContext(), R.layout.rlv_item_retail_order, orders, this);
            recyclerView.setAdapter(adapter);
        }
        // When empty, the refresh wrapper is hidden too, leaving no pull-to-refresh until a tab
        // switch or activity result reloads. Example: no orders for this status shows only
        // emptyView.
        if (orders == null || orders.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        //设置点击事件
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                startActivity(new Intent(getContext(),
                        RetailOrderDetailActivity.class).putExtra("order_info_id",
                        String.valueOf(orders.get(position).getOrder_info_no())));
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
        //下拉刷新时使用
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageNo = 1;
                refreshing = true;
                loadingDialog.show();
                initData(null, null);
            }
        });
        //加载更多时使用
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // pageNo is raised before sending; finishFailedLoad lowers it on failure and
                // showOrders clamps it past all_page.
                pageNo += 1;
                refreshing = false;
                loadingMore = true;
                initData(null, null);
            }
        });
    }

    @Override
    public void onCancel(final int position) {
        // Confirmation first; the cancel request is made only when the dialog is confirmed.
        showConfirmDialog("取消订单", "您好,您确定要取消商品订单？", position);
    }

    @Override
    public void onLogistics(int position) {
        // Just a toast; no logistics page is opened.
        CommonUtils.showToastImmediate(AppContext.context, "查看物流");
    }

    @Override
    public void onPay(int position) {
        // Payment starts with request code 114, which reloads page 1 on return whatever the
        // result; payType is set only for listType 1 or 2.
        Intent intent = new Intent(activity, PayGoodsCostActivity.class);
        intent.putExtra("shopTypeOrder", 5);
        intent.putExtra("order_info_no", orders.get(position).getOrder_info_no());
        if (listType == 1) {
            intent.putExtra("payType", 6);
        } else if (listType == 2) {
            intent.putExtra("payType", 7);
        }
        startActivityForResult(intent, 114);
    }

    @Override
    public void onDelete(int position) {
        showConfirmDialog("删除订单", "您好,您确定要删除商品订单？", position);
    }

    @Override
    public void onRecipient(int position) {
        // No confirmation for receipt; orderType hides the loading indicator when the next
        // EdOrderStatuesEvent arrives.
        showLoading();
        RefundStatusPoster.confirmReceipt(orders.get(position).getOrder_info_no(), statusCode,
                position);
    }

    @Override
    public void onComment(int position) {
        // Review and refund share request code 104 with the receipt status page, so RESULT_OK from
        // any of them reloads page 1.
        startActivityForResult(new Intent(activity, EvaluateOrderActivity.class)
                .putExtra("order_info_no", orders.get(position).getOrder_info_no()), 104);
    }

    @Override
    public void onApplyRefund(int position) {
        startActivityForResult(new Intent(activity, EdRefundApplyActivity.class)
                .putExtra("order_info_id", orders.get(position).getOrder_info_no()), 104);
    }

    /**
     * Confirming (button code 2) sends the request picked by comparing title with the two fixed
     * titles, so onCancel and onDelete must pass exactly those strings. The position captured on
     * opening is used when the user confirms.
     */
    public void showConfirmDialog(final String title, final String message, final int
            position) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.init(getContext(), getActivity().getSupportFragmentManager());
        confirmDialog.setContent(1, title, message,
                "取消", "确定");
        confirmDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(int type) {
                if (1 == type) {
                    //取消
                } else if (2 == type) {
                    //确定
                    showLoading();
                    if (TextUtils.equals("取消订单", title)) {
                        RefundStatusPoster.cancelOrder(orders.get(position).getOrder_info_no(),
                                statusCode, position);
                    } else if (TextUtils.equals("删除订单", title)) {
                        RefundStatusPoster.deleteOrder(orders.get(position).getOrder_info_no(),
                                statusCode, position);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pages started with 104 reload only on success (Activity.RESULT_OK), and these codes
        // differ from AllRetailOrderFragment's 103 and 113.
        if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
            pageNo = 1;
            loadingDialog.show();
            initData(null, null);
        }
        // 114 reloads even when payment was cancelled, because the result code is not checked.
        if (requestCode == 114) {
            pageNo = 1;
            loadingDialog.show();
            initData(null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        created = false;
        //反注册EventBus
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
