/*
 * Lets the user pick a location for the app, either by searching AMap points of interest by
 * keyword or by reusing the current located city, and publishes the choice through the static
 * ApiConfig.selectedLatitude, selectedLongitude and selectedCity fields before finishing with
 * RESULT_OK. initView seeds the current location from intent extras, registers with EventBus and
 * builds the list adapter over cityNames; initData then wires clicks, pull-to-refresh and
 * load-more, all of which funnel into searchPoi. Each successful result page is appended in step
 * to allResults and cityNames, so a tapped list position picks the matching POI. Tapping the
 * re-locate label requests coarse location permission on API 23 and above, may detour through the
 * system location settings, and starts LocationHelper; LocalCityEvent posts then refresh the
 * current-city label and coordinates.
 */
package com.lansavel.lansavel.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.lansavel.lansavel.adapter.CityNameAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.eventbus.LocalCityEvent;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.widget.calender.LocationHelper;
import com.lansavel.lansavel.widget.custom.TextEditTextView;

import io.reactivex.functions.Consumer;
import com.lansavel.lansavel.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 输入位置搜索
 */
public class SearchCityActivity extends BaseActivity {

    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView searchView, currentCityView, locationAgainView, noDataView;
    private RecyclerView cityListView;
    private SmartRefreshLayout refreshLayout;
    private TextEditTextView searchEdit;
    private CityNameAdapter cityAdapter;
    /**
     * Current location as strings: seeded from intent extras, overwritten by LocalCityEvent except
     * for the detail text, and copied into ApiConfig when the current-city label is tapped.
     */
    private String locationCity, locationLatitude, locationLongitude, locationCityDetail;
    /**
     * Created only when the re-locate label is tapped on API 23 or above, so
     * requestLocationPermission must not run before that assignment.
     */
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    /**
     * searchResults holds only the latest page returned; allResults accumulates every page since
     * the last page-1 search and is indexed by adapter position in the item click handler.
     */
    private ArrayList<PoiItem> searchResults = new ArrayList<>(), allResults = new ArrayList<>();
    /**
     * One display string per entry of allResults, in the same order; the adapter is built over
     * this list instance.
     */
    private List<String> cityNames = new ArrayList<>();
    /**
     * Taken from the last non-empty successful search; it stays 0 until then, so a load-more
     * before any results gives pageNum 2 > 0 and only shows the no-more toast.
     */
    private int totalPages;//总页数
    /**
     * One-based page for searchPoi: new searches and refreshes reset it to 1, load-more increments
     * it, and a failed load-more decrements it again.
     */
    private int pageNum = 1;//页码

