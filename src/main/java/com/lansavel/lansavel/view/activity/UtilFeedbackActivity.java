/*
 * Lets the user type and send feedback, shown as a list of earlier entries. When the visitor id is
 * "0", the list is loaded from and saved to CacheManager under adviceUploadDir plus the sub id. A
 * successful send (code 0) adds the text to the list and the cache and sets hasSubmitted. A
 * thank-you dialog is built at startup. Dismissing that dialog finishes the activity, so after a
 * submission Back or the arrow shows the dialog instead of closing at once.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.adapter.FeedbackAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CacheManager;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import com.lansavel.lansavel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UtilFeedbackActivity extends BaseActivity {
    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView sendButton, tipView;
    private EditText feedbackInput;
    private RecyclerView feedbackList;
    private FeedbackAdapter feedbackAdapter;
    private List<String> feedbackItems = new ArrayList<>();
    private AlertDialog tipDialog;
    /**
     * Chooses how Back and the arrow behave: when true they toggle the thank-you dialog instead of
     * finishing.
     */
    private boolean hasSubmitted = false; // 用户是否提交了反馈
    /**
     * Holds the entries that are written back to the cache. It can become null when the cache has
     * no entry, and the success path rebuilds it in that case.
     */
    private List<String> cachedFeedbacks = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activitiy_util_feed_back;
    }

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        backLayout = findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        sendButton = findViewById(com.lansavel.lansavel.R.id.tv_send);
        feedbackInput = findViewById(com.lansavel.lansavel.R.id.et_feed_back);
        feedbackList = findViewById(com.lansavel.lansavel.R.id.rlv_feedback_list);
        tipView = findViewById(com.lansavel.lansavel.R.id.tv_tip);
        titleView.setText(getString(com.lansavel.lansavel.R.string.main_tab_free_back));
        // The cache is read only for visitor id "0", the same condition under which submitFeedback
        // writes it.
        if (TextUtils.equals("0", PrefsStore.getVisitorId())) {
            Object o = CacheManager.getInstance(this).get(ApiConfig.adviceUploadDir+ PrefsStore.getSubId());
            // Unchecked cast of whatever the cache holds under this key; a missing entry leaves
            // the list null.
            cachedFeedbacks =  (List<String>)o;
            if (null!=cachedFeedbacks&&cachedFeedbacks.size()!=0){
                feedbackItems.addAll(cachedFeedbacks);
            }
        }
        // With nothing loaded, the tip text is shown in place of the empty list.
        if (feedbackItems == null || feedbackItems.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
            feedbackList.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            feedbackList.setVisibility(View.VISIBLE);
        }
        feedbackList.setLayoutManager(new LinearLayoutManager(this));
        feedbackAdapter = new FeedbackAdapter(this, com.lansavel.lansavel.R.layout.rlv_util_feed_back, feedbackItems);
        feedbackList.setAdapter(feedbackAdapter);
        // Builds the thank-you dialog now, so later Back presses only need to show it.
        showReturnDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(backLayout, sendButton);
    }

    /**
     * Requires non-empty trimmed text, shows a loading indicator, then sends the text through
     * ApiService on an io-to-main scheduler. Both callbacks hide the loading indicator.
     */
    @SuppressLint("CheckResult")
    private void submitFeedback() {
        String content = feedbackInput.getText().toString().trim();
        // Blank or whitespace-only input stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入您的反馈内容");
            return;
        }
        showLoadingWithText("发送中，请稍候...");
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class) // 初始化
                .sendFeedback(content) // 对应的 Api
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BooleanResultInfo>() { // 请求结果回调
                    @Override
                    public void accept(BooleanResultInfo info) {
                        hideLoading();
                        // Only code 0 counts as success; any other code shows the server message
                        // and leaves the list as it was.
                        if (info.getCode() == 0) {
                            ToastUtils.showToast("发送成功!");
                            hasSubmitted = true;
                            tipView.setVisibility(View.GONE);
                            feedbackList.setVisibility(View.VISIBLE);
                            // The sent text goes into both the adapter's list and the cached list
                            // before the adapter is notified.
                            feedbackItems.add(content);
                            if (cachedFeedbacks==null){
                                cachedFeedbacks= new ArrayList<>();
                            }
                            cachedFeedbacks.add(content);
                            feedbackAdapter.notifyDataSetChanged();
                            feedbackInput.setText("");
                            // The cache is saved again with the whole list each time, so earlier
                            // entries are kept.
                            if (TextUtils.equals("0", PrefsStore.getVisitorId())) {
                                CacheManager.getInstance(UtilFeedbackActivity.this).put(ApiConfig.adviceUploadDir+ PrefsStore.getSubId(), (Serializable) cachedFeedbacks);

                            }
                        } else {
                            showError(info.getMessage());
                        }
                        // Runs for both success and error codes.
                        showInfo(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, UtilFeedbackActivity.this));
                        hideLoading();
                    }
                });
    }

    /**
     * Shows the dialog once so its window exists for the width change, then dismisses it at once.
     */
    private void showReturnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(com.lansavel.lansavel.R.layout.dialog_weight_logging, null);
        RelativeLayout tDelete = view.findViewById(com.lansavel.lansavel.R.id.rlt_delete);
        TextView tConfirm = view.findViewById(com.lansavel.lansavel.R.id.tv_confirm);
        TextView tipContent = view.findViewById(com.lansavel.lansavel.R.id.tv_tip_detail);
        tConfirm.setText("返回");
        tipContent.setText("亲爱的用户，感谢您对示例应用提出宝贵的意见，我们已收到您的反馈，谢谢！");
        // setView is applied to the already created dialog, before show(), so the custom layout is
        // used.
        tipDialog = builder.create();
        tipDialog.setCanceledOnTouchOutside(true); // 允许用户点击弹框外关闭
        tipDialog.setView(view); // 需使用此加载布局的方法，否则对话框布局不会显示
        Window dialogWindow = tipDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tipDialog.show();
        // 下面是设置对话框宽度的方法
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog takes 75% of the display width; on a 1080 px screen that is 810 px.
        layoutParams.width = (int) (display.getWidth() * 0.75);
        dialogWindow.setAttributes(layoutParams);
        // The dismiss listener is set only after this first dismiss, so this dismiss does not
        // finish the activity.
        tipDialog.dismiss();

        tDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });

        tConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });

        // Any later dismissal, by either button, an outside touch or Back, finishes the activity.
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the down event, and returning false skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // After a submission the first Back shows the thank-you dialog, and the second Back
            // dismisses it, which finishes through the dismiss listener.
            if (hasSubmitted) { // 如果用户有提交反馈
                if (tipDialog != null) {
                    if (tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    } else {
                        tipDialog.show();
                    }
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.lansavel.lansavel.R.id.layout_arrow_back:
                // Same flow as Back in onKeyDown.
                if (hasSubmitted) { // 如果用户有提交反馈
                    if (tipDialog != null) {
                        if (tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        } else {
                            tipDialog.show();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            // setClickListeners in initData routes the send button here.
            case com.lansavel.lansavel.R.id.tv_send:
                submitFeedback();
                break;
            default:
                break;
        }
    }
}
