/**
 * Stand-in for AMap search (not served): an address lookup answers, on the main thread with code
 * 1000, one address at the location and adcode the stand-in settings give
 * (com.amap.api.location.StubLocationSetting); an empty address finds nothing.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StubLocationSetting;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        if (query.locationName != null && !query.locationName.trim().isEmpty()) {
            found.add(new GeocodeAddress(new LatLonPoint(StubLocationSetting.latitude(), StubLocationSetting.longitude()),
                    StubLocationSetting.adcode()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(new GeocodeResult(found), 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
