/*
 * Drives the password-reset screen: the user enters an account number, requests a verification
 * code, then types a new password twice and submits. Text watchers on the account, code and both
 * password fields all set the confirm button's selected state from whichever field was edited
 * last, and onClick routes each tappable view to its handler. Sending a code starts a shared
 * countdown on the send button before the request goes out, and onDestroy stops that countdown.
 * Submitting checks every field locally, then calls findPassword behind a loading indicator that
 * is hidden on both the success and the error path.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AuthCodeInfo;
import com.lansavel.lansavel.bean.FindPasswordInfo;
import com.lansavel.lansavel.databinding.ActivityForgetPasswordBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.utils.VerifyCodeCountdown;

import io.reactivex.functions.Consumer;

public class ForgotPasswordActivity extends BaseActivity<ActivityForgetPasswordBinding> {

    private final String smsScene = "forgetpasssmscode";


    @Override
    protected void initView(ActivityForgetPasswordBinding binding, Bundle savedInstanceState) {
        binding.titleBar.tvTitle.setText("忘记密码");
        getBinding().layoutPhone.editText.setHint("请输入账户号码");
        getBinding().layoutPhone.editText.setInputType(InputType.TYPE_CLASS_TEXT);
        getBinding().layoutPassword.editText.setHint("请输入新密码");
        getBinding().layoutPasswordSecond.editText.setHint("请再次输入新密码");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Account field edits go through updateClearButton, which selects the confirm button while
        // this field is non-empty.
        getBinding().layoutPhone.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton(s);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // One watcher instance is shared by the code field and both password fields, and it only
        // sees the text of the field that changed, so the button reflects the last edit: typing a
        // password and then clearing the code field leaves the button unselected even though the
        // password still has text.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getBinding().tvNewPasswordOk.setSelected(!TextUtils.isEmpty(s.toString()));//编辑框有值时选中确认按钮，没有时取消选中
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        getBinding().layoutCode.editText.addTextChangedListener(textWatcher);
        getBinding().layoutPassword.editText.addTextChangedListener(textWatcher);
        getBinding().layoutPasswordSecond.editText.addTextChangedListener(textWatcher);
        // Each listed view reports its clicks to onClick below; a view left out of this list never
        // reaches its case there.
        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().layoutCode.tvSendCode,
                getBinding().tvNewPasswordOk, getBinding().layoutPassword.imgShowPass,
                getBinding().layoutPasswordSecond.imgShowPassSecond, getBinding().layoutPhone.imgIsError
        );
    }

    @Override
    public void onClick(View view) {
        // The confirm case does not check the button's selected state; resetPassword runs its own
        // checks.
        switch (view.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.tv_send_code://发送验证码
                sendVerificationCode();
                break;
            case R.id.img_is_error://清空账户号码
                deleteOhone(view);
                break;
            case R.id.img_show_pass://显示密码
                togglePasswordVisibility(getBinding().layoutPassword.editText, view);
                break;
            case R.id.img_show_pass_second:
                togglePasswordVisibility(getBinding().layoutPasswordSecond.editText, view);
                break;
            case R.id.tv_new_password_ok://重置密码
                resetPassword();
                break;
        }
    }

    /**
     * 获取验证码
     */
    @SuppressLint("CheckResult")
    public void sendVerificationCode() {
        String string_edit_phone = getBinding().layoutPhone.editText.getText().toString();
        if (TextUtils.isEmpty(string_edit_phone)) {
            ToastUtils.show("账户号码不能为空!");
            return;
        }
        // 开启计时器
        VerifyCodeCountdown.getInstance().startCountdown(getBinding().layoutCode.tvSendCode, true, "forget_pwd_smscode");
        RetrofitManager.getInstance(this.getApplicationContext())
                .create(ApiService.class)
                .getAuthCode(string_edit_phone, 3)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<AuthCodeInfo>() {
                    @Override
                    public void accept(AuthCodeInfo authCodeInfo) {
                        // A code of 0 counts as success; any other code shows the server's message
                        // text instead.
                        if (authCodeInfo.getCode() == 0) {
                            ToastUtils.show("获取验证码成功");
                        } else {
                            ToastUtils.show(authCodeInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parsing failures are turned into a message by ErrorHandler
                        // and shown through onError.
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, ForgotPasswordActivity.this));
                    }
                });
    }

    /**
     * 重置密码
     */
    @SuppressLint("CheckResult")
    public void resetPassword() {
        String string_phone = getBinding().layoutPhone.editText.getText().toString();
        String edit_code = getBinding().layoutCode.editText.getText().toString();
        String new_pwd = getBinding().layoutPassword.editText.getText().toString();
        String new_pwd_2 = getBinding().layoutPasswordSecond.editText.getText().toString();
        // Checks run in order and stop at the first failure, so only one toast shows: an empty
        // account is reported before an empty code even when both are empty.
        if (TextUtils.isEmpty(string_phone)) {
            ToastUtils.show("账户号码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(edit_code)) {
            ToastUtils.show("验证码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(new_pwd)) {
            ToastUtils.show("密码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(new_pwd_2)) {
            ToastUtils.show("密码不能为空!");
            return;
        }
        // The comparison is exact and case-sensitive, so "abc" and "Abc" are rejected as
        // different.
        if (!getBinding().layoutPasswordSecond.editText.getText().toString().equals(getBinding().layoutPassword.editText.getText().toString())) {
            ToastUtils.show("两次密码不一致!");
            return;
        }
        // Loading is shown only after every check passes, so an early return never leaves the
        // indicator up.
        showLoading();
        // Both password entries are sent along with the account and code, not just one of them.
        RetrofitManager.getApiService(this.getApplicationContext()).findPassword(
                string_phone,
                new_pwd,
                new_pwd_2,
                edit_code)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<FindPasswordInfo>() {
                    @Override
                    public void accept(FindPasswordInfo findPasswordInfo) {
                        // Only code 0 closes the screen; any other code keeps this screen open and
                        // shows the server message.
                        if (findPasswordInfo.getCode() == 0) {
                            ToastUtils.show("成功");
                            finish();
                        } else {
                            onError(findPasswordInfo.getMessage());
                        }
                        // hideLoading runs on both branches here and in the error consumer, so the
                        // indicator is cleared however the request ends.
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, ForgotPasswordActivity.this);
                        hideLoading();
                    }
                });
    }


    /**
     * 账户号码有值时选中确认按钮,否则取消选中
     */
    public void updateClearButton(CharSequence s) {
        // Only the confirm button's selected state changes here; no clear icon is touched.
        getBinding().tvNewPasswordOk.setSelected(!TextUtils.isEmpty(s.toString()));
    }

    /**
     * Clears the account field only while the tapped icon is not selected, and resets the hint
     * from a string resource rather than the text set in initView.
     */
    public void deleteOhone(View view) {
        if (!view.isSelected()) {
            getBinding().layoutPhone.editText.setText("");
            getBinding().layoutPhone.editText.setHint(getString(R.string.activity_register_input_phone));
        }
    }

    /**
     * 显示隐藏密码的按钮
     */
    public void togglePasswordVisibility(EditText editText, View view) {
        // An empty field leaves both the icon and the masking untouched, so the toggle only
        // responds once something has been typed.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            // The icon's selected state records visibility: selected shows plain text, unselected
            // masks it.
            view.setSelected(!view.isSelected());
            if (view.isSelected()) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end after the text is re-rendered with the new
            // transformation.
            editText.setSelection(editText.getText().length());
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so the countdown started in sendVerificationCode does not
        // outlive this screen.
        VerifyCodeCountdown.getInstance().stopTimer();//停止Timer
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }


}
