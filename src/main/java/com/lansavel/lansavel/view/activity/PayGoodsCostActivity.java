/*
 * Shows the payment screen for one order, lets the user pick WeChat, Alipay or Yibao, and starts
 * the chosen payment. initOrderViews reads the order from intent extras or, for shop type 5,
 * fetches it with loadOrderInfo. Either way it fills price, orderNo, payState and orderKind, and
 * onClick later reads them to pick a server endpoint. WeChat results come back as a WechatPayEvent
 * on the default EventBus. Alipay results come back through payHandler, which uses the static
 * ApiConfig.payType to choose the next screen. Yibao hands a URL to YibaoPayActivity.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ConfirmExerciseCourseOrderInfo;
import com.lansavel.lansavel.bean.ConfirmGoodsOrderInfo;
import com.lansavel.lansavel.bean.EdConfirmGoodsGetOrderInfo;
import com.lansavel.lansavel.bean.EdPayWayListInfo;
import com.lansavel.lansavel.bean.EdSignTrainingDetailOrderInfo;
import com.lansavel.lansavel.bean.EdSignUpTrainingOrderListInfo;
import com.lansavel.lansavel.bean.GetPayStyleInfo;
import com.lansavel.lansavel.bean.WechatPayInfo;
import com.lansavel.lansavel.bean.eventbus.WechatPayEvent;
import com.lansavel.lansavel.alipay.AliAuthResult;
import com.lansavel.lansavel.alipay.AliPayResult;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PayGoodsCostActivity extends BaseActivity {

    private TextView tvTitle;
    private RelativeLayout layoutBackArrow;

    private RelativeLayout layoutWxPay;
    private RelativeLayout layoutTsPay;
    private RelativeLayout layoutYibaoPay;
    private ImageView wxCheckImage;
    private ImageView tsCheckImage;
    private ImageView yibaoCheckImage;

    private TextView tvStartPay;
    private TextView tvPayMoney;
    private TextView tvOrderId;

    /**
     * Payment mode derived from the order: 0 until set, 1 points only, 2 cash only, 3 cash plus
     * points. onClick starts a payment only when it is 2.
     */
    private int payState;
    /**
     * Amount shown after "¥ ", kept as a string. It comes from all_money, a course fee, a training
     * total or the "price" extra, depending on shopTypeOrder.
     */
    private String price;
    private String orderNo;

    private IWXAPI wxApi;

    /**
     * Chooses where the order comes from: 1 shop order extra, 2 exercise course, 3 training
     * sign-up, 4 training list item, 5 order number fetched from the server, -1 (also the value
     * when the extra is missing) GetPayStyleInfo.
     */
    private int shopTypeOrder;

    private ConfirmGoodsOrderInfo goodsOrderInfo;//商城订单信息
    private ConfirmExerciseCourseOrderInfo exerciseCourseOrderInfo;//运动课程预约 确认订单信息
    private EdSignUpTrainingOrderListInfo.DataBean.ListBean trainingListBean;//订单列表
    private EdSignTrainingDetailOrderInfo trainingDetailOrderInfo;//我要报名训练课程
    private GetPayStyleInfo payStyleInfo;//判断计算订单详情是哪一种支付
    private RelativeLayout layoutOrderCode;
    private RelativeLayout layoutPlayMoney;
    private RelativeLayout layoutPlayIntegral;
    private RelativeLayout layoutPlayTotalPrice;
    private LinearLayout layoutPlayStyle;
    private TextView tvIntegral;
    private TextView tvTotalPrice;

    /**
     * ORDER_KIND_ONE marks course and training orders (shop types 2 to 4), which are paid through
     * the course endpoints. ORDER_KIND_TWO marks GetPayStyleInfo orders (type -1), which use the
     * plain order endpoints.
     */
    private static final int ORDER_KIND_ONE = 1;
    private static final int ORDER_KIND_TWO = 2;

    /**
     * Stays 0 for shop types 1 and 5, and for type -1 without "datas". With 0, payByWechat and
     * payByAli call the course endpoint through RetrofitHelper rather than RetrofitManager.
     */
    private int orderKind = 0;

    /**
     * 1 微信支付 2 支付宝支付 3 易宝支付
     */
    private int selectedPayType = ORDER_KIND_ONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created without an app id, and the id is supplied to registerApp on
        // the next line instead.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated call harmless. The registration is what lets wxPaySuccessEvent receive WeChat
        // results.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_goods_cose_layout;
    }

    @Subscribe
    public void wxPaySuccessEvent(WechatPayEvent wechatPayEvent) {
        // Only the "wx_pay_success" payload closes the screen. Any other WechatPayEvent is ignored
        // and the user stays here.
        if (wechatPayEvent != null && "wx_pay_success".equals(wechatPayEvent.getWx())) {
            finish();
        }
    }

    @Override
    protected void initView(ViewDataBinding mViewBinding, Bundle savedInstanceState) {
        initOrderViews();
    }

    public void initOrderViews() {

        tvTitle = findViewById(com.lansavel.lansavel.R.id.tv_title);
        layoutBackArrow = findViewById(R.id.layout_arrow_back);
        tvTitle.setText("付款");
        layoutWxPay = findViewById(R.id.layout_wx_pay);
        layoutTsPay = findViewById(R.id.layout_ts_pay);
        layoutYibaoPay = findViewById(R.id.layout_yibao_pay);

        wxCheckImage = findViewById(R.id.chx_wx_pay);
        tsCheckImage = findViewById(R.id.chx_ts_pay);
        yibaoCheckImage = findViewById(R.id.chx_yibao_pay);

        tvStartPay = findViewById(R.id.tv_start_pay);
        tvPayMoney = findViewById(R.id.tv_pay_money);
        tvOrderId = findViewById(R.id.tv_order_id);


        layoutOrderCode = findViewById(R.id.layout_order_code);
        layoutPlayMoney = findViewById(R.id.layout_play_money);
        layoutPlayIntegral = findViewById(R.id.layout_play_integral);
        tvIntegral = findViewById(R.id.tv_integral);
        layoutPlayTotalPrice = findViewById(R.id.layout_play_total_price);
        tvTotalPrice = findViewById(R.id.tv_pay_money_total_price);
        layoutPlayStyle = findViewById(R.id.layout_play_style);

        // A missing extra yields -1, which routes to the GetPayStyleInfo branch below.
        shopTypeOrder = getIntent().getIntExtra("shopTypeOrder", -1);

        // Stored statically rather than on the activity, because payHandler reads it after Alipay
        // returns to decide which screen to open.
        ApiConfig.payType = getIntent().getIntExtra("payType", 0);
        // Shop orders hide the plain amount row. refreshPriceDisplay then decides how the cash and
        // points rows look, and it also sets payState.
        if (shopTypeOrder == 1) {
            layoutOrderCode.setVisibility(View.VISIBLE);
            layoutPlayMoney.setVisibility(View.GONE);

            //判断计算商品订单详情是哪一种支付
            goodsOrderInfo = (ConfirmGoodsOrderInfo) getIntent().getSerializableExtra("datas");
            if (goodsOrderInfo != null) {
                // price must be assigned before refreshPriceDisplay runs, because that method
                // prints the field price rather than its string argument.
                price = String.valueOf(goodsOrderInfo.getData().getAll_money());
                orderNo = goodsOrderInfo.getData().getOrder_no();
                //订单编号
                tvOrderId.setText("" + goodsOrderInfo.getData().getOrder_no());
                refreshPriceDisplay(goodsOrderInfo.getData().getAll_money(), goodsOrderInfo.getData().getAll_score(), goodsOrderInfo.getData().getMy_score());
            }

        } else if (shopTypeOrder == 5) {
            //支付订单
            layoutOrderCode.setVisibility(View.VISIBLE);
            layoutPlayMoney.setVisibility(View.GONE);
            // Only the order number arrives for this type. Amounts and payState are filled later,
            // when loadOrderInfo's response is handled.
            orderNo = getIntent().getStringExtra("order_info_no");
            loadOrderInfo();
        } else {
            // Course, training and GetPayStyleInfo orders are always cash, so the start button is
            // enabled without consulting points.
            payState = 2;

            layoutOrderCode.setVisibility(View.VISIBLE);
            layoutPlayMoney.setVisibility(View.VISIBLE);
            layoutPlayIntegral.setVisibility(View.GONE);
            layoutPlayTotalPrice.setVisibility(View.GONE);

            // There is no default case. Any value other than 2, 3 or 4 leaves price and orderNo
            // unset here, unless the -1 check below fills them.
            switch (shopTypeOrder) {
                case 2:
                    exerciseCourseOrderInfo = (ConfirmExerciseCourseOrderInfo) getIntent().getSerializableExtra("confirmExerciseCourseOrderInfoS");
                    if (exerciseCourseOrderInfo != null) {
                        price = exerciseCourseOrderInfo.getData().getFee();
                        orderNo = exerciseCourseOrderInfo.getData().getOrder_no();
                        tvPayMoney.setText("¥ " + price);
                        tvOrderId.setText(orderNo);
                    }
                    orderKind = ORDER_KIND_ONE;
                    break;
                //3预约训练课程
                case 3:
                    trainingDetailOrderInfo = (EdSignTrainingDetailOrderInfo) getIntent().getSerializableExtra("edSignTrainingDetailOrderInfo");
                    if (trainingDetailOrderInfo != null) {
                        price = trainingDetailOrderInfo.getData().getTotal_money();
                        orderNo = trainingDetailOrderInfo.getData().getOrder_no();
                        tvPayMoney.setText("¥ " + price);
                        tvOrderId.setText(orderNo);
                    }
                    orderKind = ORDER_KIND_ONE;
                    break;
                //订单详情
                case 4:
                    trainingListBean = (EdSignUpTrainingOrderListInfo.DataBean.ListBean) getIntent().getSerializableExtra("listBean");
                    if (trainingListBean != null) {
                        price = trainingListBean.getTotal_money();
                        orderNo = trainingListBean.getOrder_no();
                        tvPayMoney.setText("¥ " + price);
                        tvOrderId.setText(orderNo);
                    }
                    orderKind = ORDER_KIND_ONE;
                    break;
            }

            // Type -1 reads the same "datas" key as type 1, but casts it to GetPayStyleInfo. The
            // amount comes from the separate "price" extra.
            if (shopTypeOrder == -1) {
                payStyleInfo = (GetPayStyleInfo) getIntent().getSerializableExtra("datas");

                if (payStyleInfo != null) {
                    price = getIntent().getStringExtra("price");
                    orderNo = payStyleInfo.getData().getOrder_id();
                    tvPayMoney.setText("¥ " + price);
                    tvOrderId.setText(orderNo);
                    orderKind = ORDER_KIND_TWO;
                }
            }
        }
        // For shop type 5 this stores the intent's number. loadOrderInfo later updates the orderNo
        // field but does not write it here again.
        ApiConfig.payOrderNo = orderNo;
    }

    /**
     * Chooses the display and payState from the cash string and the point counts. Empty cash with
     * all ≤ available gives points only (payState 1). Non-empty cash with all 0 gives cash only
     * (2). Non-empty cash with all ≤ available gives both (3). For example, "12.5", 0, 40 gives 2.
     * "12.5", 30, 40 gives 3 and shows "¥ 12.5+30积分". "12.5", 50, 40 matches no branch, so
     * payState keeps its old value.
     */
    private void refreshPriceDisplay(final String without, final int all, final int available) {
        if (TextUtils.isEmpty(without) && all <= available) {
            //货币不足，积分足够
            layoutPlayIntegral.setVisibility(View.VISIBLE);
            layoutPlayTotalPrice.setVisibility(View.VISIBLE);
            // Only the points-only case hides the pay-method chooser, since no cash channel is
            // needed.
            layoutPlayStyle.setVisibility(View.GONE);
            tvIntegral.setText(available + "积分");
            tvTotalPrice.setText(all + "积分");
            payState = 1;
        } else if (!TextUtils.isEmpty(without) && all == 0) {
            //货币够，积分为0
            layoutPlayIntegral.setVisibility(View.GONE);
            layoutPlayTotalPrice.setVisibility(View.VISIBLE);
            tvTotalPrice.setText("¥ " + price);
            payState = 2;
        } else if (!TextUtils.isEmpty(without) && all <= available) {
            //货币，积分都够
            layoutPlayIntegral.setVisibility(View.VISIBLE);
            layoutPlayTotalPrice.setVisibility(View.VISIBLE);
            tvIntegral.setText(available + "积分");
            tvTotalPrice.setText("¥ " + price + "+" + all + "积分");
            payState = 3;
        }
    }

    /**
     * 设置支付方式
     *
     * @param info 支付方式
     */
    @SuppressLint("CheckResult")
    private void showPayMethods(final EdPayWayListInfo info) {

        // Each returned pay_code reveals its row. Unknown codes are skipped, and rows are never
        // hidden here, so a channel missing from the list keeps its layout default.
        List<EdPayWayListInfo.DataBean> list = info.getData();
        for (int i = 0; i < list.size(); i++) {
            if ("wx_pay".equals(list.get(i).getPay_code())) {
                layoutWxPay.setVisibility(View.VISIBLE);
            }
            if ("ali_pay".equals(list.get(i).getPay_code())) {
                layoutTsPay.setVisibility(View.VISIBLE);
            }
            if ("yee_pay".equals(list.get(i).getPay_code())) {
                layoutYibaoPay.setVisibility(View.VISIBLE);
            }
        }
    }


    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

        showLoading();
        // Fetches the enabled pay channels from the server. A non-zero code shows the server
        // message and leaves the rows untouched.
        RetrofitManager.getInstance(this.getApplicationContext()).create(ApiService.class).getPayMethods()
                .compose(RxSchedulers.<EdPayWayListInfo>applySchedulers())
                .subscribe(new Consumer<EdPayWayListInfo>() {
                    @Override
                    public void accept(EdPayWayListInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            showPayMethods(info);
                        } else {
                            showMessage(info.getMessage());
                        }
                        logResponse(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, PayGoodsCostActivity.this);
                    }
                });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // These views are assigned in initOrderViews, so they must already be bound when this runs.
        layoutBackArrow.setOnClickListener(this);
        layoutWxPay.setOnClickListener(this);
        layoutTsPay.setOnClickListener(this);
        layoutYibaoPay.setOnClickListener(this);
        tvStartPay.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    private void payByWechat() {
        // Picks the endpoint by orderKind. 2 calls getWxPayOrder, 1 calls getWxPayCourseOrder via
        // RetrofitManager, and 0 calls getWxPayCourseOrder via RetrofitHelper. Each call sends the
        // "wx_pay" channel, the order number and the stored token.
        showLoading();
        (orderKind == ORDER_KIND_TWO ?
                RetrofitManager.getInstance(this.getApplicationContext()).create(ApiService.class).getWxPayOrder("wx_pay",
                        orderNo, PrefsStore.getToken()) : ((orderKind == ORDER_KIND_ONE ? RetrofitManager.getInstance(PayGoodsCostActivity.this.getApplicationContext()).create(ApiService.class).getWxPayCourseOrder("wx_pay",
                        orderNo, PrefsStore.getToken()) : RetrofitHelper.getInstance(this.getApplicationContext()).create(ApiService.class).getWxPayCourseOrder("wx_pay",
                orderNo, PrefsStore.getToken()))))
                .compose(RxSchedulers
                        .<WechatPayInfo>applySchedulers())
                .subscribe(new Consumer<WechatPayInfo>() {
                    @Override
                    public void accept(WechatPayInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            // The server response supplies every signed field of the WeChat
                            // request. sendReq only launches WeChat, and the outcome arrives later
                            // through wxPaySuccessEvent.
                            PayReq request = new PayReq();
                            request.appId = info.getData().getAppid();
                            request.partnerId = info.getData().getPartnerid();
                            request.prepayId = info.getData().getPrepayid();
                            request.packageValue = info.getData().getPackageX();
                            request.nonceStr = info.getData().getNoncestr();
                            request.timeStamp = info.getData().getTimestamp();
                            request.sign = info.getData().getSign();
                            wxApi.sendReq(request);
                        } else {
                            CommonUtils.showToastImmediate(PayGoodsCostActivity.this, info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, PayGoodsCostActivity.this);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map returned by PayTask.payV2 in payByAli.
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    aliPayResult.parseResult();// 获取response的值


                    // "9000" means paid, "8000" means the result is still being confirmed, and
                    // anything else is treated as a failure.
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayGoodsCostActivity.this, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        // Pay types 1 to 8 open the status screen with isPayStatues true and the
                        // order number. Any other value, including the default 0, returns to
                        // MainActivity2 with pay_style set.
                        if (ApiConfig.payType == 1 || ApiConfig.payType == 2 || ApiConfig.payType == 3
                                || ApiConfig.payType == 4 || ApiConfig.payType == 5 || ApiConfig.payType == 6
                                || ApiConfig.payType == 7 || ApiConfig.payType == 8) {
                            startActivity(new Intent(PayGoodsCostActivity.this, EdAplyStatuesActivity.class).putExtra("type", ApiConfig.payType)
                                    .putExtra("isPayStatues", true)
                                    .putExtra("order_id", orderNo));
                        }
                        else
                        {
                            startActivity(new Intent(PayGoodsCostActivity.this, MainActivity2.class).putExtra("pay_style", true));
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result only shows a toast and does not navigate.
                            Toast.makeText(PayGoodsCostActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayGoodsCostActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            // On failure only pay types 1 to 8 open the status screen, with
                            // isPayStatues false. For any other type the user simply stays on this
                            // screen.
                            if (ApiConfig.payType == 1 || ApiConfig.payType == 2 || ApiConfig.payType == 3
                                    || ApiConfig.payType == 4 || ApiConfig.payType == 5 || ApiConfig.payType == 6
                                    || ApiConfig.payType == 7 || ApiConfig.payType == 8) {
                                startActivity(new Intent(PayGoodsCostActivity.this, EdAplyStatuesActivity.class).putExtra("type", ApiConfig.payType)
                                        .putExtra("isPayStatues", false)
                                        .putExtra("order_id", orderNo));
                            }

                        }
                    }
                    break;
                case 2:
                    // what 2 carries an authorization result, not a payment. Success requires both
                    // status "9000" and result code "200", and the auth code is shown either way.
                    AliAuthResult aliAuthResult = new AliAuthResult((Map<String, String>) msg.obj, true);


                    String resultStatus0 = aliAuthResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus0, "9000") && TextUtils.equals(aliAuthResult.getResultCode(), "200")) {
                        Toast.makeText(PayGoodsCostActivity.this,
                                "授权成功\n" + String.format("authCode:%s", aliAuthResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayGoodsCostActivity.this,
                                "授权失败" + String.format("authCode:%s", aliAuthResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                default:
                    break;
            }
        }
    };


    @SuppressLint("CheckResult")
    private void payByAli() {
        // Chooses the endpoint by orderKind, the same way as payByWechat, but with the "ali_pay"
        // methods. The response is parsed into the same WechatPayInfo type.
        showLoading();
        (orderKind == ORDER_KIND_TWO ?
                RetrofitManager.getInstance(this.getApplicationContext()).create(ApiService.class).getAliPayOrder("ali_pay",
                        orderNo, PrefsStore.getToken()) : ((
                        orderKind == ORDER_KIND_ONE ? RetrofitManager.getInstance(PayGoodsCostActivity.this.getApplicationContext()).create(ApiService.class).getAliPayCourseOrder("ali_pay",
                                orderNo, PrefsStore.getToken()) : RetrofitHelper.getInstance(this.getApplicationContext()).create(ApiService.class).getAliPayCourseOrder("ali_pay",
                        orderNo, PrefsStore.getToken()))))
                .compose(RxSchedulers
                        .<WechatPayInfo>applySchedulers())
                .subscribe(new Consumer<WechatPayInfo>() {
                    @Override
                    public void accept(WechatPayInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            // For Alipay, the sign field holds the complete signed order string
                            // that PayTask expects.
                            final String orderInfo = info.getData().getSign();
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayGoodsCostActivity.this);
                                    // payV2 blocks until the Alipay flow finishes, and true shows
                                    // its own loading UI. That is why it runs on a separate thread
                                    // rather than in this callback.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Log.i("msp", result.toString());

                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    // The result is passed to payHandler with what 1 so it can be
                                    // handled on the main thread.
                                    payHandler.sendMessage(msg);
                                }
                            };
                            // 在子线程中调用支付
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            CommonUtils.showToastImmediate(PayGoodsCostActivity.this, info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, PayGoodsCostActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void payByYibao() {
        showLoading();
        // Yibao always uses getWxPayOrder with the "yee_pay" channel, whatever orderKind is.
        RetrofitManager.getInstance(this.getApplicationContext()).create(ApiService.class).getWxPayOrder("yee_pay",
                orderNo, PrefsStore.getToken())
                .compose(RxSchedulers
                        .<WechatPayInfo>applySchedulers())
                .subscribe(new Consumer<WechatPayInfo>() {
                    @Override
                    public void accept(WechatPayInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            // For Yibao, the sign field carries the address that YibaoPayActivity
                            // receives as "yibao_url".
                            startActivity(new Intent(PayGoodsCostActivity.this, YibaoPayActivity.class).putExtra("yibao_url", info.getData().getSign()));
                        } else {
                            CommonUtils.showToastImmediate(PayGoodsCostActivity.this, info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, PayGoodsCostActivity.this);
                    }
                });
    }


    @Override
    public void onClick(@android.support.annotation.NonNull View v) {
        super.onClick(v);
        // The three row cases only record selectedPayType (1 WeChat, 2 Alipay, 3 Yibao) and swap
        // the check images. The tv_start_pay case acts on that choice.
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.layout_wx_pay:
                selectedPayType = 1;
                wxCheckImage.setImageResource(R.mipmap.pay_selected);
                tsCheckImage.setImageResource(R.mipmap.pay_unselected);
                yibaoCheckImage.setImageResource(R.mipmap.pay_unselected);
                break;
            case R.id.layout_ts_pay:
                selectedPayType = 2;
                tsCheckImage.setImageResource(R.mipmap.pay_selected);
                wxCheckImage.setImageResource(R.mipmap.pay_unselected);
                yibaoCheckImage.setImageResource(R.mipmap.pay_unselected);
                break;
            case R.id.layout_yibao_pay:
                selectedPayType = 3;
                tsCheckImage.setImageResource(R.mipmap.pay_unselected);
                wxCheckImage.setImageResource(R.mipmap.pay_unselected);
                yibaoCheckImage.setImageResource(R.mipmap.pay_selected);
                break;
            case R.id.tv_start_pay:
                // Points-only (1) and mixed (3) orders, and orders whose state was never set, do
                // nothing when tapped. Only cash-only orders reach a payment method.
                if (payState == 2) {
                    if (selectedPayType == 1) {
                        payByWechat();
                    } else if (selectedPayType == 2) {
                        payByAli();
                    } else if (selectedPayType == 3) {
                        payByYibao();
                    }
                }
                break;

        }
    }

    @SuppressLint("CheckResult")
    public void loadOrderInfo() {
        showLoading();
        // Fetches the shop order by number for shop type 5, then fills the screen through the same
        // refreshPriceDisplay path used for type 1.
        RetrofitHelper.getInstance(activity)
                .create(ApiService.class)
                .getGoodsOrderDetail(orderNo)
                .compose(RxSchedulers.<EdConfirmGoodsGetOrderInfo>applySchedulers())
                .subscribe(new Consumer<EdConfirmGoodsGetOrderInfo>() {
                    @Override
                    public void accept(EdConfirmGoodsGetOrderInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            if (info != null) {
                                // As for type 1, price is set first because refreshPriceDisplay
                                // prints this field.
                                price = String.valueOf(info.getData().getAll_money());
                                orderNo = info.getData().getOrder_no();
                                //订单编号
                                tvOrderId.setText("" + info.getData().getOrder_no());
                                refreshPriceDisplay(info.getData().getAll_money(), info.getData().getAll_score(), info.getData().getMy_score());
                            }
                        } else {
                            showMessage(info.getMessage());
                        }
                        logResponse(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, PayGoodsCostActivity.this);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard prevents unregistering a subscriber that was never registered.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            // This clears every sticky event on the default bus, not only events aimed at this
            // screen.
            org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        }
    }
}
