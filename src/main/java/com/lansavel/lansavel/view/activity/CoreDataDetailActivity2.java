/*
 * Shows the detail of one health indicator. It reads a serialized NowInfoBean from the "paramBean"
 * extra and requests that indicator's detail using its key and the visitor id. On a zero response
 * code it fills the level title, colour swatch, image, explanation texts and two grids from the
 * same info list. dataLevelList pairs each level with the current value through
 * HealthDetailAdapter. dataLevelTitleList lists the levels through FatLevelAdapter, with a blank
 * leading header and a computed cell width when the first level name starts with a digit. Network
 * failures are turned into a message by ErrorHandler and passed to onError.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.FatLevelAdapter;
import com.lansavel.lansavel.adapter.HealthDetailAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HealthAnalysisDetailInfo2;
import com.lansavel.lansavel.bean.HealthAnalysisInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.GridSpacingItemDecoration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 核心指标详情
 */
public class CoreDataDetailActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Both grids are built only inside the success callback of loadData, so they stay empty until
     * a response with code 0 arrives.
     */
    private RecyclerView dataLevelList, dataLevelTitleList;
    private ImageView backArrow, compositionImage, fatLevelIcon;
    private TextView title, fatLevelText, compositionExplain, improvementExplain, coreDataFat, compositionText;

    /**
     * Replaced wholesale by the server's info list; the initial empty list is never displayed.
     */
    private List<HealthAnalysisDetailInfo2.DataBean.InfoBean> infoList = new ArrayList<>();
    /**
     * Copy of infoList that may get one blank item at index 0. It starts empty and addAll appends
     * to it, so it is filled from a single response.
     */
    private List<HealthAnalysisDetailInfo2.DataBean.InfoBean> infoListWithHeader = new ArrayList<>();
    /**
     * 0 until a response arrives. It becomes 1 when the blank header is inserted and 2 otherwise,
     * and it is handed to FatLevelAdapter to choose how cells are drawn.
     */
    private int layoutType = 0;
    /**
     * Pixel width of one title cell, computed only in the header case (layoutType 1).
     */
    private int itemWidth;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_core_data_detail2;
    }

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        // Views must be bound before the request starts, because the response callback writes
        // straight into these fields.
        bindDetailViews();
        loadData();
    }

    private void bindDetailViews() {
        backArrow = (ImageView) findViewById(R.id.iv_arrow_back);
        title = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        fatLevelText = (TextView) findViewById(R.id.tv_fat_level);
        fatLevelIcon = (ImageView) findViewById(R.id.iv_fat_level);
        dataLevelList = (RecyclerView) findViewById(R.id.rlv_data_level);
        dataLevelTitleList = (RecyclerView) findViewById(R.id.rlv_data_level_title);
        compositionImage = (ImageView) findViewById(R.id.iv_composition);
        compositionExplain = (TextView) findViewById(R.id.tv_composition_explain);
        improvementExplain = (TextView) findViewById(R.id.tv_improvement_suggestions_explain);
        coreDataFat = (TextView) findViewById(R.id.tv_core_data_fat);
        compositionText = (TextView) findViewById(R.id.tv_composition);

        title.setText("");
        backArrow.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    private void loadData() {

        // The extra must be present: getKey() is called on it with no null check, so a missing
        // extra throws before any request is made.
        HealthAnalysisInfo.DataBean.NowInfoBean paramBean = (HealthAnalysisInfo.DataBean.NowInfoBean) getIntent().getSerializableExtra("paramBean");

        // A visitor id of "0" is treated as no visitor, and the request is then sent with an empty
        // user_id.
        String user_id = "";
        if (!TextUtils.equals("0", PrefsStore.getVisitorId())) {
            user_id = PrefsStore.getVisitorId();
        }
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getHealthAnalysisDetail(user_id, paramBean.getKey())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HealthAnalysisDetailInfo2>() {
                    @Override
                    public void accept(HealthAnalysisDetailInfo2 healthAnalysisDetailInfo2) {
                        // Only code 0 updates the screen. Other codes are ignored silently,
                        // leaving the views as bound.
                        if (healthAnalysisDetailInfo2.getCode() == 0) {
                            fatLevelText.setText(healthAnalysisDetailInfo2.getData().getTitle());
                            // Color.parseColor throws IllegalArgumentException when the colour
                            // string is not a format it accepts, such as "#RRGGBB".
                            fatLevelIcon.setBackgroundColor(Color.parseColor(healthAnalysisDetailInfo2.getData().getColour()));
                            // If the image URL fails to load, Glide shows the fat_level mipmap
                            // instead.
                            com.bumptech.glide.Glide.with(CoreDataDetailActivity2.this)
                                    .load(healthAnalysisDetailInfo2.getData().getUrl())
                                    .error(R.mipmap.fat_level)
                                    .into(compositionImage);
                            // The text is trimmed first, then every "\n" is removed, so a
                            // multi-line explanation shows as one run of text.
                            compositionExplain.setText(stripNewlines(healthAnalysisDetailInfo2.getData().getDep().toString().trim()));
                            improvementExplain.setText(stripNewlines(healthAnalysisDetailInfo2.getData().getContent().toString().trim()));
                            // The same detail name is shown in two places on the screen.
                            coreDataFat.setText(healthAnalysisDetailInfo2.getData().getDetail().getName());
                            compositionText.setText(healthAnalysisDetailInfo2.getData().getDetail().getName());
                            infoList = healthAnalysisDetailInfo2.getData().getInfo();
                            // The span count equals the item count, so every level fits in one
                            // row; for example, 4 levels give 4 columns. An empty list gives span
                            // 0, which GridLayoutManager rejects with an exception.
                            dataLevelList.setLayoutManager(new GridLayoutManager(CoreDataDetailActivity2.this, infoList.size(), GridLayoutManager.VERTICAL, false));
                            dataLevelList.setNestedScrollingEnabled(false);
                            dataLevelList.setAdapter(new HealthDetailAdapter(CoreDataDetailActivity2.this, R.layout.rv_activity_core_data, infoList, healthAnalysisDetailInfo2.getData().getDetail().getVal()));

                            // Copies the levels so a header can be inserted without changing the
                            // list that dataLevelList displays.
                            infoListWithHeader.addAll(infoList);
                            // 首项名称以数字开头时，在标题行前插入一个空白表头
                            if (infoListWithHeader.get(0).getName().substring(0, 1).matches("[0-9]")) {
                                if ("".equals(healthAnalysisDetailInfo2.getData().getDetail().getName())) {
                                    infoListWithHeader.add(0, new HealthAnalysisDetailInfo2.DataBean.InfoBean(""));
                                } else {
                                    infoListWithHeader.add(0, new HealthAnalysisDetailInfo2.DataBean.InfoBean(""));
                                }
                                // Tells FatLevelAdapter that position 0 is the blank header.
                                layoutType = 1;
                                // Screen width minus 20dp of margin and 5dp per column, divided
                                // evenly with integer division. For example, on a 1080px screen at
                                // density 3 with 4 levels plus the header: (1080 - 60 - 75) / 5 =
                                // 189px per cell.
                                itemWidth = (CommonUtils.getDisplayWidth(getBaseContext())
                                        - CommonUtils.dpToPx(getBaseContext(), 20)
                                        - CommonUtils.dpToPx(getBaseContext(), 5 * infoListWithHeader.size()))
                                        / infoListWithHeader.size();
                                // The decoration gets the same column count as the layout manager
                                // below, so the spacing lines up with the cells.
                                dataLevelTitleList.addItemDecoration(new GridSpacingItemDecoration(infoListWithHeader.size(), itemWidth, false));
                            } else {
                                // No header is added; FatLevelAdapter draws the levels as they
                                // are.
                                layoutType = 2;
                            }

                            // The span count uses the header-inclusive size, so with a header this
                            // grid has one more column than dataLevelList.
                            dataLevelTitleList.setLayoutManager(new GridLayoutManager(CoreDataDetailActivity2.this, infoListWithHeader.size(), GridLayoutManager.VERTICAL, false));
                            dataLevelTitleList.setNestedScrollingEnabled(false);
                            dataLevelTitleList.setAdapter(new FatLevelAdapter(CoreDataDetailActivity2.this, R.layout.rv_activity_core_data2, infoListWithHeader, layoutType));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // ErrorHandler turns the throwable into a user-facing message, using the
                        // application instance and this activity.
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, CoreDataDetailActivity2.this));
                    }
                });
    }

    /**
     * Removes only "\n" characters; any "\r" is left in place.
     */
    public String stripNewlines(String content) {
        String noNewlines = content.replaceAll("\n", "");
        return noNewlines;
    }

    /**
     * Only the back arrow registers this listener, so any click here closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
