/*
 * Shows the food named by the extra "title" and sends the trimmed description, together with the
 * extra "id", as one correction request. Blank text is refused on the device with a toast. A
 * server code of 0 thanks the user and closes the screen. Any other code shows the server's
 * message and keeps the text, so the user can try again.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/** Reports an error in a food's data: the food of the extras "id" and "title", and what is wrong. */
public class CorrectFoodActivity extends BaseActivity<ViewDataBinding> {
    /**
     * The food id from the intent; it is only sent to the server and never shown on screen.
     */
    private String foodId;
    private EditText contentInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_correct_food;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("纠错");
        foodId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tv_correct_food_name)).setText(getIntent().getStringExtra("title"));
        contentInput = findViewById(R.id.et_correct_content);
        setClickListeners(findViewById(R.id.layout_arrow_back), findViewById(R.id.btn_submit_correction));
    }

    @SuppressLint("CheckResult")
    private void submit() {
        String content = contentInput.getText().toString().trim();
        // Trimming comes first, so text made only of spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请描述需要纠正的内容");
            return;
        }
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .correctFood(foodId, content)
                .compose(RxSchedulers.<BooleanResultInfo>ioToMain())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            ToastUtils.show("感谢您的纠错");
                            // No result is set before finish, so the opener gets no signal that a
                            // correction was sent.
                            finish();
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, CorrectFoodActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_submit_correction:
                submit();
                break;
        }
    }
}
