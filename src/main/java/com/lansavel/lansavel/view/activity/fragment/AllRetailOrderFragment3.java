/*
 * Shows one status tab of training orders as a paged, pull-to-refresh list, with cancel, delete,
 * pay and evaluate actions on each row. The list is loaded through
 * getSignUpTrainingOrderList(statusCode, pageIndex) when the tab becomes visible, on
 * pull-to-refresh, on load-more, and on return from the pay or evaluate screen. showOrderList then
 * either replaces orderList or appends to it. The shared fields pageIndex and isLoadingMore decide
 * which of the two happens, and a failed page request steps pageIndex back. Cancel and delete go
 * through a confirm dialog, a server call and then a local edit of orderList, with no reload.
 * Every request subscription is held in disposables so that onDestroy can drop it.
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
import com.lansavel.lansavel.adapter.RetailOrderAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.EdRefundApplyInfo;
import com.lansavel.lansavel.bean.EdSignUpTrainingOrderListInfo;
import com.lansavel.lansavel.bean.eventbus.EdUpdataOrderListTitleEvent;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.view.activity.EdSignTrainingOrderDetailActivity;
import com.lansavel.lansavel.view.activity.EvaluateOrderActivity;
import com.lansavel.lansavel.view.activity.PayGoodsCostActivity;
import com.lansavel.lansavel.widget.CustomLinearLayoutManager;
import com.lansavel.lansavel.widget.custom.LoadingAnimationDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllRetailOrderFragment3 extends BaseFragment implements RetailOrderAdapter.OrderActionListener {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout noDataView;
    private RetailOrderAdapter orderAdapter;
    /**
     * Rows shown by the adapter. A refresh replaces this reference with the response's list, so
     * setData must hand the adapter the current instance after each load.
     */
    private List<EdSignUpTrainingOrderListInfo.DataBean.ListBean> orderList = new ArrayList<>();
    private CustomLinearLayoutManager layoutManager;
    /**
     * 1-based page to request next. Refresh paths set it to 1, load-more raises it before the
     * request, and failures or the all_page clamp can lower it again.
     */
    private int pageIndex;
    /**
     * Read from the "status_code" argument and sent with every list request. cancelOrder also
     * compares it with "0" to choose between editing a row and removing it.
     */
    private String statusCode;
    private View rootView;
    private LoadingAnimationDialog loadingAnimationDialog;
    /**
     * Set by the load-more listener and cleared once that response or failure arrives. While it is
     * set, visibility changes do not reload, and showOrderList takes the append branch even for
     * page 1.
     */
    private boolean isLoadingMore;
    /**
     * Becomes true in initView and false in onDestroy. setUserVisibleHint loads only while it is
     * true, which also ensures loadingAnimationDialog exists before show() is called.
     */
    private boolean isReady;
    /**
     * Collects the list, cancel and delete request subscriptions; onDestroy clears them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Inflates the layout and wires the RecyclerView and adapter before the view is returned, so
     * that initView and initEvent find them ready.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_all_retail_order, container, false);
        initViews();
        return rootView;
    }

    /**
     * Prepares the first load: it shows the loading dialog, starts at page 1 and reads the tab's
     * status. getArguments() must hold "status_code", or the call fails on a missing bundle.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        loadingAnimationDialog = new LoadingAnimationDialog(activity);
        loadingAnimationDialog.show();
        isReady=true;
        pageIndex=1;
        statusCode = getArguments().getString("status_code");
    }

    /**
     * The adapter gets this fragment as its OrderActionListener, so row buttons call back into
     * onCancelOrderClick, onPayClick, onEvaluateClick and onDeleteClick.
     */
    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rlv_retail_order);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        noDataView = (RelativeLayout) rootView.findViewById(R.id.tv_no_data);
        layoutManager = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        orderAdapter = new RetailOrderAdapter(activity, AllRetailOrderFragment3.this);
        recyclerView.setAdapter(orderAdapter);
    }
    /**
     * On becoming visible, the tab reloads page 1 unless initView has not run yet or a load-more
     * is still in flight. On becoming hidden, it closes the dialog and ends any running refresh or
     * load-more animation, marked as finished, so no spinner stays on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isReady&&!isLoadingMore)
            {
                loadingAnimationDialog.show();
                pageIndex=1;
                initData(null,null);
            }
        }
        else
        {
            if (loadingAnimationDialog!=null)
            {
                loadingAnimationDialog.dismiss();
            }
            if (refreshLayout!=null)
            {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }

        }
    }
    /**
     * Sends one request for the current statusCode and pageIndex, which are read when the call is
     * made. Code 0 goes to showOrderList. Any other code ends both indicators as failed, clears
     * isLoadingMore and reports the message. A thrown error is handled in the second consumer.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view,savedInstanceState);

        LogUtils.e("status_code:",statusCode+"--page:"+pageIndex);

        disposables.add(RetrofitManager.getInstance(getContext()).create(ApiService.class).getSignUpTrainingOrderList(statusCode,pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdSignUpTrainingOrderListInfo>() {
                    @Override
                    public void accept(EdSignUpTrainingOrderListInfo trainingOrderListInfo) {


                        // Only code 0 counts as success. Other codes leave orderList and pageIndex
                        // as they were.
                        if (trainingOrderListInfo.getCode()==0) {

                            showOrderList(trainingOrderListInfo);

                        }else {
                            loadingAnimationDialog.dismiss();
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            isLoadingMore=false;
                            onError(trainingOrderListInfo.getMessage());
                        }

                        // onData receives the string form of every response, whether its code is 0
                        // or not.
                        onData(trainingOrderListInfo.toString());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        loadingAnimationDialog.dismiss();
                        // A failed page 1 is reported through finishRefresh(false) and a failed later page
                        // through finishLoadMore(false). This mirrors the success path in showOrderList.
                        if(pageIndex == 1){
                            refreshLayout.finishRefresh(false);
                        }else{
                            refreshLayout.finishLoadMore(false);
                            // Stepping back makes the next load-more ask for the same page again.
                            // For example, if page 3 fails, pageIndex returns to 2 and the next
                            // pull requests 3.
                            pageIndex = pageIndex-1;
                        }
                        isLoadingMore=false;
                        // handleError gets this fragment as the second argument, as cancelOrder
                        // and deleteOrder also pass it.
                        handleError(throwable,AllRetailOrderFragment3.this);

                    }
                }));


    }

    /**
     * Applies a successful list response. When pageIndex is 1 and no load-more is pending, it
     * replaces orderList with the response's list. Otherwise it appends, clears isLoadingMore and
     * clamps pageIndex to all_page. It then switches between the empty view and the list, hands
     * the list to the adapter and closes the loading dialog.
     */
    private void showOrderList(EdSignUpTrainingOrderListInfo trainingOrderListInfo) {

        if(pageIndex == 1 && !isLoadingMore){//表示是刷新
            refreshLayout.finishRefresh(true);
            orderList = trainingOrderListInfo.getData().getList();
        }else {//表示是加载更多
            isLoadingMore=false;
            refreshLayout.finishLoadMore(true);
            orderList.addAll(trainingOrderListInfo.getData().getList());
            // Example: with all_page 3, a load-more asks for page 4. Whatever that response lists
            // is appended, pageIndex is set back to 3, and a toast is shown. The next pull
            // therefore asks for page 4 again.
            if(pageIndex > trainingOrderListInfo.getData().getAll_page()){
                pageIndex = trainingOrderListInfo.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.appContext,"没有更多数据了!");
            }
        }
        // orderList can be null only after the refresh branch, which takes the response list as it
        // is. That case shows the empty view.
        if (orderList==null||orderList.size()==0)
        {
            noDataView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }else {
            noDataView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // The adapter gets the same list reference that later appends and the cancel and delete
        // handlers change.
        orderAdapter.setData(orderList);
        loadingAnimationDialog.dismiss();


    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);
        // Row taps open the order detail for that row's order_no. Positions outside orderList are
        // ignored.
        orderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position>=0&&position<orderList.size())
                {
                    startActivity(new Intent(activity, EdSignTrainingOrderDetailActivity.class).putExtra("order_no",orderList.get(position).getOrder_no()+""));
                }
            }
        });

        // Pull-to-refresh restarts from page 1 and shows the blocking loading dialog. Load-more
        // does neither.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                loadingAnimationDialog.show();
                initData(null,null);
            }
        });
        // The page number goes up before the request. For example, after page 1 has loaded, this
        // asks for page 2 with isLoadingMore set, so the response is appended.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageIndex = pageIndex+1;
                isLoadingMore=true;
                initData(null,null);
            }
        });
    }

    /**
     * The dialog title also serves as the action key: showConfirmDialog compares it with the same
     * text to call cancelOrder.
     */
    @Override
    public void onCancelOrderClick(int position) {
        showConfirmDialog("取消订单","您好，您确定要取消商品订单？",position);

    }

    /**
     * Request code 102 routes the result to onActivityResult, which reloads page 1 for 102
     * whatever the result code is. The row itself is passed as the "listBean" extra.
     */
    @Override
    public void onPayClick(int position) {
        startActivityForResult(new Intent(activity, PayGoodsCostActivity.class)
                .putExtra("shopTypeOrder",4)
                .putExtra("payType",5)
                .putExtra("listBean",orderList.get(position)), 102);

    }

    /**
     * Request code 101 makes onActivityResult reload page 1, but only when the evaluate screen
     * returns RESULT_OK.
     */
    @Override
    public void onEvaluateClick(int position) {
        startActivityForResult(new Intent(activity, EvaluateOrderActivity.class).putExtra("order_no",orderList.get(position).getOrder_no()),101);
    }

    @Override
    public void onDeleteClick(int position) {
        showConfirmDialog("删除订单","您好，您确定要删除商品订单？",position);
    }

    /**
     * Shows a two-button confirm dialog. Button 1 does nothing. Button 2 shows loading and then
     * calls cancelOrder or deleteOrder, chosen by matching title exactly against the two titles
     * that callers pass. position is captured when the dialog is built and used only at
     * confirmation.
     */
    public void showConfirmDialog(final String title, String message, final int position){
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.attach(activity,getFragmentManager());
        confirmDialog.setContent(1,title,message,"取消","确定");
        confirmDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onButtonClick(int button) {
                //1取消   2确定
                if(1 == button){

                }else if(2 == button){
                    showLoading();
                    if(TextUtils.equals("取消订单",title)){
                        cancelOrder(orderList.get(position).getOrder_no(),position);
                    }else if(TextUtils.equals("删除订单",title)){
                        deleteOrder(orderList.get(position).getOrder_no(),position);
                    }
                }
            }
        });
    }
    /**
     * Cancels one order on the server. On code 0 it posts EdUpdataOrderListTitleEvent(true), then
     * edits or removes the row locally and updates the empty state without reloading the page. On
     * any other code or a thrown error it shows a failure toast and leaves orderList unchanged.
     */
    @SuppressLint("CheckResult")
    private void cancelOrder(String order_no,final int position){
        showLoading();
        disposables.add(RetrofitManager.getInstance(getContext()).create(ApiService.class).cancelTrainingOrder(order_no)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdRefundApplyInfo>() {
                    @Override
                    public void accept(EdRefundApplyInfo info) {
                        hideLoading();
                        if (info.getCode()==0) {

                            // The event is posted only on a successful cancel, before the local
                            // row is changed.
                            EventBus.getDefault().post(new EdUpdataOrderListTitleEvent(true));

                            CommonUtils.showToastImmediate(AppContext.appContext,"取消订单成功");
                            // Outside the "0" (unpaid) tab the cancelled order stays in the list as
                            // status 7, "已取消", with only a "del" button. In the "0" tab it is removed.
                            if(!TextUtils.equals("0",statusCode)){
                                orderList.get(position).setStatus(7);
                                orderList.get(position).setStatus_text("已取消");
                                orderList.get(position).getStatus_button().clear();
                                orderList.get(position).getStatus_button().add("del");
                            }else {
                                orderList.remove(position);
                            }
                            // The whole list is redrawn because a row may have been removed or had
                            // its buttons replaced.
                            orderAdapter.notifyDataSetChanged();

                            // Removing a row in the "0" tab can leave the list empty, so the empty
                            // view is checked again here.
                            if (orderList.size()==0)
                            {
                                noDataView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }else {
                                noDataView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }

                        }else {
                            onError(info.getMessage());
                            CommonUtils.showToastImmediate(AppContext.appContext,"取消订单失败");
                        }

                        onData(info.toString());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        CommonUtils.showToastImmediate(AppContext.appContext,"取消订单失败");

                        handleError(throwable,AllRetailOrderFragment3.this);

                    }
                }));

    }
    /**
     * Deletes one order on the server and, on code 0, removes the row at position, posts the same
     * update event and refreshes the empty state. Unlike cancelOrder it does not call showLoading
     * itself; the loading shown by showConfirmDialog is what hideLoading closes.
     */
    @SuppressLint("CheckResult")
    private void deleteOrder(String order_no, final int position){
        disposables.add(RetrofitManager.getInstance(getContext()).create(ApiService.class).deleteTrainingOrder(order_no)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EdRefundApplyInfo>() {
                    @Override
                    public void accept(EdRefundApplyInfo info) {
                        hideLoading();
                        if (info.getCode()==0) {
                            EventBus.getDefault().post(new EdUpdataOrderListTitleEvent(true));
                            CommonUtils.showToastImmediate(AppContext.appContext,"删除订单成功");
                            orderList.remove(position);
                            orderAdapter.notifyDataSetChanged();

                            if (orderList.size()==0)
                            {
                                noDataView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }else {
                                noDataView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        }else {
                            onError(info.getMessage());
                            CommonUtils.showToastImmediate(AppContext.appContext,"删除订单失败");
                        }

                        onData(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CommonUtils.showToastImmediate(AppContext.appContext,"删除订单失败");
                        hideLoading();

                        handleError(throwable,AllRetailOrderFragment3.this);

                    }
                }));
    }

    /**
     * Both returns reset to page 1 and reload with the dialog shown. An evaluate result (101)
     * needs RESULT_OK; a pay result (102) reloads on any result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK&&requestCode==101)
        {
            pageIndex=1;
            loadingAnimationDialog.show();
            initData(null,null);
        }
        if (requestCode==102)
        {
            pageIndex=1;
            loadingAnimationDialog.show();
            initData(null,null);
        }
    }

    /**
     * Clearing isReady stops later visibility changes from loading. Clearing disposables disposes
     * any in-flight requests, so their callbacks no longer run against this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isReady=false;
        disposables.clear();
        if (loadingAnimationDialog!=null)
        {
            loadingAnimationDialog.dismiss();
        }
    }
}
