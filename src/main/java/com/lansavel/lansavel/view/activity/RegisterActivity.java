/*
 * Registers an account by phone or by email, together with a verification code, a password and a
 * coach phone. The isPhoneRegister flag, set by the two mode tabs, decides which account field is
 * shown, checked, sent for a code and submitted. Switching modes clears fields and resets the code
 * countdown. Text watchers on the fields toggle the selected state of the register button, and
 * onClick dispatches taps by view id. On successful registration the account, password, coach
 * phone and token are saved to PrefsStore, FillInformationActivity is opened, and this screen
 * finishes. The shared countdown timer is stopped in onDestroy.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AuthCodeInfo;
import com.lansavel.lansavel.bean.RegisterInfo;
import com.lansavel.lansavel.databinding.ActivityRegisterBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.utils.VerifyCodeCountdown;

import io.reactivex.functions.Consumer;

public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> {
    /**
     * Scene keys handed to VerifyCodeCountdown when a code is requested, one for each account
     * type.
     */
    private final String phoneSmsScene = "registerphonesmscode";
    private final String emailSmsScene = "registeremailsmscode";
    /**
     * Request type sent with every verification-code request from this screen.
     */
    private final int smsRequestType = 1;
    private String lastInput;
    private boolean isPhoneRegister = true; // 当前是否是手机注册模式
    private boolean isAgreementChecked = false; // 协议勾选状态
    /**
     * Filled from the visible account field in sendSmsCode and submitRegister. On success it is
     * stored with PrefsStore.setPhone, in email mode too.
     */
    String account;

    @Override
    protected void initView(ActivityRegisterBinding binding, Bundle savedInstanceState) {
        // The screen always opens in phone mode, which matches the initial isPhoneRegister value
        // of true.
        initPhoneRegisterForm();
    }

    public void initPhoneRegisterForm() {
        //初始为手机注册
        getBinding().phoneInput.etInput.setFocusable(true);
        getBinding().phoneInput.etInput.setFocusableInTouchMode(true); // 设置可以获取焦点
        getBinding().phoneInput.etInput.requestFocus();  // 请求焦点
        getBinding().phoneInput.layoutRoot.setVisibility(View.VISIBLE);
        getBinding().emailInput.layoutRoot.setVisibility(View.GONE);
        getBinding().titleBar.tvTitle.setText("注册悦动通行证");
        // The unchecked icon matches the initial isAgreementChecked value of false.
        Glide.with(RegisterActivity.this).load(R.mipmap.sb_unselector).into(getBinding().ivAgreement);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getBinding().phoneInput.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone field always runs the phone-mode button check.
                updatePhoneButtonState(s, 1);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        getBinding().emailInput.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The email field always runs the email-mode button check.
                updateEmailButtonState(s, 1);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getBinding().codeInput.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code and password fields are used in both modes, so their watcher picks the
                // check for the current mode.
                if (isPhoneRegister) {
                    updatePhoneButtonState(s, 0);
                } else {
                    updateEmailButtonState(s, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getBinding().passwordInput.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isPhoneRegister) {
                    updatePhoneButtonState(s, 0);
                } else {
                    updateEmailButtonState(s, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getBinding().coachPhoneInput.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The coach phone field always runs the phone check, even in email mode, where
                // that check reads the hidden phone field.
                updatePhoneButtonState(s, 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Every listed view sends its clicks to this activity's onClick.
        setClickListeners(getBinding().titleBar.layoutBack, getBinding().tvRegisterOk, getBinding().layoutTerms, getBinding().tvUserAgreement, getBinding().tvPrivacyPolicy, getBinding().codeInput.viewAction, getBinding().tvRegisterPhone, getBinding().tvRegisterEmail, getBinding().passwordInput.viewAction, getBinding().phoneInput.ivIcon, getBinding().emailInput.viewAction);
    }


    @Override
    public void onClick(@NonNull View view) {
        // Dispatch is by view id, and an id that is not listed does nothing. super.onClick is not
        // called here.
        switch (view.getId()) {
            case R.id.img_is_error://清除手机号
                deletePhone(view);
                break;
            case R.id.img_input_email_left://删除邮箱
                deleteEmail(view);
                break;
            case R.id.img_show_pass://显示密码
                showPass(view);
                break;
            case R.id.tv_send_code://发送验证码
                sendSmsCode();
                break;
            case R.id.tv_register_phone://手机号注册模式
                switchToPhoneMode();
                break;

            case R.id.tv_register_email://邮箱注册模式
                switchToEmailMode();

                break;
            case R.id.layout_terms://协议勾选
                toggleAgreement();
                break;
            case R.id.tv_register_ok:// 注册
                // Submission happens only when validateForm passes. On the first failed check,
                // validateForm has already shown a toast.
                if (validateForm()) {
                    submitRegister();
                }
                break;
            case R.id.tv_user_agreement://用户使用协议
                // The agreement page and the privacy page both open in the in-app web activity,
                // with a title and an address passed as extras.
                Intent i = new Intent(RegisterActivity.this, ShoubaWebActivity.class);
                i.putExtra("title", "用户协议");
                i.putExtra("url", "https://api.fitapp.example/user/agreement");
                startActivity(i);

                break;
            case R.id.tv_privacy_policy://隐私政策
                Intent i2 = new Intent(RegisterActivity.this, ShoubaWebActivity.class);
                i2.putExtra("title", "隐私政策");
                i2.putExtra("url", "https://api.fitapp.example/privacy");
                startActivity(i2);

                break;
            case R.id.layout_back:// 返回
                finish();
                break;
        }
    }


    @SuppressLint("CheckResult")
    public void submitRegister() {
        // The indicator is hidden in both the success callback and the failure callback.
        showLoadingWithText("注册中");
        String code = getBinding().codeInput.etInput.getText().toString().trim();
        String password = getBinding().passwordInput.etInput.getText().toString().trim();
        String coachPhone = getBinding().coachPhoneInput.etInput.getText().toString().trim();
        // Only the field for the current mode is filled, and the other is sent as an empty string.
        // The request therefore carries one account value.
        String email = "";
        String phone = "";
        if (isPhoneRegister) {
            account = getBinding().phoneInput.etInput.getText().toString().trim();
            phone = account;
        } else {
            account = getBinding().emailInput.etInput.getText().toString().trim();
            email = account;
        }
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .register(phone, email, code, password, coachPhone)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RegisterInfo>() {
                    @Override
                    public void accept(RegisterInfo registerInfo) {
                        // A code of 0 means success. The trimmed password and coach phone are
                        // stored together with the returned token.
                        if (registerInfo.getCode() == 0) {
                            PrefsStore.setPhone(account);
                            PrefsStore.setPassword(password);
                            PrefsStore.setCoachPhone(coachPhone);
                            PrefsStore.setToken(registerInfo.getData().getToken());

                            Intent intent2 = new Intent(RegisterActivity.this, FillInformationActivity.class);
                            // FillInformationActivity is started first. Then this screen shows a
                            // toast, sets RESULT_OK for its caller and finishes.
                            startActivityForResult(intent2, 0);
                            CommonUtils.showToastImmediate(AppContext.context, "注册成功!");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On a server error the form stays filled so the user can correct it.
                            showMessage(registerInfo.getMessage());
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, RegisterActivity.this);
                        hideLoading();
                    }
                });
    }

    /**
     * @return 验证手机或者邮箱是否为空
     */
    public boolean checkAccountInput() {
        String phone = getBinding().phoneInput.etInput.getText().toString();
        String email = getBinding().emailInput.etInput.getText().toString();
        if (isPhoneRegister) {
            if (TextUtils.isEmpty(phone)) {
                CommonUtils.showToastImmediate(AppContext.context, "手机号不能为空!");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(email)) {
                CommonUtils.showToastImmediate(AppContext.context, "邮箱不能为空!");
                return false;
            }

        }
        return true;
    }

    /**
     * Checks run in this order: account, code, password, agreement. The first failure shows one
     * toast and returns false. For example, an empty code and an unchecked agreement show only the
     * code message. The coach phone is read but not checked.
     */
    public boolean validateForm() {
        String phone = getBinding().phoneInput.etInput.getText().toString();
        String email = getBinding().emailInput.etInput.getText().toString();
        String code = getBinding().codeInput.etInput.getText().toString();
        String password = getBinding().passwordInput.etInput.getText().toString();
        getBinding().coachPhoneInput.etInput.getText().toString();
        if (isPhoneRegister) {
            if (TextUtils.isEmpty(phone)) {
                CommonUtils.showToastImmediate(AppContext.context, "手机号不能为空!");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(email)) {
                CommonUtils.showToastImmediate(AppContext.context, "邮箱不能为空!");
                return false;
            }

        }
        if (TextUtils.isEmpty(code) ) {
            CommonUtils.showToastImmediate(AppContext.context, "验证码不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            CommonUtils.showToastImmediate(AppContext.context, "密码不能为空!");
            return false;
        }
        if (!isAgreementChecked) {
            ToastUtils.show("请同意悦动APP服务条款");
            return false;
        }
        return true;
    }

    public void deleteEmail(View view) {
        // Clearing happens only when the tapped view is not selected, and the selected state
        // itself is not changed here.
        if (!view.isSelected()) {
            getBinding().emailInput.etInput.setText("");
            getBinding().emailInput.etInput.setHint(getString(R.string.activity_register_input_email));

        }
    }

    public void deletePhone(View view) {
        // Same rule as deleteEmail, applied to the phone field and its hint.
        if (!view.isSelected()) {
            getBinding().phoneInput.etInput.setText("");
            getBinding().phoneInput.etInput.setHint(getString(R.string.activity_register_input_phone));

        }
    }

    public void showPass(View view) {
        // The toggle works only when some password text exists. A selected view means plain text,
        // and an unselected one means masked.
        if (!TextUtils.isEmpty(getBinding().passwordInput.etInput.getText().toString())) {
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                getBinding().passwordInput.etInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                getBinding().passwordInput.etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Changing the transformation method can move the cursor, so it is placed back at the
            // end of the text.
            getBinding().passwordInput.etInput.setSelection(getBinding().passwordInput.etInput.getText().length());
        }
    }

    @SuppressLint("CheckResult")
    public void sendSmsCode() {
        // A code is requested only when the current account field is not empty.
        if (checkAccountInput()) {
            if (isPhoneRegister) {
                // The countdown starts before the request is sent, and a failed request does not
                // stop it.
                VerifyCodeCountdown.getInstance().startCountdown(getBinding().codeInput.viewAction, true, phoneSmsScene);
            } else {
                VerifyCodeCountdown.getInstance().startCountdown(getBinding().codeInput.viewAction, true, emailSmsScene);
            }
            String email = "";
            String phone = "";
            if (isPhoneRegister) {
                account = getBinding().phoneInput.etInput.getText().toString().trim();
                phone = account;
            } else {
                account = getBinding().emailInput.etInput.getText().toString().trim();
                email = account;
            }
            // The account value is sent with an empty third argument and request type 1, and the
            // other account value is left as "".
            RetrofitManager.getInstance(getApplicationContext())
                    .create(ApiService.class)
                    .sendAuthCode(phone, email, "", smsRequestType)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<AuthCodeInfo>() {
                        @Override
                        public void accept(AuthCodeInfo info) {
                            // A code of 0 shows a success toast, and any other code shows the
                            // server's message.
                            if (info.getCode() == 0) {
                                ToastUtils.show("验证码发送成功");
                            } else {
                                ToastUtils.show(info.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Failures become a message through ErrorHandler. No loading indicator
                            // was shown for this request.
                            showMessage(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.appContext, RegisterActivity.this));
                        }
                    });
        }
    }

    public void toggleAgreement() {
        // The flag is flipped first, and then the icon is loaded to match its new value.
        isAgreementChecked = !isAgreementChecked;
        if (isAgreementChecked) {
            Glide.with(RegisterActivity.this).load(R.mipmap.sb_selector).into(getBinding().ivAgreement);

        } else {
            Glide.with(RegisterActivity.this).load(R.mipmap.sb_unselector).into(getBinding().ivAgreement);

        }
    }

    public void updateEmailButtonState(CharSequence s, int start) {
        String email = getBinding().emailInput.etInput.getText().toString();
        String code = getBinding().codeInput.etInput.getText().toString();
        String password = getBinding().passwordInput.etInput.getText().toString();
        // The register button is selected as soon as any of the email, code or password fields has
        // text. It is deselected only when all three are empty. For example, typing only a code
        // selects it.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(code) && TextUtils.isEmpty(password)) {
            getBinding().tvRegisterOk.setSelected(false);
        } else {
            getBinding().tvRegisterOk.setSelected(true);
        }
    }

    public void updatePhoneButtonState(CharSequence s, int start) {
        String phone = getBinding().phoneInput.etInput.getText().toString();
        String code = getBinding().codeInput.etInput.getText().toString();
        String password = getBinding().passwordInput.etInput.getText().toString();
        String coachPhones = getBinding().coachPhoneInput.etInput.getText().toString();
        // Same rule as the email check, over four fields including the coach phone. Only when all
        // four are empty is the button deselected.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(code) && TextUtils.isEmpty(password) && TextUtils.isEmpty(coachPhones)) {
            getBinding().tvRegisterOk.setSelected(false);
        } else {
            getBinding().tvRegisterOk.setSelected(true);
        }
    }

    /*
    手机号注册模式
    * */
    public void switchToPhoneMode() {
        isPhoneRegister = true;
        getBinding().phoneInput.layoutRoot.setVisibility(View.VISIBLE);
        getBinding().emailInput.layoutRoot.setVisibility(View.GONE);
        getBinding().coachPhoneInput.layoutRoot.setVisibility(View.VISIBLE);
        getBinding().tvRegisterPhone.setTextColor(getResources().getColor(R.color.btn_35b4b1));
        getBinding().tvRegisterEmail.setTextColor(getResources().getColor(R.color.base_title_tv_color1));
        // Resets the code button so a countdown started in the other mode does not carry over.
        VerifyCodeCountdown.getInstance().resetView(getBinding().codeInput.viewAction);
        getBinding().phoneInput.etInput.setFocusable(true);
        getBinding().phoneInput.etInput.setFocusableInTouchMode(true); // 设置可以获取焦点
        getBinding().phoneInput.etInput.requestFocus();  // 请求焦点
        // Clearing code and password fires their watchers, which run the button check for the new
        // mode. The button is then deselected explicitly anyway.
        clearInputFields();
        // The eye toggle is reset and the password is masked again, so toggle and field stay in
        // step.
        getBinding().passwordInput.viewAction.setSelected(false);
        getBinding().tvRegisterOk.setSelected(false);
        getBinding().passwordInput.etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        getBinding().phoneInput.etInput.setText("");
        getBinding().phoneInput.etInput.setHint(getString(R.string.activity_register_input_phone));
        // The coach phone is cleared only when switching to phone mode; switching to email mode
        // keeps its text.
        getBinding().coachPhoneInput.etInput.setText("");//教练手机号清空
        getBinding().coachPhoneInput.etInput.setHint(getString(R.string.activity_register_input_coach_phones));
    }

    /*
    邮箱注册模式
    * */
    public void switchToEmailMode() {
        isPhoneRegister = false;
        getBinding().phoneInput.layoutRoot.setVisibility(View.GONE);
        getBinding().emailInput.layoutRoot.setVisibility(View.VISIBLE);
        // The coach phone field stays visible in both modes.
        getBinding().coachPhoneInput.layoutRoot.setVisibility(View.VISIBLE);
        getBinding().tvRegisterPhone.setTextColor(getResources().getColor(R.color.base_title_tv_color1));
        getBinding().tvRegisterEmail.setTextColor(getResources().getColor(R.color.btn_35b4b1));
        VerifyCodeCountdown.getInstance().resetView(getBinding().codeInput.viewAction);
        getBinding().emailInput.etInput.setFocusable(true);
        getBinding().emailInput.etInput.setFocusableInTouchMode(true); // 设置可以获取焦点
        getBinding().emailInput.etInput.requestFocus();  // 请求焦点
        clearInputFields();
        getBinding().passwordInput.viewAction.setSelected(false);
        getBinding().tvRegisterOk.setSelected(false);
        getBinding().passwordInput.etInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Only the email field is cleared here, and the hidden phone field keeps its text.
        getBinding().emailInput.etInput.setText("");
        getBinding().emailInput.etInput.setHint(getString(R.string.activity_register_input_email));
    }

    // 清空验证码和密码输入框
    public void clearInputFields() {
        // Used by both mode switches. Each setText fires that field's watcher.
        getBinding().codeInput.etInput.setText("");
        getBinding().codeInput.etInput.setHint(getString(R.string.activity_register_input_code));
        getBinding().passwordInput.etInput.setText("");
        getBinding().passwordInput.etInput.setHint(getString(R.string.activity_register_input_password));
    }

    @Override
    protected void onDestroy() {
        // Stops the timer of the shared VerifyCodeCountdown instance so it does not keep running
        // after this screen is destroyed.
        VerifyCodeCountdown.getInstance().stopTimer();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }
}
