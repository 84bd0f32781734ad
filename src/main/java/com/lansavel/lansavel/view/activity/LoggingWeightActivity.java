/*
 * Checks a hand-typed weight, uploads it for the visitor id stored in PrefsStore, and on success
 * posts a WeightSecEvent, sets RESULT_OK and closes.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.eventbus.WeightSecEvent;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

/** Records a weight typed in by hand (kg) for the person being measured, without the scale. */
public class LoggingWeightActivity extends BaseActivity<ViewDataBinding> {
    private EditText weightInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logging_weight;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.util_log_weight);
        weightInput = findViewById(R.id.et_weight);
        setClickListeners(findViewById(R.id.layout_arrow_back), findViewById(R.id.btn_save_weight));
    }

    @SuppressLint("CheckResult")
    private void saveWeight() {
        // The trimmed text is parsed only for the range check; that same text is what gets sent.
        String text = weightInput.getText().toString().trim();
        double weight;
        try {
            weight = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Empty or unparseable input becomes 0, which the check below rejects.
            weight = 0;
        }
        // Rejects values below 10 or above 300: 9.9 and 300.1 fail, while 10 and 300 pass.
        if (weight < 10 || weight > 300) {
            ToastUtils.show("请输入正确的体重");
            return;
        }
        showLoading();
        // The trimmed string goes to the server, so "65.50" is sent as typed rather than as 65.5.
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .upWeight(PrefsStore.getVisitorId(), text)
                .compose(RxSchedulers.<BooleanResultInfo>ioToMain())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            ToastUtils.show("记录成功");
                            // Notifies any WeightSecEvent subscribers that a weight was saved. The
                            // RESULT_OK below serves a caller that started this screen for a
                            // result.
                            EventBus.getDefault().post(new WeightSecEvent());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, LoggingWeightActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_save_weight:
                saveWeight();
                break;
        }
    }
}
