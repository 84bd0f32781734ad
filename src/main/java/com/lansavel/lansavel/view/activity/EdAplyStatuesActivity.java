/*
 * Shows the outcome of a payment, or of confirming receipt of goods, and decides where each button
 * and back action leads. The "type" intent extra selects the mode: 9 means receipt confirmed, and
 * 1 to 8 are payment results whose success flag and order id also come from the intent; on
 * success, type 4 also hides the view-order button. Order screens are started under request code
 * 101, so a RESULT_OK from them closes this screen too. Leaving by back after a successful payment
 * opens a follow-up screen chosen by type, and leaving after a failure returns RESULT_OK.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;

/**
 * 支付结果界面
 */
public class EdAplyStatuesActivity extends BaseActivity {

    private TextView applyText;
    private ImageView statusImage;
    private TextView orderNoText, titleText;
    private TextView resultText;
    private TextView backHomeText, viewOrderText, integralText;
    private RelativeLayout layoutBack;
    private LinearLayout successLayout, failedLayout;
    private boolean isPaySuccess;
    /**
     * formattedOrderId starts empty and is appended to in showFormattedOrderId; orderId is the raw
     * id from the intent, and orderInfoId is set only for type 9.
     */
    private String formattedOrderId = "", orderId, orderInfoId;
    /**
     * orderType is the "type" extra, 0 when absent, and it drives the layout, the button targets
     * and the back navigation.
     */
    private int orderType, statusCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_ed_aply_statues_layout;
    }

    @Override
    protected void initAfterBinding(ViewDataBinding binding, Bundle savedInstanceState) {
        showPayResult();
    }

    public void showPayResult() {
        layoutBack = findViewById(R.id.layout_arrow_back);
        titleText = findViewById(com.lansavel.lansavel.R.id.tv_title);
        orderNoText = findViewById(R.id.tv_the_order_number);
        applyText = findViewById(R.id.tv_aply);
        resultText = findViewById(R.id.tv_aply_result);
        statusImage = findViewById(R.id.img_aply_result);
        backHomeText = findViewById(R.id.tv_back_home);
        viewOrderText = findViewById(R.id.tv_View_Order);
        integralText = findViewById(R.id.tv_get_integral);
        successLayout = findViewById(R.id.layout_aply_success);
        failedLayout = findViewById(R.id.layout_aply_failed);
        // The title defaults to payment and only type 9 replaces it; types outside 1 to 9 leave
        // the other views as inflated.
        titleText.setText("付款");
        orderType = getIntent().getIntExtra("type", 0);
        // Type 9 never reads the "isPayStatues" extra, so isPaySuccess stays false and both back
        // paths take the failure branch, returning RESULT_OK.
        if (orderType == 9) {//确认收货后跳进来的
            orderInfoId = getIntent().getStringExtra("order_info_id");
            applyText.setVisibility(View.GONE);
            failedLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            titleText.setText("确认收货");
            statusImage.setImageResource(R.mipmap.aply_success);
            resultText.setText("交易成功");
            orderNoText.setText("去评价一下本次购物体验吧");
            // In this mode the view-order button leads to the evaluation screen; see the type 9
            // case in onClick.
            viewOrderText.setText("立即评价");
        } else if (orderType == 1 || orderType == 2
                || orderType == 3 || orderType == 5
                || orderType == 6 || orderType == 7 ||
                orderType == 8) {
            // Must run before the isPaySuccess check, because it is what loads the success flag
            // from the intent.
            showFormattedOrderId();
            if (isPaySuccess) {//支付成功
                applyText.setVisibility(View.GONE);
                failedLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.mipmap.aply_success);
                resultText.setText("支付成功");
            } else {//支付失败
                applyText.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                statusImage.setImageResource(R.mipmap.aply_failure);
                resultText.setText("支付失败");
            }
        } else if (orderType == 4) {
            showFormattedOrderId();
            if (isPaySuccess) {//支付成功
                applyText.setVisibility(View.GONE);
                failedLayout.setVisibility(View.GONE);
                viewOrderText.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.mipmap.aply_success);
                resultText.setText("支付成功");
            } else {//支付失败
                applyText.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.VISIBLE);
                successLayout.setVisibility(View.GONE);
                statusImage.setImageResource(R.mipmap.aply_failure);
                resultText.setText("支付失败");
            }
        }
    }

    public void showFormattedOrderId() {
        // Loads the success flag and the order id together; the flag defaults to false when the
        // extra is missing.
        isPaySuccess = getIntent().getBooleanExtra("isPayStatues", false);
        orderId = getIntent().getStringExtra("order_id");
        // An empty or missing id leaves the order-number text as laid out.
        if (!TextUtils.isEmpty(orderId)) {
            // Adds a space after every fourth character: "1234567890" becomes "1234 5678 90", and
            // an 8-character id ends with a trailing space, "1234 5678 ".
            for (int i = 0; i < orderId.length(); i++) {
                formattedOrderId += orderId.charAt(i);
                if (i % 4 == 3) {
                    formattedOrderId += " ";
                }
            }
            orderNoText.setText("订单号：" + formattedOrderId);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Routes taps on the apply text, the back arrow, the home button and the view-order button
        // to onClick.
        setClickListeners(applyText, layoutBack, backHomeText, viewOrderText);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_aply:
                // The apply text, which showPayResult makes visible only on failure, closes this
                // screen without setting a result.
                finish();
                break;
            case R.id.tv_back_home:
                // Opens the home screen on top without finishing this one.
                startActivity(new Intent(this, MainActivity2.class));
                break;
            case R.id.tv_View_Order:
                // Retail types pass orderId under the key "order_info_id"; each order screen is
                // started with 101, and its RESULT_OK is forwarded by onActivityResult.
                if (orderType == 1 || orderType == 2 || orderType == 6 ||
                        orderType == 7 || orderType == 8) {
                    startActivityForResult(new Intent(this, RetailOrderDetailActivity.class)
                            .putExtra("order_info_id", orderId), 101);
                }
                if (orderType == 3 || orderType == 5) {
                    startActivityForResult(new Intent(this, EdSignTrainingOrderDetailActivity.class)
                            .putExtra("order_no", orderId), 101);
                }
                // Type 4 has no order screen here, so the tap finishes this screen.
                if (orderType == 4) {
                    finish();
                } else if (orderType == 9) {
                    startActivityForResult(new Intent(this, EvaluateOrderActivity.class)
                            .putExtra("order_info_no", orderInfoId), 101);
                }
                break;
            case R.id.layout_arrow_back:
                // After success, the arrow opens a follow-up screen per type and does not finish.
                // When isPaySuccess is false, which includes type 9 and every type that never
                // calls showFormattedOrderId, it returns RESULT_OK and finishes.
                if (isPaySuccess) {
                    // Type 1 goes to ShoubaShopActivity here, whereas the back key in onKeyDown
                    // sends type 1 to EdShopCartActivity with a title extra.
                    if (orderType == 1) {
                        startActivity(new Intent(this, ShoubaShopActivity.class).putExtra("type", orderType));
                    } else if (orderType == 2) {
                        startActivity(new Intent(this, EdExchangeMallActivity.class));
                    } else if (orderType == 3) {
                        startActivity(new Intent(this, EdSignUpTrainingListActivity.class));
                    } else if (orderType == 4) {
                        startActivity(new Intent(this, EdAllCourseActivity.class));
                    } else if (orderType == 5) {
                        startActivity(new Intent(this, EdSignUpTrainingOrderListActivity.class));
                    } else if (orderType == 6) {
                        startActivity(new Intent(this, RetailOrderActivity.class).putExtra("type", 1));
                    } else if (orderType == 7) {
                        startActivity(new Intent(this, RetailOrderActivity.class).putExtra("type", 2));
                    } else if (orderType == 8) {
                        startActivity(new Intent(this, EdShopCartActivity.class));
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only screens opened with 101 are acted on; their RESULT_OK is passed on to this screen's
        // caller before closing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the back-arrow logic except for the type 1 target; the event is then still
        // passed to super.onKeyDown, and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPaySuccess) {
                if (orderType == 1) {
                    startActivity(new Intent(this, EdShopCartActivity.class)
                            .putExtra("type", orderType)
                            .putExtra("titleName", "轻享商城"));
                } else if (orderType == 2) {
                    startActivity(new Intent(this, EdExchangeMallActivity.class));
                } else if (orderType == 3) {
                    startActivity(new Intent(this, EdSignUpTrainingListActivity.class));
                } else if (orderType == 4) {
                    startActivity(new Intent(this, EdAllCourseActivity.class));
                } else if (orderType == 5) {
                    startActivity(new Intent(this, EdSignUpTrainingOrderListActivity.class));
                } else if (orderType == 6) {
                    startActivity(new Intent(this, RetailOrderActivity.class).putExtra("type", 1));
                } else if (orderType == 7) {
                    startActivity(new Intent(this, RetailOrderActivity.class).putExtra("type", 2));
                } else if (orderType == 8) {
                    startActivity(new Intent(this, EdShopCartActivity.class));
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
