/*
 * Reads a province/city/district tree from a bundled JSON asset, flattens it into three
 * index-aligned name lists, and feeds them to a three-level options picker that writes the chosen
 * address into a text view. initView triggers the load and parse, and a tap on the address view
 * (wired in initData) builds and shows the picker. The lists and the id-to-name map are filled
 * during parsing and then only read by the picker's selection callback. If nothing was parsed, a
 * tap reloads the data instead of showing the picker, so a further tap is needed to see it.
 */
package com.lansavel.lansavel.view.activity;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AreaDataBean;
import com.lansavel.lansavel.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressTestActivity extends BaseActivity {
    /**
     * Gson result for the whole asset; null when the JSON text was missing or empty.
     */
    AreaDataBean areaData;
    /**
     * Raw asset text as one string with the file's line breaks dropped; stays null if reading
     * failed on the first run.
     */
    String cityJson;
    private TextView addressView;
    /**
     * The three lists below are parallel: entry i of each belongs to province i, and city j inside
     * a province lines up with district list j, which is what lets the picker's three indexes
     * address them directly.
     */
    private ArrayList<String> provinceNames = new ArrayList<String>();// 省列表
    private ArrayList<ArrayList<String>> cityNamesByProvince = new ArrayList<ArrayList<String>>();// 市列表
    private ArrayList<ArrayList<ArrayList<String>>> districtNamesByCity = new ArrayList<ArrayList<ArrayList<String>>>();// 地区列表
    /**
     * Scratch references reused while parsing; they only point at the inner lists built most
     * recently.
     */
    ArrayList<String> currentCityNames;
    ArrayList<ArrayList<String>> currentDistrictsByCity;
    ArrayList<String> currentDistrictNames;
    /**
     * Maps each province, city and district id to its name; a repeated id keeps the last name
     * seen.
     */
    private Map<String, String> idNameMap = new HashMap<>();
    private String provinceId, cityId;
    private String selectedProvince, selectedCity, selectedDistrict;
    private OptionsPickerView pickerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_test;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        addressView = (TextView) findViewById(R.id.tv_address);
        loadCityData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(addressView);
    }


    /**
     * The finally block runs parseCityData even when opening or reading throws; cityJson then
     * keeps its previous value (null on the first run), Gson returns null for it, and parsing
     * stops at its first check.
     */
    private void loadCityData() {
        try {
            InputStreamReader is = new InputStreamReader(getAssets().open("city_selector.json"), "UTF-8");
            BufferedReader br = new BufferedReader(is);
            StringBuilder sb = new StringBuilder();
            String line;

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            br.close();
            cityJson = sb.toString();

            Log.i("TAG", sb.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parseCityData();
        }
    }

    /**
     * Walks provinces, then cities, then districts, appending names in input order. A province
     * without cities still gets a city list holding one empty string and a district list holding
     * one list with one empty string, and a city without districts gets a district list with one
     * empty string, so any index the picker returns has a value. For example, choosing a childless
     * province shows its name followed by two spaces.
     */
    private void parseCityData() {
        Gson gson = new Gson();
        areaData = gson.fromJson(cityJson, new TypeToken<AreaDataBean>() {
        }.getType());
        if (areaData == null || areaData.getCitylist() == null || areaData.getCitylist().size() == 0)
            return;
        for (int i = 0; i < areaData.getCitylist().size(); i++) {
            AreaDataBean.CitylistBean citylistBean = areaData.getCitylist().get(i);
            provinceNames.add(citylistBean.getName());
            idNameMap.put(citylistBean.getId(), citylistBean.getName());
            if (citylistBean == null || citylistBean.getChild() == null || citylistBean.getChild().size() == 0) {
                currentCityNames = new ArrayList<String>();
                currentCityNames.add("");
                cityNamesByProvince.add(currentCityNames);
                currentDistrictsByCity = new ArrayList<ArrayList<String>>();
                currentDistrictNames = new ArrayList<String>();
                currentDistrictNames.add("");
                currentDistrictsByCity.add(currentDistrictNames);
                districtNamesByCity.add(currentDistrictsByCity);
                continue;
            }
            // Fresh lists for each province, so no two provinces share inner lists.
            currentCityNames = new ArrayList<String>();
            currentDistrictsByCity = new ArrayList<ArrayList<String>>();
            for (int j = 0; j < citylistBean.getChild().size(); j++) {
                AreaDataBean.CitylistBean.ChildBeanX childBeanX = citylistBean.getChild().get(j);
                currentCityNames.add(childBeanX.getName());
                idNameMap.put(childBeanX.getId(), childBeanX.getName());
                // Created before the empty check so a childless city still adds its own one-entry
                // placeholder.
                currentDistrictNames = new ArrayList<String>();
                if (childBeanX == null || childBeanX.getChild() == null || childBeanX.getChild().size() == 0) {
                    currentDistrictNames.add("");
                    currentDistrictsByCity.add(currentDistrictNames);
                    continue;
                }
                for (int k = 0; k < childBeanX.getChild().size(); k++) {
                    AreaDataBean.CitylistBean.ChildBeanX.ChildBean childrenBean = childBeanX.getChild().get(k);
                    LogUtils.e("childrenBean.getName():", childrenBean.getName());
                    currentDistrictNames.add(childrenBean.getName());
                    idNameMap.put(childrenBean.getId(), childrenBean.getName());
                }
                LogUtils.e("City_AreaList.size()=", currentDistrictNames.size());
                currentDistrictsByCity.add(currentDistrictNames);
            }
            // District and city lists are appended together after all cities, keeping both outer
            // lists the same length as provinceNames.
            districtNamesByCity.add(currentDistrictsByCity);
            LogUtils.e("CityList.sice():", currentCityNames.size());
            cityNamesByProvince.add(currentCityNames);
        }
    }

    /**
     * A new picker is built on every tap from the shared lists.
     */
    private void showPicker() {
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // 返回的分别是三个级别的选中位置
                selectedProvince = provinceNames.get(option1);
                // option2 and option3 index into the lists of the chosen province and city, which
                // the placeholder entries keep non-empty.
                selectedCity = cityNamesByProvince.get(option1).get(option2);
                selectedDistrict = districtNamesByCity.get(option1).get(option2).get(option3);
                for (Map.Entry<String, String> entry : idNameMap.entrySet()
                        ) {
                    if (selectedProvince == entry.getValue()) {
                        provinceId = entry.getKey();
                    }
                    if (selectedCity == entry.getValue()) {
                        cityId = entry.getKey();
                    }
                    if (selectedDistrict == entry.getValue()) {
                        LogUtils.e("3:", entry.getKey());
                    }
                }
                // Joins the three names with single spaces; placeholder levels contribute empty
                // strings.
                String address = selectedProvince + " " + selectedCity + " " + selectedDistrict;
                addressView.setText(address);

            }
        }).setDividerColor(0xFF888888)//底部栏背景颜色
                .setOutSideCancelable(false)//不允许循环
                .setTitleBgColor(0xFFFFFFFF)//选择器后面条布景色
                .setSubmitText("完成")
                .setLineSpacingMultiplier(2.f).setSubmitColor(Color.parseColor("#333333"))//头部标题颜色
                .setCancelColor(Color.parseColor("#333333"))//item选中颜色
                .setContentTextSize(16)
                .setTextColorCenter(0xFF286ACB)//确定颜色
                .setTextColorOut(0xFF333333)//取消颜色
                .build();
        // If any list is empty the asset is read and parsed again and nothing is shown on this
        // tap; because parsing appends, the retry only runs while a list is still empty.
        if (provinceNames.size() == 0 || cityNamesByProvince.size() == 0 || districtNamesByCity.size() == 0) {
            loadCityData();
        } else {
            pickerView.setPicker(provinceNames, cityNamesByProvince, districtNamesByCity);// 三级选择器
            pickerView.show();//显示选择器
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        showPicker();
    }
}
