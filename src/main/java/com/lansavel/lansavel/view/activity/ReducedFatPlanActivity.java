/*
 * Shows a fat-reduction plan. loadPlan fetches it over the network and fills the summary views,
 * and drawChart renders the weight curve with a computed y-axis range and up to five x-axis date
 * labels. In edit mode the plan is requested by visitor id and can be changed or reset; otherwise
 * the "id" and "name" extras select a read-only plan. initPlanViews must bind the view fields
 * before loadPlan's callbacks use them. Every create or edit path opens MakePlanActivity with
 * REQUEST_CODE_PLAN, and an OK result, like onResume, triggers a reload.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.XPointAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.DateForLine;
import com.lansavel.lansavel.bean.ReduceIndexInfo2;
import com.lansavel.lansavel.databinding.ActivityRedFatPlanBinding;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.NetworkUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.calender.LineChartDrawer;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

/**
 * Views are reached both through getBinding() and through the findViewById fields bound in
 * initPlanViews.
 */
public class ReducedFatPlanActivity extends BaseActivity<ActivityRedFatPlanBinding> {
    /**
     * Used by all three MakePlanActivity launches; onActivityResult reloads the plan only for this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_PLAN = 991;
    /**
     * Set from the "id" extra and used only when isEditMode is false, to request that specific
     * plan.
     */
    private String planId;
    private TextView depTv;
    /**
     * One instance serves both the two-choice dialog and the reset confirmation; keeping it as a
     * field lets onDestroy dismiss it.
     */
    private ConfirmDialog tipDialog;
    /**
     * Set from the "name" extra and prefixed to the title in read-only mode.
     */
    private String planName;
    /**
     * Last loaded plan, null when the server sent none; the reset confirmation checks it to choose
     * between deleting first and creating at once.
     */
    private ReduceIndexInfo2.DataBean planData;
    /**
     * Replaced by the curve of each successful load; drawChart reads its entries, their weights
     * and their day strings.
     */
    private List<ReduceIndexInfo2.DataBean.CurveBean> curveList = new ArrayList<>();
    /**
     * Scratch list used only inside drawChart to sort values for the axis range; it is cleared
     * after each use so entries do not pile up across reloads.
     */
    private List<DateForLine> dateLines = new ArrayList<>();
    /**
     * True when the last loaded plan has at least one curve point; it gates sharing and chooses
     * between the placeholder chart and the real one.
     */
    private boolean hasCurve = false;
    /**
     * Defaults to true and is overwritten from the "edit" extra; it picks the request endpoint,
     * the title text and whether the add and update controls show.
     */
    private boolean isEditMode = true;


