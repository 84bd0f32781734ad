/*
 * Shows a comparison of a user's worst and best weigh-in periods, with figures fetched from the
 * server, and lets the user pick their own "before" and "after" days from two calendar popups to
 * request a new comparison. initView builds the two adapters over the worstList and bestList
 * fields and creates both popups; initListener then sends the first comparison request and loads
 * the day marks for the current month. Choosing a day in one popup stores beforeDate or laterDate
 * and opens the other popup until both are set, then loadCompareDataByDate sends them. Changing
 * month in either calendar reloads the marks, which are applied to both calendars. worstDate and
 * bestDate hold label text that the cancel paths restore.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.CoreDataAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.HistoryRecordInfoMark;
import com.lansavel.lansavel.bean.ShareCoreDataInfo;
import com.lansavel.lansavel.databinding.ActivityCoreDataComBinding;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.view.activity.layoutmanager.CustomLinearLayoutManager;
import com.lansavel.lansavel.widget.GlideCircleTransform;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Both calendars send their select, month and year callbacks to this one activity, so each handler
 * works out which calendar fired by checking which popup is showing.
 */
public class CoreDataComActivity extends BaseActivity<ActivityCoreDataComBinding> implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener, ShareDialog.OnDialogDismissListener {

    /**
     * The activity's content view. Its bottom padding is set to 400 px while a date popup is open
     * and back to 0 when it closes.
     */
    private View contentRoot;
    /**
     * The before popup picks the start day of the comparison and the later popup picks the end
     * day. Both are built once and reused each time they open.
     */
    private PopupWindow beforePopup, laterPopup;
    private RelativeLayout beforeNextMonthLayout, beforePreMonthLayout, laterNextMonthLayout, laterPreMonthLayout;
    private CalendarView beforeCalendar, laterCalendar;
    private ImageView beforeNextMonthIcon, beforePreMonthIcon, laterNextMonthIcon, laterPreMonthIcon, bestEmptyIcon, worstEmptyIcon;
    private TextView beforeTitle, beforeDateText, laterTitle, laterDateText;
    private View beforeConfirmView, laterConfirmView;