    /**
     * Only coarse location is requested, so RxPermissions reports a single grant result.
     */
    String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * EventBus handler, named after its event type: it shows the event's full address and stores
     * city and coordinates, turning the doubles into strings by concatenation, e.g. 39.9 becomes
     * "39.9".
     */
    @Subscribe
    public void LocalCityEvent(LocalCityEvent event) {
        if (event != null) {
            currentCityView.setText(event.aMapLocation.getAddress());
            locationCity = event.aMapLocation.getCity();
            locationLatitude = event.aMapLocation.getLatitude() + "";
            locationLongitude = event.aMapLocation.getLongitude() + "";
        }
    }


    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_search_city;
    }

    @Override
    protected void initView(ViewDataBinding viewBinding, Bundle savedInstanceState) {
        // The isRegistered guard keeps a second initView from registering twice, which EventBus
        // rejects; the matching unregister is in onDestroy.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Missing extras leave these fields null, which the label logic below treats as no city.
        if (getIntent() != null) {
            locationCity = getIntent().getStringExtra("locationCity");
            locationCityDetail = getIntent().getStringExtra("locationCityDetail");
            locationLatitude = getIntent().getStringExtra("locationCityLt");
            locationLongitude = getIntent().getStringExtra("locationCityLg");
        }


        titleView = findViewById(R.id.tv_title);
        backLayout = findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        searchEdit = findViewById(com.lansavel.lansavel.R.id.et_search_group_member);
        cityListView = findViewById(com.lansavel.lansavel.R.id.rlv_city_list);
        refreshLayout = findViewById(com.lansavel.lansavel.R.id.refreshLayout);
        searchView = findViewById(com.lansavel.lansavel.R.id.tv_search);
        currentCityView = findViewById(com.lansavel.lansavel.R.id.tv_curr_city);
        locationAgainView = findViewById(com.lansavel.lansavel.R.id.tv_location_again);
        noDataView = findViewById(com.lansavel.lansavel.R.id.tv_no_data);

        titleView.setText("切换城市");


        // With no city the label reads 全国; otherwise the detailed text wins over the plain city
        // name, e.g. city set and detail null shows just the city.
        if (TextUtils.isEmpty(locationCity)) {
            currentCityView.setText("全国");
        } else {
            if (!TextUtils.isEmpty(locationCityDetail)) {
                currentCityView.setText(locationCityDetail);
            } else {
                currentCityView.setText(locationCity);
            }
        }


        cityListView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same cityNames list that searchPoi later clears and appends to.
        cityAdapter = new CityNameAdapter(this, com.lansavel.lansavel.R.layout.rlv_item_select_city, cityNames);
        cityListView.setAdapter(cityAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // These four views are the ones handled by onClick's switch below.
        setClickListeners(backLayout, searchView, locationAgainView, currentCityView);

        cityAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The guard stops taps before any result exists; the position indexes allResults,
                // which parallels cityNames. The city is overwritten only when the POI has a
                // non-empty name, so otherwise the previous ApiConfig.selectedCity stays.
                if (allResults.size() != 0) {
                    ApiConfig.selectedLatitude = allResults.get(position).getLatLonPoint().getLatitude() + "";
                    ApiConfig.selectedLongitude = allResults.get(position).getLatLonPoint().getLongitude() + "";
                    if (!TextUtils.isEmpty(allResults.get(position).getCityName())) {
                        ApiConfig.selectedCity = allResults.get(position).getCityName();
                    }
                    CommonUtils.hideKeyboard(searchEdit);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reruns the current text from page 1; with an empty field it only
                // ends the refresh animation.
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    pageNum = 1;
                    searchPoi(searchEdit.getText().toString().trim());
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    // pageNum is raised before the check, e.g. with totalPages 3 and pageNum 3 it
                    // becomes 4 > 3, so no request is sent and the toast shows instead.
                    pageNum++;
                    if (pageNum > totalPages) {
                        refreshlayout.finishLoadMore(1000);
                        CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                    } else {
                        searchPoi(searchEdit.getText().toString().trim());
                    }

                } else {
                    refreshlayout.finishLoadMore();
                }
            }
        });

    }

    /**
     * 关键字搜索poi
     */
    private void searchPoi(String str) {
        // Empty type and city strings leave the keyword query unnarrowed by category or city; each
        // page holds at most 20 items.
        PoiSearch.Query query = new PoiSearch.Query(str, "", "");
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(pageNum);//设置查询页码
        // A fresh PoiSearch is built per call, and its listener runs later, once searchPOIAsyn has
        // completed.
        PoiSearch poiSearch = new PoiSearch(SearchCityActivity.this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // 1000 is AMap's success code, as the geocode notes below also state.
                if (rCode == 1000) {
                    searchResults = result.getPois();
                    // An empty page only shows a toast and ends the animation: both lists,
                    // totalPages and pageNum stay as they were.
                    if (searchResults == null || searchResults.size() == 0) {
                        CommonUtils.showToastImmediate(SearchCityActivity.this, "请重新输入地址！");
                        if (pageNum == 1) {
                            refreshLayout.finishRefresh(500);
                        } else {
                            refreshLayout.finishLoadMore(500);
                        }
                        return;
                    }
                    totalPages = result.getPageCount();//总页数
                    // Page 1 clears both lists so a new keyword replaces the old results; later
                    // pages append, keeping the two lists the same length.
                    if (pageNum == 1) {
                        cityNames.clear();
                        allResults.clear();
                    }
                    allResults.addAll(searchResults);
                    noDataView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // The display text runs province, city, district, snippet and title together
                    // without separators.
                    for (int i = 0; i < searchResults.size(); i++) {
                        cityNames.add(searchResults.get(i).getProvinceName() + searchResults.get(i).getCityName()
                                + searchResults.get(i).getAdName() + searchResults.get(i).getSnippet() + searchResults.get(i).getTitle());
                    }
                    // setData receives the same list object, and notifyDataSetChanged redraws the
                    // whole list.
                    cityAdapter.setData(cityNames);
                    cityAdapter.notifyDataSetChanged();
                    if (pageNum == 1) {
                        if (refreshLayout != null)
                            refreshLayout.finishRefresh(500);
                    } else {
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore(500);

                    }
                } else {
                    // On failure a load-more steps pageNum back so the next pull asks for the same
                    // page again; a failed page 1 keeps pageNum at 1.
                    if (pageNum == 1) {
                        if (refreshLayout != null)
                            refreshLayout.finishRefresh(500);
                    } else {
                        pageNum--;
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore(500);

                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Returns at once; results arrive through onPoiSearched above.
        poiSearch.searchPOIAsyn();
    }

    /**
     * 地理编码
     */
    private void geocodeAddress(String inputText) {
        // Forward-geocodes free text and only logs the first match's adcode and coordinates;
        // nothing is stored, a success with no match shows a toast, and other codes are ignored.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        //地理编码查询回调接口说明
        //参数1：地理编码的结果，包含经纬度、格式化后的地址、地址编码
        //参数2：条结果的返回码，1000表示成功
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                if (i == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        double latitude = address.getLatLonPoint().getLatitude();//纬度
                        double longititude = address.getLatLonPoint().getLongitude();//经度
                        Log.e("地理编码", address.getAdcode());
                        Log.e("纬度latitude", latitude + "");
                        Log.e("经度longititude", longititude + "");
                    } else {
                        CommonUtils.showToastImmediate(SearchCityActivity.this, "地址名出错");
                    }
                }
            }
        });

