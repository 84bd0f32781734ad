/*
 * Shows whether the account is linked to a WeChat id and lets the user unlink it. initView and
 * onResume both set the bound flag and status text from the id stored in PrefsStore, so an id
 * saved while another screen was open shows up on return. A click on the unbind row opens a
 * ConfirmDialog, but only when bound. Confirming calls the unbind API, and on code 0 it clears the
 * stored id and the flag. The back arrow posts a SystemSettingEvent instead of closing anything,
 * so the subscriber of that event decides where to go.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.eventbus.SystemSettingEvent;
import com.lansavel.lansavel.databinding.FragmentAccountBindingBinding;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.view.activity.WeiXinLoginActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import io.reactivex.functions.Consumer;

public class AccountBindingFragment extends BaseFragment<FragmentAccountBindingBinding> {

    /**
     * Tracks whether PrefsStore holds a non-empty WeChat id. It gates the unbind dialog and is set
     * back to false only on a successful unbind.
     */
    private boolean bound = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_binding, container, false);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        getBinding().titleBar.titleText.setText(getString(R.string.main_tab_account_binding));
        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().rlUnbind);
        // Only the bound case changes the text. An empty id leaves the status text from the
        // layout.
        if (!PrefsStore.getWeixinId().isEmpty()) {
            bound = true;
            getBinding().bindStatusText.setText("解除绑定");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                // Going back is handed to the EventBus subscriber of SystemSettingEvent, with
                // argument 0.
                EventBus.getDefault().post(new SystemSettingEvent(0));
                break;
            case R.id.rl_unbind:
                // When not bound, a click on the unbind row does nothing.
                if (bound) {
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.show(activity, getFragmentManager());
                    confirmDialog.configure(1, "温馨提示", "该操作将会解除当前账户与微信的绑定", "取消", "确定");
                    confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onSelect(int which) {
                            // Choice 1 does nothing; choice 2 sends the unbind request.
                            switch (which) {
                                case 1:

                                    break;
                                case 2:
                                    RetrofitManager.getApiService(getContext()).unbindWeixin().compose(RxSchedulers.applySchedulers())
                                            .subscribe(new Consumer<BooleanResultInfo>() {
                                                @Override
                                                public void accept(BooleanResultInfo booleanResultInfo) {
                                                    // Code 0 clears the stored id, the text and the flag
                                                    // together, so the next onResume does not mark the
                                                    // account bound again. A non-zero code passes the
                                                    // server message to onError and leaves the binding
                                                    // as it was.
                                                    if (booleanResultInfo.getCode() == 0) {
                                                        ToastUtils.show("解绑成功");
                                                        PrefsStore.setWeixinId("");
                                                        getBinding().bindStatusText.setText("未绑定");
                                                        bound = false;
                                                    } else {
                                                        onError(booleanResultInfo.getMessage());
                                                    }
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) {
                                                    // A network or parsing failure goes to the base
                                                    // class handler; the stored id and bound flag stay
                                                    // unchanged.
                                                    handleError(throwable, AccountBindingFragment.this);
                                                }
                                            });
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Hides the loading indicator, packs the four WeChat profile values into a HashMap under the
     * keys the login screen reads, and starts WeiXinLoginActivity with that map and the stored
     * phone number. HashMap is Serializable, so it travels as a serializable extra.
     */
    private void goToWeiXinLogin(String unionId, String headImgUrl, String name, String gender) {
        hideLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("unionid", unionId);
        map.put("head_url", headImgUrl);
        map.put("nick_name", name);
        map.put("gender", gender);
        startActivity(new Intent(activity, WeiXinLoginActivity.class).putExtra("map", map).putExtra("account", PrefsStore.getPhone()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so an id saved elsewhere flips the status to bound. This path
        // never sets bound to false; only the unbind success does.
        if (!PrefsStore.getWeixinId().isEmpty()) {
            bound = true;
            getBinding().bindStatusText.setText("解除绑定");
        }
    }
}
