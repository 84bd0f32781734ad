/*
 * Completes a WeChat login by binding a phone number. The user enters a phone number and SMS code;
 * these are merged into the HashMap passed under the "map" extra and sent to weixinBind. The
 * response code picks the path: 0 stores the user locally and opens SplashingActivity, and also
 * connects Rong IM unless the screen was opened with an "account" extra; 102 opens
 * SetPassActivity; 103 opens FillInformationActivity. connectRongIM and fetchRongToken call each
 * other to retry a rejected IM token, bounded by retryCount.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AuthCodeInfo;
import com.lansavel.lansavel.bean.GetRongYunToken;
import com.lansavel.lansavel.bean.LoginInfo;
import com.lansavel.lansavel.databinding.ActivityWeixinLoginBinding;
import com.lansavel.lansavel.db.Dao.UserDao;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.utils.VerifyCodeCountdown;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 微信登录
 */
public class WeiXinLoginActivity extends BaseActivity<ActivityWeixinLoginBinding> {
    /**
     * Key under which VerifyCodeCountdown tracks this screen's resend countdown.
     */
    private final String smsCodeKey = "weixinloginsmscode";
    private LoginInfo loginInfo;
    /**
     * Counts token refetches after RC_CONN_TOKEN_INCORRECT. It is not reset during the activity's
     * life, so three refetches in total are allowed.
     */
    private int retryCount;
    //关联账号
    private boolean bindMode = false;

    private String account = "";

