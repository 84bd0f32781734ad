/**
 * Stand-in for AMap location (not served): each startLocation delivers one fix, on the main
 * thread, at the place StubLocationSetting names (or an error with its code); stopLocation drops
 * a fix not yet delivered.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener == null) return;
            AMapLocation location = new AMapLocation("lbs");
            int error = StubLocationSetting.errorCode();
            if (error != 0) {
                location.setErrorCode(error);
                location.setErrorInfo("location failed (stand-in setting)");
            } else {
                location.setLatitude(StubLocationSetting.latitude());
                location.setLongitude(StubLocationSetting.longitude());
                location.setProvince(StubLocationSetting.province());
                location.setCity(StubLocationSetting.city());
                location.setDistrict(StubLocationSetting.district());
                location.setAddress(StubLocationSetting.address());
            }
            listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /**
     * Posts a single fix and no more, since the option, interval included, is never read; AMap's
     * client keeps locating at the option's interval unless told to locate once.
     */
    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        handler.removeCallbacks(deliver);
        listener = null;
    }
}