    private RecyclerView compareRecycler;
    private CoreDataAdapter bestAdapter;//周期最好
    private CoreDataAdapter worstAdapter;//周期最差
    /**
     * Both lists are handed to their adapters by reference in initView, so responses must clear
     * and refill them in place and then notify; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<ShareCoreDataInfo.DataBean.ListDataBean> worstList = new ArrayList<>();
    private List<ShareCoreDataInfo.DataBean.ListDataBean> bestList = new ArrayList<>();
    private boolean isLoading = false;
    /**
     * Stays empty until a comparison response with code 0 arrives; while it is empty, the share
     * button only shows a toast.
     */
    private String shareUrl = "";
    /**
     * Null when the user has no head image URL; the share path then uses the bundled share_icon.
     */
    private Vector<Bitmap> shareBitmaps;
    private List<String> imagePaths = new ArrayList<>();
    private boolean popupOpen = false;
    private List<HistoryRecordInfoMark.DataBean> historyRecords = new ArrayList<>();
    /**
     * beforeDate and laterDate hold the zero-padded yyyy-MM-dd form sent as request parameters and
     * are null until chosen; worstDate and bestDate hold label text used to restore the two date
     * rows when a half-finished choice is cancelled.
     */
    private String dateCache, dateFormatCache, beforeDate, laterDate, worstDate = "", bestDate = "";
    /**
     * Rebuilt on each mark response from records whose weight is not "0"; each entry is a compact
     * day string that loadHistoryMarks parses by character position.
     */
    private List<String> markedDays;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_core_data_com;
    }

    @Override
    protected void initView(ActivityCoreDataComBinding binding, Bundle bundle) {
        binding.titleBar.layoutShareTop.setVisibility(View.VISIBLE);
        binding.titleBar.layoutTitleRight.setVisibility(View.INVISIBLE);
        binding.titleBar.layoutTitleMore.setVisibility(View.GONE);
        // Two managers are needed because a RecyclerView LayoutManager can be attached to only one
        // RecyclerView at a time.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        CustomLinearLayoutManager layoutManager2 = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Scrolling is turned off for both lists through the custom manager's flag, so the lists
        // only show their items and don't scroll on their own.
        layoutManager.setScrollEnabled(false);//不可滚动
        layoutManager2.setScrollEnabled(false);//不可滚动
        worstAdapter = new CoreDataAdapter(this, worstList);
        bestAdapter = new CoreDataAdapter(this, bestList);
        binding.rvWorst.setLayoutManager(layoutManager);
        binding.rvWorst.setAdapter(worstAdapter);
        binding.rvBest.setLayoutManager(layoutManager2);
        binding.rvBest.setAdapter(bestAdapter);
        // Typeface.createFromAsset throws if the font asset is missing, so this file must stay in
        // the assets folder. The same typeface is shared by the three summary numbers.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf");
        getBinding().tvDateLen.setTypeface(typeface);//周期对比数据，周期时长
        getBinding().tvFat.setTypeface(typeface);//周期对比数据，减脂量
        getBinding().tvWeight.setTypeface(typeface);//周期对比数据，体重变化量
        contentRoot = findViewById(android.R.id.content);
        // When a head URL is stored it becomes the only entry in imagePaths, so the share path
        // reads index 0 of the downloaded bitmaps.
        if (TextUtils.isEmpty(PrefsStore.getHeadUrl())) {
            shareBitmaps = null;
        } else {
            imagePaths.add(PrefsStore.getHeadUrl());//如果有头像则分享带头像，否则不带
            shareBitmaps = CommonUtils.downloadBitmaps(imagePaths);
        }
        //初始化时间弹出控件
        initBeforePopup();
        // The popups need contentRoot, which is set above, because their confirm handlers reset
        // its padding.
        initLaterPopup();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle bundle) {
        // The loading indicator is hidden in both the success consumer and the error consumer, so
        // each request path closes it exactly once.
        showLoadingWithText("请稍候...");
        // The initial request sends only the visitor id; the server chooses the worst and best
        // periods. The consumers touch the adapters, so initView must have run before this.
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getCoreDataCompare(PrefsStore.getVisitorId())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<ShareCoreDataInfo>() {
                    @Override
                    public void accept(ShareCoreDataInfo shareCoreDataInfo) {
                        // Code 0 fills every view from the response. Any other code shows the
                        // server message and swaps to the no-data layout, leaving both lists as
                        // they were.
                        int code = shareCoreDataInfo.getCode();
                        if (code == 0) {
                            getBinding().layoutCompareHeader.setVisibility(View.VISIBLE);
                            getBinding().layoutCompareContent.setVisibility(View.VISIBLE);
                            getBinding().layoutNoData.setVisibility(View.GONE);
                            //最差周期数据
                            worstList.clear();
                            worstList.addAll(shareCoreDataInfo.getData().getWorstOne().getList());
                            worstAdapter.notifyDataSetChanged();
                            // Saved so that cancelling a half-chosen date pair can put back the
                            // server's own period label.
                            worstDate = shareCoreDataInfo.getData().getWorstOne().getCreatedAt();
                            getBinding().tvReducedFatAgo.setText(shareCoreDataInfo.getData().getWorstOne().getCreatedAt());
                            //最好周期数据
                            bestList.clear();
                            bestList.addAll(shareCoreDataInfo.getData().getBestOne().getList());
                            bestAdapter.notifyDataSetChanged();
                            // Kept as the share picture link; onClick passes it to ShareDialog
                            // under the "pic" key.
                            shareUrl = shareCoreDataInfo.getData().getShare_url();//得到分享链接
                            bestDate = shareCoreDataInfo.getData().getBestOne().getCreatedAt();
                            getBinding().tvReducedFatLater.setText(shareCoreDataInfo.getData().getBestOne().getCreatedAt());
                            getBinding().tvDateLen.setText(shareCoreDataInfo.getData().getDateLen());
                            getBinding().tvFat.setText(shareCoreDataInfo.getData().getFat());
                            getBinding().tvWeight.setText(shareCoreDataInfo.getData().getWeight());
                            //用户头像
                            Glide.with(CoreDataComActivity.this)
                                    .load(shareCoreDataInfo.getData().getUserInfo().getHead_url())
                                    .transform(new GlideCircleTransform(CoreDataComActivity.this, 0.5f, Color.parseColor("#F7F2F2")))//圆形头像
                                    .placeholder(R.mipmap.default_picture)
                                    .into(getBinding().ivHead);
                            //用户昵称
                            getBinding().tvNickName.setText(shareCoreDataInfo.getData().getUserInfo().getNick_name());
                            //用户ID
                            getBinding().tvUserId.setText("ID:" + shareCoreDataInfo.getData().getUserInfo().getU_id());
                            // Sex, age and height come from local preferences, not from this
                            // response.
                            showUserBaseInfo();
                        } else {
                            onError(shareCoreDataInfo.getMessage());
                            getBinding().layoutCompareHeader.setVisibility(View.GONE);
                            getBinding().layoutCompareContent.setVisibility(View.GONE);
                            getBinding().layoutNoData.setVisibility(View.VISIBLE);
                        }
                        // The empty views are hidden here when the list has data; the by-date
                        // request shows them again for an empty list.
                        if (worstList.size() != 0) {
                            getBinding().worstEmptyView.setVisibility(View.GONE);
                        }
                        if (bestList.size() != 0) {
                            getBinding().bestEmptyView.setVisibility(View.GONE);
                        }
                        // Called on both code paths with the response's string form, after the
                        // views are updated.
                        onData(shareCoreDataInfo.toString());
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A network or parse failure only reports a message; the layouts and lists
                        // keep their previous state.
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, CoreDataComActivity.this));
                        hideLoading();
                    }
                });
        //请求已有记录的日期标记数据
        loadHistoryMarks(CommonUtils.getCurrentDate().substring(0, 7));
    }

    //显示用户的基础信息
    @SuppressLint("SetTextI18n")
    private void showUserBaseInfo() {
        //性别、年龄、身高
        if ("0".equals(PrefsStore.getVisitorId())) {
            // A visitor id of "0" reads the account's own profile fields; any other id reads the
            // visitor fields. In both, sex 1 shows the male icon and every other value shows the
            // female icon.
            if (PrefsStore.getSex() == 1) {
                getBinding().ivSex.setImageResource(R.mipmap.sex_man);
            } else {
                getBinding().ivSex.setImageResource(R.mipmap.sex_woman);
            }
            // The account height is cast to int, which truncates, so 170.9 shows as 170cm; the
            // visitor height is appended as it is returned.
            getBinding().tvAgeHeight.setText(PrefsStore.getAge() + "岁" + (int) PrefsStore.getHeight() + "cm");
        } else {
            if (PrefsStore.getVisitorSex() == 1) {
                getBinding().ivSex.setImageResource(R.mipmap.sex_man);
            } else {
                getBinding().ivSex.setImageResource(R.mipmap.sex_woman);
            }
            getBinding().tvAgeHeight.setText(PrefsStore.getVisitorAge() + "岁" + PrefsStore.getVisitorHeight() + "cm");
        }
    }

    //时间pop初始化
    private void initBeforePopup() {
        // Inflated with a null parent, so the popup's own MATCH_PARENT width and height set its
        // size, not the layout root's params.
        View beforeView = LayoutInflater.from(this).inflate(R.layout.pop_layout_times_compare, null, false);
        beforeCalendar = beforeView.findViewById(R.id.calendarView);
        beforeTitle = beforeView.findViewById(R.id.tv_title);
        beforeDateText = beforeView.findViewById(R.id.tv_date_show);
        beforeConfirmView = beforeView.findViewById(R.id.view);
        beforePreMonthIcon = beforeView.findViewById(R.id.iv_pre_month);
        beforePreMonthLayout = beforeView.findViewById(R.id.layout_pre_month);
        beforeNextMonthIcon = beforeView.findViewById(R.id.iv_next_month);
        beforeNextMonthLayout = beforeView.findViewById(R.id.layout_next_month);
        beforePopup = new PopupWindow(beforeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Color.TRANSPARENT has an alpha of 0, so the background is fully transparent.
        beforePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With outside touches disabled, the popup closes only through the confirm view, the
        // toggle rows, a day choice or the back key.
        beforePopup.setOutsideTouchable(false);  //外部点击区域无效
        beforePopup.setTouchable(true);
        //设置时间
        beforeDateText.setText(beforeCalendar.getCurYear() + "年" + beforeCalendar.getCurMonth() + "月" + beforeCalendar.getCurDay() + "日");
        beforeCalendar.setOnCalendarSelectListener(this);//单天选择
        beforeCalendar.setOnYearChangeListener(this);//年变化
        beforeCalendar.setOnMonthChangeListener(this);//月变化
        //pop窗口中决定事件的点击
        beforeConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here with only the after day chosen drops that half pair: the after row
                // goes back to bestDate and laterDate is cleared, so the next before choice opens
                // the after popup again.
                if (beforePopup != null) {
                    contentRoot.setPadding(0, 0, 0, 0);
                    beforePopup.dismiss();
                    if (TextUtils.isEmpty(beforeDate) && !TextUtils.isEmpty(laterDate)) {
                        CommonUtils.showToastImmediate(AppContext.context, "未选择减脂前日期，核心对比数据已还原");
                        getBinding().tvReducedFatLater.setText(bestDate);
                        laterDate = null;
                    }
                }
            }
        });
        //上一个月点击处理
        beforePreMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving a month makes the calendar call onMonthChange, which updates this popup's
                // header and reloads the marks for the new month.
                beforeCalendar.scrollToPre();
            }
        });
        //下一个月点击处理
        beforeNextMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beforeCalendar.scrollToNext();
            }
        });
    }


    //时间pop初始化
    private void initLaterPopup() {
        // Uses the same layout as the before popup. The views get separate fields so each popup's
        // header and buttons can be handled on their own.
        View laterView = LayoutInflater.from(this).inflate(R.layout.pop_layout_times_compare, null, false);
        laterCalendar = laterView.findViewById(R.id.calendarView);
        laterTitle = laterView.findViewById(R.id.tv_title);
        laterDateText = laterView.findViewById(R.id.tv_date_show);
        laterConfirmView = laterView.findViewById(R.id.view);
        laterPreMonthIcon = laterView.findViewById(R.id.iv_pre_month);
        laterPreMonthLayout = laterView.findViewById(R.id.layout_pre_month);
        laterNextMonthIcon = laterView.findViewById(R.id.iv_next_month);
        laterNextMonthLayout = laterView.findViewById(R.id.layout_next_month);
        laterPopup = new PopupWindow(laterView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        laterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        laterPopup.setOutsideTouchable(false);  //外部点击区域无效
        laterPopup.setTouchable(true);
        //设置时间
        laterDateText.setText(laterCalendar.getCurYear() + "年" + laterCalendar.getCurMonth() + "月" + laterCalendar.getCurDay() + "日");
        laterCalendar.setOnCalendarSelectListener(this);//单天选择
        laterCalendar.setOnYearChangeListener(this);//年变化
        laterCalendar.setOnMonthChangeListener(this);//月变化
        //pop窗口中决定事件的点击
        laterConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (laterPopup != null) {
                    // Mirrors the before confirm: if only the before day was chosen, the before
                    // row goes back to worstDate and beforeDate is cleared.
                    laterPopup.dismiss();
                    contentRoot.setPadding(0, 0, 0, 0);
                    popupOpen = false;
                    if (TextUtils.isEmpty(laterDate) && !TextUtils.isEmpty(beforeDate)) {
                        CommonUtils.showToastImmediate(AppContext.context, "未选择减脂后日期，核心对比数据已还原");
                        getBinding().tvReducedFatAgo.setText(worstDate);
                        beforeDate = null;
                    }
                }
            }
        });
        //上一个月点击处理
        laterPreMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                laterCalendar.scrollToPre();
            }
        });
        //下一个月点击处理
        laterNextMonthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                laterCalendar.scrollToNext();
            }
        });
    }

    //响应用户点击
    @Override
    protected void initData(Bundle bundle) {
        // Back, share and both date rows are routed to this activity's onClick, which switches on
        // the view id.
        getBinding().titleBar.layoutArrowBack.setOnClickListener(this);
        getBinding().titleBar.layoutShareTop.setOnClickListener(this);
        setClickListeners(new View[]{getBinding().rltReducedFatAgo, getBinding().rltReducedFatLater});
    }

    //按时间搜索该报告
    @SuppressLint("CheckResult")
    protected void loadCompareDataByDate() {
        showLoadingWithText("请稍候...");
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getCoreDataCompareByDate(PrefsStore.getVisitorId(), beforeDate, laterDate)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<ShareCoreDataInfo>() {
                    @Override
                    public void accept(ShareCoreDataInfo shareCoreDataInfo) {
                        int code = shareCoreDataInfo.getCode();
                        // On code 0 the date rows show the server's createdAt values, which can
                        // differ from the labels just written by onCalendarSelect.
                        if (code == 0) {
                            getBinding().layoutCompareHeader.setVisibility(View.VISIBLE);
                            getBinding().layoutCompareContent.setVisibility(View.VISIBLE);
                            getBinding().layoutNoData.setVisibility(View.GONE);
                            //最差周期数据
                            worstList.clear();
                            worstList.addAll(shareCoreDataInfo.getData().getWorstOne().getList());
                            worstAdapter.notifyDataSetChanged();
                            getBinding().tvReducedFatAgo.setText(shareCoreDataInfo.getData().getWorstOne().getCreatedAt());
                            //最好周期数据
                            bestList.clear();
                            bestList.addAll(shareCoreDataInfo.getData().getBestOne().getList());
                            bestAdapter.notifyDataSetChanged();
                            shareUrl = shareCoreDataInfo.getData().getShare_url();//得到分享链接
                            getBinding().tvReducedFatLater.setText(shareCoreDataInfo.getData().getBestOne().getCreatedAt());
                            getBinding().tvDateLen.setText(shareCoreDataInfo.getData().getDateLen());
                            getBinding().tvFat.setText(shareCoreDataInfo.getData().getFat());
                            getBinding().tvWeight.setText(shareCoreDataInfo.getData().getWeight());
                            //用户头像
                            Glide.with(CoreDataComActivity.this)
                                    .load(shareCoreDataInfo.getData().getUserInfo().getHead_url())
                                    .transform(new GlideCircleTransform(CoreDataComActivity.this, 0.5f, Color.parseColor("#F7F2F2")))//圆形头像
                                    .placeholder(R.mipmap.default_picture)
                                    .into(getBinding().ivHead);
                            //用户昵称
                            getBinding().tvNickName.setText(shareCoreDataInfo.getData().getUserInfo().getNick_name());
                            //用户ID
                            getBinding().tvUserId.setText("ID:" + shareCoreDataInfo.getData().getUserInfo().getU_id());
                        } else {
                            onError(shareCoreDataInfo.getMessage());
                            getBinding().layoutCompareHeader.setVisibility(View.GONE);
                            getBinding().layoutCompareContent.setVisibility(View.GONE);
                            getBinding().layoutNoData.setVisibility(View.VISIBLE);
                        }
                        // Both visibility states are set here, so an empty period list shows its
                        // empty view again after an earlier response had hidden it.
                        getBinding().worstEmptyView.setVisibility(worstList.size() != 0 ? View.GONE : View.VISIBLE);
                        getBinding().bestEmptyView.setVisibility(bestList.size() != 0 ? View.GONE : View.VISIBLE);
                        onData(shareCoreDataInfo.toString());
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, CoreDataComActivity.this));
                        hideLoading();
                    }
                });
    }

    /**
     * The date argument is a year-month key such as Y-03. The marks it returns are put on both
     * calendars, so they share one set of marked days whichever popup triggered the load.
     */
    @SuppressLint("CheckResult")
    private void loadHistoryMarks(final String date) {
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getHistoryRecordMarks(PrefsStore.getVisitorId(), date)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HistoryRecordInfoMark>() {
                    @Override
                    public void accept(HistoryRecordInfoMark historyRecordInfo) throws Exception {
                        // The indicator is hidden before parsing, so a failure while building the
                        // marks happens after the loading view is already gone.
                        hideLoading();
                        if (historyRecordInfo.getCode() == 0) {
                            historyRecords = historyRecordInfo.getData();
                            // A new list is built for each response, so marks from days of earlier
                            // responses do not build up in markedDays.
                            markedDays = new ArrayList<>();
                            // An empty response skips setSchemeDate entirely, leaving the
                            // calendars with the marks they already had.
                            if (historyRecords.size() != 0) {
                                for (int i = 0; i < historyRecords.size(); i++) {
                                    if (!TextUtils.equals("0", historyRecords.get(i).getWeight())) {//排除没有体重的无效数据
                                        markedDays.add(historyRecords.get(i).getDay());
                                    }
                                }
                                if (markedDays == null) {
                                    markedDays = new ArrayList();
                                }
                                //渲染已有记录的日期样式
                                Map<String, Calendar> map = new HashMap<>();
                                for (int i = 0; i < markedDays.size(); i++) {
                                    int day = 0;
                                    // Each day string starts with four year digits and two month
                                    // digits, and the rest is the day: YYYYMMD has length 7 and a
                                    // one-digit day at index 6, while YYYYMMDD takes indices 6 to
                                    // 8.
                                    if (markedDays.get(i).length() == 7) {
                                        day = Integer.parseInt(markedDays.get(i).substring(6, 7));
                                    } else {
                                        day = Integer.parseInt(markedDays.get(i).substring(6, 8));
                                    }
                                    // The key is the Calendar's string form built from the same
                                    // values, so two records on the same day map to one entry.
                                    // Every mark uses one fixed colour and empty scheme text.
                                    map.put(createSchemeDate(Integer.parseInt(markedDays.get(i).substring(0, 4)), Integer.parseInt(markedDays.get(i).substring(4, 6)), day, Color.parseColor("#7fd6be"), "").toString(),
                                            createSchemeDate(Integer.parseInt(markedDays.get(i).substring(0, 4)), Integer.parseInt(markedDays.get(i).substring(4, 6)), day, Color.parseColor("#7fd6be"), ""));
                                }
                                beforeCalendar.setSchemeDate(map);
                                laterCalendar.setSchemeDate(map);
                            }
                        } else {
                            onError(historyRecordInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, CoreDataComActivity.this);
                    }
                });
    }

    /**
     * Builds one marked day for setSchemeDate. Only year, month, day, colour and scheme text are
     * set, and month and day are taken as given.
     */
    private Calendar createSchemeDate(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        //如果单独标记颜色、则会使用这个颜色
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.layout_share_top:
                // Without a share URL from a successful response, only a toast is shown and no
                // dialog opens.
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtils.show("暂无上称数据,无法分享");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("pic", shareUrl);
                    StringBuilder builder = new StringBuilder();
                    // An account type of "1" gets one role prefix, and every other type gets the
                    // other. The second line always shows the sub id.
                    if ("1".equals(PrefsStore.getType())) {
                        builder.append("学员：" + PrefsStore.getNickName());
                        builder.append("\n");
                        builder.append("ID：" + PrefsStore.getSubId());
                    } else {
                        builder.append("体脂师：" + PrefsStore.getNickName());
                        builder.append("\n");
                        builder.append("ID：" + PrefsStore.getSubId());
                    }
                    bundle.putString("title", getString(R.string.activity_share_core_data_com));
                    bundle.putString("content", builder.toString());
                    // The first downloaded head bitmap is shared when one exists; a null or empty
                    // vector falls back to the bundled share_icon.
                    if (shareBitmaps == null) {
                        bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon));
                    } else if (shareBitmaps.size() != 0) {
                        bundle.putParcelable("view", shareBitmaps.get(0));
                    } else {
                        bundle.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon));
                    }
                    ShareDialog shareDialog = new ShareDialog();
                    shareDialog.setArguments(bundle);
                    // The dialog reports its closing through onDialogDismiss below.
                    shareDialog.showDialog(this, getSupportFragmentManager());
                }
                break;
            case R.id.rlt_reduced_fat_ago:
                // Tapping the row toggles its popup. Opening one first closes the other, so at
                // most one shows at a time. Closing by this toggle resets the padding but does not
                // restore half-chosen labels the way confirm and back do.
                if (beforePopup.isShowing()) {
                    beforePopup.dismiss();
                    contentRoot.setPadding(0, 0, 0, 0);
                } else {
                    if (laterPopup.isShowing()) {
                        laterPopup.dismiss();
                    }
                    beforePopup.showAsDropDown(getBinding().tvReducedFatAgo);
                    // Extra bottom padding is added while the drop-down popup is shown below the
                    // row.
                    contentRoot.setPadding(0, 0, 0, 400);
                    popupOpen = true;
                }
                break;
            case R.id.rlt_reduced_fat_later:
                if (laterPopup.isShowing()) {
                    laterPopup.dismiss();
                    contentRoot.setPadding(0, 0, 0, 0);
                } else {
                    if (beforePopup.isShowing()) {
                        beforePopup.dismiss();
                    }
                    laterPopup.showAsDropDown(getBinding().tvReducedFatLater);
                    contentRoot.setPadding(0, 0, 0, 400);
                    popupOpen = true;
                }
                break;
        }
    }

    @Override
    public void onDialogDismiss(boolean isDisMiss) {
        // A true flag from the share dialog closes this activity as well; false leaves it open.
        if (isDisMiss) {
            finish();
        }
    }

    /**
     * Year changes need no handling here; every month move already reaches onMonthChange.
     */
    @Override
    public void onYearChange(int position) {

    }

    /**
     * 权限申请
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. For each denied permission the user has set to not ask
        // again, a dialog offers to open this app's system settings page, started with request
        // code 2. Several such permissions give several dialogs.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage("瘦哪儿需要存储权限，您需要在设置中打开权限").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转至权限设置界面
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 2);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    builder.create().dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * 时间点击
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isDate) {
        // dateNormal becomes the request parameter, for example Y-03-15, and dateLook becomes the
        // label, for example Y年03月15日. Months and days below 10 get a leading zero.
        String dateNormal = "";
        String dateLook = "";//日期样式
        // A day click on a day without a mark only shows a toast; neither the dates nor the popups
        // change.
        if (!calendar.hasScheme() && isDate) {
            CommonUtils.showToastImmediate(AppContext.context, "此日期暂无数据，请重新选择！");
            return;
        }
        // Month 3 and day 15 take the outer else with the two-digit day branch, giving Y-03-15;
        // month 11 and day 4 give Y-11-04.
        if (calendar.getMonth() > 9) {//两位数月份
            if (calendar.getDay() > 9) {//两位数日期
                dateNormal = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                dateLook = calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日";
            } else {
                dateNormal = calendar.getYear() + "-" + calendar.getMonth() + "-0" + calendar.getDay();
                dateLook = calendar.getYear() + "年" + calendar.getMonth() + "月0" + calendar.getDay() + "日";
            }
        } else {
            if (calendar.getDay() > 9) {//两位数日期
                dateNormal = calendar.getYear() + "-0" + calendar.getMonth() + "-" + calendar.getDay();
                dateLook = calendar.getYear() + "年0" + calendar.getMonth() + "月" + calendar.getDay() + "日";
            } else {
                dateNormal = calendar.getYear() + "-0" + calendar.getMonth() + "-0" + calendar.getDay();
                dateLook = calendar.getYear() + "年0" + calendar.getMonth() + "月0" + calendar.getDay() + "日";
            }
        }
        // A day choice only counts while a popup is showing and isDate is true; otherwise the
        // method ends after formatting.
        if (beforePopup.isShowing() && isDate) {//减脂前时间被选择
            beforeDate = dateNormal;
            getBinding().tvReducedFatAgo.setText(dateLook);
            beforeDateText.setText(dateLook);
            beforePopup.dismiss();
            // If the after day is still unset, the after popup opens at once with a prompt.
            // Otherwise both dates are known, worstDate takes the new label so a later cancel
            // restores it, and the comparison is requested.
            if (TextUtils.isEmpty(laterDate) && !laterPopup.isShowing()) {
                contentRoot.setPadding(0, 0, 0, 400);
                laterPopup.showAsDropDown(getBinding().tvReducedFatLater);
                CommonUtils.showToastImmediate(AppContext.context, "请选择减脂后日期！");
                popupOpen = true;
            } else {
                contentRoot.setPadding(0, 0, 0, 0);
                popupOpen = false;
                worstDate = dateLook;
                loadCompareDataByDate();//按所选日期重新请求对比数据
            }
        } else if (laterPopup.isShowing() && isDate) {//减脂后时间被选择
            // Mirror of the before branch: laterDate is stored, the before popup opens if
            // beforeDate is still missing, and otherwise bestDate takes the label and the request
            // is sent.
            laterDate = dateNormal;
            getBinding().tvReducedFatLater.setText(dateLook);
            laterDateText.setText(dateLook);
            laterPopup.dismiss();
            if (TextUtils.isEmpty(beforeDate) && !beforePopup.isShowing()) {
                contentRoot.setPadding(0, 0, 0, 400);
                beforePopup.showAsDropDown(getBinding().tvReducedFatAgo);
                CommonUtils.showToastImmediate(AppContext.context, "请选择减脂前日期！");
                popupOpen = true;
            } else {
                contentRoot.setPadding(0, 0, 0, 0);
                popupOpen = false;
                bestDate = dateLook;
                loadCompareDataByDate();//按所选日期重新请求对比数据
            }
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * The header shows the new year and month without padding, but the marks key is padded: year Y
     * with month 3 gives Y-03 and month 11 gives Y-11. Marks are reloaded even when neither popup
     * is showing.
     */
    @Override
    public void onMonthChange(int year, int month) {
        if (beforePopup.isShowing()) {
            beforeDateText.setText(year + "年" + month + "月");
        } else if (laterPopup.isShowing()) {
            laterDateText.setText(year + "年" + month + "月");
        }
        loadHistoryMarks((month > 9) ? year + "-" + month : year + "-0" + month);
    }

    /**
     * 系统返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a popup open closes it with the same half-pair restore as its confirm view and
        // consumes the key. With no popup open, the activity finishes and the key still goes on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (beforePopup.isShowing()) {
                beforePopup.dismiss();
                contentRoot.setPadding(0, 0, 0, 0);
                if (TextUtils.isEmpty(beforeDate) && !TextUtils.isEmpty(laterDate)) {
                    CommonUtils.showToastImmediate(AppContext.context, "未选择减脂前日期，核心对比数据已还原");
                    getBinding().tvReducedFatLater.setText(bestDate);
                    laterDate = null;
                }
                return true;
            } else if (laterPopup.isShowing()) {
                laterPopup.dismiss();
                contentRoot.setPadding(0, 0, 0, 0);
                if (TextUtils.isEmpty(laterDate) && !TextUtils.isEmpty(beforeDate)) {
                    CommonUtils.showToastImmediate(AppContext.context, "未选择减脂后日期，核心对比数据已还原");
                    getBinding().tvReducedFatAgo.setText(worstDate);
                    beforeDate = null;
                }
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
