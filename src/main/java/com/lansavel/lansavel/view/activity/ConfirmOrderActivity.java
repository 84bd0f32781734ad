/*
 * Shows a confirm-order screen for goods passed in the intent and submits the order. The goods
 * list is serialized to goodsJson and sent with addressId to get the priced order, which
 * bindOrderInfo renders as the goods list, the consignee and the pay amount. Quantity edits from
 * list items arrive as EventBus events, which update goodsBeanList, re-serialize it and repeat the
 * confirm request. Submitting requires a valid quantity and a non-zero addressId. A money-only
 * order is submitted at once; an order that also needs points first checks that a pay password is
 * set. The container's height is adjusted while the soft keyboard is shown.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.ConfirmOrderAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AddressInfo;
import com.lansavel.lansavel.bean.ConfirmGoodsOrderInfo;
import com.lansavel.lansavel.bean.ConfirmOrderInfo;
import com.lansavel.lansavel.bean.GoodSListBean;
import com.lansavel.lansavel.bean.IsSetPwdInfo;
import com.lansavel.lansavel.bean.eventbus.EdConfirmOrderEvent;
import com.lansavel.lansavel.helper.KeyboardHeightHelper;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.AppContext;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 确认订单的界面
 */
public class ConfirmOrderActivity extends BaseActivity {
    //选择收货地址的请求码
    private static final int requestCodeAddress=998;
    //商品列表
    private List<ConfirmOrderInfo.DataBean.ListBean> goodsList=new ArrayList<>();
    /**
     * Replaced in initView by the "dataBeanList" intent extra; it is the source of truth for goods
     * ids and quantities sent to the server.
     */
    private List<GoodSListBean.DataBean> goodsBeanList=new ArrayList<>();
    /**
     * Maps each item's site to its buyer message and is rebuilt on every submit before being
     * serialized to messageJson.
     */
    private HashMap<String,String> messageMap=new HashMap<>();
    private String goodsJson = "";
    private String messageJson = "";
    //底部布局高度
    private int bottomLayoutHeight;
    private ConfirmOrderAdapter adapter;

    private AddressInfo.DataBean selectedAddress;
    private ConfirmOrderInfo orderInfo;

    private RelativeLayout backLayout,orderLayout;
    private LinearLayout bottomLayout;
    private TextView titleView,consigneeView,consigneePhoneView,addressView,payPriceView,goodsNumberView,integralTipView;
    private RecyclerView goodsRecycler;
    //提交订单布局
    private RelativeLayout submitLayout,consigneeInfoLayout,addLocationLayout,consigneeNamePhoneLayout,locationLayout;
    private Gson gson;
    private int goodsDetailId;
    /**
     * Zero means no address is known yet. It is set from the server's default address in
     * bindOrderInfo or from the address picker, and submitting is blocked while it is 0.
     */
    private int addressId;
    //支付方式
    private int payType;

    /**
     * Set by bindOrderInfo from the order's total score: true when no points are needed, which
     * lets submit skip the pay-password check.
     */
    private boolean payByMoney=true;
    /**
     * Last validity reported by a quantity event; while it is false, submit shows a toast instead
     * of ordering.
     */
    private boolean numberValid=true;

    private LinearLayoutManager layoutManager;
    /**
     * Last quantity and goods id seen, used to drop repeated events for the same goods with the
     * same number.
     */
    private long lastNumber;
    private int lastGoodsId;

