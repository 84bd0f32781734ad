/*
 * Generic base screen that inflates a data-binding layout, keeps shared helpers such as the
 * loading dialog, fragment manager and window manager, and turns request results into toasts and
 * logs. onCreate binds the layout and registers the activity with AppManager, then defers every
 * setup hook to the first global layout pass. In that pass, initView(binding, ...) runs its chain
 * of overridable hooks, followed by initListener, initEvent and initData. Fragment switching goes
 * through createFragment, which subclasses override per position. onResume hands a connection
 * listener to RongIM, and onDestroy releases that listener together with the chat popup and the
 * AppManager entry.
 */
package com.lansavel.lansavel.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.m7.imkfsdk.KfStartHelper;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;
import com.m7.imkfsdk.utils.permission.callback.OnRequestCallback;
import com.moor.imkf.requesturl.RequestUrl;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.bean.HWControlInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.ConnectionStatusListener;
import com.lansavel.lansavel.qimo.QimoHelper;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.AppManager;
import com.lansavel.lansavel.utils.AppPackageUtils;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.StatusBarUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.view.activity.SplashingActivity;
import com.lansavel.lansavel.widget.custom.LoadingDialog;
import com.lansavel.lansavel.widget.window.KefuPopupWindow;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

/**
 * T is the generated binding class for the layout that getLayoutId returns.
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity
        implements View.OnClickListener, ApiCallback, KefuPopupWindow.OnWindowListener {
    private static final String TAG = "";
    private T binding;
    /**
     * Created only in initKefuWindow; startKefuChat reaches it through the popup listener that the
     * same method registers, so the popup must be set up before a chat can start.
     */
    private KfStartHelper kefuHelper;
    protected WindowManager windowManager;
    /**
     * Position last passed to a switchFragment call that found a fragment; it is -1 until the
     * first such switch.
     */
    protected int currentPosition = -1;
    protected FragmentManager fragmentManager;
    protected Activity activity;
    // The Kotlin screens read the same activity and fragment manager under these names.
    protected Activity mActivity;
    protected Context mContext;
    protected Context context;
    protected FragmentManager mFragmentManager;
    /**
     * Created in onCreate, so the loading helpers below may only be called after onCreate has run.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Reused across initKefuWindow calls, then dismissed and cleared in onDestroy.
     */
    protected KefuPopupWindow popupWindow;

    public static boolean sChatDisabled;

    /**
     * Defaults to setLayout, so a subclass may override either name; with neither overridden the
     * layout id is 0.
     */
    @LayoutRes
    protected int getLayoutId() { return setLayout(); }

    @LayoutRes
    protected int setLayout() { return 0; }

    // The screens name the first hook after the layout in several ways; each overrides one of them.
    protected void initView(T binding, Bundle savedInstanceState) {
        // All hooks run in this fixed order and each defaults to a no-op, so a subclass that
        // overrides several of them receives them in this sequence.
        init(binding, savedInstanceState);
        initViews(binding, savedInstanceState);
        initAfterBinding(binding, savedInstanceState);
        initContent(binding, savedInstanceState);
        setupContent(binding, savedInstanceState);
        setupView(binding, savedInstanceState);
        bindViews(binding, savedInstanceState);
        // This is the two-argument initData overload; the one-argument initData(Bundle) is a
        // separate hook that the layout callback calls later, after initListener and initEvent.
        initData(binding, savedInstanceState);
        initView(savedInstanceState);
    }

    protected void init(T binding, Bundle savedInstanceState) {}
    protected void initViews(T binding, Bundle savedInstanceState) {}
    protected void initAfterBinding(T binding, Bundle savedInstanceState) {}
    protected void initContent(T binding, Bundle savedInstanceState) {}
    protected void setupContent(T binding, Bundle savedInstanceState) {}
    protected void setupView(T binding, Bundle savedInstanceState) {}
    protected void bindViews(T binding, Bundle savedInstanceState) {}
    protected void initData(T binding, Bundle savedInstanceState) {}
    protected void initView(Bundle savedInstanceState) {}
    // The start-up work that SplashingActivity runs when ApiConfig.sStartupTaskEnabled is set.
    protected void runStartupTask() { MyApplication.initComponents(); }

    /**
     * Runs last in the layout callback and forwards to getData.
     */
    protected void initData(Bundle savedInstanceState) {
        getData(savedInstanceState);

    }

    protected void getData(Bundle savedInstanceState) {}

    protected void initListener(Bundle savedInstanceState) {
        setListener(savedInstanceState);

    }

    protected void setListener(Bundle savedInstanceState) {}

    /**
     * Runs after initListener and before initData(Bundle), and forwards to dataBindingSet.
     */
    protected void initEvent(Bundle savedInstanceState) {
        dataBindingSet(savedInstanceState);
    }

    protected void dataBindingSet(Bundle savedInstanceState) {}

    /**
     * The default returns null, which makes every switchFragment call return without committing
     * anything.
     */
    protected Fragment createFragment(int position) {
        return null;
    }

    public void onRetry() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onClick(@NonNull View v) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen first, because the content view looked up below and the hooks run
        // later all work on the inflated layout.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        activity = this;
        mActivity = this;
        mContext = this;
        context = this;
        final View contentView = findViewById(android.R.id.content);
        StatusBarUtils.setLightStatusBar(true, activity);
        loadingDialog = new LoadingDialog(this);
        fragmentManager = getSupportFragmentManager();
        mFragmentManager = fragmentManager;
        windowManager = getWindowManager();
        AppManager.getInstance().addActivity(BaseActivity.this);
        // Setup hooks wait for the first global layout pass, so views are already laid out when
        // subclasses touch them; they therefore run after onCreate has returned, not inside it.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before running the hooks so they run only once;
                // without this, every later layout pass would run them again. The older method
                // name covers versions below JELLY_BEAN.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Order: the initView hook chain, then listeners, then events, then data loading.
                initView(binding, savedInstanceState);
                initListener(savedInstanceState);
                initEvent(savedInstanceState);
                initData(savedInstanceState);
            }
        });
        // A restored instance restarts the app from the splash screen
        if (savedInstanceState != null) {
            Intent mainIntent = new Intent(this, SplashingActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task before the splash screen
            // starts.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        }
    }

    /**
     * Creates the chat helper and shows the popup sized from 85% of the display width and height,
     * truncated to int; for example, a width of 1079 gives 917. An existing popup is reused, but
     * init runs again on every call.
     */
    public void initKefuWindow() {
        kefuHelper = new KfStartHelper(this);
        RequestUrl.setRequestBasic(RequestUrl.Tencent_REQUEST);
        int screenWidth = CommonUtils.getDisplayWidth(this);
        int screenHeight = CommonUtils.getDisplayHeight(this);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (popupWindow == null) {
            popupWindow = new KefuPopupWindow(windowManager);
        }
        popupWindow.init(this.getApplicationContext(), WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, (int) (screenWidth * 0.85),
                (int) (screenHeight * 0.85), true);
        // Registering this activity routes the popup's choice back to startKefuChat.
        popupWindow.setOnWindowListener(this);
        if (popupWindow != null) {
            popupWindow.show();
        }
    }

    @Override
    public void startKefuChat(int html) {
        // Only code 3 starts a chat; codes 0 to 2 and any other value do nothing.
        switch (html) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                // The whole request is skipped when CommonUtils.isFastClick() returns true.
                if (!CommonUtils.isFastClick()) {
                    PermissionXUtil.checkPermission(this, new OnRequestCallback() {
                        @Override
                        public void requestSuccess() {
                            // A chat needs a stored uid; without one, only a toast is shown.
                            if (TextUtils.isEmpty(PrefsStore.getUid())) {
                                ToastUtils.showToast("");
                                return;
                            }
                            String userId = "";
                            String username = "";
                            String logo = "";
                            // The chat user id is the nickname joined with the user id
                            if ("0".equals(PrefsStore.getVisitorId())) {
                                if (!TextUtils.isEmpty(PrefsStore.getNickName())) {
                                    username = PrefsStore.getNickName();
                                    userId = username + "_" + PrefsStore.getUid();
                                }
                            } else {
                                if (!TextUtils.isEmpty(PrefsStore.getVisitorNick())) {
                                    username = PrefsStore.getVisitorNick();
                                    userId = username + "_" + PrefsStore.getUid();
                                }
                            }
                            kefuHelper.initSdkChat(logo, userId, PrefsStore.getUid());
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
            default:
                break;

        }

    }

    /**
     * Every view passed in reports its clicks to this activity's onClick override.
     */
    protected void setClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    protected void switchFragmentSimple(int containerId, int position) {
        switchFragment(containerId, position, false, null, 0, 0, 0, 0);
    }

    protected void switchFragmentWithAnim(int containerId, int position, int enterAnim, int exitAnim) {
        switchFragment(containerId, position, false, null, enterAnim, exitAnim, 0, 0);
    }

    protected void switchFragmentToStack(int containerId, int position, boolean addToBackStack, String tag) {
        switchFragment(containerId, position, addToBackStack, tag, 0, 0, 0, 0);
    }

    /**
     * Replaces the content of containerId with createFragment(position). Custom animations apply
     * only when both enterAnim and exitAnim are non-zero, so a call with (anim, 0) plays none, and
     * the pop animations are then skipped as well. A null fragment returns before anything is
     * committed.
     */
    protected void switchFragment(int containerId, int position, boolean addToBackStack,
                                  String tag, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = createFragment(position);
        if (fragment == null) {
            return;
        }
        if (enterAnim != 0 && exitAnim != 0) {
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        }
        fragmentTransaction.replace(containerId, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        // commit only schedules the transaction, so currentPosition already holds the new position
        // before the fragment actually appears.
        fragmentTransaction.commit();
        currentPosition = position;
    }

    protected void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The message is updated whether or not the dialog is already showing.
     */
    protected void showLoadingWithText(String text) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage(text);
            loadingDialog.show();
        } else {
            loadingDialog.setMessage(text);
        }
    }

    protected void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();
    }

    protected void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    /**
     * The id is looked up among this activity's fragments, not among any fragment's children.
     */
    protected void hideFragmentById(int fragmentId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragmentManager.findFragmentById(fragmentId));
        fragmentTransaction.commit();
    }

    /**
     * 如果 该fragment没有被添加，则add
     * @param containerId
     * @param fragment
     * @param tag
     */
    protected void addFragment(int containerId, Fragment fragment, String tag) {
        // The transaction is committed even when the fragment is already added; it is then empty,
        // so repeated calls never add the fragment twice.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            fragmentTransaction.add(containerId, fragment, tag);
        }
        fragmentTransaction.commit();
    }

    private ConnectionStatusListener connectionListener;

    /**
     * Does nothing until onResume has created the listener; the flag is passed straight to
     * setConnected.
     */
    public void setConnectionListening(boolean listening) {
        if (connectionListener != null) {
            if (!listening) {
                connectionListener.setConnected(false);
            } else {
                connectionListener.setConnected(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is created once per activity and handed to RongIM again on every resume, so
        // RongIM receives this activity's listener each time the activity returns to the
        // foreground.
        if (connectionListener == null) {
            connectionListener = new ConnectionStatusListener(getSupportFragmentManager());
        }
        RongIM.setConnectionStatusListener(connectionListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors setup: the connection listener, QimoHelper, the popup, the chat helper
        // and the AppManager entry are all released before super.onDestroy. QimoHelper.release()
        // runs on the destroy of every subclass.
        if (connectionListener != null) {
            connectionListener.release();
            connectionListener = null;
        }
        QimoHelper.release();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (kefuHelper != null) {
            kefuHelper = null;
        }
        AppManager.getInstance().removeActivity(activity);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info(TAG, "" + resultCode + ", reqCode:" + requestCode);
    }

    @Override
    public void onError(String error) {
        // One exact message text is replaced by a fixed hint and returns before the logging below.
        if ("验证码已发送".equals(error)) {
            ToastUtils.showToast("同一手机号五分钟内最多获取一次验证码");
            return;
        }
        // Messages shorter than 50 characters are shown as they are: a 49-character message is
        // shown, while a 50-character one is replaced by a generic toast plus an extra log line.
        // The full text is logged below on this path.
        if (error.length() < 50) {
            ToastUtils.showToast(error);
        } else {
            ToastUtils.showToast("");
            LogUtils.error(TAG, "");
        }
        LogUtils.error("retrofit-error:->", error);
    }

    /**
     * ErrorHandler turns the throwable into display text and also receives the callback. That text
     * then follows onError's rules, and the loading dialog is hidden afterwards.
     */
    public void handleError(Throwable e, ApiCallback callback) {
        LogUtils.error("throw error->", "");
        String message = ErrorHandler.INSTANCE.handle(e, MyApplication.instance, callback);
        onError(message);
        hideLoading();
    }

    @Override
    public void onData(String data) {
        LogUtils.error("retrofit-data:->", data);
    }

    public T getBinding() {
        return binding;
    }

    public T getViewDataBinding() { return binding; }

    /**
     * These aliases all route to onError, so each shows the same toasts and follows the same
     * length rule.
     */
    public void showMessage(String message) { onError(message); }

    public void showToast(String message) { onError(message); }

    public void showError(String message) { onError(message); }

    public void showErrorMessage(String message) { onError(message); }

    public void handleError(String message) { onError(message); }

    /**
     * These aliases route to onData and therefore only log.
     */
    public void printLog(String data) { onData(data); }

    public void logResponse(String data) { onData(data); }

    public void showInfo(String data) { onData(data); }

    /**
     * This only hides the fragment; it stays added to the fragment manager.
     */
    protected void removeFragment(Fragment fragment) {
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    public void setViewsVisibility(View... views) {
        // ApiConfig.hideViews is a global switch: when it is set, all passed views become GONE,
        // otherwise they become VISIBLE.
        if (ApiConfig.hideViews) {
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        } else {
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setBarPadding(View view) {
    }

    @SuppressLint("CheckResult")
    public void fetchControlInfo() {
        // The installed version code is sent as a string, and the response is delivered through
        // RxSchedulers.ioToMain.
        int version = AppPackageUtils.getVersionCode(this);
        RetrofitManager.getApiService(AppContext.context)
                .getControlInfo(String.valueOf(version))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HWControlInfo>() {
                    @Override
                    public void accept(HWControlInfo data) {
                        // Only response code 0 changes the stored flag: control value 1 sets it
                        // and any other control value clears it, while other response codes leave
                        // the previous value.
                        if (data.getCode() == 0) {
                            if (1 == data.getData().getControl()) {
                                PrefsStore.setHuaweiHideIm(true);
                            } else {
                                PrefsStore.setHuaweiHideIm(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored, so a failed request also keeps the previous flag.
                    @Override
                    public void accept(Throwable e) {
                    }
                });
    }
}
