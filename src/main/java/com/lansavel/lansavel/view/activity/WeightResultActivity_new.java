/*
 * Shows the result of one body-fat measurement. It reads the ids passed in the launching intent
 * and then picks a request: a history-detail call when a history id is present, otherwise a
 * weight-detail call. A successful reply fills the labels, animates a dial needle and the weight
 * number, and draws a weight curve with at most five x-axis labels. With no network it fills the
 * screen from a locally stored record instead. Two calendar popups share this activity as their
 * listener to pick a start day and an end day; once both are set, useCustomRange makes loadData
 * send the range. All subscriptions go into one CompositeDisposable, which onDestroy disposes.
 */
package com.lansavel.lansavel.view.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.Calendar;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.XPointAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.DateForLine;
import com.lansavel.lansavel.bean.GetUserReduceFatSuccessBean;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.bean.MainInfo;
import com.lansavel.lansavel.bean.ParamBean;
import com.lansavel.lansavel.databinding.ActivityWeightResultNewBinding;
import com.lansavel.lansavel.db.Dao.HistoryDao;
import com.lansavel.lansavel.db.entity.HistoryEntity;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.AppPackageUtils;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.DateUtils;
import com.lansavel.lansavel.utils.GsonUtils;
import com.lansavel.lansavel.utils.NetworkUtils;
import com.lansavel.lansavel.utils.NumberFormatUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.calender.LineChartDrawer;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.rong.imkit.RongIM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

/**
 * Serves as the listener for both popup calendars. Each calendar callback works out which calendar
 * fired by checking which popup is showing.
 */
public class WeightResultActivity_new extends BaseActivity<ActivityWeightResultNewBinding> implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener {

    private static final String TAG = "WeightResultActivity2";
    /**
     * Request code passed to requestPermissions for CALL_PHONE and matched again in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_CALL_PHONE = 10086;
    private Context context = null;
    /**
     * Scratch list used only inside showCurveData. It receives the points, is sorted by weight to
     * find the highest and lowest values, and is cleared before the chart is drawn.
     */
    private List<DateForLine> lineData = new ArrayList<>();//存放折线图坐标的数据集合
    /**
     * "0" means no specific measurement. requestWeightDetail then calls the user-level endpoint
     * instead of the per-record one.
     */
    private String weightId = "0";//体重Id
    private String userId = "0";//用户Id
    /**
     * When non-empty, loadData takes the history-detail path, and the detail screens receive this
     * id instead of weightId.
     */
    private String historyId;//历史记录Id
    private List<ParamBean> paramBeans;//现在的数据
    /**
     * The visitor id, or the sub id when the visitor id is "0". It is the fallback user for local
     * records and for the user-level detail request.
     */
    private String currentUserId;// 当前用户ID
    /**
     * Created lazily by initDefaultParams, and only on the offline path through loadLocalRecord.
     */
    private BodyFatHistoryRepository localStore;//本地保存数据的类
    /**
     * startDay and endDay hold yyyyMMdd keys as ints, built in onCalendarSelect. A value of 0
     * means that end of the range has not been picked yet.
     */
    private int startDay = 0;
    private int endDay = 0;
    /**
     * While true, both request methods send startDay and endDay as strings. While false, they send
     * empty strings and the server chooses the period.
     */
    private boolean useCustomRange = false;//是否使用自定义时间段
    // 开始结束选择日期
    private ImageView tipsIcon;
    /**
     * Full-screen popup for the start calendar. Its isShowing state is how onCalendarSelect and
     * onMonthChange tell this calendar apart from the end calendar.
     */
    private PopupWindow startDatePopup;
    private CalendarView startCalendar;
    private TextView startMonthLabel, startDateLabel;
    private View startMaskView;
    private ImageView startPrevIcon;
    private RelativeLayout startPrevLayout;
    private ImageView startNextIcon;
    private RelativeLayout startNextLayout;
    //结束日期
    private PopupWindow endDatePopup;
    /**
     * Second, separate calendar instance, so the start and end pickers each keep their own
     * selection and month.
     */
    private CalendarView endCalendar;
    private TextView endMonthLabel, endDateLabel;
    private View endMaskView;
    private ImageView endPrevIcon;
    private RelativeLayout endPrevLayout;
    private ImageView endNextIcon;
    private RelativeLayout endNextLayout;
    private String selectedStartText, pendingDate;
    private RecyclerView axisRecyclerView;

    /**
     * Built only when the intent asks for it through showDialog; otherwise it stays null, and
     * onDestroy checks for that.
     */
    private AlertDialog reduceTipsDialog;//减肥成功提示框

