/**
 * Stand-in for AMap search (not served): a keyword search answers, on the main thread with code
 * 1000, one place named by the keyword at the location the stand-in settings give
 * (com.amap.api.location.StubLocationSetting) on page 1, and no places on later pages.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.StubLocationSetting;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> items = new ArrayList<>();
        if (query.pageNum <= 1 && query.keyword != null && !query.keyword.trim().isEmpty()) {
            PoiItem item = new PoiItem("stub-1", new LatLonPoint(StubLocationSetting.latitude(), StubLocationSetting.longitude()),
                    query.keyword.trim(), StubLocationSetting.address());
            item.setProvinceName(StubLocationSetting.province());
            item.setCityName(StubLocationSetting.city());
            item.setAdName(StubLocationSetting.district());
            items.add(item);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(new PoiResult(items, 1), 1000);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageNum = 1;

        /**
         * City and category are dropped, so results ignore them; AMap's query narrows its search
         * by both.
         */
        public Query(String query, String ctgr, String city) {
            this.keyword = query;
        }

        /**
         * Page size is ignored; page 1 holds at most one place.
         */
        public void setPageSize(int size) {
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
