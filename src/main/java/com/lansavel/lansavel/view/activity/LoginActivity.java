/*
 * Drives sign-in by password, SMS code or WeChat authorization, then persists the user, connects
 * the RongCloud chat client and opens the next screen. The selected state of the account tab
 * (tvAccountLogin) is shared state. The two tabs set it, and later it decides both which field
 * validateInput requires and which login request login() sends. A successful server reply goes
 * through saveUserInfo, which writes the database and PrefsStore on a background thread, and
 * through connectRongIm. connectRongIm connects chat and can re-fetch a rejected token through
 * fetchRongYunToken. It then routes to the profile form or the main screen and rebuilds the chat
 * input's extension modules from the user type.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AuthCodeInfo;
import com.lansavel.lansavel.bean.GetRongYunToken;
import com.lansavel.lansavel.bean.LoginInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.databinding.ActivityLoginBinding;
import com.lansavel.lansavel.db.Dao.UserDao;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.rongyun.CardExtensionModule;
import com.lansavel.lansavel.rongyun.ChatExtensionModule;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CodeCountDownTimer;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding> {
    /**
     * Replaced by each sendVerifyCode call; onDestroy cancels the current one so it stops updating
     * the send button once the screen is gone.
     */
    private CodeCountDownTimer countDownTimer = null;//按钮倒计时调用工具类


    /**
     * 初始化view
     */
    @Override
    protected void initView(ActivityLoginBinding binding, Bundle savedInstanceState) {

        // The control-info request runs only when the ApiConfig flag enables it.
        if(ApiConfig.controlInfoEnabled){
            fetchControlInfo();
        }

        // Prefilling calls updateLoginButton itself, so the login button state matches the
        // restored text without waiting for a text change.
        fillSavedCredentials();

        // The visitor id is reset to "0" every time this screen's views are initialized.
        PrefsStore.setVisitorId("0");
        // Password mode is the starting tab; validateInput and login branch on this selected flag
        // alone, so the two tab flags must never both be true.
        binding.tvAccountLogin.setSelected(true);

        binding.layoutPassword.etPassword.setHint("请输入密码");
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both watchers recompute the login button on every edit; the second argument tags the
        // source field (1 account, 0 password), while updateLoginButton reads both fields itself.
        getBinding().layoutAccount.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each character change, before the Editable is finalized, but the field
                // text already holds the new value here.
                updateLoginButton(s,1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getBinding().layoutPassword.etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton(s,0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Every view listed here is dispatched through onClick below; the send-code button lives
        // inside the code panel layout, so it is only reachable in code mode.
        setClickListeners(getBinding().tvForgetPassword,getBinding().tvLoginInto,getBinding().imgRegisterWeixinLogin,getBinding().tvRegisterWeixinLogin, getBinding().tvCodeLogin,getBinding().layoutPassword.imgShowPass,getBinding().layoutAccount.imgIsError,getBinding().tvRegisterTop,
                getBinding().tvAccountLogin,
               getBinding().layoutCode.tvSendCode);
    }






    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(@NonNull View v) {
         switch (v.getId()){
            case R.id.tv_forget_password: //忘记密码
               startActivity(new Intent(this, ForgotPasswordActivity.class));
                // The result is recorded now but only delivered to the caller when this activity
                // later finishes.
                setResult(Activity.RESULT_OK);
                break;
             //账号登录
             case R.id.tv_account_login:

                 // Switching to password mode shows the password panel and the forgot-password
                 // link and clears the code tab's selection to keep the flags exclusive.
                 v.setSelected(true);
                 getBinding().tvCodeLogin.setSelected(false);

                 getBinding().layoutCode.getRoot().setVisibility(View.GONE);
                 getBinding().layoutPassword.getRoot().setVisibility(View.VISIBLE);

                 getBinding().tvForgetPassword.setVisibility(View.VISIBLE);

                 break;
             //验证码登录
             case R.id.tv_code_login:
                 v.setSelected(true);
                 getBinding().tvAccountLogin.setSelected(false);

                 getBinding().layoutCode.getRoot().setVisibility(View.VISIBLE);
                 getBinding().layoutPassword.getRoot().setVisibility(View.GONE);
                 // INVISIBLE rather than GONE keeps the link's space, so the layout does not shift
                 // between the two modes.
                 getBinding().tvForgetPassword.setVisibility(View.INVISIBLE);

                 break;
             case R.id.img_is_error://清空账号输入框，回到默认状态
                 // Clearing happens only while the icon is not selected; the hint is set again
                 // after emptying the field.
                 if(!v.isSelected()){  //未被选中，清空按钮
                     getBinding().layoutAccount.etAccount.setText("");
                     getBinding().layoutAccount.etAccount.setHint(getString(R.string.activity_register_input_account));
                 }
                 break;
            case R.id.tv_send_code://发送验证码
                // Only reachable in code mode, because the button sits in the code panel.
                sendVerifyCode();
                break;

             case R.id.img_show_pass://显示密码
                 showPass(v);
                 break;
             case R.id.tv_register_top://注册
                // Registration opens on top of this screen, which stays in the back stack.
                startActivity(new Intent(this, RegisterActivity.class));
                break;
             case R.id.tv_login_into://登录
                login();
                break;
             // The text and the icon fall through to the same WeChat authorization flow.
             case R.id.tv_register_weixin_login: //使用微信登录

             case R.id.img_register_weixin_login://使用微信登录
                 // Every listener path hides this dialog except a successful uid, where
                 // weChatLogin shows its own text and hides it when its request ends.
                 showLoadingWithText("授权中");

                 UMAuthListener umAuthListener = new UMAuthListener() {

                     @Override

                     public void onStart(SHARE_MEDIA platform) {

                     }

                     @Override

                     public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                         ToastUtils.show("授权成功");
                         Log.e("weixin", data.keySet().toString());
                         // Without a uid there is nothing to send to the server, so the flow stops
                         // here.
                         if(TextUtils.isEmpty(data.get("uid"))){
                             ToastUtils.show("暂无用户信息");
                             hideLoading();
                         }else {
                             String icon;
                             String sex;
                             // Only the exact value 男 gives "1"; any other value, including a
                             // missing key, gives "2".
                             if("男".equals(data.get("gender"))){
                                 sex="1";
                             }else {
                                 sex="2";
                             }
                             // When the platform returns no icon, a fixed default avatar URL is
                             // used instead.
                             if(TextUtils.isEmpty(data.get("iconurl"))){
                                 icon="http://cdn.example//uploads//2019-05-28//13-49-08_5ceccbd4959fa.jpg";
                             }else {
                                 icon=data.get("iconurl");
                             }
                             // The uid is passed on as the unionid parameter of weChatLogin.
                             weChatLogin(data.get("uid"),icon,data.get("name"),sex);

                         }

                     }


                     @Override

                     public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                         ToastUtils.show("授权失败");
                         hideLoading();
                     }

                     @Override

                     public void onCancel(SHARE_MEDIA platform, int action) {
                         ToastUtils.show("取消授权");
                         hideLoading();
                     }
                 };
                 // The authorization result comes back through onActivityResult, which forwards it
                 // to UMShareAPI so this listener is called.
                 UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                 break;
        }
    }

    /**
     * 发送验证码
     */
    @SuppressLint("CheckResult")
    private void sendVerifyCode() {//验证码 验证码请求接口

        String username = getBinding().layoutAccount.etAccount.getText().toString();
        // Only emptiness is checked; the untrimmed account text is what gets sent.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show("请输入账户");
            return;
        }

        // A 60-second countdown (60 * 1000 ms, ticking every 1000 ms) starts before the request,
        // so it runs even if sending fails. When it finishes, the button shows the send-code label
        // again.
        countDownTimer = new CodeCountDownTimer(getBinding().layoutCode.tvSendCode, 60 * 1000, 1000);
        countDownTimer.setFormat(0);
        countDownTimer.setFinishText(AppContext.context.getString(R.string.activity_register_send_code));
        countDownTimer.start();
        RetrofitManager.getApiService(getApplicationContext())
                .sendAuthCode(username, 4)
                .compose(RxSchedulers.applySchedulers())
               .subscribe(new Consumer<AuthCodeInfo>() {
                           @Override
                           public void accept(AuthCodeInfo authCodeInfo) {
                                // A non-zero code means the server refused; its message becomes
                                // the toast text.
                                if(authCodeInfo.getCode()!=0){
                                   CommonUtils.showToastImmediate(AppContext.context, authCodeInfo.getMessage());
                               }else {
                                   CommonUtils.showToastImmediate(AppContext.context, "验证码发送成功");
                               }
                           }
                       },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, LoginActivity.this);
                    }
                });
    }

    /**
     * 微信登录
     */
    @SuppressLint("CheckResult")
    private void weChatLogin(String unionid, String iconurl, String name, String sex){//微信登录
        showLoadingWithText("微信登录中");

        RetrofitManager.getApiService(getApplicationContext())
                .loginByWeChat(unionid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo loginInfo) {
                        // Reply codes: 0 logs in directly, 101 opens WeChat registration with the
                        // authorized profile, 102 opens set-password, and 103 opens
                        // fill-information. Any other code only shows the message.
                        switch (loginInfo.getCode()){
                            case 0:
                                // Only code 0 records the WeChat id and continues into
                                // saveUserInfo and connectRongIm.
                                PrefsStore.setWeixinId(unionid);
                                saveUserInfo(loginInfo.getData());
                                connectRongIm(loginInfo);
                                break;
                            case 101:
                                // A HashMap is used because the extra must be Serializable; the
                                // keys are what WeiXinLoginActivity reads back.
                                Map<String,Object> map=new HashMap<>();
                                map.put("unionid",unionid);
                                map.put("head_url",iconurl);
                                map.put("nick_name",name);
                                map.put("gender",sex);
                                startActivity(new Intent(LoginActivity.this,WeiXinLoginActivity.class).putExtra("map",(HashMap<String,Object>)map));
                                setResult(Activity.RESULT_OK);
                                break;
                            case 102:
                                // For 102 and 103 the message field carries the token, not display
                                // text, so it is stored rather than shown.
                                PrefsStore.setToken(loginInfo.getMessage());
                                startActivity(new Intent(LoginActivity.this,SetPassActivity.class));
                                setResult(Activity.RESULT_OK);
                                break;
                            case 103:
                                PrefsStore.setToken(loginInfo.getMessage());
                                startActivity(new Intent(LoginActivity.this,FillInformationActivity.class));
                                setResult(Activity.RESULT_OK);
                                break;
                            default:
                                showErrorMessage(loginInfo.getMessage());
                                break;

                        }
                        logResponse(loginInfo.toString());
                        // Runs for every code, including 0, where connectRongIm may still be
                        // connecting in the background.
                        hideLoading();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, LoginActivity.this);
                        hideLoading();
                    }
                });
    }

    /**
     * Restores the account and password stored by an earlier successful password or code login, or
     * only sets the account hint when no phone was saved. Then it refreshes the login button.
     */
    public void fillSavedCredentials() {

        String saved = PrefsStore.getPhone();
        if(!TextUtils.isEmpty(saved)){
            getBinding().layoutAccount.etAccount.setText(saved);
            getBinding().layoutPassword.etPassword.setText(PrefsStore.getPassword());
        }else{
            getBinding().layoutAccount.etAccount.setHint(R.string.activity_register_input_account);
        }

        // Called with the saved value, which may be null, but updateLoginButton reads the fields
        // directly rather than this argument.
        updateLoginButton(saved,1);
    }


    /**
     * Checks the account first, then only the field of the active tab: the password when
     * tvAccountLogin is selected, otherwise the code. It shows a toast for the first empty field
     * and returns false. The value of the hidden field is ignored.
     */
    public boolean validateInput() {
        String account=getBinding().layoutAccount.etAccount.getText().toString();
        String phonePass = getBinding().layoutPassword.etPassword.getText().toString();
        // The code field is read even in password mode; only the branch below decides whether it
        // matters.
        String code=getBinding().layoutCode.etCode.getText().toString();

        if (TextUtils.isEmpty(account)) {
            CommonUtils.showToastImmediate(AppContext.context, "账户不能为空!");
            return false;
        }
        if(getBinding().tvAccountLogin.isSelected()){
            if (TextUtils.isEmpty(phonePass)) {
                CommonUtils.showToastImmediate(AppContext.context, "密码不能为空!");
                return false;
            }
        }else {
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("请输入验证码!");
                return false;
            }
        }
        return true;
    }




    /**
     * 登录
     */
    @SuppressLint("CheckResult")
    private void login() {

        // The request is picked from the same tab flag validateInput used, so the field it
        // required is the one sent.
        if (validateInput()) {
            final String account=getBinding().layoutAccount.etAccount.getText().toString().trim();
            final String phonePass = getBinding().layoutPassword.etPassword.getText().toString().trim();
            // Values are trimmed only here, after validation, before they go into the request.
            final String code=getBinding().layoutCode.etCode.getText().toString().trim();
            showLoadingWithText("正在登录中，请稍候...");
            Observable<LoginInfo> observable=null;
            if(getBinding().tvAccountLogin.isSelected()){
                observable = RetrofitManager.getApiService(getApplicationContext())
                        .loginByPassword(account, phonePass);
            }else {
                observable = RetrofitManager.getApiService(getApplicationContext())
                        .loginByCode(account, code);
            }

            observable.compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<LoginInfo>() {
                               @Override
                               public void accept(LoginInfo loginInfo) {
                           // On success, the phone-login flag records whether the account has a
                           // mobile number. The typed account and password are saved for
                           // fillSavedCredentials on the next visit.
                           if (loginInfo.getCode() == 0) {
                               if(!TextUtils.isEmpty(loginInfo.getData().getMobile())){
                                   PrefsStore.setPhoneLogin(true);
                               }else {
                                   PrefsStore.setPhoneLogin(false);
                               }
                               PrefsStore.setPhone(account);
                               // In code mode this stores whatever the hidden password field
                               // holds, possibly an empty string.
                               PrefsStore.setPassword(phonePass);
                               PrefsStore.setWeixinId(loginInfo.getData().getUnionid());
                               // saveUserInfo runs on its own thread while connectRongIm starts at
                               // once, so the two are not ordered.
                               saveUserInfo(loginInfo.getData());
                               connectRongIm(loginInfo);
                           } else {
                               // On failure loading is hidden here; on success it stays up until
                               // connectRongIm resolves the chat connection.
                               hideLoading();
                               showErrorMessage(loginInfo.getMessage());
                           }


                           logResponse(loginInfo.toString());

                       }
                    },new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) {
                               handleError(throwable, LoginActivity.this);
                               hideLoading();
                           }
                       });

        }
    }

    /**
     * Counts token refetches after RC_CONN_TOKEN_INCORRECT, allowing three before giving up. It is
     * an activity field, so it counts across every login attempt made on this screen.
     */
    private int tokenRetryCount=0;
    /**
     * 连接融云
     */
    private void connectRongIm(final LoginInfo loginInfo) {
        // An empty token is treated as an incomplete profile: the else branch opens
        // FillInformationActivity without connecting chat.
        String rongyunToken = loginInfo.getData().getRongCloudToken();
        if (!TextUtils.isEmpty(rongyunToken)) {
            // Connecting happens only when the current process name equals the package name, i.e.
            // in the app's main process; in any other process nothing is connected.
            if (getApplicationInfo().packageName.equals(CommonUtils.getCurrentProcessName(getApplicationContext()))) {
                RongIM.connect(rongyunToken, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String id) {
                        hideLoading();
                        // The connection listener is set with true only after a successful
                        // connect; other errors set it with false.
                        setConnectionListening(true);
                        LogUtils.debug("LoginActivity", "--onSuccess" + id);
                        Toast toast = Toast.makeText(AppContext.context, "登录成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Height 0 or age under 5 counts as missing basic info and opens the
                        // profile form instead of the main screen. The same test repeats in both
                        // error paths so every outcome routes alike.
                        if (loginInfo.getData().getHeight()==0f||loginInfo.getData().getAge()<5){ //用户基本信息
                            startActivity(new Intent(getApplicationContext(), FillInformationActivity.class));
                        }else {
                            startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                        }
                        setResult(Activity.RESULT_OK);
                        // Login is complete once chat connects, so the screen closes and RESULT_OK
                        // reaches the caller.
                        finish();
                    }

                    @Override
                    public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                        // A rejected token triggers a refetch, which calls connectRongIm again.
                        // For example, the first three rejections raise the count to 1, 2 and 3
                        // and refetch. The fourth finds 3, fails the < 3 test, and gives up.
                        if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                            if(tokenRetryCount < 3) {
                                tokenRetryCount++;
                                LogUtils.debug("LoginActivity", "--Token");
                                fetchRongYunToken(loginInfo);
                            } else {
                                // After giving up, login still proceeds to the next screen, only
                                // without chat.
                                hideLoading();
                                CommonUtils.showToastImmediate(AppContext.context, "聊天系统登录失败!");
                                if (loginInfo.getData().getHeight()==0f||loginInfo.getData().getAge()<5){ //用户基本信息
                                    startActivity(new Intent(getApplicationContext(), FillInformationActivity.class));
                                }else {
                                    startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                                }
                                finish();
                            }
                        } else {
                            hideLoading();
                            // Any other connection error also continues to the next screen rather
                            // than blocking login.
                            setConnectionListening(false);
                            if (loginInfo.getData().getHeight()==0f||loginInfo.getData().getAge()<5){ //用户基本信息
                                startActivity(new Intent(getApplicationContext(), FillInformationActivity.class));
                            }else {
                                startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                            }
                            LogUtils.debug("LoginActivity", "--errorCode" + errorCode.toString());
                            finish();
                        }
                    }
                    @Override
                    public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                    }


                });
            }
        }else {
            // No chat connection is attempted here, but the extension modules below are still
            // refreshed.
            hideLoading();
            ToastUtils.show("请补全信息");
            startActivity(new Intent(getApplicationContext(), FillInformationActivity.class));
        }

        // 刷新启动插件
        refreshExtensionModules(loginInfo);
    }

    /**
     * 刷新启动插件
     */
    private void refreshExtensionModules(final LoginInfo loginInfo) {

        // Removes the default module and any chat module already registered, then registers a
        // fresh ChatExtensionModule. Removing the old chat module first keeps repeated calls, such
        // as token retries, from stacking chat modules. A card module found in the list is left as
        // it is.
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        CardExtensionModule cardModule = null;
        ChatExtensionModule chatModule = null;
        for (IExtensionModule module : moduleList) {
            if (module instanceof DefaultExtensionModule) {
                defaultModule = module;
            } else if (module instanceof CardExtensionModule) {
                cardModule = (CardExtensionModule) module;
            } else if (module instanceof ChatExtensionModule) {
                chatModule = (ChatExtensionModule) module;
            }
        }
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
        }
        if (chatModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(chatModule);
        }

        // The numeric type is compared as text. For example, type 3 or 5 gives
        // ChatExtensionModule(true), and any other value such as 1 gives false.
        String type = String.valueOf(loginInfo.getData().getType());
        if (!TextUtils.equals("3", type) && !TextUtils.equals("5", type)) {
            RongExtensionManager.getInstance().registerExtensionModule(new ChatExtensionModule(false));
        } else {
            RongExtensionManager.getInstance().registerExtensionModule(new ChatExtensionModule(true));
        }
    }

    /**
     * Registers a new card module on the global extension manager each time it is called.
     */
    public void registerCardExtensionModule() {
        CardExtensionModule cardExtensionModule = new CardExtensionModule();
        RongExtensionManager.getInstance().registerExtensionModule(cardExtensionModule);
    }

    /**
     * 获取融云token
     */
    @SuppressLint("CheckResult")
    private void fetchRongYunToken(final LoginInfo loginInfo) {
        // Writes the new token into the same LoginInfo and reconnects with it; the counter in
        // connectRongIm's error path bounds how often this loop repeats.
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getRongYunToken(loginInfo.getData().getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetRongYunToken>() {
                    @Override
                    public void accept(GetRongYunToken getRongYunToken) {
                        loginInfo.getData().setRongCloudToken(getRongYunToken.getData());
                        connectRongIm(loginInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, LoginActivity.this);
                    }
                });
    }

    /**
     * Copies the server's user data into the local database and PrefsStore on a new thread,
     * keeping database work off the UI thread. An existing row for the user id is updated;
     * otherwise a new entity is created. The activity is held through a WeakReference, so if it
     * has been collected, UserDao is given null.
     */
    private void saveUserInfo(final LoginInfo.DataBean data) {
        final WeakReference<LoginActivity> activityRef = new WeakReference<>(LoginActivity.this);
        Thread thread = new Thread() {
            @Override
            public void run() {
                UserDao userDao = new UserDao(activityRef.get());
                // Looking up by id first means a repeated login overwrites that user's row instead
                // of adding another.
                UserEntity user = userDao.findById(String.valueOf(data.getId()));
                if (user == null) {
                    user = new UserEntity();
                }
                user.setMyCoachId(data.getMyCoachId());
                user.setBirthday(data.getBirthday());
                user.setEmail(data.getEmail());
                user.setHeadUrl(data.getHeadUrl());
                // Numbers are stored as strings via String.valueOf; for example, a float height of
                // 170 becomes "170.0".
                user.setHeight(String.valueOf(data.getHeight()));
                user.setNickName(data.getNickName());
                user.setMobile(data.getMobile());
                user.setWeight(String.valueOf(data.getWeight()));
                user.setType(String.valueOf(data.getType()));
                user.setUserId(String.valueOf(data.getId()));
                user.setAge(String.valueOf(data.getAge()));
                user.setSex(String.valueOf(data.getSex()));
                userDao.save(user);
                // PrefsStore is written after the database save; the account id, uid and sub id
                // all receive the same user id.
                PrefsStore.setNickName(data.getNickName());
                PrefsStore.setCoachId(data.getMyCoachId());
                PrefsStore.setHeadUrl(data.getHeadUrl());
                PrefsStore.setHeight(data.getHeight());
                PrefsStore.setAccountId(String.valueOf(data.getId()));
                PrefsStore.setUid(String.valueOf(data.getId()));
                // The session token from this reply replaces any token stored earlier by the 102
                // or 103 paths.
                PrefsStore.setToken(data.getToken());
                PrefsStore.setSubId(String.valueOf(data.getId()));
                PrefsStore.setType(String.valueOf(data.getType()));
                PrefsStore.setAge(String.valueOf(data.getAge()));
                PrefsStore.setSex(data.getSex());
                PrefsStore.setWeight(String.valueOf(data.getWeight()));


            }
        };
        thread.start();

    }
