/*
 * Lets the user pick a target weight and a number of days, then creates a new plan or edits an
 * existing one, depending on the "edit" intent extra (2 creates, 1 edits). initView reads the
 * extras, presets the day slider, the circular seek bar and the weight text, then requests the
 * healthy weight range to show. initData wires the ruler, the circular seek bar and the day slider
 * so that selectedWeight and tvDays stay current, and the submit tap reads both. When the chosen
 * target is above the current weight, a confirm dialog asks first. A server reply with code 0 sets
 * RESULT_OK and closes the screen.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.lsp.RulerView;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.GetBestWeightBean;
import com.lansavel.lansavel.databinding.ActivityMakePlanBinding;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.custom.CircleSeekBar;

import io.reactivex.functions.Consumer;

public class MakePlanActivity extends BaseActivity<ActivityMakePlanBinding> {

    /**
     * Target weight sent on submit, kept as a string. The ruler, the circular seek bar and the
     * edit-mode preset all write it, so whichever fired last wins.
     */
    private String selectedWeight = "60.0";

    /**
     * intent携入的参数，1为编辑计划，2为创建计划
     */
    private int editMode = -1;

    private String initialValue = "";// 编辑模式下，初始kg
    /**
     * Compared with selectedWeight in onClick to decide whether the weight-gain dialog appears
     * before an edit is sent.
     */
    private String nowValue = "";// 编辑模式下，现在kg
    private int time = -1;// 编辑模式下，第几天


    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_plan;
    }


    @Override
    protected void initView(ActivityMakePlanBinding dataBinding, Bundle savedInstanceState) {
        dataBinding.titleBar.tvTitle.setText("制定计划");
        // A max of 90 caps the plan at 90 days. The progress is copied straight into tvDays, and
        // tvDays is what gets submitted.
        dataBinding.seekBarDays.setMax(90);

        // Any value other than 1 or 2, including the default -1, skips both presets below and
        // makes the submit tap do nothing.
        editMode = getIntent().getIntExtra("edit", -1);
        initialValue = getIntent().getStringExtra("value");
        time = getIntent().getIntExtra("time", -1);
        nowValue = getIntent().getStringExtra("now_value");

        getBinding().tvWeight.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
        getBinding().circleSeekBar.setReachedWidth(CommonUtils.dpToPx(this, 20.0f));
        getBinding().circleSeekBar.setUnreachedWidth(CommonUtils.dpToPx(this, 20.0f));

        if (editMode == 1) {
            dataBinding.tvDays.setText(time + "");
            // The slider progress is the day count itself, matching its max of 90.
            dataBinding.seekBarDays.setProgress(time);

            // Mode 1 needs "value" to parse as a float. The circular bar takes the truncated
            // integer, so "65.5" sets progress 65 while the text still shows 65.5.
            getBinding().circleSeekBar.setCurProcess((int) Float.parseFloat(initialValue));
            // Multiplying by 10, dividing by 10 and scaling by 1.0f gives back the same float, so
            // "65.5" is displayed as "65.5".
            getBinding().tvWeight.setText(1.0f * (Float.parseFloat(initialValue) * 10) / 10 + "");
            // Keeps the original string, so a plan submitted without touching the controls resends
            // the same target.
            selectedWeight = initialValue;
        } else if (editMode == 2) {
            dataBinding.tvDays.setText("30");
            dataBinding.seekBarDays.setProgress(30);

            // Create mode starts the bar at 60, matching the "60.0" default already held in
            // selectedWeight.
            getBinding().circleSeekBar.setCurProcess(60);
            getBinding().tvWeight.setText(selectedWeight);
        }
        // Runs in both modes. On code 0 the returned data is shown as a kg range; otherwise the
        // message goes to onError.
        loadBestWeight();
    }

    @SuppressLint("CheckResult")
    private void loadBestWeight() {
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getBestWeight("")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetBestWeightBean>() {
                    @Override
                    public void accept(GetBestWeightBean bean) throws Exception {

                        if (bean.getCode() == 0) {
                            getBinding().tvHealthyWeight.setText("健康体重范围" + bean.getData() + "kg");
                        } else {
                            onError(bean.getMessage());
                        }
                        // onData receives the response text whether or not the code was 0.
                        onData(bean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, MakePlanActivity.this);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The ruler only commits a value through onResult. Intermediate onChanging values leave
        // selectedWeight untouched.
        getBinding().rulerView.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onResult(String result) {
                selectedWeight = result;
            }

            @Override
            public void onChanging(String result) {
            }
        });
        getBinding().circleSeekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnCircleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircleSeekBar seekbar, int progress) {
                // progress is an int, so the result always ends in ".0". For example, progress 65
                // gives 650 / 10.0f = 65.0, stored as "65.0".
                selectedWeight = "" + (progress * 10) / 10.0f;
                // The DIN font is reapplied on every change before the new text is set.
                getBinding().tvWeight.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
                getBinding().tvWeight.setText(selectedWeight);
            }
        });
        getBinding().seekBarDays.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("onProgressChanged==", progress + "");
                // tvDays is the day count both submit requests read, so after initView this slider
                // is its only source.
                getBinding().tvDays.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Routes the back arrow and the submit button to onClick.
        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().updatePlanTv);
    }


    @SuppressLint("CheckResult")
    private void submitEditedPlan() {
        // Sends the stored sub id with the target and the day text. Code 0 returns RESULT_OK and
        // finishes; any other code is shown through onError.
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .editPlan(PrefsStore.getSubId(), selectedWeight, getBinding().tvDays.getText().toString())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo result) throws Exception {
                        if (result.getCode() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(result.getMessage());
                        }
                        onData(result.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, MakePlanActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void createPlan() {
        // The loading indicator is hidden in the success consumer after either outcome.
        showLoadingWithText("加载中...");
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .makePlan(selectedWeight, getBinding().tvDays.getText().toString())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo result) throws Exception {
                        if (result.getCode() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(result.getMessage());
                        }
                        onData(result.toString());

                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, MakePlanActivity.this);
                    }
                });
    }

    /**
     * Shown only when the target is above the current weight. Confirm type 2 submits through the
     * same mode dispatch as onClick, and other types do nothing here.
     */
    private void showFattenDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(MakePlanActivity.this, fragmentManager);
        confirmDialog.setup(1, "温馨提示", "您好，您是需要增肥吗？", "取消", "确定");
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onConfirm(int type) {
                if (2 == type) {
                    if (editMode == 2) {
                        createPlan();
                    } else if (editMode == 1) {
                        submitEditedPlan();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.update_plan_tv:
                if (editMode == 2) {
                    // With no stored weight there is nothing to compare, so the plan is created
                    // directly. For example, stored "70" with selected "75.0" gives 70 < 75 and
                    // opens the dialog, while a selected "70.0" creates the plan at once.
                    if (!TextUtils.isEmpty(PrefsStore.getWeight())) {
                        if (Double.parseDouble(PrefsStore.getWeight()) < Double.parseDouble(selectedWeight)) {
                            showFattenDialog();
                        } else {
                            createPlan();
                        }
                    } else {
                        createPlan();
                    }
                } else if (editMode == 1) {
                    // Edit mode compares against the "now_value" extra instead of the stored
                    // weight; that extra must parse as a number.
                    if (Double.parseDouble(nowValue) < Double.parseDouble(selectedWeight)) {
                        showFattenDialog();
                    } else {
                        submitEditedPlan();
                    }
                }
                break;
        }
    }

}
