/*
 * Loads one retail order by its "order_info_id" Intent extra. It shows the order's status icon and
 * text, creation time and delivery address, plus four lists: goods, extension entries, money
 * breakdown and refund reasons. initView finds the views and sets up each RecyclerView.
 * initListener shows the loader and requests the detail, and on a code-0 response showOrderDetail
 * fills everything in. A section whose part of the response is null is hidden.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.OrderExtendAdapter2;
import com.lansavel.lansavel.adapter.OrderGoodsAdapter;
import com.lansavel.lansavel.adapter.OrderMoneyAdapter;
import com.lansavel.lansavel.adapter.OrderReasonAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdShopOederDetailsInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.widget.CustomLinearLayoutManager;

import io.reactivex.functions.Consumer;

/**
 * 零售商城我的订单详情
 */

public class RetailOrderDetailActivity extends BaseActivity {
    /**
     * The four lists sit inside one page, so each is given the same non-scrolling setup in
     * initOrderDetailViews.
     */
    private RecyclerView goodsRecycler, extendRecycler, moneyRecycler, reasonRecycler;
    private CustomLinearLayoutManager goodsLayoutManager, extendLayoutManager, moneyLayoutManager, reasonLayoutManager;
    private OrderGoodsAdapter goodsAdapter;
    private OrderExtendAdapter2 extendAdapter;
    private OrderMoneyAdapter moneyAdapter;
    private OrderReasonAdapter refundReasonAdapter;
    private ImageView statusIcon;
    private TextView orderStatusText,createTimeView, receiverNameView, phoneView, addressView,titleView;
    private RelativeLayout addressLayout,backLayout;
    /**
     * Null when the extra is absent; it is sent as-is to getOrderDetail.
     */
    private String orderInfoId;

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        Intent intent = getIntent();
        orderInfoId = intent.getStringExtra("order_info_id");//获取订单id
        initOrderDetailViews();
    }

    private void initOrderDetailViews() {
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        orderStatusText = (TextView) findViewById(R.id.tv_order_detail);
        createTimeView = (TextView) findViewById(R.id.tv_order_detail_time);
        addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
        receiverNameView = (TextView) findViewById(R.id.tv_user_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addressView = (TextView) findViewById(R.id.tv_item_address);
        statusIcon = (ImageView) findViewById(R.id.iv_order_statues);
        titleView.setText("订单详情");




        //商品
        goodsRecycler = (RecyclerView) findViewById(R.id.rlv_retail_order_detail);
        // Scrolling is turned off on the layout manager and nested scrolling is disabled, so
        // scroll gestures go to the surrounding page rather than this list. The three lists below
        // repeat the same setup.
        goodsLayoutManager = new CustomLinearLayoutManager(this);
        goodsLayoutManager.setScrollEnabled(false);
        goodsRecycler.setLayoutManager(goodsLayoutManager);
        goodsRecycler.setNestedScrollingEnabled(false);

        //拓展
        extendRecycler = (RecyclerView) findViewById(R.id.rlv_retail_order_extend);
        extendLayoutManager = new CustomLinearLayoutManager(this);
        extendLayoutManager.setScrollEnabled(false);
        extendRecycler.setLayoutManager(extendLayoutManager);
        extendRecycler.setNestedScrollingEnabled(false);

        //付款详情
        moneyRecycler = (RecyclerView) findViewById(R.id.rlv_retail_order_money);
        moneyLayoutManager = new CustomLinearLayoutManager(this);
        moneyLayoutManager.setScrollEnabled(false);
        moneyRecycler.setLayoutManager(moneyLayoutManager);
        moneyRecycler.setNestedScrollingEnabled(false);

        //退款详情
        reasonRecycler = (RecyclerView) findViewById(R.id.rlv_retail_order_reason);
        reasonLayoutManager = new CustomLinearLayoutManager(this);
        reasonLayoutManager.setScrollEnabled(false);
        reasonRecycler.setLayoutManager(reasonLayoutManager);
        reasonRecycler.setNestedScrollingEnabled(false);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // The loader is hidden in both callbacks before anything else runs.
        showLoading();
        RetrofitHelper.getInstance(AppContext.context).create(ApiService.class)
                .getOrderDetail(orderInfoId)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<EdShopOederDetailsInfo>() {
                    @Override
                    public void accept(EdShopOederDetailsInfo entranceMaterialInfo) {
                        hideLoading();
                        // Code 0 fills the page; any other code only reports the server's message,
                        // so the views keep their layout defaults. onData still receives every
                        // response.
                        if (entranceMaterialInfo.getCode() == 0) {
                            showOrderDetail(entranceMaterialInfo);
                        } else {
                            onError(entranceMaterialInfo.getMessage());
                        }
                        onData(entranceMaterialInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, RetailOrderDetailActivity.this);
                    }
                });

    }

    @SuppressLint("SetTextI18n")
    private void showOrderDetail(EdShopOederDetailsInfo entranceMaterialInfo) {
        // Guards against a missing response object before getData is read below.
        if (entranceMaterialInfo == null) {
            return;
        }
        //根据订单状态设置状态图标
        if (entranceMaterialInfo.getData().getOrder_status()==0) {
            // Status codes map to icons as follows: 0 to payment; 1, 10 and 11 to completed; 12 to
            // send_goods; 13, 41, 43 and 44 to refund; 21, 22, 31 and 42 to close. Any other code
            // leaves the icon as it was.
            statusIcon.setBackgroundResource(R.mipmap.payment);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==1) {
            statusIcon.setBackgroundResource(R.mipmap.completed);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==10) {
            statusIcon.setBackgroundResource(R.mipmap.completed);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==11) {
            statusIcon.setBackgroundResource(R.mipmap.completed);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==12) {
            statusIcon.setBackgroundResource(R.mipmap.send_goods);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==13) {
            statusIcon.setBackgroundResource(R.mipmap.refund);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==21) {
            statusIcon.setBackgroundResource(R.mipmap.close);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==22) {
            statusIcon.setBackgroundResource(R.mipmap.close);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==31) {
            statusIcon.setBackgroundResource(R.mipmap.close);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==41) {
            statusIcon.setBackgroundResource(R.mipmap.refund);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==42) {
            statusIcon.setBackgroundResource(R.mipmap.close);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==43) {
            statusIcon.setBackgroundResource(R.mipmap.refund);
        }
        else if (entranceMaterialInfo.getData().getOrder_status()==44) {
            statusIcon.setBackgroundResource(R.mipmap.refund);
        }

        orderStatusText.setText(""+entranceMaterialInfo.getData().getShow_status_text());
        createTimeView.setText("创建时间: " + entranceMaterialInfo.getData().getCreate_time());
        //收货地址
        EdShopOederDetailsInfo.DataBean.AddressInfoBean mAddressInfo = entranceMaterialInfo.getData().getAddress_info();
        // A null address hides the whole address block; otherwise the name, phone and address are
        // each filled in with their label.
        if (mAddressInfo == null) {
            //地址Null处理
            addressLayout.setVisibility(View.GONE);
        } else {
            receiverNameView.setText("收货人：" + mAddressInfo.getName());
            // Concatenating with "" turns the mobile value into a String for setText, whatever its
            // type.
            phoneView.setText("" + mAddressInfo.getMobile());
            addressView.setText("收货地址：" + mAddressInfo.getAddress());
        }

        //商品详情
        //创建一个适配器
        if (entranceMaterialInfo.getData().getGoods_list() == null) {
            // Each list follows the same rule: null hides its RecyclerView, otherwise a new
            // adapter is built with its row layout and data. An empty list still attaches an
            // adapter, and the view stays visible with no rows.
            goodsRecycler.setVisibility(View.GONE);
        } else {
            goodsAdapter = new OrderGoodsAdapter(RetailOrderDetailActivity.this, R.layout.rlv__ed_retail_order_item_layout, entranceMaterialInfo.getData().getGoods_list());
            goodsRecycler.setAdapter(goodsAdapter);
        }

        //拓展订单
        if (entranceMaterialInfo.getData().getExtend() == null) {
            extendRecycler.setVisibility(View.GONE);
        } else {
            extendAdapter = new OrderExtendAdapter2(RetailOrderDetailActivity.this, R.layout.rlv__ed_retail_order_money_item_layout, entranceMaterialInfo.getData().getExtend());
            extendRecycler.setAdapter(extendAdapter);
        }

        //价格详情
        if (entranceMaterialInfo.getData().getMoney() == null) {
            moneyRecycler.setVisibility(View.GONE);
        } else {
            moneyAdapter = new OrderMoneyAdapter(RetailOrderDetailActivity.this, R.layout.rlv__ed_retail_order_extend_item_layout, entranceMaterialInfo.getData().getMoney());
            moneyRecycler.setAdapter(moneyAdapter);
        }

        //退款详情
        if (entranceMaterialInfo.getData().getRefund_reason() == null) {
            reasonRecycler.setVisibility(View.GONE);
        } else {
            refundReasonAdapter = new OrderReasonAdapter(RetailOrderDetailActivity.this, R.layout.rlv__ed_retail_order_money_item_layout, entranceMaterialInfo.getData().getRefund_reason());
            reasonRecycler.setAdapter(refundReasonAdapter);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The back button is handled in onClick, which closes the page.
        setClickListeners(backLayout);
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
    protected int getLayoutId() {
        // The ids looked up in initOrderDetailViews must exist in this layout.
        return R.layout.activity_retail_order_detail;
    }
}
