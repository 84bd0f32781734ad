/*
 * Shows a paged list of retail orders for one order type and status code taken from the arguments,
 * and carries out the order actions the adapter reports. initView shows the loading dialog,
 * registers with EventBus and reads the arguments. initData is also run when the page becomes
 * visible, on pull-to-refresh, on load-more and after activities started with request codes 105 or
 * 115 return. Cancel, delete and confirm-receipt go through RefundStatusPoster with the status
 * code and list position, and their outcome returns as an EdOrderStatuesEvent that orderType
 * applies to the local list. page, loadingMore and refreshing together decide whether a response
 * replaces or extends the list, and which indicator is finished.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class RetailOrderListFragment2 extends BaseFragment implements RetailOrderAdapter2.OrderActionListener {

    /**
     * Sent with every list request and RefundStatusPoster call, and matched against
     * event.orderType so that only this tab's events change its list.
     */
    private String statusCode;
    /**
     * Read from the arguments; it is sent with list requests, and onPay maps 1 to payType 6 and 2
     * to payType 7.
     */
    private int type;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyView;

    private CustomLinearLayoutManager layoutManager;
    private RetailOrderAdapter2 adapter;

    private List<EdOrderListInfo.DataBean.ArrBean> orders = new ArrayList<>();

    /**
     * One-based page number; load-more increments it before the request, and refresh, visibility
     * and activity results reset it to 1.
     */
    private int page;
    /**
     * True from a load-more until its response; it blocks visibility reloads and makes bindOrders
     * append instead of replace.
     */
    private boolean loadingMore;
    /**
     * Tells finishFailedLoad which indicator to end; only a pull refresh sets it back to true
     * after a load-more cleared it.
     */
    private boolean refreshing = true;
    /**
     * Set in initView and cleared in onDestroy, because setUserVisibleHint can be called before
     * the views and dialog exist.
     */
    private boolean created;

    private LoadingAnimationDialog loadingDialog;


    /**
     * hideLoading runs for every event, including events for other tabs; only events whose
     * orderType is the same object as statusCode are applied.
     */
    @Subscribe
    public void orderType(EdOrderStatuesEvent event) {
        if (event != null) {
            hideLoading();
            if (event.orderType == statusCode) {
                if (event.edRefundApplyInfo != null) {
                    if (event.edRefundApplyInfo.getCode() == 0) {
                        // event.position indexes the current orders list, so it must still hold
                        // the order that was acted on when the event arrives.
                        switch (event.type) {
                            // Type 1 (cancel) updates the order in place: order status 22, show
                            // status 7 with its text, and "del" as its only button.
                            case 1:
                                CommonUtils.showToastImmediate(AppContext.context, "取消订单成功");
                                orders.get(event.position).setOrder_status(22);
                                orders.get(event.position).setShow_status(7);
                                orders.get(event.position).setShow_status_text("已取消");
                                orders.get(event.position).getStatus_button().clear();
                                orders.get(event.position).getStatus_button().add("del");
                                adapter.notifyDataSetChanged();
                                break;
                            // Type 2 (delete) drops the row and posts an event so the list titles
                            // can update.
                            case 2:
                                CommonUtils.showToastImmediate(AppContext.context, "删除订单成功");
                                EventBus.getDefault().post(new EdUpdataOrderListTitleEvent(true));
                                orders.remove(event.position);
                                adapter.notifyDataSetChanged();
                                break;
                            // Type 3 (confirm receipt) opens the status page with type 9 under
                            // request 105, whose RESULT_OK reloads page 1.
                            case 3:
                                startActivityForResult(new Intent(activity, EdAplyStatuesActivity.class)
                                        .putExtra("type", 9).putExtra("order_info_id", event.order_info_no), 105);
                                break;
                        }
                    } else {
                        showErrorMessage(event.edRefundApplyInfo.getMessage());
                    }
                    // The raw response text is handed to onData whatever its code.
                    onData(event.edRefundApplyInfo.toString());
                }
                // Checked independently of the response branch: shows a failure toast for the
                // action type, then passes the error to handleError.
                if (event.throwable != null) {
                    switch (event.type){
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
                    handleError(event.throwable, this);
                }
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_retail_order, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_retail_order);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        emptyView = (RelativeLayout) view.findViewById(R.id.tv_no_data);

        return view;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {

        // The dialog is shown at once and dismissed by the first list response or error.
        loadingDialog = new LoadingAnimationDialog(activity);
        loadingDialog.show();

        created = true;

        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        page = 1;
        statusCode = getArguments().getString("status_code");
        type = getArguments().getInt("type");
        layoutManager = new CustomLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (created && !loadingMore) {
                loadingDialog.show();
                page = 1;
                initData(null, null);
            }
        } else {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        super.initData(v, savedInstanceState);

        // The request carries type, statusCode and the current page; both callbacks dismiss the
        // loading dialog first.
        RetrofitHelper.getInstance(AppContext.context).create(ApiService.class)
                .getOrderList(type, statusCode, page)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<EdOrderListInfo>() {
                    @Override
                    public void accept(EdOrderListInfo edOrderListInfo) {
                        loadingDialog.dismiss();
                        if (edOrderListInfo.getCode() == 0) {
                            bindOrders(edOrderListInfo);
                        } else {
                            showErrorMessage(edOrderListInfo.getMessage());
                            finishFailedLoad();
                        }
                        // Called for any code, after the list or error handling.
                        onData(edOrderListInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadingDialog.dismiss();
                        finishFailedLoad();
                        handleError(throwable, RetailOrderListFragment2.this);
                    }
                });

    }

    /**
     * Ends the refresh or load-more that failed; a failed load-more keeps the page it was on.
     * loadingMore is cleared on failure too, so later refreshes and visibility reloads are not
     * blocked.
     */
    private void finishFailedLoad() {
        if (loadingMore)
            page--;
        loadingMore = false;
        // A visibility reload does not touch refreshing, so if it fails after an earlier
        // load-more, the load-more indicator is the one finished.
        if (refreshing)
            refreshLayout.finishRefresh(false);
        else
            refreshLayout.finishLoadMore(false);
    }

    /**
     * page 1 with no load-more pending replaces the list with the response's own list object and a
     * new adapter; anything else appends to the existing list and adapter.
     */
    private void bindOrders(EdOrderListInfo edOrderListInfo) {
        if (page == 1 && !loadingMore) {
            refreshLayout.finishRefresh(true);
            orders = edOrderListInfo.getData().getArr();
            adapter = new RetailOrderAdapter2(getContext(), R.layout.rlv_item_retail_order, orders, RetailOrderListFragment2.this);
            recyclerView.setAdapter(adapter);

        } else {
            refreshLayout.finishLoadMore(true);
            loadingMore = false;
            orders.addAll(edOrderListInfo.getData().getArr());
            adapter.notifyDataSetChanged();
            // A page beyond the last is clamped: page 5 with all_page 4 sets page to 4 and shows a
            // toast, so the next load-more asks for 5 again.
            if (page > edOrderListInfo.getData().getAll_page()) {
                page = edOrderListInfo.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了!");
            }
        }

        // An empty list hides the refresh layout entirely, so pulling to refresh is unavailable
        // until another reload brings orders back.
        if (orders == null || orders.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // The listener is reattached on every bind and reads orders at click time, so it follows
        // the current list after replacements and appends.
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int postion) {
                startActivity(new Intent(getContext(), RetailOrderDetailActivity.class)
                        .putExtra("order_info_id", String.valueOf(orders.get(postion).getOrder_info_no())));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int i) {
                return false;
            }
        });
    }


    @Override
    protected void initEvent(View v, Bundle savedInstanceState) {
        super.initEvent(v, savedInstanceState);
        // Pull-to-refresh restarts from page 1 and marks the refresh as the indicator to finish.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                refreshing = true;
                loadingDialog.show();
                initData(null, null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the request, and finishFailedLoad undoes it if the
                // request fails; load-more shows no loading dialog.
                page++;
                refreshing = false;
                loadingMore = true;
                initData(null, null);
            }
        });
    }

    /**
     * 取消订单
     */
    @Override
    public void onCancel(final int position) {
        String title = "取消订单";
        String content = "您好,您确定要取消商品订单？";

        showConfirmDialog(title, content, position);

    }

    /**
     * 查看物流
     */
    @Override
    public void onLogistics(int position) {
        // Shows only a toast; no logistics page is opened.
        CommonUtils.showToastImmediate(AppContext.context, "查看物流");
    }

    /**
     * 去支付
     */
    @Override
    public void onPay(int position) {
        // Any type other than 1 or 2 sends no payType; request 115 reloads page 1 whatever the
        // payment result is.
        Intent intent2 = new Intent(activity, PayGoodsCostActivity.class);
        intent2.putExtra("shopTypeOrder", 5);
        intent2.putExtra("order_info_no", orders.get(position).getOrder_info_no());

        if (type == 1) {
            intent2.putExtra("payType", 6);
        } else if (type == 2) {
            intent2.putExtra("payType", 7);
        }

        startActivityForResult(intent2, 115);
    }

    /**
     * 删除订单
     */
    @Override
    public void onDelete(final int position) {

        String title = "删除订单";
        String content = "您好,您确定要删除商品订单？";

        showConfirmDialog(title, content, position);
    }

    /**
     * 确认收货
     */
    @Override
    public void onRecipient(final int position) {
        // The loading indicator is closed when the matching event arrives in orderType as type 3.
        showLoading();
        RefundStatusPoster.confirmReceipt(orders.get(position).getOrder_info_no(), statusCode, position);
    }

    /**
     * 评论
     */
    @Override
    public void onComment(int position) {
        // Request 105 reloads the list only when the evaluation page returns RESULT_OK.
        startActivityForResult(new Intent(activity, EvaluateOrderActivity.class)
                .putExtra("order_info_no", orders.get(position).getOrder_info_no()), 105);
    }

    /**
     * 申请退款
     */
    @Override
    public void onApplyRefund(int position) {
        // Uses the same request code 105, so a successful refund application reloads page 1.
        startActivityForResult(new Intent(activity, EdRefundApplyActivity.class)
                .putExtra("order_info_id", orders.get(position).getOrder_info_no()), 105);
    }

    /**
     * 确认对话框，确定后按标题取消或删除订单
     */
    public void showConfirmDialog(final String title, String message, final int position) {

        ConfirmDialog dialog = new ConfirmDialog();

        dialog.show(getContext(), getActivity().getSupportFragmentManager());

        dialog.init(1, title, message, "取消", "确定");

        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onResult(int yesOrNo) {
                // Only result 2 posts a request, after showLoading; the title must equal one of
                // the two titles set in onCancel and onDelete, otherwise nothing is posted.
                if (yesOrNo == 2) {
                    showLoading();
                    if (TextUtils.equals("取消订单", title)) {
                        RefundStatusPoster.cancelOrder(orders.get(position).getOrder_info_no(), statusCode, position);
                    } else if (TextUtils.equals("删除订单", title)) {
                        RefundStatusPoster.deleteOrder(orders.get(position).getOrder_info_no(), statusCode, position);
                    }

                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 105 reloads only on RESULT_OK, while request 115 reloads on any result,
        // including a cancelled payment.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            page = 1;
            loadingDialog.show();
            initData(null, null);
        }
        if (requestCode == 115) {
            page = 1;
            loadingDialog.show();
            initData(null, null);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing created stops later setUserVisibleHint calls from reloading; unregistering ends
        // event delivery to this fragment.
        super.onDestroy();
        created = false;
        EventBus.getDefault().unregister(this);
    }
}
