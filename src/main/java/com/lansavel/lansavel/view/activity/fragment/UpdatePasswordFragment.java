/*
 * One screen that either sets a first password or changes the current one, chosen in initView by
 * whether the stored password is empty. On submit the inputs are validated and either
 * setFirstPassword or changePassword is called. A response with code 0 stores the new password in
 * PrefsStore and finishes the host activity, and any other code passes the server message to
 * onError. Back posts SystemSettingEvent(0).
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.eventbus.SystemSettingEvent;
import com.lansavel.lansavel.databinding.FragmentUpdatePasswordBinding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.utils.ViewUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class UpdatePasswordFragment extends BaseFragment<FragmentUpdatePasswordBinding> {

    /**
     * Set once in initView and read on every submit to choose the set or change flow.
     */
    private boolean isPasswordUnset = false;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_update_password,viewGroup,false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        getBinding().titleBar.tvTitle.setText(getString(R.string.main_tab_update_password));

        // getPassword() must not return null, since isEmpty would throw. When it is empty the
        // title changes and the old-password row is hidden, because there is nothing to verify.
        if (PrefsStore.getPassword().isEmpty()){
            isPasswordUnset = true;
            getBinding().titleBar.tvTitle.setText("设置密码");
            getBinding().layoutOldPassword.setVisibility(View.GONE);
            getBinding().etOldPassword.setVisibility(View.GONE);
        }

        // The two views here match the two cases in onClick.
        setClickListeners(getBinding().titleBar.layoutArrowBack,getBinding().tvUpdatePass);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_arrow_back:
                EventBus.getDefault().post(new SystemSettingEvent(0));
                break;
            case R.id.tv_update_pass:
                if (isPasswordUnset){
                    // Trimmed, and the confirmation is trimmed the same way before comparing, so
                    // "abc " and "abc" count as equal in this flow.
                    final String password = getBinding().etNewPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show("请输入密码");
                        return;
                    }
                    if (ViewUtils.isEmpty(getBinding().etConfirmPassword)) {
                        ToastUtils.show("请确认密码");
                        return;
                    }
                    if (!password.equals(getBinding().etConfirmPassword.getText().toString().trim())) {
                        ToastUtils.show("两次输入的密码不一致");
                        return;
                    }
                    // The success callback hides this indicator after either outcome.
                    showLoading();
                    RetrofitManager.getApiService(getContext())
                            .setFirstPassword(password)
                            .compose(RxSchedulers.<BooleanResultInfo>ioToMain())
                            .subscribe(new Consumer<BooleanResultInfo>() {
                                @Override
                                public void accept(BooleanResultInfo booleanResultInfo) throws Exception {
                                    if (booleanResultInfo.getCode() == 0) {
                                        ToastUtils.show("设置密码成功");
                                        // Saves the same trimmed value that was sent, so the
                                        // stored password matches the server.
                                        PrefsStore.setPassword(password);
                                        activity.finish();
                                    } else {
                                        onError(booleanResultInfo.getMessage());
                                    }
                                    hideLoading();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    handleError(throwable,UpdatePasswordFragment.this);
                                }
                            });
                }else{
                    // The old, new and confirmation fields are all sent, read through
                    // ViewUtils.getText.
                    if (validateInputs()) {
                        showLoadingWithText("请稍候");
                        RetrofitManager.getApiService(getContext())
                                .changePassword(ViewUtils.getText(getBinding().etOldPassword),
                                        ViewUtils.getText(getBinding().etNewPassword),
                                        ViewUtils.getText(getBinding().etConfirmPassword))
                                .compose(RxSchedulers.<BooleanResultInfo>ioToMain())
                                .subscribe(new Consumer<BooleanResultInfo>() {
                                    @Override
                                    public void accept(BooleanResultInfo booleanResultInfo) throws Exception {
                                        if (booleanResultInfo.getCode() == 0) {
                                            ToastUtils.show("修改密码成功");
                                            // The new-password field is read again when the
                                            // response arrives, and its text is stored.
                                            PrefsStore.setPassword(ViewUtils.getText(getBinding().etNewPassword));
                                            activity.finish();
                                        } else {
                                            onError(booleanResultInfo.getMessage());
                                        }
                                        hideLoading();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        handleError(throwable,UpdatePasswordFragment.this);
                                        // Both the error path and the success path hide the
                                        // loading indicator.
                                        hideLoading();
                                    }
                                });
                    }
                }
                break;
        }
    }

    /**
     * Checks run in order: old, new, confirmation, then a match. The first failure shows its toast
     * and returns false. The match uses the raw text without trimming, so "abc " and "abc" differ
     * here, unlike the set-password flow.
     */
    private boolean validateInputs() {
        if (ViewUtils.isEmpty(getBinding().etOldPassword)) {
            ToastUtils.show("请输入旧密码");
            return false;
        }
        if (ViewUtils.isEmpty(getBinding().etNewPassword)) {
            ToastUtils.show("请输入新密码");
            return false;
        }
        if (ViewUtils.isEmpty(getBinding().etConfirmPassword)) {
            ToastUtils.show("请确认新密码");
            return false;
        }
        if (!getBinding().etNewPassword.getText().toString().equals(getBinding().etConfirmPassword.getText().toString())) {
            ToastUtils.show("两次输入的新密码不一致");
            return false;
        }
        return true;
    }
}
