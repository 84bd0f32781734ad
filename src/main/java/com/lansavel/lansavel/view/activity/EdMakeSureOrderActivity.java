/*
 * Confirms an order for one of two item kinds, chosen by the "type" extra: 1 is an exercise course
 * identified by course_id, and 2 is a ticket identified by ticket_id, with a purchase count and
 * contact fields. initData(binding) reads the extras and shows or hides views for the type, and
 * initListener then loads the order details. The count field and the +/- buttons keep buyCount,
 * the count label and the ticket total in step. The sign-up button either forwards the loaded
 * course details to PayGoodsCostActivity, or creates a ticket order checked against buy_max and
 * the contact fields and forwards that response. The contact name and phone start from the ticket
 * response and are replaced by EdMakeSureOrderContactEvent posts on the default EventBus. The
 * activity registers for those posts in initData and unregisters in onDestroy.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.TicketContactAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ConfirmExerciseCourseOrderInfo;
import com.lansavel.lansavel.bean.EdSignTrainingDetailOrderInfo;
import com.lansavel.lansavel.bean.EdTicketConfirmListInfo;
import com.lansavel.lansavel.bean.eventbus.EdMakeSureOrderContactEvent;
import com.lansavel.lansavel.databinding.ActivityEdMakeSureOrderBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.CustomLinearLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 确认订单
 */
public class EdMakeSureOrderActivity extends BaseActivity<ActivityEdMakeSureOrderBinding> {
    /**
     * 1 means course and 2 means ticket. Any other value matches none of the view, loading or
     * sign-up branches.
     */
    private int type;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Starts at 1. The text watcher resets an empty or zero count to 1.
     */
    private int buyCount = 1;
    /**
     * Upper limit from the "buy_max" extra, 1 when absent. It is only checked when a ticket order
     * is submitted.
     */
    private int buyMax;
    /**
     * Course details from the type 1 response, passed as-is to the payment screen.
     */
    private ConfirmExerciseCourseOrderInfo exerciseOrderInfo;
    /**
     * Both are -1 when the extra is missing. initListener then shows a toast and loads nothing.
     */
    private int courseId, ticketId;
    private List<EdTicketConfirmListInfo.DataBean.ExtendBean> extendList;
    private TicketContactAdapter contactAdapter;
    private RecyclerView contactRecyclerView;
    /**
     * Both must be non-empty for submitOrder to send a request. Whichever assignment comes last
     * wins: the loop in showTicketOrder or the event handler.
     */
    private String contactName, contactPhone;
    /**
     * Null until the ticket details load. The text watcher skips the total price until then.
     */
    private EdTicketConfirmListInfo ticketConfirmInfo;

    /**
     * Only the "name" and "phone" keys are used. Events with other keys and null events are
     * ignored.
     */
    @Subscribe
    public void edMakeSureOrderContactEvent(EdMakeSureOrderContactEvent event) {
        if (event != null) {
            if (TextUtils.equals("name", event.key)) {
                contactName = event.textStr;
            } else if (TextUtils.equals("phone", event.key)) {
                contactPhone = event.textStr;
            }
        }
    }

    @Override
    protected void initData(ActivityEdMakeSureOrderBinding binding, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // The extras have to be read before setupOrderViewsByType, which branches on type.
        buyMax = getIntent().getIntExtra("buy_max", 1);
        type = getIntent().getIntExtra("type", 0);
        courseId = getIntent().getIntExtra("course_id", -1);
        ticketId = getIntent().getIntExtra("ticket_id", -1);
        setupOrderViewsByType();

    }

