/*
 * Shows a paged retail order list for one status tab, chosen by the "status_code" and "type"
 * arguments. initData fetches the current page, and updateOrderList either replaces the list (page
 * 1 without load-more) or appends to it. The refreshing and loadingMore flags record which
 * SmartRefreshLayout gesture started a request, so the right animation is finished and a failed
 * page is rolled back. Order actions from RetailOrderAdapter2 either open screens whose results
 * trigger a reload, or go through RefundStatusPoster, whose outcome comes back as an
 * EdOrderStatuesEvent handled in orderType.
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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class AllRetailOrderFragment2 extends BaseFragment implements RetailOrderAdapter2.OrderActionListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    /**
     * Status filter sent with the list request. It is also the tag that incoming
     * EdOrderStatuesEvents are checked against, and it is passed to RefundStatusPoster.
     */
    private String statusCode;
    /**
     * Order category sent with the list request. onPay also uses it to choose payType.
     */
    private int type;
    /**
     * The adapter is built on this same list instance, so appends and removes followed by
     * notifyDataSetChanged show up. A first-page load replaces it with the server's list.
     */
    private List<EdOrderListInfo.DataBean.ArrBean> orders = new ArrayList<>();
    private RetailOrderAdapter2 adapter;
    private CustomLinearLayoutManager layoutManager;
    /**
     * 1-based page of the last request. Load-more increments it before the request, and a failed
     * load-more decrements it.
     */
    private int page;//加载更多数据
    private boolean loadingMore;//是否是滑动刷新
    private LoadingAnimationDialog loadingAnimationDialog;
    private boolean refreshing = true;//网络请求时是否初始化刷新
    /**
     * Holds every list subscription so onDestroy can dispose requests still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_retail_order, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_retail_order);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // Shown in place of refreshLayout when there are no orders.
        emptyView = view.findViewById(R.id.tv_no_data);
        return view;
    }

    private boolean initialized;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        loadingAnimationDialog = new LoadingAnimationDialog(activity);
        loadingAnimationDialog.show();
        // setUserVisibleHint can run before initView, while loadingAnimationDialog is still null. This
        // flag keeps it from reloading until the view exists.
        initialized = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        page = 1;
        // A missing "status_code" yields null and a missing "type" yields 0; getArguments itself
        // must not be null.
        statusCode = getArguments().getString("status_code");
        type = getArguments().getInt("type");
        layoutManager = new CustomLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Each time the tab becomes visible, page 1 is reloaded. This is skipped while a
            // load-more is pending, so page is not reset under an append still in flight.
            if(initialized && !loadingMore){
                loadingAnimationDialog.show();
                page = 1;
                initData(null, null);
            }
        }else {
            // Null checks are needed because the hint can arrive before createView and initView.
            // Leaving the tab ends the dialog and both animations as successful.
            if(loadingAnimationDialog!=null){
                loadingAnimationDialog.dismiss();
            }
            if(refreshLayout!=null){
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // The response handlers read page and loadingMore when the response arrives, not when the
        // request was sent.
        disposables.add(RetrofitHelper.getInstance(AppContext.context).create(ApiService.class).getOrderList(type, statusCode, page).
                compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdOrderListInfo>() {
                    @Override
                    public void accept(EdOrderListInfo edOrderListInfo) {
                        loadingAnimationDialog.dismiss();
                        if (edOrderListInfo.getCode() == 0) {
                            updateOrderList(edOrderListInfo);
                        } else {
                            onError(edOrderListInfo.getMessage());
                            finishFailedLoad();
                        }
                        // Every response, whatever its code, is passed to onData as a string after
                        // handling.
                        onData(edOrderListInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadingAnimationDialog.dismiss();
                        finishFailedLoad();
                        handleError(throwable, AllRetailOrderFragment2.this);
                    }
                }));
    }

    /**
     * Ends the refresh or load-more that failed; a failed load-more keeps the page it was on.
     * refreshing records which gesture started the request, so the matching header or footer
     * animation is finished.
     */
    private void finishFailedLoad() {
        if (loadingMore) {
            // Example: a load-more for page 3 fails, page goes back to 2, and the next load-more
            // asks for page 3 again.
            page--;
        }
        loadingMore = false;
        if (refreshing) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    private void updateOrderList(EdOrderListInfo edOrderListInfo) {
        // A refresh or first load rebuilds the adapter around the server list. Any load-more
        // appends to the existing list instead.
        if (page == 1 && !loadingMore) {
            refreshLayout.finishRefresh(true);
            orders = edOrderListInfo.getData().getArr();
            adapter = new RetailOrderAdapter2(getContext(), R.layout.rlv_item_retail_order, orders, this);
            recyclerView.setAdapter(adapter);
        } else {
            refreshLayout.finishLoadMore(true);
            loadingMore = false;
            orders.addAll(edOrderListInfo.getData().getArr());
            adapter.notifyDataSetChanged();
            // Example: all_page is 4 and a load-more asked for page 5. Its rows are appended, page
            // is set back to 4 and a toast is shown, so the next load-more asks for page 5 again.
            if (page > edOrderListInfo.getData().getAll_page()) {
                page = edOrderListInfo.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了!");
            }
        }
        // The null check covers a first-page response whose arr is null.
        if (orders == null || orders.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // Reattached after every load because the first-page path creates a new adapter. A tap
        // opens the detail screen with the order number as a string.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                startActivity(new Intent(getContext(), RetailOrderDetailActivity.class).putExtra("order_info_id", String.valueOf(orders.get(position).getOrder_info_no())));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initEvent(View rootView, Bundle savedInstanceState) {
        super.initEvent(rootView, savedInstanceState);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, and refreshing=true sends a failure to
                // finishRefresh.
                page = 1;
                refreshing = true;
                loadingAnimationDialog.show();
                initData(null, null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: page goes from 1 to 2 before the request. refreshing=false sends a
                // failure to finishLoadMore, and loadingMore=true makes updateOrderList append.
                page++;
                refreshing = false;
                loadingMore = true;
                initData(null, null);
            }
        });
    }

    @Subscribe
    public void orderType(EdOrderStatuesEvent edOrderStatuesEvent) {
        if (null == edOrderStatuesEvent) return;
        // Loading is hidden for every event, including ones this tab then ignores, because the
        // action methods call showLoading before posting.
        hideLoading();
        // The rest runs only for events tagged with this tab's statusCode.
        if (edOrderStatuesEvent.orderType == statusCode) {
            if (edOrderStatuesEvent.edRefundApplyInfo != null) {
                if (edOrderStatuesEvent.edRefundApplyInfo.getCode() == 0) {
                    // Types 1 and 2 remove the row and post EdUpdataOrderListTitleEvent(true).
                    // Type 3 opens EdAplyStatuesActivity with type 9 under request code 102, so an
                    // OK result reloads the list.
                    switch (edOrderStatuesEvent.type) {
                        case 1://取消订单
                            CommonUtils.showToastImmediate(AppContext.context, "取消订单成功");
                            EventBus.getDefault().post(new EdUpdataOrderListTitleEvent(true));
                            // remove(int) removes by index, using the position captured when the
                            // action started, so the list must not have shifted since.
                            orders.remove(edOrderStatuesEvent.position);
                            adapter.notifyDataSetChanged();
                            break;
                        case 2://删除订单
                            CommonUtils.showToastImmediate(AppContext.context, "删除订单成功");
                            EventBus.getDefault().post(new EdUpdataOrderListTitleEvent(true));
                            orders.remove(edOrderStatuesEvent.position);
                            adapter.notifyDataSetChanged();
                            break;
                        case 3: //确认收货
                            startActivityForResult(new Intent(activity, EdAplyStatuesActivity.class).putExtra("type", 9).putExtra("order_info_id", edOrderStatuesEvent.order_info_no), 102);
                            break;
                        default:
                            break;
                    }
                } else {
                    onError(edOrderStatuesEvent.edRefundApplyInfo.getMessage());
                }
                onData(edOrderStatuesEvent.edRefundApplyInfo.toString());
            }

            // A response and a throwable in the same event are each handled separately.
            if (edOrderStatuesEvent.throwable != null) {
                switch (edOrderStatuesEvent.type) {
                    case 1://取消订单
                        CommonUtils.showToastImmediate(AppContext.context, "取消订单失败");
                        break;
                    case 2://删除订单
                        CommonUtils.showToastImmediate(AppContext.context, "删除订单失败");
                        break;
                    case 3: //确认收货
                        CommonUtils.showToastImmediate(AppContext.context, "确认收货失败");
                        break;
                    default:
                        break;
                }
                handleError(edOrderStatuesEvent.throwable, this);
            }
        }
    }

    @Override
    public void onCancel(int position) {
        // The title string also picks the RefundStatusPoster call in showConfirmDialog.
        showConfirmDialog("取消订单", "您好,您确定要取消商品订单？", position);
    }

    @Override
    public void onLogistics(int position) {
        // Only shows a toast; no screen is opened.
        CommonUtils.showToastImmediate(AppContext.context, "查看物流");
    }

    @Override
    public void onPay(int position) {
        Intent intent = new Intent(activity, PayGoodsCostActivity.class);
        intent.putExtra("shopTypeOrder", 5);
        intent.putExtra("order_info_no", orders.get(position).getOrder_info_no());
        // type 1 maps to payType 6 and type 2 to 7; any other type sends no payType. Request code
        // 112 reloads the list whatever the result.
        if (type == 1) {
            intent.putExtra("payType", 6);
        } else if (type == 2) {
            intent.putExtra("payType", 7);
        }
        startActivityForResult(intent, 112);
    }

    @Override
    public void onDelete(int position) {
        showConfirmDialog("删除订单", "您好,您确定要删除商品订单？", position);
    }

    @Override
    public void onRecipient(int position) {
        // Confirming receipt skips the dialog. The loading shown here is hidden when the matching
        // event reaches orderType.
        showLoading();
        RefundStatusPoster.updateRefundStatusThird(orders.get(position).getOrder_info_no(), statusCode, position);
    }

    @Override
    public void onComment(int position) {
        startActivityForResult(new Intent(activity, EvaluateOrderActivity.class).putExtra("order_info_no", orders.get(position).getOrder_info_no()), 102);
    }

    @Override
    public void onApplyRefund(int position) {
        startActivityForResult(new Intent(activity, EdRefundApplyActivity.class).putExtra("order_info_id", orders.get(position).getOrder_info_no()), 102);

    }

    public void showConfirmDialog(final String title, String message, final int position) {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(getContext(), getActivity().getSupportFragmentManager());
        confirmDialog.configure(1, title, message, "取消", "确定");
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onSelect(int which) {
                switch (which) {
                    case 1:
                        break;
                    case 2:
                        showLoading();
                        // The title passed by onCancel or onDelete decides which
                        // RefundStatusPoster call runs for the chosen row.
                        if (TextUtils.equals("取消订单", title)) {
                            RefundStatusPoster.updateRefundStatusFirst(orders.get(position).getOrder_info_no(), statusCode, position);
                        } else if (TextUtils.equals("删除订单", title)) {
                            RefundStatusPoster.updateRefundStatusSecond(orders.get(position).getOrder_info_no(), statusCode, position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 102 reloads only on RESULT_OK, while 112 reloads for any result, so an abandoned
        // payment still refreshes the list.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            page = 1;
            loadingAnimationDialog.show();
            initData(null, null);
        }
        if (requestCode == 112) {
            page = 1;
            loadingAnimationDialog.show();
            initData(null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting initialized stops late visibility hints from reloading. Clearing the
        // disposables keeps pending callbacks from touching the destroyed view.
        initialized = false;
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }
}
