/*
 * Shows the user's latest weight and body-fat reading on a dial, with an animated needle and
 * number, above a 4-column grid of twelve tool entries and buttons that open other screens. Setup
 * registers with EventBus, resolves which visitor is active, and fetches the main info from the
 * server. When the device is offline it reads the newest local record instead. GetDbEvent and
 * EventBleConnectBean events switch the visitor and rebuild the deviceInfo parameter string that
 * the device-log reports send. A body-fat reading passed to onFatDataReceived is uploaded, saved
 * locally with an upload flag, shown, and opens the result screen. A main-thread Handler delivers
 * timeouts and dialog dismissal, and its pending messages are cleared in onDestroy.
 */
package com.lansavel.lansavel.coachs;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.UtilMenuStatAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BodyFatData;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.bean.MainInfo;
import com.lansavel.lansavel.bean.UpdataVisitorShowInfo;
import com.lansavel.lansavel.bean.VisitorListInfo;
import com.lansavel.lansavel.bean.eventbus.EventBleConnectBean;
import com.lansavel.lansavel.bean.eventbus.GetDbEvent;
import com.lansavel.lansavel.bean.eventbus.UpdataMineInfoEvent;
import com.lansavel.lansavel.bean.eventbus.WeightSecEvent;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.db.Dao.HistoryDao;
import com.lansavel.lansavel.db.Dao.UserDao;
import com.lansavel.lansavel.db.entity.HistoryEntity;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.databinding.FragmentUtilNewBinding;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.AppPackageUtils;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.DateUtils;
import com.lansavel.lansavel.utils.GsonUtils;
import com.lansavel.lansavel.utils.Logger;
import com.lansavel.lansavel.utils.NetworkUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.view.activity.BodyFatHistoryRepository;
import com.lansavel.lansavel.view.activity.CoreDataAnalysisActivity;
import com.lansavel.lansavel.view.activity.LoggingWeightActivity;
import com.lansavel.lansavel.view.activity.SearchAndConnectDeviceActivity;
import com.lansavel.lansavel.view.activity.ShareActivity;
import com.lansavel.lansavel.view.activity.VisitorsActivity;
import com.lansavel.lansavel.view.activity.WeightResultActivity_new;
import com.lansavel.lansavel.widget.MyGridLayoutManager;
import com.quanolin.vtble.VTDeviceScale;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Shows the latest weight and body-fat values together with a grid of tool entries.
 */
