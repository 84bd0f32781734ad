/*
 * Runs one body-fat scale measurement from search to result. It checks that Bluetooth is on and,
 * on Android M and later, that location services are on, then scans through VTDeviceManager and
 * switches among four layouts: searching, search failed, Bluetooth off and measure failed. The
 * discovery callbacks store the device in scale and attach dataListener, which dispatches each
 * JSON message by its "code" field. A complete reading becomes a BodyFatData that is uploaded as a
 * form map when a network is available and saved through dataRecorder with an upload flag before
 * the result screen opens. A Handler enforces a 20-second search timeout, and a receiver
 * registered in onCreate follows adapter on/off changes.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ViewDataBinding;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BodyFatData;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.GetWeightBean;
import com.lansavel.lansavel.bean.GetWeightDataInfo;
import com.lansavel.lansavel.bean.eventbus.WeightSecEvent;
import com.lansavel.lansavel.db.Dao.UserDao;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.GsonUtils;
import com.lansavel.lansavel.utils.Logger;
import com.lansavel.lansavel.utils.NetworkUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.quanolin.vtble.VTDevice;
import com.quanolin.vtble.VTDeviceScale;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SDK listener so that initBleManager can pass this activity to setCallback.
 * Connection state lives in connected, scale and the layout visibilities, and each of them is
 * changed from several callbacks.
 */
public class SearchAndConnectDeviceActivity extends BaseActivity implements com.quanolin.vtble.VTDeviceManager.DeviceManagerListener {
    private static final String TAG = "SearAndConDevActivity";

    private RelativeLayout arrowBackLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout searchFailureLayout;
    private RelativeLayout bleClosedLayout;
    private RelativeLayout measureFailureLayout;

    private TextView titleText;
    private TextView trySearchAgainText;
    private TextView openServiceText;
    private TextView openBleText;
    private TextView measureAgainText;
    private TextView tipText;

    private ImageView searchLoadingImage;
    private ImageView searchPhoneImage;
    private ImageView searchDeviceImage;
    private ImageView loadingLeftImage;
    private ImageView loadingRightImage;

    private ViewFlipper viewFlipper;
    private AnimationSet phoneAnimation;
    private AnimationSet deviceAnimation;
    private AnimationSet leftAnimation;
    private AnimationSet rightAnimation;
    private Animation rotateAnimation;
    /**
     * Rebuilt on every startSearch that gets past the Bluetooth and location checks, so each scan
     * uses a new list holding the one model identifier.
     */
    private ArrayList<com.quanolin.vtble.VTModelIdentifier> scanFilters;
    /**
     * Null until onDeviceServiceDiscovered or onDeviceAdvDiscovered runs. applyManualParams and
     * loadUserParams call setUserInfo on it only when it is non-null.
     */
    private com.quanolin.vtble.VTDeviceScale scale;
    private BodyFatHistoryRepository dataRecorder;

    private BluetoothAdapter bluetoothAdapter;

    private com.quanolin.vtble.VTDeviceManager bleManager;

    /**
     * Becomes true in onDeviceConnected and false on disconnect or a rejected reading. The search
     * timeout shows a failure layout only while this is false.
     */
    private boolean connected = false;
    /**
     * User profile for the scale, holding keys age, height and gender. Gender is 0 when sex is 1
     * and 1 for any other sex, so sex 2 gives {"age":..,"height":..,"gender":1}.
     */
    private JSONObject params;
    /**
     * Built as "mac_" + bound device + ";height_" + height + ";age_" + age + ";sex_" + sex, for
     * example "mac_X;height_170;age_20;sex_1" for a bound device X.
     */
    private String deviceKey = "";
    /**
     * These three values are copied into every BodyFatData built from a code-0 message. They stay
     * 0 until a code-200 message has run loadUserParams.
     */
    private int heightValue = 0;
    private int sexValue = 0;
    private int ageValue = 0;

    /**
     * Set from the device MAC in a code-200 message and sent as the "factory" upload field. It
     * stays "" when no such message, or none with device info, has arrived.
     */
    private String factory = "";

    @Override
    protected int getLayoutId() {
        // Layout that holds all four state layouts; bindViews looks up their ids.
        return R.layout.activitiy_search_and_connect_device;
    }

