/*
 * Shows a user's fat-loss progress: profile details, before-and-now comparison figures, and a
 * three-line chart of weight, fat and fat rate, with a row of date labels under the chart. On
 * start, initListener requests the share summary, and showShareInfo fills the header and draws its
 * curve through drawShareCurve. The 7-day, 30-day and custom-range controls then reload only the
 * chart, through loadCurveByDays or loadCurveByDateRange, whose results go to drawFatCurve. The
 * custom range is picked in two full-screen calendar popups that both report to this activity, so
 * onCalendarSelect tells them apart by which one is showing and keeps the chosen bounds in
 * startDateValue and endDateValue. hasData and shareUrl, set by the loaders, decide whether the
 * share button opens ShareDialog.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.XPointAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.DateForLine;
import com.lansavel.lansavel.bean.FatCurveInfo;
import com.lansavel.lansavel.bean.ShareReduceFatInfo2;
import com.lansavel.lansavel.databinding.ActivityReducedFatCourseBinding2;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.StatusBarUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.GlideCircleTransform;
import com.lansavel.lansavel.widget.calender.LineChartDrawer;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

/**
 * Serves as the selection, month and year listener for both popup calendars and as ShareDialog's
 * dismiss listener; onClick dispatches by view id for the controls registered in initData.
 */
public class ReducedFatCourseActivity extends BaseActivity<ActivityReducedFatCourseBinding2> implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener, ShareDialog.ShareDismissListener {

    /**
     * 减脂历程
     */
    private TextView initialDayText,   //初始X天
                    nowDayText,      //已经减脂 x 天
                    startDateText,   //开始时间
                    endDateText,     //截止时间
                    weekText,        //近7天
                    monthText,       //近30天
                    selfStyleText,   //自定义
                    startBackText;   //返回固定日期选择

    /**
     * tv_style_self and tv_start_back swap these two rows, so the custom-range row and the preset
     * row replace each other on screen.
     */
    private LinearLayout selfSelectLayout,    //自定义日期选择

    itemsSelectLayout;    //固定日期选择

    /**
     * Holds the x-axis date labels; its grid gets one column per label, so the labels sit in a
     * single row under the chart.
     */
    private RecyclerView xPointsList;


    /**
     * 开始时间选择框
     */
    private PopupWindow startPopup;
    /**
     * Each popup inflates its own copy of the same layout, so the start and end fields point at
     * separate views even though both are found by the same ids.
     */
    private CalendarView startCalendar;
    /**
     * startDateShow is the start popup's header: it shows today's date at creation, the visible
     * month after paging, and the clicked day after a pick, even a rejected one.
     */
    private TextView startPopupTitle, startDateShow;

    private View startOverlay;
    private RelativeLayout startPrevMonthLayout, startNextMonthLayout;
    private ImageView startPrevMonthIcon, startNextMonthIcon;
    private String pendingDate;


    /**
     * 结束时间选择框
     */
    private PopupWindow endPopup;
    private CalendarView endCalendar;
    private String lastSelectedDate;
    private TextView endPopupTitle, endDateShow;
    private View endOverlay;
    private RelativeLayout endPrevMonthLayout, endNextMonthLayout;
    private ImageView endPrevMonthIcon, endNextMonthIcon;

    /**
     * topImage is hidden while custom mode is shown, and made visible again by the 30-day tab and
     * by the back-to-presets control.
     */
    private ImageView topImage,    //顶部图片
            topImageTwo;   //顶部第二张图片

    //已选择的起止日期，0 表示未选择
    private int startDateValue = 0, endDateValue = 0;

    /**
     * Stays empty until the share summary arrives, and an empty value blocks sharing in onClick.
     */
    private String shareUrl = "";
    /**
     * Holds the images for the share card, built from the single path stored in PrefsStore; it is
     * null when no path is stored, and then the app logo is shared instead.
     */
    private Vector<Bitmap> shareBitmaps;
    private List<String> shareImagePaths = new ArrayList<>();

    /**
     * Rewritten by every chart load, in showShareInfo and drawFatCurve, so it describes the most
     * recently drawn range; sharing is refused while it is false.
     */
    private boolean hasData = false;   //查询的日期是否有数据可供分享或绘制


    @Override
    protected int getLayoutId(){
        return R.layout.activity_reduced_fat_course_new;
    }