    private TextView medicalReportTv;
    private RelativeLayout noDataLayout, outOfTimeLayout,shareTopLayout;
    /**
     * Cached from the last load so the "modify target" choice can pass them to MakePlanActivity.
     */
    private String targetValue,nowWeight;
    private int targetTime;
    private Button addPlanBtn;
    private LinearLayout chartDataLayout;
    private TextView updatePlanTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_fat_plan;
    }

    @Override
    protected void setupContent(ActivityRedFatPlanBinding mBinding, Bundle savedInstanceState) {
        // The view fields bound here are read by every loadPlan callback, so this has to run
        // before any load result arrives.
        initPlanViews();
    }


    @Override
    protected void initListener(Bundle savedInstanceState) {
        // When offline, loadPlan only shows a toast, so this connectivity check decides whether a
        // request is made at all.
        loadPlan(NetworkUtils.isNetworkConnected(this));
    }

    /**
     * Requests the plan and rebuilds the screen from the response; with isOnLine false no request
     * is sent and the views keep their current state.
     */
    @SuppressLint("CheckResult")
    private void loadPlan(boolean isOnLine) {
        if (isOnLine) {
            // Edit mode asks for the visitor's current plan; read-only mode asks for the plan
            // named by planId.
            Observable<ReduceIndexInfo2> observable;
            //正式的请求
            if (isEditMode)
                observable = RetrofitManager.getInstance(getApplicationContext())
                        .create(ApiService.class).getReducePlan(PrefsStore.getVisitorId());
            else
                observable = RetrofitManager.getInstance(getApplicationContext())
                        .create(ApiService.class).getReducePlanById(planId);
            // The loading indicator is hidden again in both the success consumer and the error
            // consumer.
            showLoadingWithText("加载中...");
            observable.compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<ReduceIndexInfo2>() {
                        @Override
                        public void accept(ReduceIndexInfo2 mineHomeBean) {
                            // Code 0 means success. Any other code goes to onError and leaves the
                            // views unchanged, though onData and hideLoading still run.
                            if (mineHomeBean.getCode() == 0) {
                                planData = mineHomeBean.getData();
                                // Null data is the "no plan" state: the summary, chart, update
                                // link and share area are hidden and the empty layout shown. The
                                // error consumer repeats the same visibility changes, so the two
                                // must be kept in step.
                                if (planData == null){
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    getBinding().contentLayout.setVisibility(View.GONE);
                                    chartDataLayout.setVisibility(View.GONE);
                                    updatePlanTv.setVisibility(View.GONE);
                                    shareTopLayout.setVisibility(View.GONE);
                                    // Only edit mode offers the add button; read-only mode titles
                                    // the page with the passed plan name instead.
                                    if (isEditMode){
                                        addPlanBtn.setVisibility(View.VISIBLE);
                                        getBinding().titleBar.tvTitle.setText(R.string.util_reduce_fat_plan);
                                    }else{
                                        //非编辑模式下不能添加计划
                                        addPlanBtn.setVisibility(View.GONE);
                                        getBinding().titleBar.tvTitle.setText(planName+"-减脂计划");
                                    }

                                    // The empty state uses the sb_back icon, a light title bar,
                                    // dark title text and a visible divider; the plan branch sets
                                    // each of these too, so every branch has to set all of them.
                                    Glide
                                            .with(AppContext.context)
                                            .load(Integer.valueOf(R.mipmap.sb_back))
                                            .error(R.mipmap.sb_back)
                                            .into(getBinding().titleBar.ivBack);
                                    getBinding().titleBar.titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                    getBinding().titleBar.tvTitle.setTextColor(Color.parseColor("#333333"));
                                    getBinding().titleBar.titleDivider.setVisibility(View.VISIBLE);

                                }else{
                                    // With a plan, the empty layout is hidden and the content,
                                    // chart, update link and share area shown.
                                    noDataLayout.setVisibility(View.GONE);
                                    getBinding().contentLayout.setVisibility(View.VISIBLE);
                                    chartDataLayout.setVisibility(View.VISIBLE);
                                    updatePlanTv.setVisibility(View.VISIBLE);
                                    shareTopLayout.setVisibility(View.VISIBLE);
                                    Glide
                                            .with(AppContext.context)
                                            .load(Integer.valueOf(R.mipmap.right_arrow))
                                            .error(R.mipmap.right_arrow)
                                            .into(getBinding().titleBar.ivBack);
                                    // The plan state switches the title bar to its dark variant,
                                    // loads the share icon and hides the divider.
                                    getBinding().titleBar.titleLayout.setBackgroundColor(Color.parseColor("#555555"));
                                    getBinding().titleBar.tvTitle.setTextColor(Color.parseColor("#ffffff"));

                                    Glide
                                            .with(AppContext.context)
                                            .load(Integer.valueOf(R.mipmap.share_top_new))
                                            .error(R.mipmap.share)
                                            .into(getBinding().titleBar.ivShare);
                                    getBinding().titleBar.titleDivider.setVisibility(View.GONE);
                                    // updatePlanTv was made visible just above; the binding field
                                    // refers to the same update_plan_tv view, so read-only mode
                                    // hides it again here.
                                    if (isEditMode){
                                        getBinding().updatePlanTv.setVisibility(View.VISIBLE);
                                        getBinding().titleBar.tvTitle.setText(R.string.util_reduce_fat_plan);
                                    }else{
                                        getBinding().updatePlanTv.setVisibility(View.GONE);
                                        getBinding().titleBar.tvTitle.setText(planName+"-减脂计划");
                                    }


                                    //绘图表
                                    curveList = planData.getCurve();


                                    // An empty curve list means there are no weigh-ins: drawChart
                                    // then draws the placeholder line, and sharing is refused.
                                    if (curveList.size() == 0) {
                                        hasCurve = false;
                                    }else{
                                        hasCurve = true;
                                    }
                                    //目标

                                    targetValue = mineHomeBean.getData().getPlan().getTarget_value();
                                    // Cached together with targetValue and nowWeight for the
                                    // "modify target" flow, which sends them to MakePlanActivity
                                    // as extras.
                                    targetTime = mineHomeBean.getData().getPlan().getTarget_time();
                                    nowWeight = mineHomeBean.getData().getPlan().getNow_weight();
                                    //起始
                                    getBinding().tvFirstWeight.setText(String.format("%skg", mineHomeBean.getData().getPlan().getFirst_weight()));
                                    //现在
                                    getBinding().tvNowWeight.setText(String.format("%skg", mineHomeBean.getData().getPlan().getNow_weight()));
                                    //目标
                                    getBinding().tvTargetValue.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                                    // The target text always ends in "kg" before it goes through
                                    // CommonUtils.sizeUnitSpan with factor 0.4f.
                                    getBinding().tvTargetValue.setText(CommonUtils.sizeUnitSpan(String.format("%skg", targetValue), 0.4f));

                                    getBinding().tvCreatedAt.setText(mineHomeBean.getData().getPlan().getCreated_at());
                                    // A value containing ":" is split into label and number, so
                                    // "A:2.5" puts "A:" (colon added back) in the label view and
                                    // "2.5" in the value view. Without a colon the label keeps its
                                    // layout text and the whole string goes to the value view.
                                    if (mineHomeBean.getData().getPlan().getCompleted_fat().contains(":")){
                                        String[] afterSplit = mineHomeBean.getData().getPlan().getCompleted_fat().split(":");
                                        getBinding().tvCompletedFatLabel.setText(afterSplit[0]+":");
                                        getBinding().tvCompletedFat.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                                        getBinding().tvCompletedFat.setText(afterSplit[1]);
                                    }else{
                                        getBinding().tvCompletedFat.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                                        getBinding().tvCompletedFat.setText(mineHomeBean.getData().getPlan().getCompleted_fat());
                                    }
                                    // Same label and value split as for the completed fat above.
                                    if (mineHomeBean.getData().getPlan().getTarget_fat().contains(":")){
                                        String[] afterSplit = mineHomeBean.getData().getPlan().getTarget_fat().split(":");
                                        getBinding().tvTargetFatLabel.setText(afterSplit[0]+":");
                                        getBinding().tvTargetFat.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                                        getBinding().tvTargetFat.setText(afterSplit[1]);
                                    }else{
                                        getBinding().tvTargetFat.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                                        getBinding().tvTargetFat.setText(mineHomeBean.getData().getPlan().getTarget_fat());
                                    }


                                    // Progress is elapsed days as an integer percentage:
                                    // target_time 30 and surplus_day "12" give (30 − 12) × 100 /
                                    // 30 = 60. surplus_day must parse as an integer, target_time
                                    // must be nonzero, and the division truncates.
                                    getBinding().progressBar.setProgress((mineHomeBean.getData().getPlan().getTarget_time() - Integer.parseInt(mineHomeBean.getData().getPlan().getSurplus_day())) * 100 / mineHomeBean.getData().getPlan().getTarget_time());
                                    //是否超时
                                    if (!TextUtils.isEmpty(mineHomeBean.getData().getPlan().getDep())) {
                                        // A non-empty dep marks the plan as overdue: the overdue
                                        // block shows the dep text, and the day counter switches
                                        // to getDay's overdue count.
                                        depTv.setVisibility(View.VISIBLE);
                                        outOfTimeLayout.setVisibility(View.VISIBLE);
                                        depTv.setText(mineHomeBean.getData().getPlan().getDep());
                                        getBinding().tvDaysLabel.setText("超时天数");
                                        getBinding().tvDays.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                                        getBinding().tvDays.setText(mineHomeBean.getData().getPlan().getDay());
                                    } else {
                                        // INVISIBLE rather than GONE keeps the overdue block's
                                        // space in the layout; the counter shows the remaining
                                        // days from surplus_day.
                                        depTv.setVisibility(View.INVISIBLE);
                                        outOfTimeLayout.setVisibility(View.INVISIBLE);
                                        getBinding().tvDaysLabel.setText("剩余天数");
                                        getBinding().tvDays.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                                        getBinding().tvDays.setText(mineHomeBean.getData().getPlan().getSurplus_day());
                                    }

                                    // Called last so that hasCurve and curveList already hold this
                                    // response's values.
                                    drawChart();
                                }

                            } else {
                                onError(mineHomeBean.getMessage());
                            }
                            // onData receives the response's string form whether or not the code
                            // was 0.
                            onData(mineHomeBean.toString());
                            hideLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Request and conversion failures land here, and the screen falls back
                            // to the same empty state as a null-data response.
                            hideLoading();
                            onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, ReducedFatPlanActivity.this));
                            //无网时也存在
                            noDataLayout.setVisibility(View.VISIBLE);
                            getBinding().contentLayout.setVisibility(View.GONE);
                            chartDataLayout.setVisibility(View.GONE);
                            updatePlanTv.setVisibility(View.GONE);
                            shareTopLayout.setVisibility(View.GONE);
                            if (isEditMode){
                                addPlanBtn.setVisibility(View.VISIBLE);
                                getBinding().titleBar.tvTitle.setText(R.string.util_reduce_fat_plan);
                            }else{
                                addPlanBtn.setVisibility(View.GONE);
                                getBinding().titleBar.tvTitle.setText(planName+"-减脂计划");
                            }

                            Glide
                                    .with(AppContext.context)
                                    .load(Integer.valueOf(R.mipmap.sb_back))
                                    .error(R.mipmap.sb_back)
                                    .into(getBinding().titleBar.ivBack);
                            getBinding().titleBar.titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                            getBinding().titleBar.tvTitle.setTextColor(Color.parseColor("#333333"));
                            getBinding().titleBar.titleDivider.setVisibility(View.VISIBLE);
                        }
                    });
        } else
            CommonUtils.showToastImmediate(AppContext.context, "检查你的网络");
    }

    //提取第一段连续数字
    public static String extractDigits(String in) {
        // Returns the first run of ASCII digits, or "" when there is none, so "abc123de45" gives
        // "123". The while loop returns on its first match, so it acts as an if.
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(in);
        while (m.find()) {
            return m.group(0);
        }
        return "";
    }

    /**
     * Reads the launch extras and binds the view fields. An intent without extras leaves
     * isEditMode true and planId and planName null. Only the default title is set here; loadPlan
     * replaces it once a response arrives.
     */
    public void initPlanViews() {
        Intent intent = getIntent();
        if (intent != null) {
            isEditMode = intent.getBooleanExtra("edit", true);
            planId = intent.getStringExtra("id");
            planName = intent.getStringExtra("name");
        }
        depTv = (TextView) findViewById(R.id.tv_time);
        addPlanBtn = (Button) findViewById(R.id.btn_add_medical_report);
        noDataLayout = (RelativeLayout) findViewById(R.id.rlt_no_data);
        chartDataLayout = (LinearLayout)findViewById(R.id.rlt_chart_data);
        updatePlanTv = (TextView)findViewById(R.id.update_plan_tv);
        shareTopLayout = (RelativeLayout)findViewById(R.id.layout_share_top);
        medicalReportTv = (TextView) findViewById(R.id.tv_medical_report);
        outOfTimeLayout = (RelativeLayout) findViewById(R.id.rlt_is_out_of_time);
        //初始化页面UI
        if (isEditMode)
            medicalReportTv.setText("您暂无减脂计划，请立即添加计划");
        else
            medicalReportTv.setText("暂无减脂计划");

        addPlanBtn.setText("立即添加");

        getBinding().titleBar.tvTitle.setText(R.string.util_reduce_fat_plan);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the four views whose ids onClick switches on; the share and back views live
        // inside the title bar binding.
        setClickListeners(new View[]{getBinding().titleBar.layoutShareTop, getBinding().titleBar.layoutArrowBack, getBinding().updatePlanTv, addPlanBtn});
        // Tapping a chart point shows its weight through chartValueListener.
        getBinding().lineChart.setOnValueTouchListener(chartValueListener);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_share_top:
                // Sharing needs at least one weigh-in; without one only a toast appears.
                if (!hasCurve) {
                    CommonUtils.showToastImmediate(AppContext.context, "暂无上秤数据，无法分享");
                    return;
                }
                Bundle param = new Bundle();
                // ShareDialog receives its label through the "pic" argument.
                param.putString("pic", "减脂计划");
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setArguments(param);
                shareDialog.showDialog(this, getSupportFragmentManager());
                break;
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.update_plan_tv:
                //提示是否重置计划
                tipDialog = new ConfirmDialog();
                // The first dialog offers two choices. Tag 1 opens MakePlanActivity in modify
                // mode, and tag 2 asks for confirmation before the plan is reset.
                tipDialog.showDialog(getSupportFragmentManager());
                tipDialog.setContent(2, "温馨提示", "", "修改目标", "重置计划");
                tipDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onButtonClick(int tag) {
                        if (1 == tag) {
                            //修改目标
                            Intent intent = new Intent(ReducedFatPlanActivity.this, MakePlanActivity.class);
                            //编辑计划
                            intent.putExtra("edit",1);
                            // Edit mode 1 hands over the current target, duration and weight so
                            // the form can start from them.
                            intent.putExtra("value",targetValue);
                            intent.putExtra("time",targetTime);
                            intent.putExtra("now_value",nowWeight);
                            startActivityForResult(intent, REQUEST_CODE_PLAN);

                        } else if (2 == tag) {
                            // The same ConfirmDialog instance is shown again with new content and
                            // a new listener, which replaces the first listener.
                            if (tipDialog == null)
                                tipDialog = new ConfirmDialog();
                            tipDialog.showDialog(getSupportFragmentManager());
                            tipDialog.setContent(1, "温馨提示", "确定终止当前计划，重新制定新计划吗？", "取消", "确定");
                            tipDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onButtonClick(int tag) {
                                    // In the confirmation, tag 1 cancels and does nothing. Tag 2
                                    // resets: an existing plan is deleted first (deletePlan opens
                                    // the form after success), while with no loaded plan the
                                    // new-plan form opens at once.
                                    if (1 != tag) {
                                        if (2 == tag) {
                                            if (planData != null)
                                                deletePlan();
                                            else {
                                                //展示首次添加计划弹窗
                                                Intent intent = new Intent(ReducedFatPlanActivity.this, MakePlanActivity.class);
                                                // Edit mode 2 opens MakePlanActivity as a new-plan
                                                // form with no values passed.
                                                intent.putExtra("edit",2);
                                                startActivityForResult(intent, REQUEST_CODE_PLAN);

                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.btn_add_medical_report:
                //展示首次添加计划弹窗
                Intent intent = new Intent(this, MakePlanActivity.class);
                // Same new-plan launch as after a reset, offered from the empty state in edit
                // mode.
                intent.putExtra("edit",2);
                startActivityForResult(intent, REQUEST_CODE_PLAN);
                break;
        }
    }

    /**
     * Deletes the plan on the server, identified by PrefsStore.getSubId rather than the visitor id
     * used for loading. It opens the new-plan form only when the server answers with code 0, so
     * after a failed delete the current plan stays and no form appears.
     */
    @SuppressLint("CheckResult")
    private void deletePlan() {
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .deleteReducePlan(PrefsStore.getSubId()).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<BooleanResultInfo>() {
            @Override
            public void accept(BooleanResultInfo mResult) {
                if (mResult.getCode() == 0) {
                    //展示首次添加计划弹窗
                    Intent intent = new Intent(ReducedFatPlanActivity.this, MakePlanActivity.class);
                    intent.putExtra("edit",2);
                    startActivityForResult(intent, REQUEST_CODE_PLAN);

                } else {
                    onError(mResult.getMessage());
                }
                // Runs for both success and failure codes.
                onData(mResult.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Transport errors go to handleError, and no form is opened.
                handleError(throwable, ReducedFatPlanActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only MakePlanActivity results with RESULT_OK reload. The settings screen's request code
        // 2 is not handled here.
        if (requestCode == REQUEST_CODE_PLAN && resultCode == RESULT_OK) {
            loadPlan(NetworkUtils.isNetworkConnected(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the foreground, so changes show up even without an
        // activity result.
        loadPlan(NetworkUtils.isNetworkConnected(this));
    }

    /**
     * Draws either the placeholder line or the plan's weight curve, computing a padded y-axis
     * range from the rounded highest and lowest weights and picking the x-axis date labels.
     */
    private void drawChart() {
        List<DateForLine> dateForLines = new ArrayList<>();
        if (!hasCurve) {
            //画空临界线
            dateForLines.add(new DateForLine("000000000000", "0"));
            new LineChartDrawer().drawLineChart(dateForLines, getBinding().lineChart, false);
            getBinding().rvXPoints.setVisibility(View.GONE);
        } else {
            getBinding().rvXPoints.setVisibility(View.VISIBLE);
            // A lone weigh-in gets an extra placeholder point of the same weight placed before it,
            // so the chart has two points to join.
            if (curveList.size() == 1) {
                dateForLines.add(new DateForLine("000000000000", curveList.get(0).getWeight()));
            }
            for (ReduceIndexInfo2.DataBean.CurveBean curve : curveList) {
                // "0000" is appended to each day string before it goes into DateForLine.
                dateForLines.add(new DateForLine(curve.getDay() + "0000", curve.getWeight()));
            }

            // 起始 最高
            float topValue;
            // 起始 最低
            float bottomValue;

            // The points are copied into dateLines and sorted from high to low, so its first and
            // last entries give the highest and lowest weights while dateForLines keeps the chart
            // order.
            dateLines.addAll(dateForLines);
            //计算y轴最大最小
            sortByValueDesc(dateLines);
            // When hasCurve is true, dateLines always has at least one entry, so the 150/0
            // fallback applies only to an empty list.
            if (dateLines == null || (dateLines != null && dateLines.size() <= 0)) {
                topValue = 150;
                bottomValue = 0;
            }else{
                // Math.rint rounds to the nearest whole kg, with ties going to the even number;
                // every value must parse as a float.
                topValue = (float) Math.rint(Float.valueOf(dateLines.get(0).getValue()));
                bottomValue = (float) Math.rint(Float.valueOf(dateLines.get(dateLines.size() - 1).getValue()));
                // A spread over 10 kg starts the axis at 0 and lifts the top to the next multiple
                // of 10, so 83 becomes 90 and an exact 80 also becomes 90.
                if (topValue - bottomValue > 10) {
                    bottomValue = 0;
                    topValue = topValue + (10 - topValue % 10);
                } else {
                    // Narrow spreads get headroom according to the top's last digit: 0–2 adds 2
                    // (71 → 73), 3–4 rounds up to 5 (73 → 75), exactly 5 adds 2 (75 → 77), 6–7
                    // adds 2 (66 → 68), and 8–9 rounds up to the next ten (88 → 90). For weights
                    // 68.4 and 65.2 the top goes 68 → 70.
                    if (topValue % 10 <= 5) {
                        if (topValue % 10 < 3) {
                            topValue = topValue + (2);
                        } else {
                            float step = 5 - topValue % 10;
                            if (step != 0)
                                topValue = topValue + step;
                            else
                                topValue = topValue + 2;
                        }
                    } else {
                        if (topValue % 10 < 8) {
                            topValue = topValue + (2);
                        } else {
                            topValue = topValue + (10 - topValue % 10);
                        }
                    }
                    // The bottom drops according to its last digit: 0–2 goes to the ten below
                    // minus 2 (62 → 58), 3–5 goes to the ten (64 → 60), 6–7 goes to the five below
                    // minus 2 (66 → 63), and 8–9 goes to the five (68 → 65). For 65.2 the bottom
                    // goes 65 → 60, giving an axis of 60–70.
                    if (bottomValue % 10 <= 5) {
                        if (bottomValue % 10 < 3) {
                            bottomValue = bottomValue - bottomValue % 10 - 2;
                        } else {
                            bottomValue = bottomValue - bottomValue % 10;
                        }
                    } else {
                        if (bottomValue % 10 < 8) {
                            bottomValue = bottomValue - (bottomValue % 10 - 5) - 2;
                        } else {
                            bottomValue = bottomValue - (bottomValue % 10 - 5);
                        }
                    }
                    //最小值应该需要-2，超出下线的情况下，需要考虑
                    if (bottomValue <0 || bottomValue == topValue || dateLines.size() == 1) {
                        bottomValue = 0;
                    }
                    // Once the axis starts at 0, the top is lifted by its distance to the next
                    // ten. Both branches compute the same result, so a top already on a ten, such
                    // as 70, still becomes 80.
                    if (bottomValue == 0) {
                        if (topValue%10 == 0){
                            topValue = topValue + (10 - topValue % 10);
                        }else{
                            topValue = topValue + (10 - topValue % 10);
                        }
                    }
                    //差值小于5时，补足到5的差值
                    if ((topValue - bottomValue) < 5){
                        bottomValue = bottomValue - (5-(topValue - bottomValue));
                    }
                }
            }

            //清除缓存
            dateLines.clear();
            //画直线
            LineChartDrawer drawer = new LineChartDrawer();
            //设置预设点
            String startDate = curveList.get(0).getDay().substring(0, 4) + "-" + curveList.get(0).getDay().substring(4, 6) + "-" + curveList.get(0).getDay().substring(6, 8);
            // Both this line and the one above cut a day string at 0–4, 4–6 and 6–8 and join the
            // pieces with "-", so every day string must have at least 8 characters.
            String endDate = curveList.get(curveList.size() - 1).getDay().substring(0, 4) + "-" + curveList.get(curveList.size() - 1).getDay().substring(4, 6) + "-" + curveList.get(curveList.size() - 1).getDay().substring(6, 8);
            // The computed top and bottom fix the y-axis range, and the points keep the order in
            // which the server delivered the curve.
            drawer.drawLineChartWithRange(dateForLines, getBinding().lineChart, false, topValue, bottomValue, Color.parseColor("#666666"));

            List<String> xPointDate = new ArrayList<>();
            // Up to five days each get a label. Longer curves get exactly five: the first, an
            // anchor in the first half, a middle index, an anchor in the second half, and the
            // last.
            if (curveList.size() <= 5) {
                for (int i = 0; i < curveList.size(); i++) {
                    xPointDate.add(curveList.get(i).getDay());
                }
            } else {
                int firstAnchorIndex = 0;
                int midIndex = 0;
                int secondAnchorIndex = 0;
                int thirdAnchorIndex = curveList.size() - 1;
                xPointDate.add(curveList.get(firstAnchorIndex).getDay());
                // Traced picks by size: 6 → indices 0, 1, 2, 3, 5; 7 → 0, 1, 3, 4, 6; 8 → 0, 1, 3,
                // 5, 7; 9 → 0, 1, 4, 6, 8; 10 → 0, 2, 4, 6, 9.
                if (curveList.size() % 2 == 0) {
                    //为偶数取中心点
                    midIndex = curveList.size() / 2 - 1;
                    if (curveList.size() / 2 % 2 == 0) {
                        //中心偶数再取中心点
                        secondAnchorIndex = curveList.size() / 2 / 2 - 1;
                        thirdAnchorIndex = midIndex + (curveList.size() - 1 - midIndex) / 2;
                    } else {
                        //中心是奇数，取上部分中心，取下部分中心
                        secondAnchorIndex = (curveList.size() / 2 - 1) / 2;
                        thirdAnchorIndex = midIndex + (curveList.size() - 1 - midIndex - 1) / 2;
                    }
                } else {
                    //为奇数取中心点
                    midIndex = (curveList.size() - 1) / 2;
                    if ((curveList.size() - 1) / 2 % 2 == 0) {
                        //中心偶数再取中心点
                        secondAnchorIndex = (curveList.size() - 1) / 2 / 2 - 1;
                        thirdAnchorIndex = midIndex + (curveList.size() - 1 - midIndex) / 2;
                    } else {
                        //中心是奇数，取上部分中心，取下部分中心
                        secondAnchorIndex = ((curveList.size() - 1) / 2 - 1) / 2;
                        thirdAnchorIndex = midIndex + (curveList.size() - 1 - midIndex - 1) / 2;
                    }
                }
                xPointDate.add(curveList.get(secondAnchorIndex).getDay());
                xPointDate.add(curveList.get(midIndex).getDay());
                xPointDate.add(curveList.get(thirdAnchorIndex).getDay());
                xPointDate.add(curveList.get(curveList.size() - 1).getDay());
            }
            // The span count equals the label count, so all labels sit in one row of equal-width
            // cells beneath the chart.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, xPointDate.size(), LinearLayoutManager.VERTICAL, false);
            getBinding().rvXPoints.setLayoutManager(gridLayoutManager);
            getBinding().rvXPoints.setAdapter(new XPointAdapter(this, R.layout.rlv_item_x_points, xPointDate));

        }

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and each denied permission in the result is checked
        // separately.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A denied permission whose rationale should no longer be shown, as happens
                    // when further prompts are blocked, gets a dialog offering to open this app's
                    // settings page.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this,permissions[i])) {

                        // A new dialog is built for each such permission, so several blocked
                        // permissions produce several dialogs.
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                        dialog.setMessage("轻盈助手需要存储权限，您需要在设置中打开权限")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转到应用设置页
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // A "package" URI with this app's own package name makes
                                        // the settings screen open on this app's details.
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        // Nothing handles request code 2 on return, so coming back
                                        // from settings only triggers the onResume reload.
                                        startActivityForResult(intent, 2);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.create().dismiss();
                            }
                        });
                        dialog.create().show();
                    }
                }
            }
        }
    }

    /**
     * Shows the touched point's y value with a "kg" suffix; deselection does nothing.
     */
    private LineChartOnValueSelectListener chartValueListener = new LineChartOnValueSelectListener() {
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue lineChartValue) {
            // 提示选中点的数值
            CommonUtils.showToastImmediate(AppContext.context, lineChartValue.getY() + "kg");
        }

        @Override
        public void onValueDeselected() {

        }
    };

    /**
     * Sorts in place with the largest value first, comparing each DateForLine value parsed as a
     * float. The list may hold only DateForLine objects with parseable values, or the cast or the
     * parse throws.
     */
    public void sortByValueDesc(List list) {
        Collections.sort(list, new Comparator() {
            //重写compare方法
            @Override
            public int compare(Object o1, Object o2) {
                DateForLine s1 = (DateForLine) o1;
                DateForLine s2 = (DateForLine) o2;

                // Returning -1 when the first value is larger moves larger values forward, so
                // 68.4, 65.2, 70.1 sorts to 70.1, 68.4, 65.2.
                if (Float.valueOf(s1.getValue()) > Float.valueOf(s2.getValue()))
                    return -1;
                else if(Float.valueOf(s1.getValue()).floatValue() == Float.valueOf(s2.getValue()).floatValue())
                    return 0;
                else {
                    return 1;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still held so it does not outlive the activity, then drops the
        // reference.
        if (tipDialog != null) {
            tipDialog.dismissDialog();
            tipDialog = null;
        }
    }
}