//显示密码
    public void showPass(View v) {
        // While the password is empty nothing changes, so the eye icon only toggles when there is
        // text.
        if(TextUtils.isEmpty(getBinding().layoutPassword.etPassword.getText().toString())){
            return;
        }
        // Selected means the password is shown as plain text, and unselected means it is masked
        // again.
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            getBinding().layoutPassword.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            getBinding().layoutPassword.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is placed back at the end of the password after the display changes.
        getBinding().layoutPassword.etPassword.setSelection(getBinding().layoutPassword.etPassword.getText().length());
    }
//登录按钮状态
    public void updateLoginButton(CharSequence account,int type) {
        // The arguments are not read. Both fields are re-read and trimmed, and the button is
        // deselected only when both are blank. For example, account "abc" with an empty password
        // selects it.
        String phoneAccount = getBinding().layoutAccount.etAccount.getText().toString().trim();
        String phonePass = getBinding().layoutPassword.etPassword.getText().toString().trim();
        if(TextUtils.isEmpty(phoneAccount) && TextUtils.isEmpty(phonePass)){
            getBinding().tvLoginInto.setSelected(false);
        }else {
            getBinding().tvLoginInto.setSelected(true);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what delivers the WeChat authorization result to the listener created
        // in onClick.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from ticking on the button after the activity is
        // destroyed.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }

        super.onDestroy();
    }
}
