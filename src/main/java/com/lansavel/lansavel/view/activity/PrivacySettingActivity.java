/*
 * Shows a privacy switch, seeded from PrefsStore, that controls whether the user may be found by
 * search. When the switch changes and PrefsStore.getType() is "3" or "5", a background thread
 * waits 1.5 seconds and then, on the UI thread, sends "1" or "0" through setSearchPermission. A
 * response code of 0 updates lastSearchStatus. Any other code, an error or an interrupted wait
 * puts the switch back to lastSearchStatus, and each of these outcomes writes lastSearchStatus to
 * PrefsStore. For other types, a toast is shown and the preference takes the new switch value with
 * no request.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.databinding.ActivityPrivacySettingBinding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.custom.SlideSwitch;

import io.reactivex.functions.Consumer;

public class PrivacySettingActivity extends BaseActivity<ActivityPrivacySettingBinding> {
    /**
     * Read from PrefsStore in initData and updated after each change the server accepts, so every
     * rollback below restores the last confirmed value.
     */
    private boolean lastSearchStatus;
    /**
     * Only the title text is set here; the switch state and its listener are set up in initData.
     */
    @Override
    protected void initView(ActivityPrivacySettingBinding binding, Bundle savedInstanceState) {
        binding.titleBar.tvTitle.setText(getString(R.string.main_tab_privacy_setting));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Seeded before the listener is attached, so any rollback has a confirmed value from the
        // first change on.
        lastSearchStatus = PrefsStore.isPrivacy();
        getBinding().switchPrivacy.setInviteStatues(lastSearchStatus);
        getBinding().switchPrivacy.setOnStateChangedListener(new SlideSwitch.OnStateChangedListener(){//添加监听事件
            @Override
            public void onStateChanged(boolean on) {
                // Only these two stored type values reach the server; getType() is read again on
                // each change, so a type change takes effect without reopening the screen.
                if ("3".equals(PrefsStore.getType()) || "5".equals(PrefsStore.getType())){
                    updateSearchPermission(on);
                }else {
                    CommonUtils.showToastImmediate(AppContext.context,"体脂师专属功能哦!");
                    // The switch value is stored directly and lastSearchStatus is left as it was.
                    PrefsStore.setPrivacy(on);
                }
            }
        });
        // The back arrow is routed to onClick, which finishes the activity.
        setClickListeners(getBinding().titleBar.layoutArrowBack);
    }
    /**
     * Maps the switch state to the request value, for example on gives "1" and off gives "0". The
     * loading indicator shown here is hidden only by the success consumer. The Disposable from
     * subscribe is not kept, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    private void updateSearchPermission(final boolean allowed) {
        final String status = allowed ? "1" : "0";
        showLoading();
        // The worker thread only sleeps. Both the request and its callbacks are started from the
        // UI thread through runOnUiThread, so the binding and the field are touched there.
        new Thread() {
            @Override
            public void run() {
                try {
                    // 延时1.5秒后在主线程发起请求
                    sleep(1500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RetrofitManager.getApiService(getApplicationContext())
                                    .setSearchPermission(status)
                                    .compose(RxSchedulers.applySchedulers())
                                    .subscribe(new Consumer<BooleanResultInfo>() {
                                        @Override
                                        public void accept(BooleanResultInfo booleanResultInfo) {
                                            // Only code 0 counts as accepted; for example, turning
                                            // the switch off with a reply of code 0 shows the
                                            // second toast and sets lastSearchStatus to false.
                                            if (booleanResultInfo.getCode() == 0) {
                                                if (allowed) {
                                                    ToastUtils.show("允许搜索");
                                                } else {
                                                    ToastUtils.show("禁止搜索");
                                                }
                                                lastSearchStatus = allowed;
                                            } else {
                                                showErrorMessage(booleanResultInfo.getMessage());
                                                // A rejected change moves the switch back, so the UI
                                                // matches what the server last accepted.
                                                getBinding().switchPrivacy.setInviteStatues(lastSearchStatus);
                                            }
                                            // The new value is stored only when the code is 0;
                                            // otherwise the preference and the switch keep the
                                            // last confirmed value.
                                            hideLoading();
                                            PrefsStore.setPrivacy(lastSearchStatus);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            // On failure, both the stored value and the switch
                                            // return to the last confirmed value.
                                            PrefsStore.setPrivacy(lastSearchStatus);
                                            getBinding().switchPrivacy.setInviteStatues(lastSearchStatus);
                                            // Error reporting is delegated to
                                            // BaseActivity.handleError with this activity as the
                                            // context.
                                            handleError(throwable, PrivacySettingActivity.this);
                                        }
                                    });
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupted sleep means no request was sent; the rollback runs on the
                    // worker thread, not through runOnUiThread.
                    e.printStackTrace();
                    PrefsStore.setPrivacy(lastSearchStatus);
                    getBinding().switchPrivacy.setInviteStatues(lastSearchStatus);
                }
            }
        }.start();
    }
    @Override
    public void onClick(@NonNull View v) {
        // The back arrow is the only view registered with setClickListeners in this class.
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that backs ActivityPrivacySettingBinding for this screen.
        return R.layout.activity_privacy_setting;
    }
}