    /**
     * Quantity changes from the list items. numberValid is stored before the duplicate check, so
     * submit is blocked even when the same number repeats. An unchanged number for the same goods
     * returns early and does not trigger another reload.
     */
    @Subscribe
    public void getEdConfirmOrderEvent(EdConfirmOrderEvent event) {
        // The quantity is applied to goodsBeanList only when valid. An invalid entry still updates
        // the duplicate tracking above, so re-entering the same invalid number later does nothing.
        if (event != null) {
            numberValid=event.isExitNumber;

            if (lastNumber!=event.number || lastGoodsId!=event.goodsListBean.getGoods_id()){
                lastNumber=event.number;
                lastGoodsId=event.goodsListBean.getGoods_id();
            }else {
                return;
            }

            if (numberValid) {
                // No reload before the first confirm response has succeeded.
                if (orderInfo==null){
                    return;
                }

                // Every entry with the event's goods id gets the new quantity; entries with other
                // ids keep theirs.
                for (int i = 0; i<goodsBeanList.size() ; i++) {
                    if (goodsBeanList.get(i).getGoods_id() == event.goodsListBean.getGoods_id()) {
                        goodsBeanList.get(i).setNum(event.number);
                    }
                }
                // goodsJson is rebuilt from the updated list so the following initListener call
                // sends the new quantities to the confirm request.
                if (gson!=null){
                    goodsJson=gson.toJson(goodsBeanList);
                }

                //刷新界面
                initListener(null);
            }
        }
    }


    @Override
    protected void initView(ViewDataBinding binding, Bundle state) {
        // The guard keeps the activity from registering twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        goodsDetailId=getIntent().getIntExtra("goodsDetail",-1);
        payType=getIntent().getIntExtra("type",-1);
        goodsBeanList=(ArrayList<GoodSListBean.DataBean>)getIntent().getSerializableExtra("dataBeanList");

        initViews();
    }