public class UtilFragment2 extends BaseFragment<FragmentUtilNewBinding> implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    private static final String LOG_TAG = "ShouBa.UtilFragment_old";
    /**
     * Delay in milliseconds (15 s) before MSG_CONNECT_TIMEOUT is delivered, as scheduled in
     * autoConnect.
     */
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    /**
     * Message code that the handler treats as a failed connection: it resets the connection UI and
     * clears the bound device.
     */
    private static final int MSG_CONNECT_TIMEOUT = 3;

    private static final int REQUEST_PERMISSION_PRIMARY = 100;
    /**
     * Request code that onPermissionsDenied answers with the storage-permission toast.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 101;
    private static final int REQUEST_PERMISSION_LOCATION = 100;


    private static final int MSG_TEST = 1000;

    /**
     * Built in initView from gridItems, so initUtilItems must run first or the adapter receives
     * null.
     */
    private UtilMenuStatAdapter gridAdapter;
    /**
     * Each entry maps "img" to a mipmap id and "text" to a string id, in grid order.
     */
    private List<Map<String, Integer>> gridItems;

    /**
     * Key for local history records. The stored visitor id "0" means the main account, so
     * initView, updateDeviceParams and loadUserParams replace it with the sub id.
     */
    private String visitorId;
    /**
     * Gates the result and detail screens in onClick. It is set true by a successful main-info
     * response or an upload attempt, and false by an error response or a failed request.
     */
    private boolean hasWeightData = false;
    /**
     * Created once in initTipDialog. onResume and several callbacks dismiss it without a null
     * check, so initView must have run before them.
     */
    private AlertDialog tipDialog;

    /**
     * Loads the newest local record per visitor in loadLocalWeight and stores readings in
     * saveFatRecord.
     */
    private BodyFatHistoryRepository repository;
    private JSONObject jsonData;

    // Activity回调码
    private static final int REQUEST_ENABLE_LOCATION = 1002;
    /**
     * Passed to startActivityForResult in openLocationSettings so onActivityResult can recheck
     * location on return.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 1003;


    /**
     * Handler code for an unsuccessful search. Its value is also sent as the text "999" in
     * reportSearchFailed.
     */
    private static final int MSG_DEVICE_NOT_FOUND = 999;

    /**
     * Handler code that dismisses the tip dialog. Its value is also sent as "998" in
     * reportConnectResult.
     */
    private static final int MSG_DISMISS_DIALOG = 998;
    private BluetoothAdapter bluetoothAdapter;

    private VTDeviceScale scale;
    private com.quanolin.vtble.VTDeviceManager bleClient;
    private final String socketTag = "Bluetooth_Socket";
    private final UUID serviceUuid = UUID.fromString("db764ac8-4b08-7f25-aafe-59d03c27bae3");

    /**
     * Last text written to tvWeight by loadLocalWeight or showFatData.
     */
    private String weightText = "";

    /**
     * Parameter string of the form "mac_<device>;height_<h>;age_<a>;sex_<s>", for example
     * "mac_X;height_170;age_20;sex_1". It is rebuilt by updateDeviceParams and loadUserParams and
     * sent by reportConnectResult.
     */
    private String deviceInfo = "";

    /**
     * MSG_DEVICE_NOT_FOUND only dismisses the dialog while this is false. uploadBodyFat resets it
     * after each reading.
     */
    private boolean deviceFound = false;
    /**
     * Set by pull-to-refresh so both fetchMainInfo callbacks call finishRefresh on the refresh
     * layout.
     */
    private boolean refreshing = false;
    private boolean busy = false;
    /**
     * Dial size captured after the first layout pass and used by rotateNeedle for the pointer
     * pivot. It stays 0 until that pass.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;

    private int pendingCount = 0;

    @Subscribe
    public void weightSecEvent(final WeightSecEvent event) {

    }

    @Subscribe
    public void updataMineInfoEvent(final UpdataMineInfoEvent event) {
        if (event != null) {
            if (!"0".equals(PrefsStore.getVisitorId())) {

            } else {

            }
        }
    }

    /**
     * Fetches the account profile and upserts sex, age and height into the local UserDao row keyed
     * by the server id, creating the row if missing. It mirrors the same values into PrefsStore
     * and then rebuilds deviceInfo. A non-zero code is ignored, and request errors go to
     * handleError.
     */
    @SuppressLint("CheckResult")
    public void loadUserProfile() {
        RetrofitManager.getApiService(AppContext.context).getUserInfo(PrefsStore.getAccountId())
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<LoginInfo2>() {

                    @Override
                    public void accept(final LoginInfo2 info) {
                        if (info.getCode() == 0) {
                            final UserDao userDao = new UserDao(getContext());
                            UserEntity userEntity = userDao.findUser(String.valueOf(info.getData().getId()));
                            if (userEntity == null) {
                                userEntity = new UserEntity();
                            }
                            userEntity.setSex(String.valueOf(info.getData().getSex()));
                            userEntity.setAge(String.valueOf(info.getData().getAge()));
                            userEntity.setHeight(String.valueOf(info.getData().getHeight()));
                            userDao.saveUser(userEntity);

                            // Prefs are written before loadUserParams because its main-account
                            // branch reads sex, age and height from PrefsStore.
                            PrefsStore.setSex(info.getData().getSex());
                            PrefsStore.setAge(String.valueOf(info.getData().getAge()));
                            PrefsStore.setHeight(info.getData().getHeight());
                            loadUserParams();
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(final Throwable throwable) {
                        handleError(throwable, UtilFragment2.this);
                    }
                });
    }

    /**
     * Checks whether the stored visitor still exists on the server. If its id is among the
     * returned account ids, loadVisitorInfo loads it. Otherwise the screen falls back to the main
     * account by showing the main nickname, storing "0" and posting GetDbEvent for getDb to
     * handle. Loading is hidden on the success and error paths alike.
     */
    @SuppressLint("CheckResult")
    public void checkVisitors() {
        showLoading();
        RetrofitManager.getInstance(AppContext.context).create(ApiService.class).getVisitorList().compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<VisitorListInfo>() {

            @Override
            public void accept(final VisitorListInfo info) {
                if (info.getCode() == 0) {
                    final List<String> sub_id = new ArrayList<String>();
                    final List<VisitorListInfo.DataBean> data = info.getData();
                    for (int num = 0; num < data.size(); ++num) {
                        sub_id.add(data.get(num).getAccountId());
                    }
                    if (sub_id.contains(PrefsStore.getVisitorId())) {
                        loadVisitorInfo();
                    } else {
                        UtilFragment2.this.getBinding().tvNickName.setText(PrefsStore.getNickName());
                        UtilFragment2.this.getBinding().tvUserId.setText(String.format("ID:%s", PrefsStore.getUid()));
                        // "0" is the marker every other method compares against to mean the main
                        // account.
                        PrefsStore.setVisitorId("0");
                        EventBus.getDefault().post(new GetDbEvent("0", 0, 0, 0));
                    }
                } else {
                    onError(info.getMessage());
                }
                onData(info.toString());
                UtilFragment2.this.hideLoading();
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(final Throwable throwable) {
                handleError(throwable, UtilFragment2.this);
                UtilFragment2.this.hideLoading();
            }
        });
    }

    /**
     * Fetches the stored visitor's profile and posts it as a GetDbEvent, which getDb receives to
     * switch the visitor and rebuild deviceInfo. A non-zero code only reports the message.
     */
    @SuppressLint("CheckResult")
    public void loadVisitorInfo() {
        showLoading();
        RetrofitManager.getInstance(AppContext.context).create(ApiService.class).getVisitorInfo(PrefsStore.getVisitorId()).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<UpdataVisitorShowInfo>() {

            @Override
            public void accept(final UpdataVisitorShowInfo info) {
                if (info.getCode() == 0) {
                    // The birthday string is parsed as an integer. A non-numeric value throws
                    // inside this consumer, and RxJava then routes the exception to the error
                    // consumer below.
                    EventBus.getDefault().post(new GetDbEvent(String.valueOf(info.getData().getAccount_id()), Integer.parseInt(info.getData().getBirthday()), info.getData().getGender(), info.getData().getHeight()));
                } else {
                    onError(info.getMessage());
                }
                UtilFragment2.this.hideLoading();
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(final Throwable throwable) {
                handleError(throwable, UtilFragment2.this);
                UtilFragment2.this.hideLoading();
            }
        });
    }

    /**
     * Inflates the fragment layout without a parent. BaseFragment receives the returned view.
     */
    @Override
    protected View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        return View.inflate(getContext(), R.layout.fragment_util_new, null);
    }

    /**
     * Order matters here. The visitor id is resolved before syncHistory and loadWeightInfo read
     * it, the tip dialog exists before anything dismisses it, and gridItems is built before the
     * adapter is created from it.
     */
    @Override
    @SuppressLint({"CheckResult"})
    protected void initView(final View view, final Bundle bundle) {
        // Guarded because EventBus throws when the same subscriber registers twice, for example
        // when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        visitorId = PrefsStore.getVisitorId();
        if ("0".equals(visitorId)) {
            visitorId = PrefsStore.getSubId();
        }
        repository = new BodyFatHistoryRepository();
        syncHistory(NetworkUtils.isNetworkConnected(AppContext.context));
        initTipDialog();
        loadWeightInfo();
        initUtilItems();
        this.getBinding().refreshLayout.setEnableLoadMore(false);
        gridAdapter = new UtilMenuStatAdapter(getActivity(), R.layout.gv_item_util, gridItems);
        // Four columns with scrolling off, so the twelve entries lay out as three fixed rows.
        final MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), 4);
        layoutManager.setScrollEnabled(false);
        this.getBinding().rvUtil.setLayoutManager(layoutManager);
        this.getBinding().rvUtil.setAdapter(gridAdapter);
        // Captures the dial size once. The listener removes itself on the first callback so later
        // layouts do not overwrite the values. A weight that arrives before this runs is animated
        // with a size of 0.
        this.getBinding().dialView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the only removal method available below API 16.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    getBinding().dialView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getBinding().dialView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                measuredHeight = getBinding().dialView.getMeasuredHeight();
                measuredWidth = getBinding().dialView.getMeasuredWidth();
                Logger.logInfo("util:h==" + measuredHeight + " w==" + measuredWidth);
            }
        });
    }

    /**
     * Swings the pointer from 0 to the given angle over 1800 ms, the same duration as
     * animateWeightValue so both finish together.
     */
    private void rotateNeedle(final float angle) {
        float rotation = angle;
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this.getBinding().ivPointer, "rotation", new float[] { 0.0f, rotation }).setDuration(1800L);
        // Pivot X is width / (2·√2) plus 8 dp. For example, a width of 400 gives 400 / 2.828 ≈ 141
        // px plus 8 dp.
        this.getBinding().ivPointer.setPivotX((int)(measuredWidth / (Math.sqrt(2.0) * 2.0)) + CommonUtils.dpToPx(getContext(), 8.0f));
        // Pivot Y is 12 dp minus height / (2·√2), so for a large dial the pivot lies above the
        // pointer image.
        this.getBinding().ivPointer.setPivotY(CommonUtils.dpToPx(getContext(), 12.0f) - (int)(measuredHeight / (Math.sqrt(2.0) * 2.0)));
        // Angles of 250° or more, which is at least about 139 kg at 1.8° per kg, use tension 1
        // instead of the default 2. This keeps the overshoot near the 270° end of the scale
        // smaller.
        if(rotation >= 250){
            rotationAnimator.setInterpolator(new OvershootInterpolator(1));
        }else{
            rotationAnimator.setInterpolator(new OvershootInterpolator());
        }
        rotationAnimator.start();
    }

    /**
     * Counts the weight text up from 0 to the target. The overshoot briefly shows values past the
     * target before settling.
     */
    private void animateWeightValue(final float weight) {
        final ValueAnimator animator = ValueAnimator.ofFloat(new float[] { 0.0f, weight }).setDuration(1800L);
        // 138 kg is close to the 250° needle threshold (250 / 1.8 ≈ 138.9), so the number and the
        // needle switch to the gentler overshoot at about the same weight.
        if(weight > 138) {
            animator.setInterpolator(new OvershootInterpolator(1));
        }else{
            animator.setInterpolator(new OvershootInterpolator());
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                // Rounds each frame to two decimals with ROUND_HALF_UP, so 72.3456 shows as 72.35.
                value = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                UtilFragment2.this.getBinding().tvWeight.setText(value + "");
            }
        });
        animator.start();
    }

    /**
     * The close button dismisses the dialog, refetches the main info and resets the connection
     * label and icon to the not-connected grey state.
     */
    private void initTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_weight_tip, null);
        final RelativeLayout rlt = (RelativeLayout)view.findViewById(R.id.rlt_close);
        // The dialog is shown once so its window exists, then the custom layout and centre gravity
        // (Gravity.CENTER) are applied, and then it is hidden until needed. setContentView on the
        // window only takes effect after show().
        tipDialog = builder.create();
        UtilFragment2.this.tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
        tipDialog.getWindow().setContentView(view);
        tipDialog.getWindow().setGravity(Gravity.CENTER);
        tipDialog.dismiss();
        rlt.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {
                if (UtilFragment2.this.tipDialog != null && UtilFragment2.this.tipDialog.isShowing()) {
                    UtilFragment2.this.tipDialog.dismiss();
                }
                UtilFragment2.this.fetchMainInfo(NetworkUtils.isNetworkConnected(AppContext.context));
                UtilFragment2.this.getBinding().tvConnectState.setText("秤未连接");
                UtilFragment2.this.getBinding().tvConnectState.setTextColor(Color.parseColor("#cccccc"));
                UtilFragment2.this.getBinding().ivConnectState.setImageResource(R.mipmap.no_connected);
            }
        });
    }

    /**
     * Created during field initialisation, so it runs on the thread that builds the fragment, and
     * its messages arrive there. Codes other than the three handled below are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Clearing the bound device makes autoConnect return early on its next call,
                // because it checks for an empty device string.
                case MSG_CONNECT_TIMEOUT: {
                    CommonUtils.showToastImmediate(AppContext.context, "连接设备超时,请重新绑定");
                    UtilFragment2.this.getBinding().tvConnectState.setText("秤未连接");
                    UtilFragment2.this.getBinding().tvConnectState.setTextColor(Color.parseColor("#cccccc"));
                    UtilFragment2.this.getBinding().ivConnectState.setImageResource(R.mipmap.no_connected);
                    PrefsStore.setBandedDevice("");
                    UtilFragment2.this.hideLoading();
                    break;
                }
                case MSG_DISMISS_DIALOG: {
                    if (UtilFragment2.this.tipDialog != null && UtilFragment2.this.tipDialog.isShowing()) {
                        UtilFragment2.this.tipDialog.dismiss();
                        break;
                    }
                    break;
                }
                // Only acts if no device was found and the tip dialog is still showing. Otherwise
                // the message has no effect.
                case MSG_DEVICE_NOT_FOUND: {
                    if (!UtilFragment2.this.deviceFound && UtilFragment2.this.tipDialog != null && UtilFragment2.this.tipDialog.isShowing()) {
                        UtilFragment2.this.tipDialog.dismiss();
                        ToastUtils.show("未搜索到设备！");
                        break;
                    }
                    break;
                }
            }
        }
    };

    /**
     * All six click targets route to onClick. Pull-to-refresh sets refreshing and refetches the
     * main info using the connectivity at that moment.
     */
    @Override
    protected void initEvent(final View view, final Bundle bundle) {
        super.initEvent(view, bundle);
        setClickListeners(getBinding().tvUtilVisitors, getBinding().tvUtilShare, getBinding().rltWeightNow, getBinding().rltWeightInfo, getBinding().tvCheckDetail, getBinding().tvLogWeight);
        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshing = true;
                fetchMainInfo(NetworkUtils.isNetworkConnected(getContext()));
            }
        });
    }

    /**
     * Shows the main nickname when no visitor is active and the visitor's nickname otherwise. In
     * both cases the ID text comes from PrefsStore.getUid, and an empty nickname leaves the
     * current text in place.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("0".equals(PrefsStore.getVisitorId())) {
            if (!TextUtils.isEmpty(PrefsStore.getNickName())) {
                this.getBinding().tvNickName.setText(PrefsStore.getNickName());
                this.getBinding().tvUserId.setText(String.format("ID:%s", PrefsStore.getUid()));
            }

        }
        else if (!TextUtils.isEmpty(PrefsStore.getVisitorNick())) {
            this.getBinding().tvNickName.setText(PrefsStore.getVisitorNick());
            this.getBinding().tvUserId.setText(String.format("ID:%s", PrefsStore.getUid()));
        }
        tipDialog.dismiss();
    }

    /**
     * Removes pending messages so a queued timeout or a delayed loadLocalWeight cannot reach the
     * views after destruction, then drops the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Connectivity is sampled at call time and decides between the server and the local record.
     */
    private void loadWeightInfo() {
        fetchMainInfo(NetworkUtils.isNetworkConnected(AppContext.context));
    }

    // Fills the upload metadata into the locally stored records and serializes them.
    private void syncHistory(final boolean isNetworkConnected) {
        // With no connection the local records are left untouched.
        if (!isNetworkConnected) {
            return;
        }
        final HistoryDao historyDao = new HistoryDao(AppContext.context);
        final List<HistoryEntity> historyEntityList = historyDao.queryHistory(visitorId);
        if (historyEntityList == null || historyEntityList.isEmpty()) {}
        else {
            // Date, time, version and timestamp are read once, so every record in this pass
            // receives identical values.
            final String date = DateUtils.getDateString();
            final String time = DateUtils.getTimeString();
            final String version = AppPackageUtils.getVersionName(AppContext.context);
            final String timestamp = DateUtils.getTimestamp();
            for (final HistoryEntity entity : historyEntityList) {
                // The stored type text is converted to an int. A non-numeric type throws
                // NumberFormatException out of initView.
                entity.setType(Integer.parseInt(entity.getType()));
                entity.version = version;
                entity.date = date;
                entity.time = time;
                entity.timestamp = timestamp;
            }
            final String json = GsonUtils.getGson().toJson(historyEntityList);
        }
    }

    /**
     * When online, requests the main info for the stored visitor id. When offline, loads the
     * newest local record after 200 ms through the handler, so the work runs on the handler's
     * thread.
     */
    @SuppressLint("CheckResult")
    private void fetchMainInfo(final boolean isNetworkConnected) {
        if (isNetworkConnected) {
            String visitorId = PrefsStore.getVisitorId();
            if ("0".equals(visitorId)) {
                visitorId = "0";
            }
            RetrofitManager.getApiService(AppContext.context).getMainInfo(visitorId).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<MainInfo>() {

                @Override
                public void accept(final MainInfo mainInfo) {
                    // The refresh is finished before the code is checked, so the spinner stops on
                    // success and on error codes alike.
                    if (refreshing) {
                        getBinding().refreshLayout.finishRefresh(true);
                    }
                    if (mainInfo.getCode() == 0) {
                        UtilFragment2.this.getBinding().tvFatRate.setText(mainInfo.getData().getFatRate());
                        hasWeightData = true;
                        UtilFragment2.this.getBinding().tvWeighNow.setText("立即上秤");
                        try {
                            // A weight that cannot be parsed lands in the catch block, which shows
                            // the raw text and leaves the needle and dial unchanged.
                            float weight = Float.valueOf(mainInfo.getData().getWeight());
                            // The scale maps 1.8° per kg (27 / 15) and caps at 150 kg. For
                            // example, 80 kg gives 144°, and anything from 150 kg up gives 270°
                            // with the dial value pinned at 150.
                            if(weight >= 150){
                                rotateNeedle(150 * 1.8f);
                                getBinding().dialView.setProgress(0,150,150);
                            }else{
                                rotateNeedle(weight * 27f / 15f);
                                getBinding().dialView.setProgress(0,150,weight);
                            }
                            animateWeightValue(weight);
                        }catch (Exception e) {
                            UtilFragment2.this.getBinding().tvWeight.setText(mainInfo.getData().getWeight());
                        }
                    }
                    else {
                        // A non-zero code shows placeholders and blocks the result and detail
                        // screens.
                        UtilFragment2.this.getBinding().tvWeight.setText("--.--");
                        UtilFragment2.this.getBinding().tvFatRate.setText("--.--%");
                        hasWeightData = false;
                        UtilFragment2.this.getBinding().tvWeighNow.setText("立即上秤");
                    }
                    onData(mainInfo.toString());
                }
            }, new Consumer<Throwable>() {

                @Override
                public void accept(final Throwable throwable) {
                    // A failed request also blocks the detail screens and stops the refresh
                    // spinner.
                    hasWeightData = false;
                    onError(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance, UtilFragment2.this));
                    if (refreshing) {
                        getBinding().refreshLayout.finishRefresh(true);
                    }
                }
            });
        }
        else {
            UtilFragment2.this.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    UtilFragment2.this.loadLocalWeight();
                }
            }, 200L);
        }
    }

    /**
     * Switches the active visitor and persists it. Both branches reassign visitorId, replacing "0"
     * with the sub id, before loadWeightInfo reloads the weight for the new visitor.
     */
    @Subscribe
    public void getDb(final GetDbEvent event) {
        visitorId = event.getVisitorId();
        PrefsStore.setVisitorId(event.getVisitorId());
        if ("0".equals(visitorId)) {
            loadUserParams();
        }
        else {
            updateDeviceParams(event.getAge(), event.getSex(), event.getHeight());
        }
        loadWeightInfo();
    }

    @Subscribe
    public void updateBle(final EventBleConnectBean event) {
        // Only a bleName of "sex" triggers a rebuild of deviceInfo from the stored profile. Other
        // names are ignored.
        if ("sex".equals(event.getBleName())) {
            loadUserParams();
        }
    }

    /**
     * Shows the newest local record for visitorId. The weight is re-formatted through double, so
     * "72" shows as "72.0", and unparsable text shows as "0.0". The fat rate gets a % suffix, and
     * a missing record shows placeholders.
     */
    private void loadLocalWeight() {
        final HistoryEntity historyEntity = repository.loadRecord(visitorId);
        if (historyEntity != null) {
            double mWeight;
            try {
                mWeight = Double.parseDouble(historyEntity.getWeight());
            }
            catch (Exception e) {
                mWeight = 0.0;
            }
            weightText = String.valueOf(mWeight);
            if (!TextUtils.isEmpty(weightText) && this.getBinding().tvWeight != null) {
                this.getBinding().tvWeight.setText(weightText);
            }
            final String fatRate = historyEntity.getFatRate();
            if (!TextUtils.isEmpty(fatRate) && this.getBinding().tvFatRate != null) {
                this.getBinding().tvFatRate.setText(String.format("%s%%", fatRate));
            }
        }
        else {
            weightText = "--.--";
            this.getBinding().tvWeight.setText(weightText);
            this.getBinding().tvFatRate.setText("--.--%");
        }
    }

    /**
     * Uploads first so the save and the result screen follow the upload outcome, then updates the
     * on-screen values right away.
     */
    private void onFatDataReceived(final BodyFatData fatData) {
        Logger.logInfo("ShouBa.UtilFragment_old", "onGetFatData2:" + fatData.toString());
        uploadBodyFat(fatData);
        showFatData(fatData);
    }

    /**
     * Sends every reading field under the server's form keys, plus the stored visitor id, device
     * model, OS release and bound device. A success saves the record with flag "0" and opens the
     * result screen with isShowDialog. A non-zero code, a request error or no network saves it
     * with flag "1".
     */
    @SuppressLint("CheckResult")
    private void uploadBodyFat(final BodyFatData fatData) {
        if (NetworkUtils.isNetworkConnected(AppContext.context)) {
            final Map<String, String> submitMap = new HashMap<String, String>();
            submitMap.put("BMI", String.valueOf(fatData.getBmi()));
            submitMap.put("fatRate", String.valueOf(fatData.getBfr()));
            submitMap.put("muscle", String.valueOf(fatData.getRom()));
            submitMap.put("BMR", String.valueOf(fatData.getBmr()));
            submitMap.put("physicalAge", String.valueOf(fatData.getBodyAge()));
            submitMap.put("newAdc", String.valueOf(fatData.getAdc()));
            submitMap.put("proteinRate", String.valueOf(fatData.getPp()));
            submitMap.put("visceralFat", String.valueOf(fatData.getUvi()));
            submitMap.put("weight", String.valueOf(fatData.getWeight()));
            submitMap.put("subcutaneousFat", String.valueOf(fatData.getSfr()));
            submitMap.put("boneMass", String.valueOf(fatData.getBm()));
            submitMap.put("moisture", String.valueOf(fatData.getVwc()));
            submitMap.put("account_id", PrefsStore.getVisitorId());
            submitMap.put("sex", String.valueOf(fatData.getSex()));
            submitMap.put("age", String.valueOf(fatData.getAge()));
            submitMap.put("height", String.valueOf(fatData.getHeight()));
            submitMap.put("phoneType", Build.MODEL);
            submitMap.put("systemVersion", Build.VERSION.RELEASE);
            submitMap.put("factory", PrefsStore.getBandedDevice());
            RetrofitManager.getInstance(AppContext.context).create(ApiService.class).submitBodyFat(submitMap).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<BooleanResultInfo>() {

                @Override
                public void accept(final BooleanResultInfo booleanResultInfo) {
                    if (booleanResultInfo.getCode() == 0) {
                        // Flag "0" does not open the result screen in saveFatRecord, so this path
                        // opens it itself, with the dialog extra.
                        saveFatRecord(fatData, "0");
                        startActivity(new Intent(activity, WeightResultActivity_new.class).putExtra("isShowDialog", true));
                        UtilFragment2.this.tipDialog.dismiss();
                    } else {
                        onError(booleanResultInfo.getMessage());
                        saveFatRecord(fatData, "1");
                    }
                    onData(booleanResultInfo.toString());
                }
            }, new Consumer<Throwable>() {

                @Override
                public void accept(final Throwable throwable) {
                    saveFatRecord(fatData, "1");
                    onError(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance, UtilFragment2.this));
                }
            });
        } else {
            saveFatRecord(fatData, "1");
        }
        // Set as soon as the request is sent, before its outcome is known, so the detail screens
        // unlock and the next search starts with no device found.
        hasWeightData = true;
        deviceFound = false;
    }

    /**
     * Stores the reading under visitorId with the given upload flag. Flag "1" (not uploaded) also
     * opens the plain result screen and dismisses the tip dialog.
     */
    private void saveFatRecord(final BodyFatData fatData, final String isUpload) {
        repository.saveRecord(fatData, visitorId, isUpload);
        if ("1".equals(isUpload)) {
            startActivity(new Intent(activity, WeightResultActivity_new.class));
            UtilFragment2.this.tipDialog.dismiss();
        }
    }

    /**
     * The fat rate is shown with a % suffix. An empty weight text is replaced with "-.-".
     */
    private void showFatData(final BodyFatData fatData) {
        final String bfr = String.valueOf(fatData.getBfr());
        weightText = String.valueOf(fatData.getWeight());
        if (TextUtils.isEmpty(weightText)) {
            weightText = "-.-";
        }
        this.getBinding().tvWeight.setText(weightText);
        if (!TextUtils.isEmpty(bfr)) {
            this.getBinding().tvFatRate.setText(String.format("%s%%", bfr));
        }
    }

    /**
     * Maps each clickable id to its screen. The result and detail screens show a toast instead
     * when hasWeightData is false.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rlt_weight_info: {
                if (!hasWeightData) {
                    ToastUtils.show("请先上秤获取数据");
                    break;
                }
                startActivity(new Intent(activity, WeightResultActivity_new.class));
                break;
            }
            case R.id.rlt_weight_now: {
                startActivity(new Intent(this.getActivity(), SearchAndConnectDeviceActivity.class));
                break;
            }
            case R.id.tv_check_detail: {
                if (!hasWeightData) {
                    ToastUtils.show("请先上秤获取数据");
                    break;
                }
                startActivity(new Intent(this.getActivity(), CoreDataAnalysisActivity.class));
                break;
            }
            case R.id.tv_log_weight: {
                startActivity(new Intent(getContext(), LoggingWeightActivity.class));
                break;
            }
            case R.id.tv_util_share: {
                startActivity(new Intent(this.getActivity(), ShareActivity.class));
                break;
            }
            case R.id.tv_util_visitors: {
                startActivity(new Intent(this.getActivity(), VisitorsActivity.class));
                break;
            }
        }
    }

    /**
     * Runs only when auto-connect is on and a device is bound. When it proceeds, it schedules the
     * 15 s timeout message and shows a loading text. The timeout fires unless something removes
     * the message first.
     */
    private void autoConnect() {
        if (PrefsStore.isAutoConnect()) {
            if (PrefsStore.getBandedDevice().equals("")) {
                return;
            }
            // From API 23 (M), a disabled location service is handled by showing the location
            // dialog before any connection attempt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLocationEnabled()) {
                showLocationDialog();
                return;
            }

            handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);
            showLoadingWithText("自动连接设备中");
        }
    }

    /**
     * Rebuilds deviceInfo from the given values and re-resolves visitorId. For example, device
     * "X", height 165, age 30 and sex 2 give "mac_X;height_165;age_30;sex_2".
     */
    private void updateDeviceParams(final int age, final int sex, final int height) {

        visitorId = PrefsStore.getVisitorId();
        if ("0".equals(visitorId)) {
            visitorId = PrefsStore.getSubId();
        }
        Logger.logInfo("ShouBa.UtilFragment_old", "sex1=" + sex + "---------s_sub_id1=" + visitorId + "---------height1=" + height + "--------age1=" + age);
        deviceInfo = "mac_" + PrefsStore.getBandedDevice() +";height_" + height + ";age_" + age + ";sex_" + sex;
    }

    /**
     * For a visitor, reads age, sex and height from that visitor's local row, and a missing row
     * leaves deviceInfo unchanged. For the main account, reads the prefs with fallbacks for each
     * value.
     */
    private void loadUserParams() {
        if (!"0".equals(PrefsStore.getVisitorId())) {
            final UserEntity entity = new UserDao(activity).findUser(PrefsStore.getVisitorId());
            if (entity != null) {
                // The visitor row's strings must be numeric. This branch has no fallback, so
                // Integer.parseInt throws on anything else.
                updateDeviceParams(Integer.parseInt(entity.getAge()), Integer.parseInt(entity.getSex()), Integer.parseInt(entity.getHeight()));
            }
        }
        else {
            // Main-account defaults: age 20, sex 1, height 170. A pref that fails to read keeps
            // its default.
            int age = 20;
            try {
                age = Integer.parseInt(PrefsStore.getAge());
            }
            catch (Exception ex) {}
            int sex = 1;
            try {
                sex = PrefsStore.getSex();
            }
            catch (Exception ex2) {}
            // A stored sex of 0 becomes 2. For example, prefs with sex 0, height 0 and age "abc"
            // give sex 2, height 170 and age 20.
            if (sex == 0) {
                sex = 2;
            }

            int height = 170;
            try {
                height = (int)PrefsStore.getHeight();
                if (height == 0) {
                    height = 170;
                }
            }
            catch (Exception e) {
                height = 170;
            }

            visitorId = PrefsStore.getVisitorId();
            if ("0".equals(visitorId)) {
                visitorId = PrefsStore.getSubId();
            }
            Logger.logInfo("ShouBa.UtilFragment_old", "sex=" + sex + "---------s_sub_id=" + visitorId + "---------height=" + height + "--------age=" + age);
            deviceInfo = "mac_" + PrefsStore.getBandedDevice() +";height_" + height + ";age_" + age + ";sex_" + sex;
        }
    }

    /**
     * Builds two parallel lists where the same index pairs an icon with its label. Both hold
     * twelve entries, and txtList must be at least as long as imgList. List order is grid order.
     */
    private void initUtilItems() {
        final List<Integer> imgList = new ArrayList<Integer>();
        imgList.add(R.mipmap.health_report);
        imgList.add(R.mipmap.ease_world);
        imgList.add(R.mipmap.reduce_fat);
        imgList.add(R.mipmap.historic_report);
        imgList.add(R.mipmap.fat_recipe);
        imgList.add(R.mipmap.food_bank);
        imgList.add(R.mipmap.line_school);
        imgList.add(R.mipmap.booking_ticket);
        imgList.add(R.mipmap.health_test);
        imgList.add(R.mipmap.inspection_report);
        imgList.add(R.mipmap.feed_back);
        imgList.add(R.mipmap.use_guide);
        final List<Integer> txtList = new ArrayList<Integer>();
        txtList.add(R.string.util_health_report);
        txtList.add(R.string.util_reduce_fat_activity);
        txtList.add(R.string.util_reduce_fat_plan);
        txtList.add(R.string.util_reduce_fat_record);
        txtList.add(R.string.util_reduce_fat_recipe);
        txtList.add(R.string.util_food_bank);
        txtList.add(R.string.util_school_of_business);
        txtList.add(R.string.util_booking_ticket);
        txtList.add(R.string.util_health_test);
        txtList.add(R.string.util_inspection_report);
        txtList.add(R.string.main_tab_free_back);
        txtList.add(R.string.util_use_guide);
        gridItems = new ArrayList<Map<String, Integer>>();
        for (int i = 0; i < imgList.size(); ++i) {
            final Map<String, Integer> map = new HashMap<String, Integer>();
            map.put("img", imgList.get(i));
            map.put("text", txtList.get(i));
            gridItems.add(map);
        }
    }

    /**
     * Any return from the Bluetooth request shows the toast, whatever the result code. A return
     * from location settings warns only if location is still off.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ApiConfig.REQUEST_OPEN_BLUETOOTH) {
            Toast.makeText(getContext(), "蓝牙打开", Toast.LENGTH_SHORT).show();
        }
        else if (requestCode == REQUEST_LOCATION_SETTINGS && !isLocationEnabled()) {
            ToastUtils.show("不开启定位，将无法搜索到秤端");
        }
    }

    /**
     * True when either the GPS or the network location provider is on. The service name given is
     * the string value of Context.LOCATION_SERVICE.
     */
    private boolean isLocationEnabled() {
        final LocationManager locationManager = (LocationManager)this.getActivity().getSystemService("location");
        final boolean isGpsProvider = locationManager.isProviderEnabled("gps");
        final boolean isNetworkProvider = locationManager.isProviderEnabled("network");
        return isGpsProvider || isNetworkProvider;
    }

    /**
     * The positive button opens location settings for a result. The negative button only closes
     * the dialog.
     */
    private void showLocationDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("你的定位服务未打开，将搜索不到设备,请前往设置!");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int which) {
                openLocationSettings();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
        builder.show();
    }

    private void openLocationSettings() {
        this.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), REQUEST_LOCATION_SETTINGS);
    }

    /**
     * Forwards the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @android.support.annotation.NonNull final String[] permissions, @android.support.annotation.NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final List<String> list) {
    }

    @Override
    public void onPermissionsDenied(final int requestCode, final List<String> list) {
        // REQUEST_PERMISSION_PRIMARY has the same value as REQUEST_PERMISSION_LOCATION, so both get
        // the location message.
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            CommonUtils.showToastImmediate(AppContext.context, "权限被拒绝，请在设置里边开启定位权限");
        }
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            CommonUtils.showToastImmediate(AppContext.context, "权限被拒绝，请在设置里边开启外部存储权限");
        }
    }

    /**
     * Reports a failed search with the OS release, model, the code "999" and the bound device. The
     * response and any error are ignored.
     */
    @SuppressLint({"CheckResult"})
    private void reportSearchFailed() {
        RetrofitManager.getApiService(getContext()).reportDeviceLog(Build.VERSION.RELEASE, Build.MODEL, MSG_DEVICE_NOT_FOUND + "", PrefsStore.getBandedDevice()).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<BooleanResultInfo>() {

            @Override
            public void accept(final BooleanResultInfo mainInfo) {
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(final Throwable throwable) {
            }
        });
    }

    /**
     * Reports with the code "998" and the current deviceInfo string, ignoring the response and any
     * error.
     */
    @SuppressLint({"CheckResult"})
    private void reportConnectResult() {
        RetrofitManager.getApiService(getContext()).reportDeviceLog(Build.VERSION.RELEASE, Build.MODEL, MSG_DISMISS_DIALOG + "", deviceInfo).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<BooleanResultInfo>() {

            @Override
            public void accept(final BooleanResultInfo mainInfo) {
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(final Throwable throwable) {
            }
        });
    }

    /**
     * Returns false when the device has no Bluetooth adapter as well as when Bluetooth is off.
     */
    protected boolean isBluetoothEnabled() {
        final BluetoothManager manager = (BluetoothManager)this.getActivity().getSystemService("bluetooth");
        final BluetoothAdapter adapter = manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Only action 2 from the dialog opens the system Bluetooth settings. Any other action does
     * nothing.
     */
    protected void showBluetoothTip() {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(getContext(), this.getFragmentManager());
        confirmDialog.setContent(1, "温馨提示", "需要打开蓝牙功能,是否前往设置?", "取消", "确定");
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onAction(final int which) {
                if (2 == which) {
                    startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                }
            }
        });
    }

    private void checkBluetoothAndLocation() {
        // Bluetooth is checked first. Location is only checked once Bluetooth is on, and only on
        // API 23 (M) or later.
        if (!isBluetoothEnabled()) {
            showBluetoothTip();
            return;
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isLocationEnabled()) {
                showLocationDialog();
                return;
            }
        }
    }
}