//name表示地址，第二参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(inputText.trim(), "");
        geocodeSearch.getFromLocationNameAsyn(query);
    }


    //申请定位权限，获准后开始定位
    @SuppressLint("CheckResult")
    public void requestLocationPermission() {
        // Requests the coarse permission; once granted it starts locating only if system location
        // is on, else it offers the settings dialog, and a refusal shows the permission dialog.
        rxPermissions
                .request(locationPermissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            if (CommonUtils.isLocationEnabled(SearchCityActivity.this)) {
                                CommonUtils.showToast(AppContext.context, "定位中,请稍候...");
                                LocationHelper.startLocation(true);
                            } else {
                                showLocationSettingsDialog();
                            }
                        } else {
                            CommonUtils.showPermissionDialog(SearchCityActivity.this, "示例应用需要定位权限，您需要在设置中打开权限");
                        }
                    }
                });
    }

    /**
     * 显示位置信息设置的对话框
     */
    private void showLocationSettingsDialog() {
        // The positive button opens the system location settings; the negative button only
        // dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("你的定位服务未打开，将搜索不到体脂师，请前往设置!");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        openLocationSettings();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
        builder.show();
    }

    //打开位置信息设置页面
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1089 is matched in onActivityResult to resume locating after the user
        // returns.
        startActivityForResult(intent, 1089);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's result code is ignored; only whether location services are now
        // enabled decides if locating starts.
        if (requestCode == 1089) {
            if (CommonUtils.isLocationEnabled(this)) {
                CommonUtils.showToast(AppContext.context, "定位中,请稍候...");
                LocationHelper.startLocation(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.lansavel.lansavel.R.id.layout_arrow_back:
                CommonUtils.hideKeyboard(searchEdit);
                finish();
                break;
            case com.lansavel.lansavel.R.id.tv_search:
                // The search button needs non-empty trimmed text and always restarts at page 1.
                if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                    CommonUtils.showToastImmediate(this, "请输入搜索地址！");
                    return;
                }
                CommonUtils.hideKeyboard(searchEdit);
                pageNum = 1;
                searchPoi(searchEdit.getText().toString().trim());
                break;
            case com.lansavel.lansavel.R.id.tv_location_again:
                // Below API 23 (M) the permission is granted at install time, so locating starts
                // without a runtime request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A new RxPermissions instance is made on each tap before requesting.
                    rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(SearchCityActivity.this);
                    requestLocationPermission();
                } else {
                    CommonUtils.showToast(AppContext.context, "定位中,请稍候...");
                    LocationHelper.startLocation(true);
                }
                break;
            case com.lansavel.lansavel.R.id.tv_curr_city:
                // initView always leaves this label non-empty, so the tap usually goes through
                // even with no location: with no extras the label reads 全国 and null values are
                // copied into ApiConfig.
                if (!TextUtils.isEmpty(currentCityView.getText().toString())) {
                    CommonUtils.hideKeyboard(searchEdit);
                    ApiConfig.selectedLatitude = locationLatitude;
                    ApiConfig.selectedLongitude = locationLongitude;
                    ApiConfig.selectedCity = locationCity;
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