    private void setupOrderViewsByType() {
        // The contact list is looked up by id, not through the binding.
        contactRecyclerView = (RecyclerView) findViewById(R.id.rlv_make_sure_order_contact);
        getBinding().titleBar.titleText.setText("确认订单");
        // Course orders have a fixed quantity and no contact, so the count and contact sections
        // are hidden.
        if (type == 1) {
            getBinding().layoutContact.setVisibility(View.GONE);
            getBinding().layoutBuyCount.setVisibility(View.GONE);
            getBinding().layoutContactTitle.setVisibility(View.GONE);
            contactRecyclerView.setVisibility(View.GONE);
        } else if (type == 2) {
            getBinding().layoutContact.setVisibility(View.VISIBLE);
            getBinding().layoutBuyCount.setVisibility(View.VISIBLE);
            getBinding().layoutContactTitle.setVisibility(View.VISIBLE);
            contactRecyclerView.setVisibility(View.VISIBLE);
            getBinding().etCount.setText("1");
            layoutManager = new CustomLinearLayoutManager(this);
            layoutManager.setScrollEnabled(false);
            contactRecyclerView.setLayoutManager(layoutManager);
        }

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Every path below that shows loading also hides it, including the early returns for a
        // missing id.
        showLoading();
        // 操课
        if (type == 1) {
            if (courseId == -1) {
                CommonUtils.showToastImmediate(AppContext.context, "网络错误，请重试");
                hideLoading();
                return;
            }
            RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).confirmExerciseCourseOrder(courseId)
                    .compose(RxSchedulers.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<ConfirmExerciseCourseOrderInfo>() {
                @Override
                public void accept(ConfirmExerciseCourseOrderInfo responseBean) {
                    hideLoading();
                    if (responseBean.getCode() == 0) {
                        getBinding().tvTitle.setText("" + responseBean.getData().getTitle());
                        exerciseOrderInfo = responseBean;

                        showExerciseOrder(exerciseOrderInfo);
                    } else {
                        onError(responseBean.getMessage());
                    }
                    onData(responseBean.toString());
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    handleError(throwable, EdMakeSureOrderActivity.this);
                    hideLoading();
                }
            });
        } else if (type == 2) {

            if (ticketId == -1) {
                CommonUtils.showToastImmediate(AppContext.context, "网络错误，请重试");
                hideLoading();
                return;
            }
            RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).getTicketConfirmList(ticketId)
                    .compose(RxSchedulers.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<EdTicketConfirmListInfo>() {
                @Override
                public void accept(EdTicketConfirmListInfo responseBean) {
                    hideLoading();
                    if (responseBean.getCode() == 0) {
                        getBinding().tvTitle.setText("" + responseBean.getData().getTitle());
                        ticketConfirmInfo = responseBean;
                        showTicketOrder(responseBean);
                    } else {
                        onError(responseBean.getMessage());
                    }
                    onData(responseBean.toString());
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    handleError(throwable, EdMakeSureOrderActivity.this);
                    hideLoading();
                }
            });
        }
    }

    /**
     * Fills the order summary for a course. Quantity is fixed at 1, so the unit price and the
     * total both show the fee as returned.
     */
    private void showExerciseOrder(ConfirmExerciseCourseOrderInfo exerciseOrderInfo) {
        getBinding().tvCreateTime.setText("创建时间：" + exerciseOrderInfo.getData().getCreate_time());
        getBinding().tvPrice.setText(exerciseOrderInfo.getData().getFee());
        getBinding().tvCount.setText("x1");
        getBinding().tvGoodsName.setText(exerciseOrderInfo.getData().getTitle());
        // Loads the cover with the default image as placeholder and on error. It is
        // centre-cropped, then given 4 dp rounded corners on all sides, with a 0.3-scale thumbnail
        // first.
        RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(this)
                .load(exerciseOrderInfo.getData().getImg())
                .error(R.mipmap.video_bg_default)
                .placeholder(R.mipmap.video_bg_default);
        ((RequestBuilder) ((RequestBuilder) requestBuilder.transform(new com.bumptech.glide.load.Transformation[]{new CenterCrop(), new RoundedCornersTransformation(CommonUtils.dpToPx(EdMakeSureOrderActivity.this, 4), 0, RoundedCornersTransformation.CornerType.ALL)})).thumbnail(0.3f).dontAnimate()).into(getBinding().ivCover);
        getBinding().tvTotalPrice.setText(exerciseOrderInfo.getData().getFee());
        getBinding().tvItemCount.setText("共1件商品");
    }

    /**
     * Fills the ticket summary with a count of x1 and a total equal to the fee. It builds the
     * contact list from the response's extend entries and seeds the contact fields from them.
     */
    private void showTicketOrder(EdTicketConfirmListInfo exerciseOrderInfo) {
        getBinding().tvCreateTime.setText("创建时间：" + exerciseOrderInfo.getData().getCreate_time());
        getBinding().tvGoodsName.setText(exerciseOrderInfo.getData().getTitle());
        getBinding().tvPrice.setText(exerciseOrderInfo.getData().getFee());
        getBinding().tvCount.setText("x1");
        RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(this)
                .load(exerciseOrderInfo.getData().getImg())
                .error(R.mipmap.video_bg_default)
                .placeholder(R.mipmap.video_bg_default);
        ((RequestBuilder) ((RequestBuilder) requestBuilder.transform(new com.bumptech.glide.load.Transformation[]{new CenterCrop(), new RoundedCornersTransformation(CommonUtils.dpToPx(EdMakeSureOrderActivity.this, 4), 0, RoundedCornersTransformation.CornerType.ALL)})).thumbnail(0.3f).dontAnimate()).into(getBinding().ivCover);
        getBinding().tvTotalPrice.setText(exerciseOrderInfo.getData().getFee());
        getBinding().tvItemCount.setText("共1件商品");
        extendList = exerciseOrderInfo.getData().getExtend();
        contactAdapter = new TicketContactAdapter(this, R.layout.rlv_item_ed_make_sure_order_contact_layout, extendList);
        contactRecyclerView.setAdapter(contactAdapter);
        // Seeds contactName and contactPhone from the entries keyed "name" and "phone". If a key
        // repeats, the last entry wins.
        for (int i = 0; i < extendList.size(); i++) {
            if (TextUtils.equals("name", extendList.get(i).getKey())) {
                contactName = extendList.get(i).getValue();
            } else if (TextUtils.equals("phone", extendList.get(i).getKey())) {
                contactPhone = extendList.get(i).getValue();
            }
        }
    }

    /**
     * Registers the clicks and keeps buyCount in sync with the count field.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getBinding().titleBar.layoutBackArrow,
                getBinding().ivDecrease,
                getBinding().ivIncrease,
                getBinding().tvSignUp);
        getBinding().etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty field or a value of zero (such as "0" or "00") is reset to 1. Any
                // other text is parsed as it stands. Rewriting the field from inside this callback
                // calls it again with "1".
                if (TextUtils.isEmpty(s) || Integer.parseInt(s.toString()) == 0) {
                    buyCount = 1;
                    getBinding().etCount.setText("" + buyCount);
                } else {
                    // Any other text becomes the count. The cursor move is posted so it runs after
                    // the field has finished applying the current edit.
                    buyCount = Integer.parseInt(s.toString());
                    getBinding().etCount.post(new Runnable() {
                        @Override
                        public void run() {
                            getBinding().etCount.setSelection(getBinding().etCount.getText().length());
                        }
                    });
                }
                // The gray icon is used for a count of 1.
                if (buyCount == 0 || buyCount == 1) {
                    getBinding().ivDecrease
                            .setImageResource(R.mipmap.decrease_gray);
                } else {
                    getBinding().ivDecrease
                            .setImageResource(R.mipmap.decrease_light);
                }
                getBinding().tvCount.setText("x" + buyCount);
                // Total equals buyCount times the parsed fee, then formatted. For example, a fee
                // of 12.5 and a count of 3 gives 37.5 before formatting.
                if (ticketConfirmInfo != null) {
                    getBinding().tvTotalPrice.setText(CommonUtils.
                            sizeDecimalPart("" + CommonUtils.formatTwoDecimals(buyCount * Double.valueOf(ticketConfirmInfo.getData().getFee())),
                                    0.94f));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        // The count buttons only write the field. The text watcher then updates buyCount, the
        // labels and the total.
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.iv_decrease:
                // Decrease reads the current field value. A count above 2 drops by one, so 5
                // becomes 4, while 2 or 1 becomes "1". An empty field is left as it is.
                if (TextUtils.isEmpty(getBinding().etCount.getText())) {
                    buyCount = 1;
                } else {
                    buyCount = Integer.parseInt(getBinding().etCount.getText().toString().trim());
                }
                if (buyCount > 2) {
                    buyCount--;
                    getBinding().etCount.setText("" + buyCount);
                    getBinding().
                            ivDecrease.setImageResource(R.mipmap.decrease_light);
                } else if (!TextUtils.isEmpty(getBinding().etCount.getText())) {
                    getBinding().etCount.setText("1");
                    getBinding().
                            ivDecrease.setImageResource(R.mipmap.decrease_gray);
                }

                break;
            case R.id.iv_increase:
                // Increase also starts from the field value, so "3" becomes 4 and an empty field
                // becomes 2.
                if (TextUtils.isEmpty(getBinding().etCount.getText())) {
                    buyCount = 1;
                } else {
                    buyCount = Integer.parseInt(getBinding().etCount.getText().toString().trim());
                }
                buyCount++;
                if (buyCount > 1) {
                    getBinding().
                            ivDecrease.setImageResource(R.mipmap.decrease_light);
                } else {
                    getBinding().
                            ivDecrease.setImageResource(R.mipmap.decrease_gray);
                }
                getBinding().etCount.setText(String.valueOf(buyCount));
                break;
            case R.id.tv_sign_up:

                if (type == 1) {
                    startActivity(new Intent(this, PayGoodsCostActivity.class)
                            .putExtra("shopTypeOrder", 2)
                            .putExtra("confirmExerciseCourseOrderInfoS", exerciseOrderInfo)
                            .putExtra("payType", 4));
                } else if (type == 2) {
                    // For example, with buy_max 3, a count of 4 only shows the limit toast.
                    if (buyCount <= buyMax) {
                        submitOrder();
                    } else {
                        CommonUtils.showToastImmediate(AppContext.context, "最大购买数量为" + buyMax);
                    }
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void submitOrder() {
        // Needs both contact values, from the response or from the events. It sends the ticket id,
        // count and contacts, and on success opens payment with the order response. The extra
        // values used here differ from those of the course path.
        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.showToast("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(contactPhone)) {
            ToastUtils.showToast("请输入联系号码");
            return;
        }
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).
                createTicketOrder(ticketId, buyCount, contactName, contactPhone).compose(RxSchedulers.applySchedulers()).subscribe(new io.reactivex.functions.Consumer<EdSignTrainingDetailOrderInfo>() {
            @Override
            public void accept(EdSignTrainingDetailOrderInfo rechargeInfo) {
                hideLoading();
                if (rechargeInfo.getCode() == 0) {
                    startActivity(new Intent(EdMakeSureOrderActivity.this, PayGoodsCostActivity.class)

                            .putExtra("shopTypeOrder", 3)
                            .putExtra("edSignTrainingDetailOrderInfo", rechargeInfo)
                            .putExtra("payType", 3));
                } else {
                    onError(rechargeInfo.getMessage());
                }
                onData(rechargeInfo.toString());
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                handleError(throwable, EdMakeSureOrderActivity.this);
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering contact events to a destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_make_sure_order_layout;
    }
}
