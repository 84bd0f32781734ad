/*
 * Collects a phone number and an SMS verification code so the bank card passed in by the caller
 * can be bound or replaced. The card details and the mode ("addBank" or "updataBank") arrive as
 * Intent extras in initData; they set the title and choose which request the submit button sends.
 * The get-code button starts a countdown and asks the server for a code for the typed phone.
 * Submit sends the code and the phone with the card details. When the server answers with code 0,
 * the screen sets RESULT_OK and closes, which tells the calling screen that the card changed.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AuthCodeInfo;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.EdRefundApplyInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.utils.VerifyCodeCountdown;

import io.reactivex.functions.Consumer;

/**
 * 发送验证码（绑定银行卡是发送验证码，确定按钮添加银行卡）
 */
public class EdSendBindBankCardCodeActivity extends BaseActivity {
    private static final int REQUEST_CODE = 990;
    private TextView titleView,  getCodeView, submitView;
    private RelativeLayout backLayout;
    private EditText phoneEdit,  codeEdit;
    /**
     * Passed to the shared VerifyCodeCountdown instance together with the get-code button, which
     * identifies this screen's countdown.
     */
    private final String verificationTag = "get_verification_code";
    /**
     * These four card fields come from the launching Intent and go unchanged into the add or
     * update request; this screen never edits them.
     */
    private String username;
    private String bankCard;
    private String bankName;
    private String bankId;
    //addBank   updataBank
    private String bankType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_send_code_bind_bank_layout;
    }

    @Override
    protected void initData(ViewDataBinding binding, Bundle savedInstanceState) {
        // A missing extra comes back as null. A null type matches neither mode, so the title keeps
        // its layout text and submit sends nothing.
        username = getIntent().getStringExtra("username");
        bankCard = getIntent().getStringExtra("bankcard");
        bankName = getIntent().getStringExtra("bankname");
        bankId = getIntent().getStringExtra("id");
        bankType = getIntent().getStringExtra("type");
        // Runs after the extras are read because the title text depends on bankType.
        setupBankCodeForm();
    }

    public void setupBankCodeForm() {
        titleView = findViewById(com.lansavel.lansavel.R.id.tv_title);
        getCodeView = findViewById(R.id.tv_get_verification_code);
        submitView = findViewById(R.id.tv_submit);
        backLayout = findViewById(R.id.layout_arrow_back);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_verification_code);


        // TextUtils.equals accepts null, so an absent type simply falls through both checks.
        if (TextUtils.equals("addBank", bankType)) {
            titleView.setText("绑定银行卡");
        } else if (TextUtils.equals("updataBank", bankType)) {
            titleView.setText("更换银行卡");
        }

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Registers the back, get-code and submit views; their ids are exactly the cases handled
        // in onClick.
        setClickListeners(backLayout, getCodeView, submitView);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_arrow_back:  //退出界面
                finish();
                break;

            case R.id.tv_get_verification_code://获取验证码
                sendVerificationCode();
                break;

            //提交
            case R.id.tv_submit:
                // Submit is routed by the mode string. Any type other than the two known values
                // makes the button do nothing.
                if (TextUtils.equals("addBank", bankType)) {
                    submitAddBankCard();

                } else if (TextUtils.equals("updataBank", bankType)) {
                    submitUpdateBankCard();
                }

                break;

        }
    }


    //发送验证码
    @SuppressLint("CheckResult")
    private void sendVerificationCode() {
        // The trimmed phone is rejected when it is empty (so only spaces counts as empty) or when
        // it equals the hint text itself.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || TextUtils.equals("请输入手机号", phoneEdit.getText().toString().trim())) {
            CommonUtils.showToastImmediate(AppContext.context, "请输入手机号!");
            return;
        }

        // The countdown starts before the request is sent, so the button is already counting down
        // even if the request then fails.
        VerifyCodeCountdown.getInstance().startCountdown(getCodeView, true,verificationTag);
        RetrofitManager.
                getInstance(getApplicationContext()).
                create(ApiService.class).
                sendAuthCode(phoneEdit.getText().toString().trim(), 6).
                compose(RxSchedulers.applySchedulers()).
                subscribe(new Consumer<AuthCodeInfo>() {
                    @Override
                    public void accept(AuthCodeInfo authCodeInfo) throws Exception {
                        hideLoading();
                        // Code 0 means the SMS was sent. Any other code shows the server message
                        // through onError, and onData receives the raw response either way.
                        if (authCodeInfo.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context, "验证码发送成功");
                        } else {
                            onError(authCodeInfo.getMessage());
                        }
                        onData(authCodeInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        handleError(throwable, EdSendBindBankCardCodeActivity.this);
                    }
                });
    }



    //添加银行卡
    @SuppressLint("CheckResult")
    public void submitAddBankCard(){
        // Add needs both fields: the phone check matches sendVerificationCode, and the code is
        // checked the same way against its own hint text.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || TextUtils.equals("请输入手机号", phoneEdit.getText().toString().trim())) {
            CommonUtils.showToastImmediate(AppContext.context, "请输入手机号!");
            return;
        }

        if (TextUtils.isEmpty(codeEdit.getText().toString().trim()) || TextUtils.equals("请输入验证码", codeEdit.getText().toString().trim())) {
            CommonUtils.showToastImmediate(AppContext.context, "请输入验证码!");
            return;
        }

        // The loading indicator is shown here and hidden in both the success and the error
        // callbacks.
        showLoading();
        RetrofitManager.
                getInstance(getApplicationContext()).
                create(ApiService.class).
                addBankCard(username,bankName,bankCard,codeEdit.getText().toString().trim(),phoneEdit.getText().toString().trim()).
                compose(RxSchedulers.applySchedulers()).
                subscribe(new Consumer<EdRefundApplyInfo>() {
                    @Override
                    public void accept(EdRefundApplyInfo edRefundApplyInfo) throws Exception {
                        hideLoading();
                        if (edRefundApplyInfo.getCode() == 0) {

                            // RESULT_OK before finish lets the caller's onActivityResult see that
                            // a card was added.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(edRefundApplyInfo.getMessage());
                        }
                        onData(edRefundApplyInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        handleError(throwable, EdSendBindBankCardCodeActivity.this);
                    }
                });
    }


    //更换银行卡
    @SuppressLint("CheckResult")
    public void submitUpdateBankCard(){
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || TextUtils.equals("请输入手机号", phoneEdit.getText().toString().trim())) {
            CommonUtils.showToastImmediate(AppContext.context, "请输入手机号!");
            return;

        }

        if (TextUtils.isEmpty(codeEdit.getText().toString().trim()) || TextUtils.equals("请输入验证码", codeEdit.getText().toString().trim())) {
            CommonUtils.showToastImmediate(AppContext.context, "请输入验证码!");
            return;

        }

        showLoading();
        // Update uses the getApiService shortcut instead of getInstance().create(), and sends
        // bankId so the server knows which card to replace.
        RetrofitManager.getApiService(getApplicationContext())
                .updateBankCard(bankId, bankName, bankCard, username, codeEdit.getText().toString().trim(), phoneEdit.getText().toString().trim())
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<BooleanResultInfo>() {
            @Override
            public void accept(BooleanResultInfo booleanResultInfo) throws Exception {
                // On success this shows a toast, returns RESULT_OK and closes. hideLoading runs
                // after either branch; the error callback only hands the throwable to handleError.
                if (booleanResultInfo.getCode() == 0) {
                    ToastUtils.showToast("修改成功");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    onError(booleanResultInfo.getMessage());
                }
                hideLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable,EdSendBindBankCardCodeActivity.this);
            }
        });

    }
}