    private ImageView dialogIcon;
    private TextView reduceTipsTitle;
    private TextView reduceTipsContent;
    private TextView reduceTipsPhone;
    /**
     * Passed to requestPermissions; it holds a single entry, which is why
     * onRequestPermissionsResult only reads grantResults[0].
     */
    private String[] callPermissions = new String[]{Manifest.permission.CALL_PHONE};
    /**
     * Read from the isShowDialog extra and false by default. When true, initView builds the tips
     * dialog and fetches its content.
     */
    private boolean showDialog = false;
    /**
     * Collects every network subscription made here so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Ten placeholder parameters with value "0.0", copied into paramBeans before any local record
     * replaces them.
     */
    private List<ParamBean> defaultParamBeans;
    private boolean flag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weight_result_new;
    }

    @Override
    protected void initView(ActivityWeightResultNewBinding binding, Bundle savedInstanceState) {
        context = this;
        weightId = getIntent().getStringExtra("wId");
        userId = getIntent().getStringExtra("userId");
        historyId = getIntent().getStringExtra("history_id");
        showDialog = getIntent().getBooleanExtra("isShowDialog", false);
        // A missing wId also resets userId to "0", even when a userId extra was passed, so the
        // user-level request and currentUserId are used instead.
        if (TextUtils.isEmpty(weightId)) {
            weightId = "0";
            userId = "0";
        }
        // The visitor id wins when it is set; "0" falls back to the sub id.
        currentUserId = PrefsStore.getVisitorId();
        if ("0".equals(currentUserId)) {
            currentUserId = PrefsStore.getSubId();
        }
        // Provisional nickname from preferences. A successful detail response overwrites it with
        // the server's nick_name.
        if (PrefsStore.getVisitorId().equals("0")) {
            binding.tvNickName.setText(PrefsStore.getNickName());
        } else {
            binding.tvNickName.setText(PrefsStore.getVisitorNick());
        }
        loadData();
        // The dialog is first built hidden; requestReduceFatTips decides whether to show it once
        // the server answers.
        if (showDialog) {
            initReduceTipsDialog();
            requestReduceFatTips();
        }

        binding.rltArrowBack.setOnClickListener(this);
        binding.lltBodyfatRateDetail.setOnClickListener(this);
        // Both popups must exist before any date label is tapped or any calendar callback runs,
        // because onClick, onCalendarSelect and onMonthChange call isShowing on them without null
        // checks.
        initStartDatePopup();
        initEndDatePopup();

        // The dial size is only known after layout. The listener removes itself on the first
        // callback so the size is captured once; the method was renamed at API 16 (JELLY_BEAN),
        // which is why there are two branches.
        getBinding().weightDial.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getBinding().weightDial.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getBinding().weightDial.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // These sizes feed the needle pivot in animateNeedle. If a response arrives before
                // this first layout pass, both are still 0 and the pivot comes from the dp offsets
                // alone.
                contentHeight = getBinding().weightDial.getMeasuredHeight();
                contentWidth = getBinding().weightDial.getMeasuredWidth();
            }
        });
    }

    /**
     * Asks the server, keyed by the visitor id, whether to show the weight-loss dialog. Code 0
     * with is_show 1 fills the title and message and shows the dialog. Code 0 with any other
     * is_show keeps it hidden. A non-zero code toasts the server message, and a failed request
     * toasts the mapped error; both keep the dialog hidden.
     */
    @SuppressLint("CheckResult")
    private void requestReduceFatTips() {
        String coachId = PrefsStore.getVisitorId();
        disposables.add(RetrofitManager.getApiService(AppContext.context)
                .getReduceFatSuccess(coachId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetUserReduceFatSuccessBean>() {
                    @Override
                    public void accept(final GetUserReduceFatSuccessBean bean) {
                        if (bean.getCode() == 0) {
                            if (bean.getData().getIs_show() == 1) {
                                // Html.fromHtml turns the font tag into a colour span, so only the
                                // returned weight number is coloured inside the sentence.
                                reduceTipsTitle.setText(Html.fromHtml("成功减肥瘦下<font color='#7fd6be'>" + bean.getData().getIsReduce() + "</font>kg"));
                                reduceTipsContent.setText(bean.getData().getMessage());
                                reduceTipsDialog.show();
                            } else {
                                reduceTipsDialog.dismiss();
                            }
                        } else {
                            showToast(bean.getMessage());
                            reduceTipsDialog.dismiss();
                        }
                        printLog(bean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        reduceTipsDialog.dismiss();
                        showToast(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, WeightResultActivity_new.this));
                    }
                }));
    }


    /**
     * Inflates the tips layout, wires its buttons, and sizes the dialog window. It calls show and
     * then dismiss straight away only so the window attributes can be applied; the dialog is shown
     * for real later, from requestReduceFatTips.
     */
    private void initReduceTipsDialog() {
        reduceTipsDialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_show_reduce_tips, null);
        reduceTipsTitle = (TextView) view.findViewById(com.lansavel.lansavel.R.id.tv_content);
        reduceTipsContent = (TextView) view.findViewById(R.id.tv_content2);
        reduceTipsPhone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_contact_coach = (TextView) view.findViewById(R.id.tv_contact_coach);
        RelativeLayout rlt_close = (RelativeLayout) view.findViewById(R.id.rlt_close);
        ImageView bgView = (ImageView) view.findViewById(R.id.iv_bg);
        reduceTipsDialog.setCanceledOnTouchOutside(true);
        reduceTipsDialog.setView(view);
        reduceTipsDialog.show();
        //建议在show()之后设置，否则很多属性会失效
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = reduceTipsDialog.getWindow().getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 80% of the display width; on a display 1080 px wide that is 864 px. Height
        // wraps the content.
        p.width = (int) (d.getWidth() * 0.8);
        reduceTipsDialog.getWindow().setAttributes(p);
        reduceTipsDialog.getWindow().setGravity(Gravity.CENTER);
        // A transparent window background lets the inflated layout's own background and corners
        // show instead of the default dialog frame.
        reduceTipsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reduceTipsDialog.dismiss();
        tv_contact_coach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the coach lookup and closes the dialog without waiting for it. The chat
                // opens later, if the lookup succeeds.
                openCoachChat(PrefsStore.getCoachId());
                reduceTipsDialog.dismiss();
            }
        });

        rlt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reduceTipsDialog.dismiss();
            }
        });
        // A long press on the phone text starts dialing; returning true consumes the event, so no
        // ordinary click follows.
        reduceTipsPhone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dialServiceHotline();
                return true;
            }
        });

    }

    /**
     * 跟教练聊天
     */
    @SuppressLint("CheckResult")
    private void openCoachChat(String coachId) {
        disposables.add(RetrofitManager.getApiService(AppContext.context)
                .getUserInfo(coachId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LoginInfo2>() {
                    @Override
                    public void accept(LoginInfo2 loginInfo2) {
                        if (loginInfo2.getCode() == 0) {
                            // The numeric id is joined with "" to make the string target id that
                            // startPrivateChat takes.
                            RongIM.getInstance().startPrivateChat(WeightResultActivity_new.this.activity, loginInfo2.getData().getId() + "",
                                    loginInfo2.getData().getNick_name());
                        } else {
                            showToast(loginInfo2.getMessage());
                        }
                        printLog(loginInfo2.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        CommonUtils.showToastImmediate(AppContext.context, "咨询失败");
                        showToast(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, WeightResultActivity_new.this));
                    }
                }));
    }

    /**
     * Without CALL_PHONE it only requests the permission and returns; onRequestPermissionsResult
     * calls this method again once the permission is granted. With the permission, it sends an
     * ACTION_DIAL intent, which opens the dialer with the number filled in but does not place the
     * call.
     */
    public void dialServiceHotline() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            ActivityCompat.requestPermissions(this, callPermissions, REQUEST_CODE_CALL_PHONE);
        } else {
            Uri uri = Uri.parse("tel:400-000-0000");
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    dialServiceHotline();
                } else {
                    // Permission Denied
                    CommonUtils.showToastImmediate(AppContext.context, "示例App需要拨打电话权限，请在设置中打开");
                }
            }
            break;
        }
    }

    /**
     * 开始日期选择窗口
     */
    private void initStartDatePopup() {
        View v = LayoutInflater.from(this).inflate(R.layout.pop_layout_times, null, false);
        startCalendar = (CalendarView) v.findViewById(R.id.calendarView);
        startMonthLabel = (TextView) v.findViewById(R.id.month_label);
        startDateLabel = (TextView) v.findViewById(R.id.tv_date_show);
        startMaskView = v.findViewById(R.id.view);
        startPrevIcon = (ImageView) v.findViewById(R.id.iv_pre_month);
        startPrevLayout = (RelativeLayout) v.findViewById(R.id.layout_pre_month);
        startNextIcon = (ImageView) v.findViewById(R.id.iv_next_month);
        startNextLayout = (RelativeLayout) v.findViewById(R.id.layout_next_month);
        // MATCH_PARENT in both directions lets the mask view cover the whole screen, so a tap
        // anywhere off the calendar lands on the mask and closes the popup.
        startDatePopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        startDatePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        startDatePopup.setOutsideTouchable(false);
        startDatePopup.setTouchable(true);
        // The initial text is today's date in 年/月/日 form; it is replaced when a day is picked or
        // the month changes.
        startDateLabel.setText(startCalendar.getCurYear() + "年" + startCalendar.getCurMonth() + "月" + startCalendar.getCurDay() + "日");
        // The end calendar registers the same listeners, so every callback has to check which
        // popup is showing.
        startCalendar.setOnCalendarSelectListener(this);
        startCalendar.setOnYearChangeListener(this);
        startCalendar.setOnMonthChangeListener(this);
        startMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startDatePopup != null) {
                    startDatePopup.dismiss();
                }
            }
        });
        startPrevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paging the calendar triggers onMonthChange, which rewrites the label of the
                // popup that is open.
                startCalendar.scrollToPre();
            }
        });
        startNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCalendar.scrollToNext();
            }
        });
    }

    /**
     * 结束日期选择窗口
     */
    private void initEndDatePopup() {
        View v = LayoutInflater.from(this).inflate(R.layout.pop_layout_times, null, false);
        endCalendar = (CalendarView) v.findViewById(R.id.calendarView);
        endMonthLabel = (TextView) v.findViewById(R.id.month_label);
        endDateLabel = (TextView) v.findViewById(R.id.tv_date_show);
        endMaskView = v.findViewById(R.id.view);
        endPrevIcon = (ImageView) v.findViewById(R.id.iv_pre_month);
        endPrevLayout = (RelativeLayout) v.findViewById(R.id.layout_pre_month);
        endNextIcon = (ImageView) v.findViewById(R.id.iv_next_month);
        endNextLayout = (RelativeLayout) v.findViewById(R.id.layout_next_month);
        endDatePopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        endDatePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        endDatePopup.setOutsideTouchable(false);
        endDatePopup.setTouchable(true);
        endDateLabel.setText(endCalendar.getCurYear() + "年" + endCalendar.getCurMonth() + "月" + endCalendar.getCurDay() + "日");
        endCalendar.setOnCalendarSelectListener(this);
        endCalendar.setOnYearChangeListener(this);
        endCalendar.setOnMonthChangeListener(this);
        endMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (endDatePopup != null) {
                    endDatePopup.dismiss();
                }
            }
        });
        endPrevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCalendar.scrollToPre();
            }
        });
        endNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCalendar.scrollToNext();
            }
        });
    }


    /**
     * Measured pixel size of the weight dial. Both stay 0 until the first layout callback in
     * initView fills them in.
     */
    private int contentWidth = 0;
    private int contentHeight = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getBinding().lineChart.setOnValueTouchListener(new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int lineIndex, int valueIndex, PointValue value) {
                // value.getY() is the float weight of the touched point, so the toast reads like
                // "72.5kg".
                CommonUtils.showToastImmediate(AppContext.context, value.getY() + "kg");
            }

            @Override
            public void onValueDeselected() {
            }
        });
        setClickListeners(getBinding().tvMonth, getBinding().tvStyleSelf, getBinding().tvStartBack, getBinding().tvStartDate, getBinding().tvEndDate, getBinding().rltCheckDetail);
    }

    /**
     * 显示指定数据段的曲线
     */
    private void showCurveData(List<MainInfo.DataBean.CurveFatBean> datas) {
        final List<DateForLine> tempDatas = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            // A single placeholder point with weight "0" keeps the chart drawable when there is no
            // data.
            tempDatas.add(new DateForLine("000000000000", "0"));
            new LineChartDrawer().drawWeightChart(tempDatas, getBinding().lineChart, false, -1);
            getBinding().rvXAxis.setVisibility(View.INVISIBLE);
            return;
        } else {
            getBinding().rvXAxis.setVisibility(View.VISIBLE);
        }
        if (datas.size() == 1) {
            // With one reading, a placeholder point with the same weight goes in front, so the
            // chart has two points and draws a flat segment.
            tempDatas.add(new DateForLine("000000000000", datas.get(0).getWeight()));
        }
        for (MainInfo.DataBean.CurveFatBean data : datas) {
            // Each point's label is the server day followed by "0000".
            tempDatas.add(new DateForLine(data.getDay() + "0000", data.getWeight()));
        }

        // lineData gets the same point objects. Sorting it leaves tempDatas, which is what gets
        // drawn, in its original day order.
        lineData.addAll(tempDatas);

        // 对比重新调准坐标进行处理 BEGIN
        sortByValueDesc(lineData);
        float topY = 0, bottomY = 0;
        LineChartDrawer lineChart = new LineChartDrawer();
        if (lineData == null && lineData.size() <= 0) {
            topY = 150;
        } else {
            // Math.rint rounds to the nearest whole number, with halves going to the even
            // neighbour; for example, 72.6 becomes 73.0.
            float floatWeight1 = (float) Math.rint(Float.valueOf(lineData.get(0).getValue()));//四舍五入为整数的值
            float floatWeight2 = (float) Math.rint(Float.valueOf(lineData.get(lineData.size() - 1).getValue()));//四舍五入为整数的值
            // When the weights spread over more than 20, the top rises to the next multiple of 10
            // above the maximum, and a full 10 if it is already a multiple. The bottom is the
            // minimum minus 2. For example, 95 and 70 give 100 and 68, and 90 and 65 give 100 and
            // 63.
            if (floatWeight1 - floatWeight2 > 20) {
                topY = floatWeight1 + (10 - floatWeight1 % 10);
                bottomY = floatWeight2 - 2;
            } else {
                // Top from the ones digit of the maximum: 0–2 adds 2, 3–4 goes up to the next 5,
                // exactly 5 adds 2, 6–7 adds 2, and 8–9 goes up to the next 10. For example, 73
                // gives 75, 78 gives 80 and 66 gives 68.
                float one = floatWeight1 % 10;
                if (one <= 5) {
                    if (one < 3) {
                        topY = floatWeight1 + 2;
                    } else {
                        if (5 - one != 0) {
                            topY = floatWeight1 + (5 - one);
                        } else {
                            topY = floatWeight1 + 2;
                        }
                    }
                } else {
                    if (one < 8) {
                        topY = floatWeight1 + 2;
                    } else {
                        topY = floatWeight1 + (10 - one);
                    }
                }
                // Bottom from the ones digit of the minimum: 0–2 drops to the ten below and then 2
                // more (71 gives 68), 3–5 drops to the ten (74 gives 70), 6–7 drops to the five
                // and then 2 more (66 gives 63), and 8–9 drops to the five (68 gives 65).
                float two = floatWeight2 % 10;
                if (two <= 5) {
                    if (two < 3) {
                        bottomY = (floatWeight2 - two) - 2;
                    } else {
                        bottomY = floatWeight2 - two;
                    }
                } else {
                    if (two < 8) {
                        bottomY = (floatWeight2 - (two - 5)) - 2;
                    } else {
                        bottomY = floatWeight2 - (two - 5);
                    }
                }
                // A bottom below zero or equal to the top is reset to 0, so the axis starts at
                // zero.
                if (bottomY < 0 || bottomY == topY || lineData.size() == 1) {
                    bottomY = 0;
                }
                // With the axis starting at zero, the top rises to the next multiple of 10, and a
                // full 10 if it already is one: 75 gives 80, and 80 gives 90.
                if (bottomY == 0) {
                    topY += (10 - (topY % 10));
                }
                // Keeps the axis at least 5 units tall. For example, two readings of 70 give a top
                // of 72 and a bottom of 68, a span of 4, so the bottom moves to 67.
                float b = topY - bottomY;
                if (b < 5) {
                    bottomY -= (5 - b);
                }
            }
        }
        // 对比重新调准坐标进行处理 END

        lineData.clear();
        // Draws the date-ordered tempDatas, including any placeholder point, between the computed
        // bottom and top.
        lineChart.drawSingleLine(tempDatas, getBinding().lineChart, false, topY, bottomY, -1);
        List<String> mData = new ArrayList<>();

        // Up to five days are all labelled. Above five, exactly five labels are shown: the first
        // day, a left-quarter day, the middle day, a right-quarter day and the last day.
        if (datas.size() <= 5) {
            for (int i = 0; i < datas.size(); i++) {
                mData.add(datas.get(i).getDay());
            }
        } else {
            mData.add(datas.get(0).getDay());
            int mindle = 0;
            int mindleOfLeft = 0;
            int mindleOfRight = 0;
            // Even sizes, for example: 8 days give mindle 3, mindleOfLeft 1 and mindleOfRight 5,
            // so indices 0, 1, 3, 5, 7; 6 days give mindle 2, left 1 and right 3, so indices 0, 1,
            // 2, 3, 5.
            if (datas.size() % 2 == 0) {// 偶数
                mindle = (datas.size() / 2) - 1;
                if ((datas.size() / 2) % 2 == 0) {//整除
                    mindleOfLeft = ((datas.size() / 2) / 2) - 1;
                    mindleOfRight = mindle + ((datas.size() - 1) - mindle) / 2;
                } else {//没有整除
                    mindleOfLeft = ((datas.size() / 2) - 1) / 2;
                    mindleOfRight = mindle + (((datas.size() - 1) - mindle - 1) / 2);
                }
            } else {//奇数
                // Odd sizes, for example: 7 days give mindle 3, left 1 and right 4, so indices 0,
                // 1, 3, 4, 6; 9 days give mindle 4, left 1 and right 6, so indices 0, 1, 4, 6, 8.
                mindle = (datas.size() - 1) / 2;
                if ((datas.size() - 1) / 2 % 2 == 0) {//整除
                    mindleOfLeft = ((datas.size() - 1) / 2) / 2 - 1;
                    mindleOfRight = mindle + ((datas.size() - 1) - mindle) / 2;
                } else {//没有整除
                    mindleOfLeft = (((datas.size() - 1) / 2) - 1) / 2;
                    mindleOfRight = mindle + (((datas.size() - 1) - mindle - 1) / 2);
                }
            }
            mData.add(datas.get(mindleOfLeft).getDay());
            mData.add(datas.get(mindle).getDay());
            mData.add(datas.get(mindleOfRight).getDay());
            mData.add(datas.get(datas.size() - 1).getDay());
        }

        // The span count equals the number of labels, so all labels sit in one row of equal-width
        // cells under the chart.
        getBinding().rvXAxis.setLayoutManager(new GridLayoutManager(this, mData.size(), GridLayoutManager.VERTICAL, false));
        getBinding().rvXAxis.setAdapter(new XPointAdapter(this, R.layout.rlv_item_x_point, mData));
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        if (startDatePopup != null) {
            startDatePopup.dismiss();
        }
        if (endDatePopup != null) {
            endDatePopup.dismiss();
        }
        if (reduceTipsDialog != null) {
            reduceTipsDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 初始化默认参数
     */
    private void initDefaultParams() {
        localStore = new BodyFatHistoryRepository();
        paramBeans = new ArrayList<>();
        defaultParamBeans = new ArrayList<>();// 默认值
        // 内脏脂肪指数
        defaultParamBeans.add(new ParamBean("内脏脂肪指数", "VisceralFatIndex", "0.0"));
        // 体脂率
        defaultParamBeans.add(new ParamBean("体脂率", "BodyFatRate", "0.0"));
        // 皮下脂肪
        defaultParamBeans.add(new ParamBean("皮下脂肪", "SubcutaneousFat", "0.0"));
        // 生理年龄
        defaultParamBeans.add(new ParamBean("生理年龄", "PhysicalAge", "0.0"));
        // 蛋白率
        defaultParamBeans.add(new ParamBean("蛋白率", "ProteinRate", "0.0"));
        // 肌肉率
        defaultParamBeans.add(new ParamBean("肌肉率", "MuscleRate", "0.0"));
        // 水分
        defaultParamBeans.add(new ParamBean("水分", "BodyWater", "0.0"));
        // 骨量
        defaultParamBeans.add(new ParamBean("骨量", "BoneMass", "0.0"));
        // 体质指数
        defaultParamBeans.add(new ParamBean("体质指数", "BMI", "0.0"));
        // 体重
        defaultParamBeans.add(new ParamBean("体重", "Weight", "0.0"));
        paramBeans.clear();
        paramBeans.addAll(defaultParamBeans);
        saveHistoryRecords(NetworkUtils.isNetworkConnected(context));
    }

    //加载数据
    private void loadData() {
        if (TextUtils.isEmpty(historyId)) {
            requestWeightDetail(NetworkUtils.isNetworkConnected(context));
        } else {
            requestHistoryDetail(NetworkUtils.isNetworkConnected(context));
        }
    }

    /**
     * 请求历史记录详情
     */
    @SuppressLint("CheckResult")
    private void requestHistoryDetail(boolean hasNetWork) {
        if (hasNetWork) {
            String user_id = "";
            if (!PrefsStore.getVisitorId().equals("0")) {
                user_id = PrefsStore.getVisitorId();
            }
            Observable<MainInfo> observable;
            if (useCustomRange) {
                observable = RetrofitManager.getApiService(getApplicationContext()).getHistoryDetail(user_id, historyId, "" + startDay, "" + endDay);
            } else {
                observable = RetrofitManager.getApiService(getApplicationContext()).getHistoryDetail(user_id, historyId, "", "");
            }
            disposables.add(observable.compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<MainInfo>() {
                        @Override
                        public void accept(final MainInfo model) {
                            if (model.getCode() == 0) {
                                getBinding().tvPhysicalAge.setText(String.format("%s岁", model.getData().getPhysicalAge()));
                                getBinding().tvBmr.setText(model.getData().getBmr());
                                getBinding().tvScore.setText(String.valueOf(model.getData().getScore()));
                                //设置体重
                                getBinding().tvWeightBest.setText(model.getData().getWeight_best());
                                getBinding().tvWeightStandard.setText(model.getData().getWeight_standard());
                                getBinding().tvBmi.setText(String.valueOf(model.getData().getBmi()));
                                try {
                                    float weight = Float.valueOf(model.getData().getWeight());
                                    // The needle turns 1.8° per kg (27/15), so 80 kg gives 144°.
                                    // Weights above 150 are pinned at 270° and a dial value of
                                    // 150.
                                    if (weight > 150) {
                                        animateNeedle(270);
                                        getBinding().weightDial.setValue(0, 150, 150);
                                    } else {
                                        animateNeedle(27 * weight / 15);
                                        getBinding().weightDial.setValue(0, 150, weight);
                                    }
                                    animateWeightValue(weight);
                                } catch (Exception e) {
                                    getBinding().tvWeight.setText(model.getData().getWeight());
                                }
                                getBinding().tvCompany.setText(model.getData().getCompany());
                                getBinding().tvFatRate.setText(model.getData().getFatRate());
                                //加载昵称
                                getBinding().tvNickName.setText(model.getData().getNick_name());
                                // The add-time label is made visible only when the server sends a
                                // non-empty time; otherwise it keeps its layout default.
                                if (!model.getData().getAddTime().isEmpty()) {
                                    getBinding().tvAddTime.setVisibility(View.VISIBLE);
                                    getBinding().tvAddTime.setText(model.getData().getAddTime());
                                }
                                // The curve is drawn last, after every label, and only for a code
                                // 0 reply.
                                showCurveData(model.getData().getCurve_fat());
                            } else {
                                showToast(model.getMessage());
                            }
                            printLog(model.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable, WeightResultActivity_new.this);
                        }
                    }));
        } else {
            // 如果无网络, 加载本地历史数据
            loadLocalRecord();
        }
    }

    /**
     * 保存历史记录到本地
     */
    private void saveHistoryRecords(boolean hasNetWork) {
        if (!hasNetWork) {
            return;
        }
        // A userId of "0" means no user was passed, so the current visitor or sub account is used
        // instead.
        String winUserId = userId;
        if (winUserId.equals("0")) {
            winUserId = currentUserId;
        }
        HistoryDao currentDao = new HistoryDao(context);
        List<HistoryEntity> mList = currentDao.queryByUserId(winUserId);
        if (mList == null || mList.isEmpty()) {
            return;
        } else {
            String day = DateUtils.getDate();
            String weeks = DateUtils.getWeek();
            String version = AppPackageUtils.getVersionName(context);
            String unix = DateUtils.getUnixTime();
            for (HistoryEntity record : mList) {
                record.setRecordId(Integer.parseInt(record.getRecordId()));
                record.version = version;
                record.day = day;
                record.week = weeks;
                record.unixTime = unix;
            }
            GsonUtils.getGson().toJson(mList);
        }
    }

    /**
     * 加载本地历史数据
     */
    private void loadLocalRecord() {
        if (localStore == null) {
            initDefaultParams();
        }
        String winUserId = userId;
        if (winUserId.equals("0")) {
            winUserId = currentUserId;
        }
        HistoryEntity record = localStore.findByUserId(winUserId);
        if (record != null) {
            paramBeans.clear();
            int sex = Integer.parseInt(record.getSex());
            float height = Float.valueOf(record.getHeight());
            String method = record.getMethod();
            paramBeans.add(new ParamBean("内脏脂肪指数", "VisceralFatIndex", record.getVisceralFatIndex() + "", record.getWeight(), height, sex, method));
            paramBeans.add(new ParamBean("体脂率", "BodyFatRate", record.getBodyFatRate() + "", record.getWeight(), height, sex, method));
            paramBeans.add(new ParamBean("皮下脂肪", "SubcutaneousFat", record.getSubcutaneousFat() + "", record.getWeight(), height, sex, method));
            paramBeans.add(new ParamBean("生理年龄", "PhysicalAge", record.getPhysicalAge() + "", record.getWeight(), height, sex, method));
            paramBeans.add(new ParamBean("蛋白率", "ProteinRate", record.getProteinRate() + "", record.getWeight(), height, sex, method));
            paramBeans.add(new ParamBean("肌肉率", "MuscleRate", record.getMuscleRate() + "", record.getWeight(), height, sex, method));
            paramBeans.add(new ParamBean("水分", "BodyWater", record.getBodyWater() + "", record.getWeight(), height, sex, method));
            paramBeans.add(new ParamBean("骨量", "BoneMass", record.getBoneMass() + "", record.getWeight(), height, sex, method));
            paramBeans.add(new ParamBean("体质指数", "BMI", record.getBmi() + "", record.getWeight(), height, sex, method));
            double w;
            double b;
            try {
                b = Double.parseDouble(record.getBmi());
            } catch (Exception e) {
                b = 20;
            }
            paramBeans.add(new ParamBean("体重", "Weight", record.getWeight() + "", b, height));
            ParamBean bean = paramBeans.get(paramBeans.size() - 1);
            bean.getStatus();
            try {
                w = Double.parseDouble(record.getWeight());
            } catch (Exception e) {
                w = 0d;
            }
            // The weight is shown as a parsed double, so "65" appears as "65.0", and unparsable
            // text appears as "0.0".
            setWeightValue(String.valueOf(w));
            String fat = String.valueOf(record.getBodyFatRate());
            if (hasText(fat)) {
                // The percent sign is added here; for example, a stored rate of 22.5 shows as
                // "22.5%".
                getBinding().tvFatRate.setText(String.format("%s%%", fat));
            }
            String age = String.valueOf(record.getPhysicalAge());
            if (hasText(age)) {
                getBinding().tvPhysicalAge.setText(String.format("%s岁", age));
            }
            String eat = String.valueOf(record.getScore());
            if (hasText(eat)) {
                getBinding().tvScore.setText(eat);
            }
            String sl = String.valueOf(record.getBmr());
            if (hasText(sl)) {
                getBinding().tvBmr.setText(sl);
            }
            // Sets the score again straight from the record, so this line decides what the score
            // label finally shows.
            getBinding().tvScore.setText(record.getScore());
            String weight = String.valueOf(record.getHeight());
            if (hasText(weight)) {
                // Best weight is the integer part of the height minus 105; for example, a height
                // of 170.5 gives "65kg". The standard-weight label below uses the same number.
                getBinding().tvWeightBest.setText(String.format(Locale.getDefault(), "%dkg", (int) height - 105));
            }
            getBinding().tvWeightStandard.setText(NumberFormatUtils.format((int) height - 105));
            // Shows the parsed BMI, or 20.0 when the stored text could not be parsed.
            String bmi = String.valueOf(b);
            if (hasText(bmi)) {
                getBinding().tvBmi.setText(bmi);
            }
        }
    }

    /**
     * 请求体脂详情
     */
    @SuppressLint("CheckResult")
    private void requestWeightDetail(boolean hasNetWork) {
        if (hasNetWork) {
            Observable<MainInfo> ob;
            if (weightId.equals("0")) {
                String user_id = "";
                if (!PrefsStore.getVisitorId().equals("0")) {
                    user_id = currentUserId;
                }
                if (useCustomRange) {
                    ob = RetrofitManager.getApiService(getApplicationContext()).getUserWeightDetail(user_id, "" + startDay, "" + endDay);
                } else {
                    ob = RetrofitManager.getApiService(getApplicationContext()).getUserWeightDetail(user_id, "", "");
                }
            } else {
                if (useCustomRange) {
                    ob = RetrofitManager.getApiService(getApplicationContext()).getWeightDetail(weightId, userId, "" + startDay, "" + endDay);
                } else {
                    ob = RetrofitManager.getApiService(getApplicationContext()).getWeightDetail(weightId, userId, "", "");
                }
            }
            disposables.add(ob.compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<MainInfo>() {
                        @Override
                        public void accept(MainInfo model) {
                            if (model.getCode() == 0) {
                                getBinding().tvPhysicalAge.setText(String.format("%s岁", model.getData().getPhysicalAge()));
                                getBinding().tvBmr.setText(model.getData().getBmr());
                                getBinding().tvScore.setText(String.valueOf(model.getData().getScore()));
                                //设置体重
                                getBinding().tvWeightBest.setText(model.getData().getWeight_best());
                                getBinding().tvWeightStandard.setText(model.getData().getWeight_standard());
                                getBinding().tvBmi.setText(String.valueOf(model.getData().getBmi()));
                                try {
                                    float weight = Float.valueOf(model.getData().getWeight());
                                    if (weight > 150) {
                                        animateNeedle(270);
                                        getBinding().weightDial.setValue(0, 150, 150);
                                    } else {
                                        animateNeedle(27 * weight / 15);
                                        getBinding().weightDial.setValue(0, 150, weight);
                                    }
                                    animateWeightValue(weight);
                                } catch (Exception e) {
                                    getBinding().tvWeight.setText(model.getData().getWeight());
                                }
                                getBinding().tvCompany.setText(model.getData().getCompany());
                                getBinding().tvFatRate.setText(model.getData().getFatRate());
                                //加载昵称
                                getBinding().tvNickName.setText(model.getData().getNick_name());
                                if (!model.getData().getAddTime().isEmpty()) {
                                    getBinding().tvAddTime.setVisibility(View.VISIBLE);
                                    getBinding().tvAddTime.setText(model.getData().getAddTime());
                                }
                                showCurveData(model.getData().getCurve_fat());
                            } else {
                                showToast(model.getMessage());
                            }
                            printLog(model.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable, WeightResultActivity_new.this);
                        }
                    }));
        } else {
            // 加载本地记录
            loadLocalRecord();
        }
    }


    /**
     * Rotates the needle from 0 to the given angle over 1800 ms, the same duration as the number
     * animation. The pivot is derived from the dial size: x = width/(2√2) + 8dp and y = 12dp −
     * height/(2√2). A 400 px wide dial puts pivot x at about 141 px plus 8dp.
     */
    private void animateNeedle(float end) {
        ObjectAnimator ani = ObjectAnimator.ofFloat(getBinding().ivNeedle, "rotation", new float[]{0f, end})
                .setDuration(1800);
        getBinding().ivNeedle.setPivotX((int) (contentWidth / (Math.sqrt(2.0) * 2.0)) + CommonUtils.dpToPx(AppContext.context, 8.0F));
        getBinding().ivNeedle.setPivotY(CommonUtils.dpToPx(AppContext.context, 12.0F) - (int) (contentHeight / (Math.sqrt(2.0) * 2.0)));
        // Angles of 250° or more use tension 1 instead of the default 2, so the needle swings less
        // past its end point near the top of the scale.
        if (end >= 250) {
            ani.setInterpolator(new OvershootInterpolator(1));
        } else {
            ani.setInterpolator(new OvershootInterpolator());
        }
        ani.start();
    }

    /**
     * Counts the displayed weight up from 0 over 1800 ms, so the number and the needle finish
     * together. Above 138 kg, which maps to about 248° on the needle, the softer overshoot is
     * used, matching the needle's 250° switch. Because of the overshoot, the text can briefly show
     * more than the final weight.
     */
    private void animateWeightValue(float weight) {
        ValueAnimator ani = ValueAnimator.ofFloat(0, weight);
        ani.setDuration(1800);
        if (weight > 138) {
            ani.setInterpolator(new OvershootInterpolator(1));
        } else {
            ani.setInterpolator(new OvershootInterpolator());
        }
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame is rounded half-up to two decimals through BigDecimal, so 72.3456
                // shows as about 72.35. Converting back to float may drop trailing zeros.
                BigDecimal bigWeight = new BigDecimal(Float.valueOf(animation.getAnimatedValue() + "").floatValue());
                bigWeight = bigWeight.setScale(2, BigDecimal.ROUND_HALF_UP);
                float floatValue = bigWeight.floatValue();
                getBinding().tvWeight.setText(floatValue + "");
            }
        });
        ani.start();
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.rlt_arrow_back:
                finish();
                break;
            case R.id.rlt_check_detail:
                String id = "";
                // The same id choice as the body-fat row below, so both entries open the analysis
                // for the same record.
                if (TextUtils.isEmpty(historyId)) {
                    id = weightId;
                } else {
                    id = historyId;
                }
                startActivity(new Intent(this, CoreDataAnalysisActivity.class).putExtra("history_id", id).putExtra("user_id", userId));
                break;
            case R.id.llt_bodyfat_rate_detail:
                String id1 = "";
                if (TextUtils.isEmpty(historyId)) {
                    id1 = weightId;
                } else {
                    id1 = historyId;
                }
                startActivity(new Intent(this, CoreDataAnalysisActivity.class).putExtra("history_id", id1).putExtra("user_id", userId));
                break;
            case R.id.tv_month:
                // 按月查看
                getBinding().tvMonth.setTextColor(Color.WHITE);
                getBinding().tvMonth.setBackgroundResource(R.drawable.shape_btn_95);
                getBinding().tvStyleSelf.setTextColor(Color.parseColor("#333333"));
                getBinding().tvStyleSelf.setBackgroundResource(R.drawable.shape_btn_94);
                useCustomRange = false;
                loadData();
                break;
            case R.id.tv_start_back:
                getBinding().customRangeLayout.setVisibility(View.GONE);
                getBinding().monthModeLayout.setVisibility(View.VISIBLE);
                getBinding().tvMonth.setTextColor(Color.WHITE);
                getBinding().tvMonth.setBackgroundResource(R.drawable.shape_btn_95);
                getBinding().tvStyleSelf.setTextColor(Color.parseColor("#333333"));
                getBinding().tvStyleSelf.setBackgroundResource(R.drawable.shape_btn_94);
                useCustomRange = false;
                loadData();
                break;
            case R.id.tv_style_self:
                // 自定义时间段
                getBinding().tvStyleSelf.setTextColor(Color.WHITE);
                getBinding().tvStyleSelf.setBackgroundResource(R.drawable.shape_btn_95);
                getBinding().tvMonth.setTextColor(Color.parseColor("#333333"));
                getBinding().tvMonth.setBackgroundResource(R.drawable.shape_btn_94);
                getBinding().customRangeLayout.setVisibility(View.VISIBLE);
                getBinding().monthModeLayout.setVisibility(View.GONE);
                // With a day still missing, only the custom layout is shown; the reload happens in
                // onCalendarSelect once the second day is picked.
                if (startDay != 0 && endDay != 0) {
                    useCustomRange = true;
                    loadData();
                }
                break;
            case R.id.tv_start_date:
                // 开始时间选择
                if (startDatePopup.isShowing()) {
                    startDatePopup.dismiss();
                } else {
                    // Closing the end popup first keeps at most one calendar visible, which is
                    // what onCalendarSelect relies on to know which date was picked.
                    if (endDatePopup.isShowing()) {
                        endDatePopup.dismiss();
                    }
                    startDatePopup.showAsDropDown(getBinding().tvStartDate);
                }
                break;
            case R.id.tv_end_date:
                // 结束时间选择
                if (endDatePopup.isShowing()) {
                    endDatePopup.dismiss();
                } else {
                    if (startDatePopup.isShowing()) {
                        startDatePopup.dismiss();
                    }
                    endDatePopup.showAsDropDown(getBinding().tvEndDate);
                }
                break;
        }
    }

    /**
     * 设置体重值
     */
    public void setWeightValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            getBinding().tvWeight.setText(value);
        } else {
            getBinding().tvWeight.setText("--.--");
        }
    }

    public boolean hasText(String value) {
        return !TextUtils.isEmpty(value);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        String currentDayTemp = "";
        String text = "";
        // When getMonth() or getDay() is below 10 it gets a leading zero, so every key has the same width and
        // compares correctly as an integer. For example, getYear()=2019, getMonth()=3 and getDay()=7 give the key
        // 20190307 and the text 2019-03-07.
        if (calendar.getMonth() > 9) {
            if (calendar.getDay() > 9) {
                currentDayTemp = "" + calendar.getYear() + calendar.getMonth() + calendar.getDay();
                text = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            } else {
                currentDayTemp = "" + calendar.getYear() + calendar.getMonth() + "0" + calendar.getDay();
                text = calendar.getYear() + "-" + calendar.getMonth() + "-0" + calendar.getDay();
            }
        } else {
            if (calendar.getDay() > 9) {
                currentDayTemp = calendar.getYear() + "0" + calendar.getMonth() + calendar.getDay();
                text = calendar.getYear() + "-0" + calendar.getMonth() + "-" + calendar.getDay();
            } else {
                currentDayTemp = calendar.getYear() + "0" + calendar.getMonth() + "0" + calendar.getDay();
                text = calendar.getYear() + "-0" + calendar.getMonth() + "-0" + calendar.getDay();
            }
        }

        // The start popup is checked first, and onClick keeps at most one popup showing, so each
        // pick reaches exactly one branch.
        if (startDatePopup.isShowing() && isClick) {
            int temp = Integer.parseInt(currentDayTemp);
            // An end day of 0 means no end day yet, which skips this branch and the next; the pick
            // is stored without reloading.
            if (endDay != 0 && temp <= endDay) {
                getBinding().tvStartDate.setText(text);
                startDateLabel.setText(text);
                startDay = temp;
                startDatePopup.dismiss();
                useCustomRange = true;
                loadData();
            } else if (temp != 0 && endDay != 0 && temp > endDay) {
                // The popup stays open after this toast, so the user can pick again right away.
                CommonUtils.showToastImmediate(WeightResultActivity_new.this, "开始日期大于结束日期，请重新选择！");
            } else {
                getBinding().tvStartDate.setText(text);
                startDateLabel.setText(text);
                startDay = temp;
                startDatePopup.dismiss();
            }
        } else if (endDatePopup.isShowing() && isClick) {
            int temp = Integer.parseInt(currentDayTemp);
            // The comparison allows the same day, so a one-day range is accepted.
            if (startDay != 0 && temp >= startDay) {
                getBinding().tvEndDate.setText(text);
                endDateLabel.setText(text);
                endDay = temp;
                endDatePopup.dismiss();
                useCustomRange = true;
                loadData();
            } else if (startDay != 0 && temp != 0 && temp < startDay) {
                CommonUtils.showToastImmediate(WeightResultActivity_new.this, "结束日期小于开始日期，请重新选择！");
            } else {
                getBinding().tvEndDate.setText(text);
                endDateLabel.setText(text);
                endDay = temp;
                endDatePopup.dismiss();
            }
        }

    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        if (startDatePopup.isShowing()) {
            startDateLabel.setText(year + "年" + month + "月");
        } else if (endDatePopup.isShowing()) {
            endDateLabel.setText(year + "年" + month + "月");
        }
    }

    /**
     * Sorts DateForLine entries by value from heaviest to lightest, parsing each value as a float;
     * for example, "70", "72.5" and "68" become 72.5, 70, 68. Collections.sort is stable, so equal
     * weights keep their order. A value that is not a number throws NumberFormatException.
     */
    public void sortByValueDesc(List list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                return compareByValue((DateForLine) obj1, (DateForLine) obj2);
            }

            public int compareByValue(DateForLine dl1, DateForLine dl2) {
                if (Float.valueOf(dl1.getValue()) > Float.valueOf(dl2.getValue())) {
                    return -1;
                } else if (Float.parseFloat(dl1.getValue()) == Float.parseFloat(dl2.getValue())) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }
}
