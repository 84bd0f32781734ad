/*
 * Loads the profile of the coach in the extra "coach_id" as soon as the screen opens, and fills in
 * the name, introduction and round avatar. The apply button sends the coach id with the trimmed
 * note, which nothing checks, so it may be empty. On success the screen returns RESULT_OK and
 * closes. The profile load shows no spinner and gives no message for a non-zero code, while the
 * apply request shows loading and reports the server's refusal.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.CoachInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Applies for slimming guidance from the coach of the extra "coach_id": the coach's name, photo and
 * introduction, an optional note to the coach, and the apply button.
 */
public class ApplyGuideActivity extends BaseActivity<ViewDataBinding> {
    /**
     * Read from the intent once; used both for the profile request and for the application.
     */
    private String coachId;
    private EditText noteInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_guide;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("申请瘦身指导");
        coachId = getIntent().getStringExtra("coach_id");
        noteInput = findViewById(R.id.et_apply_note);
        setClickListeners(findViewById(R.id.layout_arrow_back), findViewById(R.id.btn_apply_guide));
        loadCoach();
    }

    @SuppressLint("CheckResult")
    private void loadCoach() {
        RetrofitManager.getApiService(getApplicationContext())
                .fetchCoachInfo(coachId)
                .compose(RxSchedulers.<CoachInfo>ioToMain())
                .subscribe(new Consumer<CoachInfo>() {
                    @Override
                    public void accept(CoachInfo info) {
                        // A non-zero code leaves the name, introduction and avatar views as the
                        // layout set them, with no message shown.
                        if (info.getCode() == 0) {
                            CoachInfo.DataBean.UserInfoBean coach = info.getData().getUserInfo();
                            ((TextView) findViewById(R.id.tv_coach_name)).setText(coach.getName());
                            ((TextView) findViewById(R.id.tv_coach_desc)).setText(coach.getDesc());
                            ImageUtils.loadRoundedImage((ImageView) findViewById(R.id.iv_coach_head), coach.getHeadUrl(), R.mipmap.default_head_bg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, ApplyGuideActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void apply() {
        showLoading();
        // The note is trimmed but not checked for content, so an empty note is sent as it is.
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .applyCoach(coachId, noteInput.getText().toString().trim())
                .compose(RxSchedulers.<BooleanResultInfo>ioToMain())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            ToastUtils.show("申请已提交，请等待教练通过");
                            // RESULT_OK tells the opener that an application was sent. A refusal
                            // keeps the screen open and shows the server's message instead.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, ApplyGuideActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_apply_guide:
                apply();
                break;
        }
    }
}
