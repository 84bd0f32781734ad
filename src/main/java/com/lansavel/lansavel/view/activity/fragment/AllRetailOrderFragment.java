/*
 * Shows one paged list of retail orders, filtered by the "status_code" and "type" arguments, in a
 * RecyclerView wrapped by a SmartRefreshLayout, and handles the per-order buttons of
 * RetailOrderAdapter2. Every reload goes through initData, whose success path feeds showOrders and
 * whose failure path feeds finishFailedLoad; pageNo, loadingMore and refreshing are shared by
 * those and by the pull, load-more, visibility and activity-result triggers. Cancel, delete and
 * confirm-receipt requests are sent through RefundStatusPoster, and orderType applies
 * EdOrderStatuesEvent results received over EventBus. initView must run before the triggers, since
 * it creates loadingDialog, registers with EventBus and reads the arguments.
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

public class AllRetailOrderFragment extends BaseFragment implements RetailOrderAdapter2
        .OrderActionListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RetailOrderAdapter2 adapter;
    private CustomLinearLayoutManager layoutManager;
    /**
     * 1-based page the next request asks for; reset to 1 for a full reload, raised by load-more
     * and lowered again if that load fails.
     */
    private int pageNo;
    /**
     * Order status filter from the "status_code" argument; sent with every list request and to
     * RefundStatusPoster, and compared with each incoming event.
     */
    private String statusCode;
    private RelativeLayout emptyView;
    /**
     * True while a load-more request is in flight; it makes showOrders append instead of replace
     * and blocks the reload in setUserVisibleHint.
     */
    private boolean loadingMore;
    /**
     * Tells finishFailedLoad which indicator to close; starts true, is set false by load-more and
     * true again by pull-to-refresh.
     */
    private boolean refreshing = true;
    /**
     * Set in initView and cleared in onDestroy, so setUserVisibleHint only loads while the views
     * and loadingDialog exist.
     */
    private boolean created;
    /**
     * Taken from the "type" argument; sent with the list request and used by onPay to choose the
     * payType extra.
     */
    private int listType;
    /**
     * List the adapter shows; replaced by the server list on page 1, appended to on later pages,
     * and indexed by adapter positions in every action callback.
     */
    private List<EdOrderListInfo.DataBean.ArrBean> orders = new ArrayList<>();

    private LoadingAnimationDialog loadingDialog;


    /**
     * Applies the result of a cancel (type 1), delete (type 2) or confirm-receipt (type 3)
     * request, at the list position carried in the event. The loading indicator is hidden before
     * the status check, so even an event for another status list dismisses it.
     */
    @org.greenrobot.eventbus.Subscribe
    public void orderType(EdOrderStatuesEvent edOrderStatuesEvent) {
        if (edOrderStatuesEvent != null) {
            hideLoading();
            // Events whose orderType is not this fragment's statusCode (compared with ==) change
            // nothing else here.
            if (edOrderStatuesEvent.orderType == statusCode) {
                if (edOrderStatuesEvent.edRefundApplyInfo != null) {
                    if (edOrderStatuesEvent.edRefundApplyInfo.getCode() == 0) {
                        switch (edOrderStatuesEvent.type) {
                            case 1:
                                // A successful cancel edits the row in place instead of reloading:
                                // the status fields get their cancelled values and the buttons
                                // shrink to just "del", so the row redraws as cancelled.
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
                                // The row is removed by the event's position, which must still
                                // point at the same order as when the dialog was confirmed.
                                orders.remove(edOrderStatuesEvent.position);
                                adapter.notifyDataSetChanged();
                                break;
                            case 3:
                                // Opens the status page with request code 103, so a RESULT_OK
                                // return reloads page 1 through onActivityResult.
                                startActivityForResult(new Intent(activity,
                                        EdAplyStatuesActivity.class).putExtra("type", 9).putExtra
                                        ("order_info_id", edOrderStatuesEvent.order_info_no), 103);
                                break;
                        }
                    } else {
                        // A non-zero code shows the server message and leaves the list as it was.
                        showErrorMessage(edOrderStatuesEvent.edRefundApplyInfo.getMessage());
                    }
                    onData(edOrderStatuesEvent.edRefundApplyInfo.toString());
                }
                // A request error gets an action-specific toast before the shared handleError; if
                // an event carries both a response and a throwable, both branches run.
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
        // Looks up the list, the refresh wrapper and the empty-state view that showOrders switches
        // between.
        View view = inflater.inflate(R.layout.fragment_all_retail_order, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_retail_order);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        emptyView = (RelativeLayout) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The dialog stays up until a callback in initData dismisses it.
        loadingDialog = new LoadingAnimationDialog(activity);
        loadingDialog.show();
        created = true;
        // Guarded so a repeated initView does not register twice, which EventBus rejects with an
        // exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        pageNo = 1;
        // Needs arguments set by whoever created the fragment; without them getArguments() returns
        // null and this throws.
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
        // Requests page pageNo for listType and statusCode. Both consumers dismiss loadingDialog
        // first; code 0 goes to showOrders, while any other code or a thrown error goes to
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
                        // onData receives the response text whether the code was 0 or not.
                        onData(edOrderListInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadingDialog.dismiss();
                        finishFailedLoad();
                        handleError(throwable, AllRetailOrderFragment.this);
                    }
                });
    }

    /** Ends the refresh or load-more that failed; a failed load-more keeps the page it was on. */
    private void finishFailedLoad() {
        if (loadingMore) {
            // Example: on page 2, load-more raises pageNo to 3; if that request fails it drops
            // back to 2, so the next load-more asks for 3 again.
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
     * Appends when pageNo is past 1 or a load-more was running; otherwise it replaces orders and
     * builds a new adapter. It then switches between the empty and list views and rebinds the item
     * click listener on every call.
     */
    private void showOrders(EdOrderListInfo edOrderListInfo) {
        if (pageNo != 1 || loadingMore) {
            refreshLayout.finishLoadMore(true);
            loadingMore = false;
            orders.addAll(edOrderListInfo.getData().getArr());
            adapter.notifyDataSetChanged();
            // Clamps pageNo to the server's page count so the next load-more asks for the page
            // after the last one again. Example: all_page 3 and pageNo 4 gives pageNo 3 and a "no
            // more data" toast.
            if (pageNo > edOrderListInfo.getData().getAll_page()) {
                pageNo = edOrderListInfo.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了!");
            }
        } else {
            refreshLayout.finishRefresh(true);
            // orders now refers to the response's own list object, shared by the new adapter and
            // the click handlers, so later appends and removals change what the adapter shows.
            orders = edOrderListInfo.getData().getArr();
            adapter = new RetailOrderAdapter2(getContext(), R.layout.rlv_item_retail_order, orders, this);
            recyclerView.setAdapter(adapter);
        }
        // An empty list hides the refresh wrapper as well, so pull-to-refresh is unavailable until
        // another trigger reloads. Example: a status with zero orders shows only emptyView.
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
                // Raised before the request is sent; finishFailedLoad undoes this on failure, and
                // showOrders clamps it when it passes all_page.
                pageNo += 1;
                refreshing = false;
                loadingMore = true;
                initData(null, null);
            }
        });
    }

    @Override
    public void onCancel(final int position) {
        // Only opens a confirmation; the cancel request itself is sent from showConfirmDialog's
        // listener.
        showConfirmDialog("取消订单", "您好,您确定要取消商品订单？", position);
    }

    @Override
    public void onLogistics(int position) {
        // Only shows a toast; no logistics screen is opened.
        CommonUtils.showToastImmediate(AppContext.context, "查看物流");
    }

    @Override
    public void onPay(int position) {
        // Opens payment with request code 113, whose return reloads page 1 whatever the result;
        // payType is added only when listType is 1 or 2.
        Intent intent = new Intent(activity, PayGoodsCostActivity.class);
        intent.putExtra("shopTypeOrder", 5);
        intent.putExtra("order_info_no", orders.get(position).getOrder_info_no());
        if (listType == 1) {
            intent.putExtra("payType", 6);
        } else if (listType == 2) {
            intent.putExtra("payType", 7);
        }
        startActivityForResult(intent, 113);
    }

    @Override
    public void onDelete(int position) {
        showConfirmDialog("删除订单", "您好,您确定要删除商品订单？", position);
    }

    @Override
    public void onRecipient(int position) {
        // Receipt is confirmed without a dialog; orderType hides the loading indicator when the
        // next EdOrderStatuesEvent arrives.
        showLoading();
        RefundStatusPoster.confirmReceipt(orders.get(position).getOrder_info_no(), statusCode,
                position);
    }

    @Override
    public void onComment(int position) {
        // Review and refund pages share request code 103 with the receipt status page, so any of
        // them returning RESULT_OK reloads page 1.
        startActivityForResult(new Intent(activity, EvaluateOrderActivity.class)
                .putExtra("order_info_no", orders.get(position).getOrder_info_no()), 103);
    }

    @Override
    public void onApplyRefund(int position) {
        startActivityForResult(new Intent(activity, EdRefundApplyActivity.class)
                .putExtra("order_info_id", orders.get(position).getOrder_info_no()), 103);
    }

    /**
     * Dialog button code 2 sends the request, and the action is picked by matching title against
     * the two fixed titles, so onCancel and onDelete must pass exactly those strings. position is
     * captured when the dialog opens and used again on confirm.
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
        // Pages started with 103 reload page 1 only when they report success (Activity.RESULT_OK).
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            pageNo = 1;
            loadingDialog.show();
            initData(null, null);
        }
        // 113 reloads whatever the result code, so backing out of payment also refreshes the list.
        if (requestCode == 113) {
            pageNo = 1;
            loadingDialog.show();
            initData(null, null);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing created stops setUserVisibleHint from reloading, and unregistering stops
        // orderType from reaching this fragment after it is destroyed.
        super.onDestroy();
        created = false;
        //反注册EventBus
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
