/*
 * Shows the details of one ticket order named by the "order_no" intent extra. initViews binds the
 * views and shows the loading state. initListener asks ApiService for the order detail, running
 * the request through RxSchedulers.ioToMain. On a zero code it hands the response to bindData,
 * which fills the status icon, QR code grid, goods row, totals and extension list. The
 * subscription is kept in a field so that onDestroy can dispose it.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.OrderExtendAdapter;
import com.lansavel.lansavel.adapter.QrCodeAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdSignTainingOrderDetailInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.widget.window.CustomGridLayoutManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EdSignTrainingOrderDetailActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private RecyclerView qrCodeRecycler;
    private TextView payStatusView;
    private TextView totalPriceView;
    private RecyclerView orderDetailRecycler;
    private ImageView signImageView;
    private TextView goodsNameView;
    private TextView goodsFeeView;
    private TextView goodsNumView;
    private ImageView statusImageView;

    private CustomGridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private QrCodeAdapter qrCodeAdapter;
    private String orderNo;
    /**
     * Starts empty and is replaced, not filled, by bindData with the list from the response, which
     * may be null.
     */
    private List<EdSignTainingOrderDetailInfo.DataBean.QrCodeListBean> qrCodeList = new ArrayList<>();
    private OrderExtendAdapter extendAdapter;
    /**
     * Kept so that onDestroy can cancel a request still in flight; without it a late response
     * could reach views of a destroyed activity.
     */
    private Disposable orderDetailDisposable;

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        // Null when the extra is absent; the value is passed as is to getTicketOrderDetail.
        orderNo = getIntent().getStringExtra("order_no");
        bindOrderDetailViews();
        showLoading();
    }

    /**
     * Binds the views and gives both lists their layout managers.
     */
    private void bindOrderDetailViews() {
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        titleView = findViewById(com.lansavel.lansavel.R.id.tv_title);
        payStatusView = findViewById(R.id.tv_order_detail);
        totalPriceView = findViewById(R.id.tv_order_detail_total_prices);
        signImageView = findViewById(R.id.iv_sign_order);
        goodsNameView = findViewById(R.id.tv_sign_order_title);
        goodsFeeView = findViewById(R.id.tv_sign_order_price);
        goodsNumView = findViewById(R.id.tv_sign_order_number);
        statusImageView = findViewById(R.id.iv_order_statues);

        qrCodeRecycler = findViewById(R.id.rlv_qr_code);
        orderDetailRecycler = findViewById(R.id.rlv_order_detail);
        // The grid shows five QR codes per row, and scrolling is turned off on this manager so the
        // grid does not scroll by itself.
        gridLayoutManager = new CustomGridLayoutManager(this, 5);
        gridLayoutManager.setScrollEnabled(false);
        qrCodeRecycler.setLayoutManager(gridLayoutManager);
        linearLayoutManager = new LinearLayoutManager(this);
        orderDetailRecycler.setLayoutManager(linearLayoutManager);
        titleView.setText("订单详情");
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        orderDetailDisposable = RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getTicketOrderDetail(orderNo)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<EdSignTainingOrderDetailInfo>() {
                    @Override
                    public void accept(EdSignTainingOrderDetailInfo info) {
                        // hideLoading runs first in both callbacks, so the loading state ends
                        // whatever the outcome; onData below gets the response text whether or not
                        // the code was zero.
                        hideLoading();
                        // A code of 0 means success; any other code shows the server message and
                        // leaves the views unfilled.
                        if (info.getCode() == 0) {
                            bindData(info);
                        } else {
                            showError(info.getMessage());
                        }
                        onData(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        // Network or parsing failures go to the inherited handleError instead of
                        // showError.
                        handleError(throwable, EdSignTrainingOrderDetailActivity.this);
                    }
                });
    }

    private void bindData(EdSignTainingOrderDetailInfo info) {
        if (info != null) {
            // 1: paid, 0 or 22: awaiting payment, anything else: closed
            if (info.getData().getStatus() == 1) {
                statusImageView.setBackgroundResource(R.mipmap.order_detail_success);
            }else if (info.getData().getStatus() == 0 || info.getData().getStatus() == 22){
                statusImageView.setBackgroundResource(R.mipmap.payment);
            }else {
                statusImageView.setBackgroundResource(R.mipmap.close);
            }

            qrCodeList = info.getData().getQr_code_list();
            // A null or empty list hides the grid and creates no adapter; otherwise the adapter
            // also gets the QR colour and the goods name from the same response.
            if (null == qrCodeList || qrCodeList.size() == 0) {
                qrCodeRecycler.setVisibility(View.GONE);
            } else {
                qrCodeAdapter = new QrCodeAdapter(this, R.layout.rlc_item_ed_sign_order_deatai_layout,
                        qrCodeList, info.getData().getQr_color(), info.getData().getGoods_name());
                qrCodeRecycler.setAdapter(qrCodeAdapter);
            }
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(info.getData().getImg())
                    .transform(new Transformation[]{new CenterCrop(), new RoundedCornersTransformation(CommonUtils.dpToPx(this, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)})
                    .placeholder(R.mipmap.video_bg_default))
                    .error(R.mipmap.video_bg_default)).dontAnimate()).into(signImageView);
            // Appending an empty string turns the value into text, so a null name shows as the
            // word null.
            goodsNameView.setText(info.getData().getGoods_name() + "");
            goodsFeeView.setText(info.getData().getGoods_fee());
            // The quantity is shown with an x prefix, e.g. 3 becomes x3.
            goodsNumView.setText("x" + info.getData().getGoods_num());
            payStatusView.setText(info.getData().getPay_status() + "");
            totalPriceView.setText("订单金额：¥ " + info.getData().getOrder_fee());

            // The extension list from the response is used as is; its rows are laid out by the
            // linear manager set in bindOrderDetailViews.
            extendAdapter = new OrderExtendAdapter(this, R.layout.rlv_ed_item_sign_up_order_detail_list_layout, info.getData().getExtend());
            orderDetailRecycler.setAdapter(extendAdapter);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Needs backLayout to be bound already by bindOrderDetailViews.
        setClickListeners(backLayout);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        if (view.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_sign_trainingretail_order_detail;
    }

    @Override
    protected void onDestroy() {
        if (orderDetailDisposable != null) {
            // Disposing before super.onDestroy stops a late response from reaching bindData.
            orderDetailDisposable.dispose();
        }
        super.onDestroy();
    }
}