    @Override
    protected void initView(ActivityWeixinLoginBinding binding, Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty treats that as
        // empty, so bindMode is false.
        account = getIntent().getStringExtra("account");
        bindMode = !TextUtils.isEmpty(account);

        getBinding().titleBar.tvTitle.setText(getString(R.string.activity_weixin_logins));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Every edit of the phone field updates the login button's selected state.
        getBinding().layoutPhone.etAccount.addTextChangedListener(new TextWatcher() {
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

        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().tvWeixinLoginOk, getBinding().layoutCode.tvSendCode, getBinding().layoutPhone.imgIsError);
    }

    @Override
    public void onClick(@NonNull  View v) {
        switch (v.getId()) {
            // The button is disabled before the request so repeated taps cannot send a second
            // bind. Both callbacks in bindWeixin enable it again.
            case R.id.tv_weixin_login_ok:       //登录
                if (checkInput()) {
                    v.setEnabled(false);
                    bindWeixin(v);
                }
                break;
            case R.id.tv_send_code:            //发送验证码
                sendSmsCode();
                break;
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.img_is_error:
                deletePhone(v);
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void sendSmsCode() {
        String phone = getBinding().layoutPhone.etAccount.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("手机号不能为空!");
            return;
        }
        //发送验证码
        VerifyCodeCountdown.getInstance().startCountdown(getBinding().layoutCode.tvSendCode, true, smsCodeKey);
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .sendAuthCode(phone, 2)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<AuthCodeInfo>() {
                    @Override
                    public void accept(AuthCodeInfo info) {
                        if (info.getCode() == 0) {
                            ToastUtils.show("获取验证码成功");
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, WeiXinLoginActivity.this);
                    }
                });
    }

    //绑定微信
    @SuppressLint("CheckResult")
    private void bindWeixin(final View view) {
        showLoadingWithText("绑定中");
        final String phone = getBinding().layoutPhone.etAccount.getText().toString();
        String smsCode = getBinding().layoutCode.etCode.getText().toString();
        // The launching Intent must supply a HashMap under "map". Besides the "name" and "code"
        // added here, the callbacks read "unionid", "gender" and "nick_name" from it.
        final HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("map");
        params.put("name", phone);
        params.put("code", smsCode);
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .weixinBind(params)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo info) {
                        //登录/注册接口
                        int code = info.getCode();
                        switch (code) {
                            case 0: {
                                // Code 0 is a completed bind. saveUserInfo returns at once and
                                // does its database and preference writes on its own thread.
                                PrefsStore.setWeixinId((String) params.get("unionid"));
                                PrefsStore.setPhone((String) params.get("name"));
                                saveUserInfo(info.getData());
                                ToastUtils.show("绑定成功");
                                startActivity(new Intent(WeiXinLoginActivity.this, SplashingActivity.class));

                                //启动连接融云IM
                                if (!bindMode) {
                                    connectRongIM(info.getData().getRongCloudToken(), info.getData().getId());
                                }
                                finish();
                                break;
                            }
                            // With code 102 the message field carries the token. The user is sent
                            // to SetPassActivity with the bind flag and the WeChat gender and
                            // nickname taken from the map.
                            case 102:
                            {
                                PrefsStore.setWeixinId((String) params.get("unionid"));
                                PrefsStore.setPhone((String) params.get("name"));
                                PrefsStore.setToken(info.getMessage());
                                startActivity(new Intent(WeiXinLoginActivity.this,SetPassActivity.class).putExtra("bind",bindMode).putExtra("gender",(String)params.get("gender")).putExtra("nick_name",(String)params.get("nick_name")));
                                finish();
                                break;
                            }
                            // With code 103 the message field also carries the token.
                            // FillInformationActivity opens and RESULT_OK is set, but this
                            // activity does not finish.
                            case 103:
                            {
                                PrefsStore.setToken(info.getMessage());
                                PrefsStore.setPhone((String) params.get("name"));
                                startActivity(new Intent(WeiXinLoginActivity.this, FillInformationActivity.class));
                                setResult(Activity.RESULT_OK);
                                break;
                            }
                            default: {
                                onError(info.getMessage());
                            }
                        }
                        // Runs after every code, including the error default, so the loading
                        // indicator is hidden and the button is enabled again.
                        hideLoading();
                        view.setEnabled(true);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, WeiXinLoginActivity.this);
                        view.setEnabled(true);
                    }
                });
    }

    //连接融云
    private void connectRongIM(final String token,final int userId) {
        //连接融云IM
        if (!TextUtils.isEmpty(token)) {
            if (getApplicationInfo().packageName.equals(CommonUtils.getCurrentProcessName(getApplicationContext()))) {
                RongIM.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.log("LoginActivity", "--onSuccess" + s);
                        setConnectionListening(true);
                        // Routes by stored profile: height 0 or age below 5 goes to
                        // FillInformationActivity, otherwise MainActivity2. For example, height
                        // 170 with age 3 still goes to FillInformationActivity. The age is parsed
                        // from its string form, so it must be numeric.
                        if ((PrefsStore.getHeight() == 0) || Integer.parseInt("" + PrefsStore.getAge()) < 5) {
                            startActivity(new Intent(getApplicationContext(), FillInformationActivity.class));
                        } else {
                            startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                        }
                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                        // A rejected token is refetched while retryCount is 0, 1 or 2. On the
                        // fourth rejection retryCount is 3, so the failure toast is shown and the
                        // user is routed as usual.
                        if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                            // 令牌无效时最多重试 3 次
                            if (retryCount < 3) {
                                retryCount++;
                                LogUtils.log("LoginActivity", "--Token");
                                fetchRongToken(token,userId);
                            } else {
                                CommonUtils.showToastImmediate(AppContext.context, "聊天系统登录失败!");
                                if ((PrefsStore.getHeight() == 0) || Integer.parseInt("" + PrefsStore.getAge()) < 5) {
                                    startActivity(new Intent(getApplicationContext(), FillInformationActivity.class));
                                } else {
                                    startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                                }
                                finish();
                            }
                        } else {
                            ToastUtils.show(errorCode.toString());
                            setConnectionListening(false);
                            LogUtils.log("LoginActivity", "--errorCode" + errorCode.toString());
                            if ((PrefsStore.getHeight() == 0) || Integer.parseInt("" + PrefsStore.getAge()) < 5) {
                                startActivity(new Intent(getApplicationContext(), FillInformationActivity.class));
                            } else {
                                startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                    }
                });
            }
        }

    }

    /**
     * Each successful response triggers another connect attempt with the fetched token and the same
     * userId. A fresh rejection counts against retryCount.
     */
    @SuppressLint("CheckResult")
    private void fetchRongToken(final String token,final int userId) {
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getRongYunToken(userId)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<GetRongYunToken>() {
                    @Override
                    public void accept(GetRongYunToken rongYunToken) {
                        //重新连接融云
                        connectRongIM(rongYunToken.getData(),userId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed fetch reports the error and hides the loading indicator, then
                        // the retry chain ends.
                        handleError(throwable, WeiXinLoginActivity.this);
                        hideLoading();
                    }
                });
    }

    /**
     * Writes the server profile on a new thread. The activity is held through a WeakReference, so
     * the thread does not keep it alive. The database row is looked up and saved by the id as a
     * string. Numeric fields are stored as strings by appending "". The preferences then receive
     * the same id as account id, uid and sub id.
     */
    private void saveUserInfo(final LoginInfo.DataBean data) {
        final WeakReference<WeiXinLoginActivity> activityRef = new WeakReference<WeiXinLoginActivity>(WeiXinLoginActivity.this);
        new Thread() {
            @Override
            public void run() {
                UserDao userDao = new UserDao(activityRef.get());
                UserEntity userEntity = userDao.getUserById(data.getId() + "");
                if (userEntity == null) {
                    userEntity = new UserEntity();
                }
                userEntity.setCoachId(data.getMyCoachId());
                userEntity.setBirthday(data.getBirthday());
                userEntity.setEmail(data.getEmail());
                userEntity.setHeadUrl(data.getHeadUrl());
                userEntity.setHeight(data.getHeight() + "");
                userEntity.setNickName(data.getNickName());
                userEntity.setMobile(data.getMobile());
                userEntity.setWeight(data.getWeight() + "");
                userEntity.setType(data.getType() + "");
                userEntity.setAccountId(data.getId() + "");
                userEntity.setAge(data.getAge() + "");
                userDao.saveUser(userEntity);

                PrefsStore.setNickName(data.getNickName());
                PrefsStore.setCoachId(data.getMyCoachId());
                PrefsStore.setHeadUrl(data.getHeadUrl());
                PrefsStore.setAccountId(data.getId() + "");
                PrefsStore.setUid(data.getId() + "");
                PrefsStore.setToken(data.getToken());
                PrefsStore.setSubId(data.getId() + "");
                PrefsStore.setType(data.getType() + "");
                PrefsStore.setHeight(data.getHeight());
                PrefsStore.setAge(data.getAge() + "");
            }
        }.start();
    }

    /**
     * Checks the phone first and then the code, and shows a toast for the first empty one. For
     * example, an empty phone returns false without checking the code.
     */
    public boolean checkInput() {
        String phone = getBinding().layoutPhone.etAccount.getText().toString();
        String smsCode = getBinding().layoutCode.etCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToastImmediate(this, "手机号不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(smsCode)) {
            CommonUtils.showToastImmediate(this, "验证码不能为空!");
            return false;
        }
        return true;
    }

    /**
     * Marks the login button as selected while the phone text is non-empty.
     */
    public void updateClearButton(CharSequence s) {
        //更新清除按钮的状态
        getBinding().tvWeixinLoginOk.setSelected(!TextUtils.isEmpty(s.toString()));
    }

    /**
     * Clears the phone field and restores its hint only when the tapped icon is not selected.
     */
    public void deletePhone(View view) {
        //清除编辑框
        if (!view.isSelected()) {
            getBinding().layoutPhone.etAccount.setText("");
            getBinding().layoutPhone.etAccount.setHint(getString(R.string.activity_register_input_phone));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared countdown timer before teardown, since it was started on this screen's
        // send-code view.
        VerifyCodeCountdown.getInstance().stopTimer();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weixin_login;
    }
}