    private void initViews(){
        //容器
        orderLayout=(RelativeLayout)findViewById(R.id.layout_confirm_order_s);
        bottomLayout=(LinearLayout) findViewById(R.id.layout_confirm_order_bottom);
        //返回按钮
        backLayout= (RelativeLayout) findViewById(R.id.layout_arrow_back);
        //标题和商品列表
        titleView=(TextView)findViewById(com.lansavel.lansavel.R.id.tv_title);
        goodsRecycler=(RecyclerView)findViewById(R.id.rlv_goods_list);
        //提交订单布局
        consigneeInfoLayout=(RelativeLayout)findViewById(R.id.rlt_consignee_info);
        submitLayout=(RelativeLayout)findViewById(R.id.rlt_submit_order);
        addLocationLayout=(RelativeLayout)findViewById(R.id.rlt_add_location);
        //收货人姓名手机号
        consigneeNamePhoneLayout=(RelativeLayout)findViewById(R.id.rlt_consignee_name_phone);
        //收货地址
        locationLayout=(RelativeLayout)findViewById(R.id.rlt_location);
        //收货人及手机号
        consigneeView=(TextView)findViewById(R.id.tv_consignee);
        consigneePhoneView=(TextView)findViewById(R.id.tv_consignee_phone);
        //地址和实付金额
        addressView=(TextView) findViewById(R.id.tv_address);
        payPriceView=(TextView)findViewById(R.id.tv_pay_price);

        goodsNumberView=(TextView)findViewById(R.id.tv_goods_number);
        integralTipView=(TextView)findViewById(R.id.tv_integral_ts);

        String title = "确认订单";
        titleView.setText(title);

        // goodsJson has to hold the intent's goods list before the confirm request in initListener
        // sends it.
        gson=new Gson();
        goodsJson = gson.toJson(goodsBeanList);

        // The goods list is made non-scrolling, so it never scrolls on its own.
        layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        //设置布局管理器
        goodsRecycler.setLayoutManager(layoutManager);


        ViewTreeObserver observer = bottomLayout.getViewTreeObserver();
        // The listener removes itself on the first call, so bottomLayoutHeight is measured once,
        // after the bottom bar has been laid out.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {                                                                             //当布局绘制完毕调用此方法
            @Override
            public void onGlobalLayout() {
                //解除监听事件，避免重复回调该方法
                bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);        //解除监听事件

                bottomLayoutHeight = bottomLayout.getMeasuredHeight();
            }
        });
    }
    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle state) {
        super.initListener(state);

        // hideLoading is called in both the success and the error callback, so the loading view is
        // always dismissed.
        showLoading();
            RetrofitHelper.getInstance(activity).create(ApiService.class)
                    .confirmOrderInfo(goodsJson,addressId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<ConfirmOrderInfo>() {
                        @Override
                        public void accept(ConfirmOrderInfo datas) throws Exception {
                            hideLoading();
                            if (datas.getCode()==0){
                                orderInfo=datas;
                                bindOrderInfo(datas);
                            }else {
                                showMessage(datas.getMessage());
                            }
                            printLog(datas.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable,ConfirmOrderActivity.this);
                            hideLoading();
                        }
                    });

    }


    //绑定数据
    @SuppressLint("SetTextI18n")
    private void bindOrderInfo(ConfirmOrderInfo orderInfo){
       //商品列表
        if (orderInfo.getData().getList()!=null){
            // If the response has no list, the previous goodsList is kept, so the first bind with
            // no list shows an empty list.
            goodsList=orderInfo.getData().getList();
        }
        // A new adapter is made for each response and gets orderLayout and goodsDetailId along
        // with the items.
        adapter=new ConfirmOrderAdapter(this,R.layout.rlv_item_confirm_order_list_layout, goodsList, goodsDetailId, orderLayout);
        goodsRecycler.setAdapter(adapter);

        //收货人信息
        ConfirmOrderInfo.DataBean.AddressInfoBean addressInfo=orderInfo.getData().getAddress_info();
        // With no address in the response, only the add-address prompt is shown and addressId
        // keeps its previous value.
        if (addressInfo==null){
        addLocationLayout.setVisibility(View.VISIBLE);
        consigneeNamePhoneLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
       }else {
        // The server's address id is taken as the current address, so the order can be submitted
        // without opening the picker.
        addressId=addressInfo.getAddress_id();

        addLocationLayout.setVisibility(View.GONE);
        consigneeNamePhoneLayout.setVisibility(View.VISIBLE);
        locationLayout.setVisibility(View.VISIBLE);

        String address=addressInfo.getProvince()+addressInfo.getCity()+addressInfo.getCounty()+addressInfo.getAddress();
        addressView.setText(address);
        consigneeView.setText("收货人："+addressInfo.getName());
        consigneePhoneView.setText(""+addressInfo.getMobile());
    }

        //实付金额
        if (orderInfo.getData().getAll_score()==0){
            // A total score of 0 means a money-only order: the price is formatted to two decimals
            // with its decimal part sized by 0.94. Otherwise price and score are joined, for
            // example a price of "10" and a score of 200 show "10+200", and payByMoney turns
            // false.
            integralTipView.setVisibility(View.GONE);
            payPriceView.setText(CommonUtils.sizeDecimalPart(""+CommonUtils.formatTwoDecimals(
                    Double.valueOf(orderInfo.getData().getAll_price())),0.94f));
            payByMoney=true;
        }else {
            integralTipView.setVisibility(View.VISIBLE);
            payPriceView.setText(orderInfo.getData().getAll_price()+"+"+orderInfo.getData().getAll_score());
            payByMoney=false;
        }

        //件商品
        goodsNumberView.setText("共"+orderInfo.getData().getAll_num()+"件商品");
    }

    @Override
    protected void initData(Bundle state) {
        super.initData(state);

        // Only the back arrow, the consignee row and the submit row react to taps.
        setClickListeners(backLayout,consigneeInfoLayout,submitLayout);

        //软键盘弹出和收起时调整布局高度
        KeyboardHeightHelper.setKeyboardListener(orderLayout, new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                adjustOrderLayoutHeight(true,keyboardHeight);
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                adjustOrderLayoutHeight(false,keyboardHeight);
            }
        });
    }

    public void adjustOrderLayoutHeight(boolean show, int keyboardHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) orderLayout.getLayoutParams();
        if (show) {
            // For example, a keyboard of 800 px and a bottom bar of 150 px make the container 950
            // px tall. Hiding the keyboard goes back to wrapping the content.
            params.height = keyboardHeight+bottomLayoutHeight;
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        orderLayout.setLayoutParams(params);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data updates the consignee views and addressId; the confirm
        // request is not repeated.
        if (requestCode==requestCodeAddress&&resultCode==RESULT_OK&&data!=null){
            //获取选择的地址
            selectedAddress=data.getParcelableExtra("address");

            addLocationLayout.setVisibility(View.GONE);
            consigneeNamePhoneLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);

            consigneeView.setText(selectedAddress.getName());
            consigneePhoneView.setText(selectedAddress.getMobile());
            addressView.setText(selectedAddress.getProvince()+selectedAddress.getCity()+selectedAddress.getCounty()+selectedAddress.getAddress());

            addressId=selectedAddress.getAddressId();
        }

    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.layout_arrow_back:
                // Back returns RESULT_OK to the caller, the same as the hardware back key in
                // onKeyDown.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.rlt_consignee_info:
                startActivityForResult (new Intent(this, AddressManageActivity.class)
                .putExtra("chose",true),requestCodeAddress);
                break;
            case R.id.rlt_submit_order:
                // The quantity check runs before the address check, so an invalid quantity is
                // reported first.
                if (!numberValid){
                    CommonUtils.showToastImmediate(AppContext.context,"请输入商品数量!");
                    return;
                }

                if (addressId==0){
                    CommonUtils.showToastImmediate(AppContext.context,"请选择收货地址!");

                    return;
                }
                // Points orders go through the pay-password check; money-only orders are submitted
                // directly.
                if (payByMoney){//用钱支付的
                    submitGoodsOrder();
                }else {
                    checkPasswordThenPay();
                }

                break;
        }

    }

    @SuppressLint("CheckResult")
    private void checkPasswordThenPay(){
        showLoading();
        RetrofitHelper.getInstance(activity).create(ApiService.class)
                .isSetPwd()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<IsSetPwdInfo>() {
                    @Override
                    public void accept(IsSetPwdInfo datas) throws Exception {
                        hideLoading();
                        if (datas.getCode()==0){
                            // A value of 0 means no pay password is set, so the password screen
                            // opens and the order is not submitted; the user must tap submit again
                            // afterwards.
                            if (datas.getData()==0){//未设置
                                startActivity(new Intent(ConfirmOrderActivity.this,PayPasswordActivity.class));
                            }else {
                                submitGoodsOrder();
                            }
                        }else {
                            showMessage(datas.getMessage());
                        }
                        printLog(datas.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable,ConfirmOrderActivity.this);
                        hideLoading();
                    }
                });
    }


    //组装参数并提交订单
    @SuppressLint("CheckResult")
    public void submitGoodsOrder() {
        Gson gson = new Gson();
        // goodsJson is re-serialized here so the submitted quantities match the latest edits.
        goodsJson = gson.toJson(goodsBeanList);

        if (orderInfo!=null && orderInfo.getData().getList()!=null){
            messageMap.clear();
            // Each item adds its site with its message, or "" when the message is empty. If two
            // items share a site, the later item's message replaces the earlier one.
            for (ConfirmOrderInfo.DataBean.ListBean listBean:orderInfo.getData().getList()){
                if (TextUtils.isEmpty(listBean.getMessage())){
                    messageMap.put(listBean.getSite(),"");
                }else {
                    messageMap.put(listBean.getSite(),listBean.getMessage());
                }
            }
        }

        // Gives "{}" when orderInfo or its list is null, since the map is only filled in the branch above.
        messageJson=gson.toJson(messageMap);

        showLoading();
            RetrofitHelper.getInstance(activity).create(ApiService.class)
                    .submitOrder(goodsJson, addressId+"",
                            messageJson)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<ConfirmGoodsOrderInfo>() {
                        @Override
                        public void accept(ConfirmGoodsOrderInfo datas) throws Exception {
                            hideLoading();
                            if (datas.getCode()==0){
                                // On success the order response goes to the pay screen, along with
                                // payType from the launching intent and an order-type flag of 1.
                                startActivity(new Intent(ConfirmOrderActivity.this,PayGoodsCostActivity.class)
                                        .putExtra("shopTypeOrder",1)
                                        .putExtra("payType",payType)
                                        .putExtra("datas",datas));
                            }else {
                                showMessage(datas.getMessage());
                            }
                            printLog(datas.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable,ConfirmOrderActivity.this);
                            hideLoading();
                        }
                    });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void onDestroy() {
        // The EventBus registration is removed after the base teardown so no quantity events reach
        // a destroyed activity.
        super.onDestroy();
        //事件订阅取消
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_OK and finishes, and then still passes the event to the base
        // implementation.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
