/*
 * Wraps one static AMap location client for the whole app. startLocation creates the client once,
 * attaches the shared listener, configures it and starts it. Each successful fix is copied into
 * ApiConfig's static location fields and, when the latest start asked for it, posted on EventBus
 * as a LocalCityEvent. Failed fixes are only logged. destroy releases the client and clears the
 * field, so the next start builds a new one.
 */
package com.lansavel.lansavel.widget.calender;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.bean.eventbus.LocalCityEvent;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.utils.LogUtils;

public class LocationHelper {
    public static AMapLocationClient locationClient = null;
    public static AMapLocationClientOption locationOption = null;
    /**
     * Read on each callback, so the value from the latest startLocation call applies to every fix
     * after it.
     */
    public static boolean postEvent = false;

    /**
     * 声明定位回调监听器
     */
    public static AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Only error code 0 updates ApiConfig, and locationReady is set last, after all the
            // location fields are written.
            if (amapLocation.getErrorCode() == 0) {
                LogUtils.e("定位信息:" + amapLocation);       //定位成功回调信息，设置相关消息
                ApiConfig.province = amapLocation.getProvince();//省份
                ApiConfig.city = amapLocation.getCity();//城市
                ApiConfig.locationCity = amapLocation.getCity();
                ApiConfig.district = amapLocation.getDistrict();//区
                ApiConfig.latitude = String.valueOf(amapLocation.getLatitude());//纬度
                ApiConfig.longitude = String.valueOf(amapLocation.getLongitude());//经度
                ApiConfig.locationReady = true;

                if (postEvent) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LocalCityEvent(amapLocation));
                }
            } else {
                //定位失败
                LogUtils.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    };

    public static void startLocation(boolean isEvent) {
        postEvent = isEvent;
        //初始化client
        if (locationClient == null) {
            // Built once with the application context and kept until destroy().
            locationClient = new AMapLocationClient(MyApplication.instance);
        }
        locationClient.setLocationListener(locationListener);
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }

        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != locationListener) {
            locationClient.setLocationOption(locationOption);
            // Stopping then starting restarts a running client with the purpose-only option; the
            // second setLocationOption and startLocation below apply the full settings.
            locationClient.stopLocation();
            locationClient.startLocation();
            //设置定位参数

            //定位模式：高精度
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //设置定位间隔
            locationOption.setInterval(1000);

            //设置返回地址信息
            locationOption.setNeedAddress(true);

            //允许模拟位置
            locationOption.setMockEnable(true);

            //设置网络请求超时时间
            locationOption.setHttpTimeOut(20000);

            //关闭定位缓存
            locationOption.setLocationCacheEnable(false);


            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();

        }
    }

    public static void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public static void destroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            // Clearing the field lets the next startLocation create a fresh client, while
            // locationOption is kept and reused.
            locationClient = null;
        }
    }
}