    /**
     * The order here matters: bindViews must run first because the animation setup reads the views
     * and saveResult needs dataRecorder. The animation sets must exist before startSearch calls
     * startAnimations, and initBleManager must run before startSearch uses bleManager.
     */
    @Override
    protected void initContent(ViewDataBinding root, Bundle savedInstanceState) {
        //绑定View
        bindViews();

        //设置动画
        setupPhoneAnimation(searchPhoneImage, 0.95f, 1.05f, 1f, 1000);
        setupDeviceAnimation(searchDeviceImage, 0.9f, 1.1f, 1f, 1000);
        // Rotates from -360 to +360 degrees, which is 720 degrees for every 1800 ms cycle.
        setupLoadingAnimation(searchLoadingImage, 360, 1800);
        // The true/false flag sets the slide direction: the left dot moves 1.3 of its own width to
        // the left and the right dot moves the same distance to the right, each over 500 ms.
        setupLeftAnimation(loadingLeftImage, 500, true);
        setupRightAnimation(loadingRightImage, 500, false);

        //初始化BLE设置
        initBleManager();

        //开始搜索
        startSearch();
    }

    @Override
    public void onClick(@android.support.annotation.NonNull View v) {
        // Lets BaseActivity see the click first, then this switch routes it by view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            // Started for a result so that onActivityResult can restart the search once location
            // is on.
            case R.id.tv_open_service:
                openLocationSettings();
                break;
            // Both retry buttons rerun the whole startSearch, including the Bluetooth and location
            // checks, rather than only restarting the scan.
            case R.id.tv_measure_again:
            case R.id.tv_try_search_again:
                startSearch();
                break;
            // Opened without a result. When the adapter turns on, the STATE_ON branch of
            // stateReceiver calls startSearch.
            case R.id.tv_open_ble:
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Routes these five views to onClick. The views come from bindViews, which initContent
        // calls.
        setClickListeners(arrowBackLayout, trySearchAgainText, openServiceText, openBleText, measureAgainText);
    }