    @Override
    protected void bindViews(ActivityReducedFatCourseBinding2 binding , Bundle savedInstanceState){
        StatusBarUtils.setStatusBar(false, activity);

        initialDayText = findViewById(R.id.tv_initial_day);
        nowDayText = findViewById(R.id.tv_now_day);
        startDateText = findViewById(R.id.tv_start_date);
        endDateText = findViewById(R.id.tv_end_date);
        weekText = findViewById(R.id.tv_week);
        monthText = findViewById(R.id.tv_month);
        selfStyleText = findViewById(R.id.tv_style_self);
        selfSelectLayout = findViewById(R.id.llt_select_self);
        itemsSelectLayout = findViewById(R.id.llt_select_items);
        startBackText = findViewById(R.id.tv_start_back);

        xPointsList = findViewById(R.id.rlv_x_points);
        topImage = findViewById(R.id.img_top);
        topImageTwo = findViewById(R.id.img_top_two);

        // Only a non-empty stored image path is added to shareImagePaths and downloaded; otherwise
        // shareBitmaps stays null, which the share branch of onClick handles.
        if(TextUtils.isEmpty(PrefsStore.getShareImage())){
            shareBitmaps = null;
        }else{
            shareImagePaths.add(PrefsStore.getShareImage());
            shareBitmaps = CommonUtils.downloadBitmaps(shareImagePaths);
        }

        // The same bundled DIN font asset is applied to both fat-rate figures.
        getBinding().tvFatRate.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
        getBinding().tvFatRateTwo.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));

        // Both range bounds start unset, so opening the custom tab sends no query until the user
        // has picked both a start and an end.
        startDateValue = 0;
        endDateValue = 0;

        // The popups must exist before any click or calendar callback, because onClick and
        // onCalendarSelect call isShowing() on both popups without a null check.
        initStartPopup();
        initEndPopup();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initListener(Bundle savedInstanceState){
        /**
         * 获取接口数据
         */
        showLoading();
        // Fetches the share summary using the stored user id as-is; unlike the curve requests, it
        // does not parse the id to an int.
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getShareReduceFatInfo(PrefsStore.getUserId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ShareReduceFatInfo2>() {
                    @Override
                    public void accept(ShareReduceFatInfo2 shareReduceFatInfo) throws Exception {
                        hideLoading();
                        // A code of 0 counts as success; any other code reports the server message
                        // through onError and leaves the header and chart untouched.
                        if(shareReduceFatInfo.getCode() == 0){
                            showShareInfo(shareReduceFatInfo.getData());
                        }else{
                            onError(shareReduceFatInfo.getMessage());
                        }

                        // Runs for both success and failure codes, passing the whole response's
                        // string form to onData.
                        onData(shareReduceFatInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    // A failed request lands here instead of in the success consumer; the loading
                    // indicator is hidden on both paths.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, ReducedFatCourseActivity.this);
                        hideLoading();
                    }
                });
    }


    /**
     * 根据分享信息绘制分享折线图
     * @param shareInfo
     */
    private void drawShareCurve(ShareReduceFatInfo2.DataBean shareInfo){
        // Builds three series from the summary's curve. weights, fats and fatBaifenbi feed the
        // chart in point order, while the ForScale copies are sorted in place only to find the
        // largest value, so that sorting never reorders the plotted lines.
        List<DateForLine> weights = new ArrayList<>(),
                fats = new ArrayList<>(),
                fatBaifenbi = new ArrayList<>();

        List<DateForLine> weightsForScale = new ArrayList<>(),
                fatsForScale = new ArrayList<>(),
                fatBaifenbiForScale = new ArrayList<>();

        //仅一条数据时额外补一个起始点
        if(shareInfo.getCurve().size() == 1){
            // A curve with one reading gets an extra leading point that carries the same three
            // values, so each series hands the drawer two points.
            weights.add(new DateForLine("000000000000", shareInfo.getCurve().get(0).getWeight()));
            weightsForScale.add(new DateForLine("000000000000", shareInfo.getCurve().get(0).getWeight()));

            fats.add(new DateForLine("000000000000", shareInfo.getCurve().get(0).getFat()));
            fatsForScale.add(new DateForLine("000000000000", shareInfo.getCurve().get(0).getFat()));

            fatBaifenbi.add(new DateForLine("000000000000", shareInfo.getCurve().get(0).getFatRate()));
            fatBaifenbiForScale.add(new DateForLine("000000000000", shareInfo.getCurve().get(0).getFatRate()));
        }

        // Each reading becomes one point in each series, keyed by its day with "0000" appended;
        // all six lists receive the same key, so the three series line up.
        for(ShareReduceFatInfo2.DataBean.CurveBean curveBean : shareInfo.getCurve()){
            weights.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getWeight()));
            weightsForScale.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getWeight()));

            fats.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getFat()));
            fatsForScale.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getFat()));

            fatBaifenbi.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getFatRate()));
            fatBaifenbiForScale.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getFatRate()));
        }

        // The value 150 survives only when the curve is empty; otherwise the rounded maximum below
        // replaces it.
        float yScaleWeight  = 150.0F;
        sortByValueDesc(weightsForScale);
        sortByValueDesc(fatsForScale);
        sortByValueDesc(fatBaifenbiForScale);

        // The three lists are always filled together, so they are either all empty or all
        // non-empty; this check guards the get(0) calls.
        if(weightsForScale.size() > 0 && fatsForScale.size() > 0 && fatBaifenbiForScale.size() > 0){
            // After the descending sorts, index 0 holds each series' maximum; this line takes the
            // larger of the weight and fat maxima, and the next statement compares it with the
            // fat-rate maximum.
            float maxWeight = Float.valueOf((Float.valueOf(weightsForScale.get(0).getValue()) > Float.valueOf(fatsForScale.get(0).getValue()) ?
                    weightsForScale.get(0) : fatsForScale.get(0)).getValue());

            maxWeight = maxWeight > Float.valueOf(fatBaifenbiForScale.get(0).getValue()) ? maxWeight :
                    Float.valueOf(fatBaifenbiForScale.get(0).getValue());

            // Rounds the maximum down to a multiple of 10 and adds 10, so the top of the axis sits
            // above the highest point: 72.4 gives 72 - 2 + 10 = 80, and exactly 70.0 also gives
            // 80.
            yScaleWeight = (int)maxWeight -((int)maxWeight%10) + 10;
        }

        LineChartDrawer drawer = new LineChartDrawer();

        String startTime = shareInfo.getTime().getStart_time();
        String endTime = shareInfo.getTime().getEnd_time();

        // Draws on the shared lineChart in the order weight, fat, fat rate; the touch listener in
        // initData relies on that order to choose the kg or % unit.
        drawer.drawThreeLines(weights, fats, fatBaifenbi, getBinding().lineChart, false, yScaleWeight);

        // Labels are derived from the server's start and end times rather than from the curve
        // points, so days without readings still get positions on the axis.
        List<String> dates = CommonUtils.getDateRange(startTime, endTime);
        String centerDate = "";
        List<String> newDates = new ArrayList<>();

        // A range of up to five days labels every day with characters 5 to 9 of its date string; a
        // longer range gets exactly five labels: start, left midpoint, centre, right midpoint and
        // end.
        if(dates.size() <= 5){
            for(int i=0; i<dates.size(); i++){
                newDates.add(dates.get(i).substring(5, 10));
            }

        }else{
            newDates.add(startTime.substring(5,10));
            // The centre is the upper middle of the day list: 30 days gives index 15, and 7 days
            // gives index 3.
            for(int i=0; i<dates.size(); i++){
                if(dates.size()%2 == 0){
                    centerDate = dates.get(dates.size() / 2);
                }else{
                    centerDate = dates.get((dates.size() - 1) / 2);
                }
            }

            List<String> leftDates = CommonUtils.getDateRange(startTime, centerDate);
            String leftPoint = "";
            // leftPoint takes the lower middle of the range from start to centre: 8 entries give
            // index 3, and 7 entries also give index 3.
            for(int i=0; i<leftDates.size(); i++){
                if(leftDates.size()%2 == 0){
                    leftPoint = leftDates.get((leftDates.size() - 1) / 2);
                }else{
                    leftPoint =leftDates.get(leftDates.size() / 2);
                }
            }

            List<String> rightDates = CommonUtils.getDateRange(centerDate, endTime);
            String rightPoint = "";
            // rightPoint takes the upper middle of the range from centre to end: 8 entries give
            // index 4, and 7 entries give index 3.
            for(int i=0; i<rightDates.size(); i++){
                if(rightDates.size()%2 == 0){
                    rightPoint = rightDates.get(rightDates.size() / 2);
                }else{
                    rightPoint = rightDates.get((rightDates.size() - 1) / 2);
                }
            }

            // Every label uses substring(5,10), so each date string must be at least 10 characters
            // long, or a StringIndexOutOfBoundsException is thrown.
            newDates.add(leftPoint.substring(5,10));
            newDates.add(centerDate.substring(5,10));
            newDates.add(rightPoint.substring(5,10));
            newDates.add(endTime.substring(5,10));
        }

        // The column count equals the label count, so each label gets an equal share of the width
        // and all of them fit on one row.
        xPointsList.setLayoutManager(new GridLayoutManager(this, newDates.size(), GridLayoutManager.VERTICAL,false));
        xPointsList.setAdapter(new XPointAdapter(this, R.layout.rlv_item_x_point, newDates));
    }


    /**
     * 为上方减脂历程图赋值并绘制曲线
     * @param fatCurveInfo
     */
    private void drawFatCurve(FatCurveInfo.DataBean fatCurveInfo){
        // Builds the chart the same way as drawShareCurve, but for curves fetched by the 7-day,
        // 30-day or custom-range requests; it also updates hasData and warns when the range holds
        // no readings.
        List<DateForLine> weights = new ArrayList<>(),
                fats = new ArrayList<>(),
                fatBaifenbi = new ArrayList<>();

        List<DateForLine> weightsForScale = new ArrayList<>(),  //用于计算纵坐标刻度
                fatsForScale = new ArrayList<>(),
                fatBaifenbiForScale = new ArrayList<>();

        // An empty list shows a "no data" toast and clears hasData, yet drawing still goes ahead
        // with empty series and the default scale of 150.
        if(fatCurveInfo.getList().size() == 0){

            CommonUtils.showToastImmediate(AppContext.context, "暂无数据");

            hasData = false;
        }else{
            hasData = true;
        }

        //仅一条数据时额外补一个起始点
        if(fatCurveInfo.getList().size() == 1){
            weights.add(new DateForLine("000000000000", fatCurveInfo.getList().get(0).getWeight()));
            fats.add(new DateForLine("000000000000", fatCurveInfo.getList().get(0).getFat()));
            fatBaifenbi.add(new DateForLine("000000000000", fatCurveInfo.getList().get(0).getFatRate()));

            weightsForScale.add(new DateForLine("000000000000", fatCurveInfo.getList().get(0).getWeight()));
            fatsForScale.add(new DateForLine("000000000000", fatCurveInfo.getList().get(0).getFat()));
            fatBaifenbiForScale.add(new DateForLine("000000000000", fatCurveInfo.getList().get(0).getFatRate()));
        }

        for(FatCurveInfo.DataBean.ListBean curveBean : fatCurveInfo.getList()){
            weights.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getWeight()));
            fats.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getFat()));
            fatBaifenbi.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getFatRate()));

            weightsForScale.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getWeight()));
            fatsForScale.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getFat()));
            fatBaifenbiForScale.add(new DateForLine(curveBean.getDay() + "0000", curveBean.getFatRate()));
        }

        float yScaleWeight  = 150.0F;
        sortByValueDesc(weightsForScale);
        sortByValueDesc(fatsForScale);
        sortByValueDesc(fatBaifenbiForScale);

        if(weightsForScale.size() > 0 && fatsForScale.size() > 0 && fatBaifenbiForScale.size() > 0){
            float maxWeight = Float.valueOf((Float.valueOf(weightsForScale.get(0).getValue()) > Float.valueOf(fatsForScale.get(0).getValue()) ?
                    weightsForScale.get(0) : fatsForScale.get(0)).getValue());

            maxWeight = maxWeight > Float.valueOf(fatBaifenbiForScale.get(0).getValue()) ? maxWeight :
                    Float.valueOf(fatBaifenbiForScale.get(0).getValue());

            // Uses the same rounding as the share chart: a maximum of 45.9 gives 45 - 5 + 10 = 50.
            yScaleWeight = (int)maxWeight -((int)maxWeight%10) + 10;
        }

        LineChartDrawer drawer = new LineChartDrawer();

        String startTime = fatCurveInfo.getTime().getStart_time();
        String endTime = fatCurveInfo.getTime().getEnd_time();

        drawer.drawThreeLines(weights, fats, fatBaifenbi, getBinding().lineChart, false, yScaleWeight);

        // Axis labels come from the response's own time range; the five-label split below makes
        // the same index choices as drawShareCurve.
        List<String> dates = CommonUtils.getDateRange(startTime, endTime);
        String centerDate = "";
        List<String> newDates = new ArrayList<>();

        if(dates.size() <= 5){
            for(int i=0; i<dates.size(); i++){
                newDates.add(dates.get(i).substring(5, 10));
            }

        }else{
            newDates.add(startTime.substring(5,10));
            for(int i=0; i<dates.size(); i++){
                if(dates.size()%2 == 0){
                    centerDate = dates.get(dates.size() / 2);
                }else{
                    centerDate = dates.get((dates.size() - 1) / 2);
                }
            }

            List<String> leftDates = CommonUtils.getDateRange(startTime, centerDate);
            String leftPoint = "";
            for(int i=0; i<leftDates.size(); i++){
                if(leftDates.size()%2 == 0){
                    leftPoint = leftDates.get((leftDates.size() - 1) / 2);
                }else{
                    leftPoint =leftDates.get(leftDates.size() / 2);
                }
            }

            List<String> rightDates = CommonUtils.getDateRange(centerDate, endTime);
            String rightPoint = "";
            for(int i=0; i<rightDates.size(); i++){
                if(rightDates.size()%2 == 0){
                    rightPoint = rightDates.get(rightDates.size() / 2);
                }else{
                    rightPoint = rightDates.get((rightDates.size() - 1) / 2);
                }
            }

            newDates.add(leftPoint.substring(5,10));
            newDates.add(centerDate.substring(5,10));
            newDates.add(rightPoint.substring(5,10));
            newDates.add(endTime.substring(5,10));
        }

        // Setting a new layout manager and adapter on each load rebuilds the label row for the new
        // range.
        xPointsList.setLayoutManager(new GridLayoutManager(this, newDates.size(), GridLayoutManager.VERTICAL,false));
        xPointsList.setAdapter(new XPointAdapter(this, R.layout.rlv_item_x_point, newDates));
    }


    /**
     * 请求到结果后再填充数据
     * @param dataBean
     */
    public void showShareInfo(ShareReduceFatInfo2.DataBean dataBean) {
        // Fills the header from the share summary; both unit labels put the returned company text
        // after a fixed prefix.
        getBinding().tvNickName.setText(dataBean.getUser_info().getNick_name());
        getBinding().tvCreatedAt.setText(dataBean.getUser_info().getCreated_at());
        getBinding().tvFatUnit.setText("减脂/" + dataBean.getCompany());
        getBinding().tvWeightUnit.setText("减重/" + dataBean.getCompany());

        // Glide loads the avatar through GlideCircleTransform; if the load fails, the nan_normal
        // image is shown instead.
        Glide.with(this).load(dataBean.getUser_info().getHead_url()).transform(new GlideCircleTransform(this, 0.5f, Color.parseColor("#f7f2f2")))
                .error(R.mipmap.nan_normal).into(getBinding().ivHead);

        getBinding().tvFatRate.setText(dataBean.getFat_rate());
        getBinding().tvFatRateTwo.setText(dataBean.getFat_rate());
        getBinding().tvInitialWeight.setText(String.valueOf(dataBean.getContrast().getInitial_weight()));
        getBinding().tvNowWeight.setText(String.valueOf(dataBean.getContrast().getNow_weight()));
        getBinding().tvInitialRate.setText(String.valueOf(dataBean.getContrast().getInitial_rate()));
        getBinding().tvNowRate.setText(String.valueOf(dataBean.getContrast().getNow_rate()));
        initialDayText.setText(String.valueOf(dataBean.getContrast().getInitial_day()));
        nowDayText.setText(String.valueOf(dataBean.getContrast().getNow_day()));

        // Here hasData reflects the summary's curve; the next drawFatCurve call overwrites it.
        if(dataBean.getCurve().size() == 0){

            CommonUtils.showToastImmediate(AppContext.context, "暂无数据");

            hasData = false;
        }else{
            hasData = true;
        }

        // shareUrl is assigned only here, so if the summary request fails, sharing stays blocked
        // for the life of the activity.
        shareUrl = dataBean.getShare_url();

        // The curve is drawn after every text field is set, and an empty curve list still reaches
        // drawShareCurve.
        drawShareCurve(dataBean);
    }


    /**
     * 开始日期选择框初始化定位
     */
    private void initStartPopup(){
        // Builds the start-date popup; initEndPopup builds an identical one, and both register
        // this activity as their calendar listener.
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_layout_times, null,false);
        startCalendar = popupView.findViewById(R.id.calendarView);
        startPopupTitle = popupView.findViewById(R.id.tv_popup_title);
        startDateShow = popupView.findViewById(R.id.tv_date_show);
        startOverlay = popupView.findViewById(R.id.view);
        startPrevMonthIcon = popupView.findViewById(R.id.iv_pre_month);
        startPrevMonthLayout = popupView.findViewById(R.id.layout_pre_month);
        startNextMonthIcon = popupView.findViewById(R.id.iv_next_month);
        startNextMonthLayout = popupView.findViewById(R.id.layout_next_month);

        // A match-parent popup with a transparent background; because outside touches are turned
        // off, the overlay view with id view serves as the tap-to-close area.
        startPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        startPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        startPopup.setOutsideTouchable(false);

        startPopup.setTouchable(true);

        // The header starts at the calendar's current date, written as year, month and day
        // followed by Chinese unit characters.
        startDateShow.setText(startCalendar.getCurYear() + "年" + startCalendar.getCurMonth() + "月" + startCalendar.getCurDay() + "日");

        // Selection, year and month callbacks from this calendar go to the same activity methods
        // that the end calendar uses.
        startCalendar.setOnCalendarSelectListener(this);
        startCalendar.setOnYearChangeListener(this);
        startCalendar.setOnMonthChangeListener(this);

        startOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(startPopup != null){
                    startPopup.dismiss();
                }
            }
        });

        /**
         * 上个月
         */
        startPrevMonthLayout.setOnClickListener(new View.OnClickListener() {
            // The month change that results is handled by onMonthChange, which rewrites the header
            // of whichever popup is showing.
            @Override
            public void onClick(View v) {
                startCalendar.scrollToPre();
            }
        });

        startNextMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCalendar.scrollToNext();
            }
        });
    }


    /**
     * 结束日期选择框初始化定位
     */
    private void initEndPopup(){
        // Mirrors initStartPopup for the end date, with its own inflation, calendar and header
        // view.
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_layout_times, null,false);
        endCalendar = popupView.findViewById(R.id.calendarView);
        endPopupTitle = popupView.findViewById(R.id.tv_popup_title);
        endDateShow = popupView.findViewById(R.id.tv_date_show);
        endOverlay = popupView.findViewById(R.id.view);
        endPrevMonthIcon = popupView.findViewById(R.id.iv_pre_month);
        endPrevMonthLayout = popupView.findViewById(R.id.layout_pre_month);
        endNextMonthIcon = popupView.findViewById(R.id.iv_next_month);
        endNextMonthLayout = popupView.findViewById(R.id.layout_next_month);

        endPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        endPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        endPopup.setOutsideTouchable(false);
        endPopup.setTouchable(true);

        endDateShow.setText(endCalendar.getCurYear() + "年" + endCalendar.getCurMonth() + "月" + endCalendar.getCurDay() + "日");

        endCalendar.setOnCalendarSelectListener(this);
        endCalendar.setOnYearChangeListener(this);
        endCalendar.setOnMonthChangeListener(this);

        endOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(endPopup != null){
                    endPopup.dismiss();
                }
            }
        });

        /**
         * 上个月
         */
        endPrevMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCalendar.scrollToPre();
            }
        });

        endNextMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCalendar.scrollToNext();
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState){
        // Sends clicks on back, share and the six date controls to onClick.
        setClickListeners(getBinding().layoutArrowBack, getBinding().layoutShareTop, startDateText, endDateText, weekText, monthText, selfStyleText, startBackText);

        // Tapping a point shows its value in a toast: series 0 and 1 are weight and fat in kg, and
        // series 2 is fat rate in %, matching the argument order of drawThreeLines.
        getBinding().lineChart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int valueIndex, PointValue value) {
                if(lineIndex == 0){
                    CommonUtils.showToastImmediate(AppContext.context, value.getY() + "kg");
                }else if(lineIndex == 2){
                    CommonUtils.showToastImmediate(AppContext.context, value.getY() + "%");
                }else if(lineIndex == 1){
                    CommonUtils.showToastImmediate(AppContext.context, value.getY() + "kg");
                }
            }

            @Override
            public void onValueDeselected() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Sharing needs both a share URL from the summary and data in the last drawn chart; if
            // either is missing, the same toast is shown.
            case R.id.layout_share_top:
                if(TextUtils.isEmpty(shareUrl)){
                    ToastUtils.showToast("暂无上秤数据,无法分享");
                    return;
                }
                if(!hasData){
                    ToastUtils.showToast("暂无上秤数据,无法分享");
                    return;
                }

                // The share card is passed to ShareDialog as arguments under the keys pic, title,
                // content and view.
                Bundle bundle = new Bundle();
                bundle.putString("pic", shareUrl);

                String content = "";
                // User type "1" is labelled as a student and any other value as a body-fat coach;
                // the account id follows on the second line.
                if("1".equals(PrefsStore.getUserType())){
                    content += "学员：" + PrefsStore.getNickName() + "\n";
                    content += "ID：" + PrefsStore.getAccountId();
                }else{
                    content += "体脂师：" + PrefsStore.getNickName() + "\n";
                    content += "ID：" + PrefsStore.getAccountId();
                }

                bundle.putString("title", "减脂历程");
                bundle.putString("content",content);

                // The first downloaded bitmap becomes the card image; a null or empty vector falls
                // back to the decoded app logo.
                if(shareBitmaps == null){
                    bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
                }else if(shareBitmaps.size()==0){
                    bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
                }else {
                    bundle.putParcelable("view", shareBitmaps.get(0));
                }

                ShareDialog dialog = new ShareDialog();
                dialog.setArguments(bundle);
                // This activity implements ShareDialog.ShareDismissListener, and its onShareResult
                // closes the screen after a successful share.
                dialog.showDialog(this, getSupportFragmentManager());
                break;

            case R.id.tv_start_date:   //开始日期选择
                // Tapping the start field toggles its popup and closes the end popup first, so at
                // most one calendar is visible; onCalendarSelect depends on this to know which
                // bound was picked.
                if(startPopup.isShowing()){
                    startPopup.dismiss();
                }else{
                    if(endPopup.isShowing()){
                        endPopup.dismiss();
                    }

                    startPopup.showAsDropDown(startDateText);
                }
                break;
            case R.id.tv_end_date:    //结束日期选择
                // Mirrors the start-field toggle: the start popup is closed before the end popup
                // opens.
                if(endPopup.isShowing()){
                    endPopup.dismiss();
                }else{
                    if(startPopup.isShowing()){
                        startPopup.dismiss();
                    }

                    endPopup.showAsDropDown(endDateText);
                }
                break;

            // Highlights the 7-day tab, dims the other two tabs and requests 7 days of data.
            case R.id.tv_week:   //近7天
                weekText.setTextColor(Color.WHITE);
                weekText.setBackgroundResource(R.drawable.shape_btn_95);
                monthText.setTextColor(Color.parseColor("#333333"));
                monthText.setBackgroundResource(R.drawable.shape_btn_94);
                selfStyleText.setTextColor(Color.parseColor("#333333"));
                selfStyleText.setBackgroundResource(R.drawable.shape_btn_94);

                loadCurveByDays(1);

                break;
            // The 30-day tab also restores the top image that custom mode hides, then requests 30
            // days of data.
            case R.id.tv_month:   //近30天
                topImage.setVisibility(View.VISIBLE);
                topImageTwo.setVisibility(View.GONE);
                monthText.setTextColor(Color.WHITE);
                monthText.setBackgroundResource(R.drawable.shape_btn_95);
                weekText.setTextColor(Color.parseColor("#333333"));
                weekText.setBackgroundResource(R.drawable.shape_btn_94);
                selfStyleText.setTextColor(Color.parseColor("#333333"));
                selfStyleText.setBackgroundResource(R.drawable.shape_btn_94);

                loadCurveByDays(2);

                break;
            // Leaving custom mode swaps back to the preset row and acts like the 30-day tab; the
            // chosen bounds are kept for the next visit to custom mode.
            case R.id.tv_start_back:  //返回近30天
                topImage.setVisibility(View.VISIBLE);
                topImageTwo.setVisibility(View.GONE);

                selfSelectLayout.setVisibility(View.GONE);
                itemsSelectLayout.setVisibility(View.VISIBLE);
                monthText.setTextColor(Color.WHITE);
                monthText.setBackgroundResource(R.drawable.shape_btn_95);
                weekText.setTextColor(Color.parseColor("#333333"));
                weekText.setBackgroundResource(R.drawable.shape_btn_94);
                selfStyleText.setTextColor(Color.parseColor("#333333"));
                selfStyleText.setBackgroundResource(R.drawable.shape_btn_94);

                loadCurveByDays(2);

                break;
            case R.id.tv_style_self:   //自定义
                topImage.setVisibility(View.GONE);
                selfStyleText.setTextColor(Color.WHITE);
                selfStyleText.setBackgroundResource(R.drawable.shape_btn_95);
                weekText.setTextColor(Color.parseColor("#333333"));
                weekText.setBackgroundResource(R.drawable.shape_btn_94);
                monthText.setTextColor(Color.parseColor("#333333"));
                monthText.setBackgroundResource(R.drawable.shape_btn_94);

                selfSelectLayout.setVisibility(View.VISIBLE);
                itemsSelectLayout.setVisibility(View.GONE);

                // Reloads the custom range only when both bounds were picked earlier; otherwise
                // the chart keeps its previous content until onCalendarSelect completes a range.
                if(startDateValue != 0 && endDateValue != 0){
                    loadCurveByDateRange();
                }

                break;

            case R.id.layout_arrow_back:
                finish();
                break;
        }
    }

    @Override
    public void onShareResult(boolean shareResult) {
        // Only a successful share closes the activity; any other result leaves it open.
        if(shareResult){
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handles the result first, and the settings prompts below apply only to
        // request code 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断若用户拒绝
        if(requestCode == 1){
            // Shows one dialog for each permission that was denied with "don't ask again".
            // A false rationale result after PackageManager.PERMISSION_DENIED means
            // the system will not prompt again.
            for(int i=0;i<grantResults.length;i++){
                if(grantResults[i] == PackageManager.PERMISSION_DENIED&&!ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i])){
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("轻悦需要存储和相机权限，您需要在设置中打开权限")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转应用详情
                                    Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
                                    // The package URI built from getPackageName opens this app's
                                    // own details page in the system settings.
                                    intent.setData(Uri.fromParts("package",getPackageName(),null));
                                    startActivityForResult(intent, 2);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.create().dismiss();
                                }
                            });
                    builder.create().show();
                }
            }
        }
    }


    /**
     * 日期选择框选择日期后
     * @param calendar
     * @param isClick
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Turns the picked day into two forms: temp, a zero-padded yyyyMMdd string used to compare
        // bounds, and showDate, yyyy-MM-dd for display. Month 3 and day 7 give the year followed
        // by "0307", and the year followed by "-03-07".
        String temp = "";
        String showDate = "";
        // The padding is needed: without it, month 1 day 12 and month 11 day 2 would both produce
        // the year followed by "112" and would compare as equal.
        if(calendar.getMonth() > 9){
            if(calendar.getDay() > 9){
                temp = ""+calendar.getYear()+ calendar.getMonth() +calendar.getDay();
                showDate = "" + calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();

            }else{
                temp = ""+calendar.getYear()+ calendar.getMonth() +"0"+ calendar.getDay();
                showDate = "" + calendar.getYear() + "-" + calendar.getMonth() + "-0" + calendar.getDay();
            }
        }else{
            if(calendar.getDay() > 9){
                temp = ""+calendar.getYear()+"0"+ calendar.getMonth() +calendar.getDay();
                showDate = "" + calendar.getYear() + "-0" + calendar.getMonth() + "-" + calendar.getDay();
            }else{
                temp = ""+calendar.getYear()+"0"+ calendar.getMonth() +"0"+ calendar.getDay();
                showDate = "" + calendar.getYear() + "-0" + calendar.getMonth() + "-0" + calendar.getDay();
            }

        }

        // Only real clicks (isClick) while a popup is showing change a bound, and the popup that
        // is showing decides whether the start or the end is being set.
        if(startPopup.isShowing() && isClick){   //选择开始时间

            // The popup header shows the clicked day even when the pick is rejected below.
            startDateShow.setText(showDate);

            // An eight-digit yyyyMMdd value fits in an int, and numeric order then matches
            // calendar order.
            int startTmp = Integer.parseInt(temp);

            // With an end already chosen, a start on or before it is stored and the range loads at
            // once. A later start is rejected with a toast, the popup stays open and
            // startDateValue keeps its old value. With no end chosen yet, the start is stored and
            // the popup closes without loading.
            if(endDateValue != 0 && startTmp <= endDateValue){
                startDateValue = startTmp;
                startDateText.setText(showDate);

                startPopup.dismiss();
                loadCurveByDateRange();
            }else if(startTmp!= 0 && endDateValue != 0 && startTmp > endDateValue){
                CommonUtils.showToastImmediate(AppContext.context, "开始日期大于结束日期，请重新选择！");
            }else{
                startDateValue = startTmp;
                startDateText.setText(showDate);

                startPopup.dismiss();
            }

        }else if(endPopup.isShowing() && isClick){    //选择结束时间

            endDateShow.setText(showDate);

            int endTmp = Integer.parseInt(temp);

            // Mirrors the start rules: an end on or after the start is stored and loads the range,
            // an earlier end is rejected with a toast, and with no start chosen yet the end is
            // only stored.
            if(startDateValue != 0 && endTmp >= startDateValue){
                endDateValue = endTmp;
                endDateText.setText(showDate);

                endPopup.dismiss();
                loadCurveByDateRange();
            }else if(startDateValue != 0 && endTmp != 0 && endTmp < startDateValue){
                CommonUtils.showToastImmediate(AppContext.context, "结束日期小于开始日期，请重新选择！");
            }else{
                endDateValue = endTmp;
                endDateText.setText(showDate);

                endPopup.dismiss();
            }
        }

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // Both calendars report month changes here, so the header of whichever popup is visible is
        // rewritten to the new year and month.
        if(startPopup.isShowing()){
            startDateShow.setText(year + "年" + month + "月");
        }else if(endPopup.isShowing()){
            endDateShow.setText(year + "年" + month + "月");
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    /**
     * 获取日期数据
     * @param days    days == 1 查询7天数据，阿拉伯数字 1  days == 2 查询30天数据，阿拉伯数字 2
     */
    @SuppressLint("CheckResult")
    protected void loadCurveByDays(int days){
        // A days value of 1 asks for 7 days and any other value asks for 30, with empty start and
        // end strings. Integer.parseInt on the user id runs before subscribing, so a non-numeric
        // id throws NumberFormatException in the caller instead of reaching the error consumer.
        showLoading();

        (days == 1
                ? RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                        .getFatCurve(Integer.parseInt(PrefsStore.getUserId()), "", "", 7)
                : RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                        .getFatCurve(Integer.parseInt(PrefsStore.getUserId()), "", "", 30))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<FatCurveInfo>() {
                    @Override
                    public void accept(FatCurveInfo fatCurveInfo) throws Exception {
                        hideLoading();
                        // On success only the chart is redrawn; the header figures from the share
                        // summary stay as they were.
                        if(fatCurveInfo.getCode() == 0){
                            drawFatCurve(fatCurveInfo.getData());
                        }else{
                            onError(fatCurveInfo.getMessage());
                        }

                        onData(fatCurveInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The loading indicator is hidden before the error is reported, the
                        // reverse of the order used in the other two requests.
                        hideLoading();
                        handleError(throwable, ReducedFatCourseActivity.this);

                    }
                });
    }


    /**
     * 自选日期
     */
    @SuppressLint("CheckResult")
    protected void loadCurveByDateRange(){
        // Sends the two chosen bounds as yyyyMMdd strings with 0 as the day count; every caller in
        // this class reaches it only when both bounds are non-zero.
        showLoading();
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getFatCurve(Integer.parseInt(PrefsStore.getUserId()), "" + startDateValue, "" + endDateValue, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<FatCurveInfo>() {
                    @Override
                    public void accept(FatCurveInfo fatCurveInfo) throws Exception {
                        hideLoading();
                        // The result goes through drawFatCurve, which updates hasData and may show
                        // the "no data" toast for an empty range.
                        if(fatCurveInfo.getCode() == 0){
                            drawFatCurve(fatCurveInfo.getData());
                        }else{
                            onError(fatCurveInfo.getMessage());
                        }

                        onData(fatCurveInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, ReducedFatCourseActivity.this);
                        hideLoading();
                    }
                });
    }


    /**
     * 排序，将数值从大到小排序
     */
    public void sortByValueDesc(List sortList){

        // The sort uses raw types, so every element must be a DateForLine or the cast throws
        // ClassCastException; values are compared as floats, largest first, so index 0 ends up
        // holding the maximum.
        Collections.sort(sortList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareLines((DateForLine) o1, (DateForLine) o2);
            }

            public int compareLines(DateForLine dateForLine1, DateForLine dateForLine2) {
                // Returns -1 when the first value is larger, which moves larger values toward the
                // front; equal values return 0 and keep their relative order, because
                // Collections.sort is stable.
                if(Float.valueOf(dateForLine1.getValue()) > Float.valueOf(dateForLine2.getValue()))
                {
                    return -1;
                }
                else if(Float.valueOf(dateForLine1.getValue()).floatValue() == Float.valueOf(dateForLine2.getValue()).floatValue())
                {
                    return 0;
                }
                else
                {
                    return 1;
                }
            }
        });
    }
}