    //开始搜索
    private void startSearch() {
        // With Bluetooth off it shows only the Bluetooth-off layout and returns, so no scan starts
        // and no timeout is queued.
        if (!isBluetoothEnabled()) {
            bleClosedLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            searchFailureLayout.setVisibility(View.GONE);
            measureFailureLayout.setVisibility(View.GONE);
            stopAnimations();
            return;
        } else {
            bleClosedLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchFailureLayout.setVisibility(View.GONE);
            measureFailureLayout.setVisibility(View.GONE);
            startAnimations();
        }
        // When location is off on M and later, only the dialog is shown. The search layout stays
        // visible with its animations running, but no scan runs and no timeout is queued until the
        // user turns location on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLocationEnabled()) {
            showLocationDialog();
        } else {
            //初始化BLE设置
            bleManager.init(this);
            scanFilters = new ArrayList<>();
            scanFilters.add(new com.quanolin.vtble.VTModelIdentifier(
                    (byte) 0x01,
                    (byte) 0x03,
                    (byte) 0x14,
                    (byte) 0x38));
            // Stops any scan still running from an earlier search before the new one starts.
            bleManager.stopScan();
            // The scan gets 20 as its first argument, and the timeout below also uses 20 seconds
            // (1000 * 20 = 20000 ms).
            bleManager.startScan(20, scanFilters);

            // Drops any timeout queued by an earlier search, so only the latest 20-second window
            // can switch to a failure layout.
            timeoutHandler.removeMessages(MSG_SEARCH_TIMEOUT);
            timeoutHandler.sendEmptyMessageDelayed(MSG_SEARCH_TIMEOUT, 1000 * 20);
        }
    }

    /**
     * Needs all four AnimationSets and rotateAnimation to be built, which initContent does before
     * the first search.
     */
    private void startAnimations() {
        searchPhoneImage.startAnimation(phoneAnimation);
        searchDeviceImage.startAnimation(deviceAnimation);
        loadingLeftImage.startAnimation(leftAnimation);
        loadingRightImage.startAnimation(rightAnimation);
        searchLoadingImage.startAnimation(rotateAnimation);
        viewFlipper.startFlipping();
    }

    /**
     * Cancels the animation objects but leaves them attached to their views; onDestroy detaches
     * them with clearAnimation.
     */
    private void stopAnimations() {
        phoneAnimation.cancel();
        deviceAnimation.cancel();
        leftAnimation.cancel();
        rightAnimation.cancel();
        rotateAnimation.cancel();
        viewFlipper.stopFlipping();
    }

    /**
     * True only when an adapter exists and is enabled.
     */
    protected boolean isBluetoothEnabled() {
        BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bm.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsProvider || networkProvider;
    }

    /**
     * The negative button does nothing, so the screen stays on the animated search layout with no
     * scan running.
     */
    private void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("你的定位服务未打开，将搜索不到设备,请前往设置!");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openLocationSettings();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    /**
     * REQUEST_LOCATION_SETTINGS (1003) is the code that onActivityResult matches.
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_LOCATION_SETTINGS);
    }

    protected void showBluetoothDialog() {
        // Builds the dialog, sets its text and listener. A confirmType of 2 opens the Bluetooth
        // settings, and any other value does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.init(this, getSupportFragmentManager());
        confirmDialog.setContent(1, "温馨提示", "需要打开蓝牙功能,是否前往设置?",
                "取消", "确定");
        confirmDialog.setOnConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onButtonClick(int confirmType) {
                if (2 == confirmType) {
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                }
            }
        });
    }

    //动画设置
    private void setupDeviceAnimation(View mView, float start, float end, float heightPixels, long duration) {
        // With a null view it returns before building anything, so deviceAnimation keeps its
        // earlier value. heightPixels is used as the rotation angle: the rotation swings from
        // -heightPixels to +heightPixels degrees.
        if (mView == null) {
            return;
        }
        // No pivot is given, so the scale is measured from the view's top-left corner, unlike the
        // centred rotation below.
        ScaleAnimation scaleAnimation = new ScaleAnimation(start, end, start, end);
        RotateAnimation rotateAnimation = new RotateAnimation(-heightPixels, heightPixels, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);

        // The wobble runs ten times as fast as the pulse, for example 100 ms for a duration of
        // 1000.
        rotateAnimation.setDuration(duration / 10);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        // Passing false lets each child keep its own interpolator, so the scale and the rotation
        // repeat on their separate timings.
        deviceAnimation = new AnimationSet(false);
        deviceAnimation.addAnimation(scaleAnimation);
        deviceAnimation.addAnimation(rotateAnimation);
    }

    private void setupPhoneAnimation(View mView, float start, float end, float heightPixels, long duration) {
        // Builds the same pulse-and-wobble set as setupDeviceAnimation and stores it in
        // phoneAnimation. initContent's 0.95 to 1.05 range is narrower than the device's 0.9 to
        // 1.1.
        if (mView == null) {
            return;
        }
        ScaleAnimation phoneScaleAnimation = new ScaleAnimation(start, end, start, end);
        RotateAnimation phoneRotateAnimation = new RotateAnimation(-heightPixels, heightPixels, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        phoneScaleAnimation.setDuration(duration);
        phoneScaleAnimation.setRepeatMode(Animation.REVERSE);
        phoneScaleAnimation.setRepeatCount(Animation.INFINITE);

        phoneRotateAnimation.setDuration(duration / 10);
        phoneRotateAnimation.setRepeatMode(Animation.REVERSE);
        phoneRotateAnimation.setRepeatCount(Animation.INFINITE);

        phoneAnimation = new AnimationSet(false);
        phoneAnimation.addAnimation(phoneScaleAnimation);
        phoneAnimation.addAnimation(phoneRotateAnimation);
    }

    private void setupLoadingAnimation(View mView, float heightPixels, long duration) {
        // Builds a spinner that restarts each cycle with a linear interpolator, so the speed stays
        // constant. At 720 degrees per 1800 ms it turns at 400 degrees per second.
        if (mView == null) {
            return;
        }
        rotateAnimation = new RotateAnimation(-heightPixels, heightPixels, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(duration);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // Keeps the last rotation frame when the animation is cancelled rather than jumping back
        // to the start angle.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    private void setupLeftAnimation(View mView, long duration, boolean flag) {
        // Combines a scale from 1 to 1.2 about the view's centre with a horizontal slide of 1.3
        // view widths. The flag chooses the direction: true slides left, false slides right.
        if (mView == null) {
            return;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        TranslateAnimation translateAnimation;
        // Only the X end value changes between the two branches; Y stays at 0 in both.
        if (flag) {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.3f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }
        translateAnimation.setDuration(duration);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        leftAnimation = new AnimationSet(false);
        leftAnimation.addAnimation(scaleAnimation);
        leftAnimation.addAnimation(translateAnimation);
    }

    private void setupRightAnimation(View mView, long duration, boolean flag) {
        // Same body as setupLeftAnimation, but the result is stored in rightAnimation. initContent
        // passes false, so this dot slides right.
        if (mView == null) {
            return;
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        TranslateAnimation translateAnimation;
        if (flag) {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.3f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.3f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }
        translateAnimation.setDuration(duration);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        rightAnimation = new AnimationSet(false);
        rightAnimation.addAnimation(scaleAnimation);
        rightAnimation.addAnimation(translateAnimation);
    }

    /**
     * dataRecorder is created here, so saveResult depends on bindViews having run.
     */
    private void bindViews() {
        // The lookups must run before any layout switch or animation call, because those use these
        // fields directly.
        titleText = findViewById(com.lansavel.lansavel.R.id.tv_title);
        arrowBackLayout = findViewById(R.id.layout_arrow_back);
        searchLayout = findViewById(R.id.rlt_search_and_connect);
        searchFailureLayout = findViewById(R.id.rlt_search_and_connect_failure);
        bleClosedLayout = findViewById(R.id.rlt_ble_closed);
        measureFailureLayout = findViewById(R.id.rlt_measure_failure);
        trySearchAgainText = findViewById(R.id.tv_try_search_again);
        openServiceText = findViewById(R.id.tv_open_service);
        openBleText = findViewById(R.id.tv_open_ble);
        measureAgainText = findViewById(R.id.tv_measure_again);
        tipText = findViewById(R.id.tv_tip);

        searchLoadingImage = findViewById(R.id.iv_search_loading);
        searchPhoneImage = findViewById(R.id.iv_search_phone);
        searchDeviceImage = findViewById(R.id.iv_search_device);
        loadingLeftImage = findViewById(R.id.iv_search_loading_left);
        loadingRightImage = findViewById(R.id.iv_search_loading_right);

        viewFlipper = findViewById(R.id.viewflipper);

        titleText.setText("上秤");

        dataRecorder = new BodyFatHistoryRepository();
    }

    /**
     * Runs when the location settings screen returns. The resultCode is ignored and the provider
     * state is read again: if location is still off a toast is shown and the layouts stay as they
     * are; otherwise the search restarts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            if (!isLocationEnabled()) {
                ToastUtils.show("不开启定位，将无法搜索到秤端");
            } else {
                startSearch();
            }
        }
    }

    // 初始化VtManager
    private void initBleManager() {
        // Passes this activity, which implements its listener, and a context to the shared manager
        // instance. startSearch depends on this having run.
        bleManager = com.quanolin.vtble.VTDeviceManager.getInstance();
        bleManager.setKey("YOUR_VTBLE_KEY");
        bleManager.enableLog(false);
        // Sends every DeviceManagerListener callback below to this activity.
        bleManager.setCallback(this);
        bleManager.init(this);
    }

    private void loadUserParams() {
        // The two branches are chosen by the visitor id. A non-"0" id loads that user's saved
        // profile; "0" builds the profile from stored preferences, with defaults for anything
        // missing.
        if (!"0".equals(PrefsStore.getVisitorId())) {
            UserDao userDao = new UserDao(activity);
            // When no user is found, nothing is applied and params, deviceKey and the three values
            // keep what they held before (0 on the first reading).
            UserEntity userEntity = userDao.queryUser(PrefsStore.getVisitorId());
            if (userEntity != null) {
                try {
                    // Parses age, then sex, then height. A non-numeric string throws before
                    // applyManualParams runs, so the earlier values are kept.
                    applyManualParams(Integer.parseInt(userEntity.getAge()), Integer.parseInt(userEntity.getSex()), Integer.parseInt(userEntity.getHeight()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }else {
            // 获取用户信息
            int age = 20;
            // Any exception while parsing the stored age, not only a NumberFormatException, leaves
            // the default of 20.
            try {
                age = Integer.parseInt(PrefsStore.getAge());
            } catch (Exception e) {
            }
            int sex = 1;
            try {
                sex = PrefsStore.getSex();
            } catch (Exception e) {
            }
            // A stored sex of 0 becomes 2, so 0 and 2 both give gender 1 in params, while 1 gives
            // gender 0.
            if (sex == 0) {
                sex = 2;
            }
            int height = 170;
            try {
                // The cast drops any fraction, and 0 is treated as unset. For example, a stored 0
                // keeps the default of 170.
                int h = (int) PrefsStore.getHeight();
                if (h != 0)
                    height = h;
            } catch (Exception e) {
            }

            // In this branch the visitor id was just read as "0", so accountId ends up as the sub
            // id.
            accountId = PrefsStore.getVisitorId();
            if ("0".equals(accountId)) {
                accountId = PrefsStore.getSubId();
            }
            Logger.e(TAG, "sex=" + sex + "---------s_sub_id=" + accountId +
                    "---------height=" + height + "--------age=" + age);
            // With the defaults this gives "mac_" + bound device + ";height_170;age_20;sex_1".
            deviceKey = "mac_" + PrefsStore.getBandedDevice() +
                    ";height_" + height +
                    ";age_" + age +
                    ";sex_" + sex;

            heightValue = height;
            sexValue = sex;
            ageValue = age;

            // 秤端所需的用户参数
            try {
                // A new object each time, so fields from an earlier profile never carry over.
                params = new JSONObject();
                params.put("age", age);
                params.put("height", height);
                if (sex == 1) {
                    params.put("gender", 0);
                } else {
                    params.put("gender", 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The parameters reach the scale only if onDeviceServiceDiscovered or onDeviceAdvDiscovered
            // already assigned a device. Otherwise they are only kept in params.
            if (scale != null) {
                scale.setUserInfo(params);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SEARCH_TIMEOUT) {
                if (!connected) {
                    if (isBluetoothEnabled()) {
                        bleClosedLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        searchFailureLayout.setVisibility(View.VISIBLE);
                        measureFailureLayout.setVisibility(View.GONE);
                        stopAnimations();
                    } else {
                        bleClosedLayout.setVisibility(View.VISIBLE);
                        searchLayout.setVisibility(View.GONE);
                        searchFailureLayout.setVisibility(View.GONE);
                        measureFailureLayout.setVisibility(View.GONE);
                        stopAnimations();
                    }
                }
            }
        }
    };

    @Override
    public void onInited() {
        Log.d(TAG, "onInited: 初始化成功");
    }

    //发现设备
    @Override
    public void onDeviceDiscovered(VTDevice vtDevice, int i) {
        // Only logs. scale is assigned later, in onDeviceServiceDiscovered or
        // onDeviceAdvDiscovered.
        Log.d(TAG, "onDeviceDiscovered 发现设备 " + vtDevice.getName());
    }

    /**
     * Cancels the pending timeout so that it cannot replace the search layout with a failure
     * layout once a scale has connected.
     */
    @Override
    public void onDeviceConnected(com.quanolin.vtble.VTDevice vtDevice) {
        Log.d(TAG, "设备连接成功 onDeviceConnected: " + vtDevice.getName() + ";;" + vtDevice.getAddress() + ";;" + vtDevice.getModelIdentifier());
        connected = true;
        timeoutHandler.removeMessages(MSG_SEARCH_TIMEOUT);
    }

    /**
     * Empty; being idle changes neither the layouts nor connected.
     */
    public void onDeviceIdle(VTDevice vtDevice) {

    }

    /**
     * Any disconnect ends on the measure-failure layout with the animations stopped, and its
     * "measure again" button leads back to startSearch.
     */
    @Override
    public void onDeviceDisconnected(com.quanolin.vtble.VTDevice vtDevice) {
        Log.d(TAG, "onDeviceDisconnected: " + vtDevice.getName() + ";;" + vtDevice.getAddress() + ";;" + vtDevice.getModelIdentifier());
        connected = false;
        bleClosedLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        searchFailureLayout.setVisibility(View.GONE);
        measureFailureLayout.setVisibility(View.VISIBLE);
        stopAnimations();
    }

    @Override
    public void onDeviceServiceDiscovered(com.quanolin.vtble.VTDevice vtDevice) {
        Log.d(TAG, "onDeviceServiceDiscovered: " + vtDevice.getName() + ";;" + vtDevice.getAddress() + ";;" + vtDevice.getModelIdentifier());
        scale = (VTDeviceScale) vtDevice;
        scale.setDataListener(dataListener);
    }

    /**
     * Only logs; pairing changes no state here.
     */
    public void onDevicePaired(com.quanolin.vtble.VTDevice vtDevice) {
        Log.d(TAG, "onDevicePaired: " + vtDevice.getName() + ";;" + vtDevice.getAddress() + ";;" + vtDevice.getModelIdentifier());
    }

    @Override
    public void onScanStop() {
        Log.e(TAG, "onScanStop: ");
    }

    @Override
    public void onDeviceAdvDiscovered(VTDevice vtDevice) {
        Log.d(TAG, "onDeviceAdvDiscovered: " + vtDevice.getName() + ";;" + vtDevice.getAddress() + ";;" + vtDevice.getModelIdentifier());
        // Same assignment as onDeviceServiceDiscovered. Whichever of the two runs last owns scale.
        scale = (VTDeviceScale) vtDevice;
        scale.setDataListener(dataListener);
    }

    @Override
    public void onScanTimeOut() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Dispatches each message on its integer "code". 200 records the device MAC and pushes the
     * user profile, 0 carries a full reading, 4008 and any other code end on the measure-failure
     * layout, and malformed JSON does the same without a toast.
     */
    private VTDeviceScale.ScaleDataListener dataListener = new VTDeviceScale.ScaleDataListener() {
        @Override
        @SuppressLint("LongLogTag")
        public void onDataAvailable(final String json) {
            super.onDataAvailable(json);
            try {
                JSONObject object = new JSONObject(json);
                 // A JSON string with no "code" key makes get throw a JSONException, which the
                 // catch below handles.
                 if (((int) object.get("code")) == 200){
                     // Only the factory update is posted to the UI thread. loadUserParams is
                     // called directly after the post, so it can run before factory is assigned.
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             Logger.e("收到体重数据:\n" + json);
                             GetWeightBean getWeightBean = GsonUtils.fromJson(json, GetWeightBean.class);
                             // If details or device info is missing, factory keeps its earlier
                             // value.
                             if (getWeightBean != null && getWeightBean.getDetails() != null) {
                                 if (getWeightBean.getDetails().getDeviceInfo() != null) {
                                     factory = getWeightBean.getDetails().getDeviceInfo().getDeviceMac();
                                 }
                             }
                         }
                     });
                     loadUserParams();
                 }else if (((int) object.get("code")) == 0) {
                    // Builds the BodyFatData on the UI thread. The user values are copied in at
                    // the end, so they reflect the latest code-200 message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger.e("收到体质数据:\n" + json);
                            GetWeightDataInfo getWeightDataInfo = GsonUtils.fromJson(json, GetWeightDataInfo.class);
                            // A message that does not map to GetWeightDataInfo, or that has no
                            // details, goes to the else branch and shows the measurement error.
                            if (getWeightDataInfo != null && getWeightDataInfo.getDetails() != null) {
                                BodyFatData fatData = new BodyFatData();
                                // Each of the eleven checked fields rejects the whole reading when
                                // it equals -10000: showMeasureError runs and the partly filled
                                // fatData is dropped, so nothing is uploaded or saved.
                                if (getWeightDataInfo.getDetails().getBmi() != -10000) {
                                    fatData.setBmi(getWeightDataInfo.getDetails().getBmi());
                                } else {
                                    showMeasureError();
                                    return;
                                }
                                if (getWeightDataInfo.getDetails().getRatioOfFat() != -10000) {
                                    fatData.setBfr(getWeightDataInfo.getDetails().getRatioOfFat());
                                } else {
                                    showMeasureError();
                                    return;
                                }
                                if (getWeightDataInfo.getDetails().getRatioOfMuscle() != -10000) {
                                    fatData.setRom(getWeightDataInfo.getDetails().getRatioOfMuscle());
                                } else {
                                    showMeasureError();
                                    return;
                                }
                                if (getWeightDataInfo.getDetails().getBmr() != -10000) {
                                    fatData.setBmr(getWeightDataInfo.getDetails().getBmr());
                                } else {
                                    showMeasureError();
                                    return;
                                }
                                if (getWeightDataInfo.getDetails().getAgeOfBody() != -10000) {
                                    fatData.setBodyAge(getWeightDataInfo.getDetails().getAgeOfBody());
                                } else {
                                    showMeasureError();
                                    return;
                                }
                                if (getWeightDataInfo.getDetails().getrValue() != -10000) {
                                    // Cast to int for setAdc and later sent as "newAdc".
                                    fatData.setAdc((int) getWeightDataInfo.getDetails().getrValue());
                                } else {
                                    showMeasureError();
                                    return;
                                }
                                if (getWeightDataInfo.getDetails().getRatioOfProtein() != -10000) {
                                    fatData.setPp(getWeightDataInfo.getDetails().getRatioOfProtein());
                                } else {
                                    showMeasureError();
                                    return;
                                }
                                if (getWeightDataInfo.getDetails().getLevelOfVisceralFat() != -10000) {
                                    fatData.setUvi(getWeightDataInfo.getDetails().getLevelOfVisceralFat());
                                } else {
                                    showMeasureError();
                                    return;
                                }
                                // Weight is the one value copied without the -10000 check.
                                fatData.setWeight(getWeightDataInfo.getDetails().getWeight());
                                // 皮下脂肪率、骨量、水分率
                                if (getWeightDataInfo.getDetails().getRatioOfSubcutaneousFat() != -10000) {
                                    fatData.setSfr(getWeightDataInfo.getDetails().getRatioOfSubcutaneousFat());
                                } else {
                                    showMeasureError();
                                    return;
                                }

                                if (getWeightDataInfo.getDetails().getWeightOfBone() != -10000) {
                                    fatData.setBm(getWeightDataInfo.getDetails().getWeightOfBone());
                                } else {
                                    showMeasureError();
                                    return;
                                }

                                if (getWeightDataInfo.getDetails().getRatioOfWater() != -10000) {
                                    fatData.setVwc(getWeightDataInfo.getDetails().getRatioOfWater());
                                } else {
                                    showMeasureError();
                                    return;
                                }
                                // 设置性别
                                fatData.setSex(sexValue);
                                // 设置年龄
                                fatData.setAge(ageValue);
                                // 设置身高
                                fatData.setHeight(heightValue);
                                // Runs only after all eleven checks pass. The sex, age and height
                                // copied just above are 0 if no code-200 message set them.
                                onFatDataReceived(fatData);
                            } else {
                                showMeasureError();
                                return;
                            }
                        }
                    });
                }else if (((int) object.get("code")) == 4008){
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                            ToastUtils.show("未检测到阻抗，请重新上秤");
                         }
                     });
                    bleManager.stopScan();
                    connected = false;
                    bleClosedLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    searchFailureLayout.setVisibility(View.GONE);
                    measureFailureLayout.setVisibility(View.VISIBLE);
                    stopAnimations();
                }else {
                    showMeasureError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bleClosedLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                searchFailureLayout.setVisibility(View.GONE);
                measureFailureLayout.setVisibility(View.VISIBLE);
                stopAnimations();
            }
            // Logged after every branch above, including the failure paths.
            Log.d(TAG, "onDataAvailable: " + json);
        }

        @Override
        public void onRssiReceived(int i) {
            super.onRssiReceived(i);
            Log.d(TAG, "onRssiReceived: " + i);
        }
    };

    /**
     * Stops the scan, clears connected and leaves the measure-failure layout showing. The null
     * check covers a call before initBleManager has run.
     */
    private void showMeasureError() {
        ToastUtils.show("测量结果异常，请重新上秤");
        if (bleManager != null){
            bleManager.stopScan();
        }
        connected = false;
        bleClosedLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        searchFailureLayout.setVisibility(View.GONE);
        measureFailureLayout.setVisibility(View.VISIBLE);
        stopAnimations();
    }



    /**
     * Fills the same fields as the default branch of loadUserParams, but the sex passed in is not
     * remapped. Here the visitor id may be non-"0", so accountId can stay the visitor id. For
     * example, age 30, sex 1 and height 165 give params {"age":30,"height":165,"gender":0}.
     */
    private void applyManualParams(int age, int sex, int height) {
        accountId = PrefsStore.getVisitorId();
        if ("0".equals(accountId)) {
            accountId = PrefsStore.getSubId();
        }
        Logger.e(TAG, "sex1=" + sex + "---------s_sub_id1=" + accountId +
                "---------height1=" + height + "--------age1=" + age);
        deviceKey = "mac_" + PrefsStore.getBandedDevice() + ";height_" + height + ";age_" + age + ";sex_" + sex;

        heightValue = height;
        sexValue = sex;
        ageValue = age;

        // 秤端所需的用户参数
        try {
            params = new JSONObject();
            params.put("age", age);
            params.put("height", height);
            if (sex == 1) {
                params.put("gender", 0);
            } else {
                params.put("gender", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (scale != null) {
            scale.setUserInfo(params);
        }
    }


    /**
     * Set only by loadUserParams and applyManualParams, and used as the owner for local saves. It
     * is null if no code-200 message has been handled before a reading is saved.
     */
    private String accountId;

    private void onFatDataReceived(final BodyFatData fatData) {
        // Logs the reading before handing it to uploadBodyFatData, the only next step.
        Logger.e(TAG, "onGetFatData2:" + fatData.toString());
        uploadBodyFatData(fatData);
    }

    @SuppressLint("CheckResult")
    private void uploadBodyFatData(final BodyFatData fatData) {
        // With no network the reading is saved with flag "1" at once, which also opens the result
        // screen and finishes.
        if (NetworkUtils.isNetworkAvailable(AppContext.context)) {
            // Every value is sent as a string under the server's field names, for example BMI 22.5
            // becomes "22.5".
            Map<String, String> map = new HashMap<>();
            map.put("BMI", String.valueOf(fatData.getBmi()));
            map.put("fatRate", String.valueOf(fatData.getBfr()));
            map.put("muscle", String.valueOf(fatData.getRom()));
            map.put("BMR", String.valueOf(fatData.getBmr()));
            map.put("physicalAge", String.valueOf(fatData.getBodyAge()));
            map.put("newAdc", String.valueOf(fatData.getAdc()));
            map.put("proteinRate", String.valueOf(fatData.getPp()));
            map.put("visceralFat", String.valueOf(fatData.getUvi()));
            map.put("weight", String.valueOf(fatData.getWeight()));
            //表脂
            map.put("subcutaneousFat", String.valueOf(fatData.getSfr()));
            //骨量
            map.put("boneMass", String.valueOf(fatData.getBm()));
            //水分
            map.put("moisture", String.valueOf(fatData.getVwc()));

            // The raw visitor id is sent even when it is "0". The local save uses accountId, which
            // in that case is the sub id.
            map.put("account_id", PrefsStore.getVisitorId());
            map.put("sex", String.valueOf(fatData.getSex()));
            map.put("age", String.valueOf(fatData.getAge()));
            map.put("height", String.valueOf(fatData.getHeight()));

            // Phone model and Android release string from Build.
            map.put("phoneType", Build.MODEL);
            map.put("systemVersion", Build.VERSION.RELEASE);
            map.put("factory",factory);

            RetrofitManager.getInstance(AppContext.context).create(ApiService.class)
                    .uploadBodyFat(map)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<BooleanResultInfo>() {
                        @Override
                        public void accept(BooleanResultInfo result) {

                            // On code 0 the record is saved as uploaded ("0"), listeners are
                            // notified with WeightSecEvent, and this activity opens the result
                            // screen with isShowDialog and then finishes.
                            if (result.getCode() == 0) {
                                saveResult(fatData, "0");
                                org.greenrobot.eventbus.EventBus.getDefault().post(new WeightSecEvent());
                                startActivity(new Intent(activity, WeightResultActivity_new.class)
                                        .putExtra("isShowDialog", true));
                                finish();
                            } else {
                                // A non-zero code shows the server message, and saveResult with
                                // "1" opens the result screen without the dialog extra.
                                showToast(result.getMessage());
                                saveResult(fatData, "1");
                            }
                            printLog(result.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A failed request is stored as not uploaded; saveResult then opens
                            // the result screen and finishes.
                            saveResult(fatData, "1");
                            showToast(ErrorHandler.INSTANCE
                                    .getErrorMessage(throwable, MyApplication.instance,
                                            SearchAndConnectDeviceActivity.this));
                        }
                    });
        } else {
            saveResult(fatData, "1");
        }
    }

    /**
     * Every outcome saves the reading once. With "1" this method also opens the result screen and
     * finishes; with "0" the caller does both itself.
     */
    private void saveResult(BodyFatData fatData, String isUpload) {
        dataRecorder.save(fatData, accountId, isUpload);
        if ("1".equals(isUpload)) {
            startActivity(new Intent(activity, WeightResultActivity_new.class));
            finish();
        }
    }

    /**
     * Listens for adapter state changes only, which is all stateReceiver handles.
     */
    private IntentFilter createStateFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default of 0 matches none of the four cases below, so a missing extra
                    // does nothing.
                    int newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (newState) {
                        case BluetoothAdapter.STATE_OFF:
                            CommonUtils.showTip(AppContext.context,"蓝牙关闭");
                            Log.e("TAG", "STATE_OFF");
                            bleClosedLayout.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.GONE);
                            searchFailureLayout.setVisibility(View.GONE);
                            measureFailureLayout.setVisibility(View.GONE);
                            stopAnimations();
                            break;
                        // Shows the search layout, then startSearch checks Bluetooth and location
                        // again and starts the animations, scan and timeout.
                        case BluetoothAdapter.STATE_ON:
                            CommonUtils.showTip(AppContext.context,"蓝牙打开");
                            Log.e("TAG", "STATE_ON");
                            bleClosedLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            searchFailureLayout.setVisibility(View.GONE);
                            measureFailureLayout.setVisibility(View.GONE);
                            startSearch();
                            break;
                        // The two in-between states only log; the layouts change once the adapter
                        // reaches ON or OFF.
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e("TAG", "TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e("TAG", "STATE_TURNING_OFF");
                            break;
                    }
            }
        }
    };

    /**
     * The receiver is registered here and unregistered in onDestroy, so it is active for the
     * activity's whole lifetime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(stateReceiver, createStateFilter());
    }

    /**
     * Removes every queued timeout before nulling the handler, so no timeout message reaches the
     * layouts after destruction. It then releases the manager and detaches the animations from
     * their views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(stateReceiver);

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        if (bleManager != null)
            bleManager.release();

        searchLoadingImage.clearAnimation();
        searchPhoneImage.clearAnimation();
        searchDeviceImage.clearAnimation();
        loadingLeftImage.clearAnimation();
        loadingRightImage.clearAnimation();
        viewFlipper.stopFlipping();
    }

    /**
     * 1003 is the request code matched in onActivityResult; 1999 is the timeout message's what
     * value.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 1003;
    private static final int MSG_SEARCH_TIMEOUT = 1999;
}
