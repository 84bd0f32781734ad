/*
 * Shows a profile header with fixed menu rows, plus red dots for unread notices and for an
 * available app update. initData starts two requests, the user profile and the remote version.
 * Both subscriptions are held in compositeDisposable, which onDestroyView clears so their
 * callbacks stop once the view is gone. The notice dot follows the shared AppFlags.hasNewNotice
 * flag: it is refreshed when the fragment becomes visible, and tapping the notice row clears the
 * flag. The update check's result is kept in hasNewVersion and passed to the system settings
 * screen.
 */
package com.lansavel.lansavel.coachs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.bean.UpdataApkInfo;
import com.lansavel.lansavel.config.AppFlags;
import com.lansavel.lansavel.databinding.FragmentMineNewBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.AppPackageUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.Logger;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.view.activity.EdCourseOrderActivity;
import com.lansavel.lansavel.view.activity.EdSignUpTrainingOrderListActivity;
import com.lansavel.lansavel.view.activity.EditPerlInfoActivity;
import com.lansavel.lansavel.view.activity.InviteFriendsActivity;
import com.lansavel.lansavel.view.activity.MessageRemindActivity;
import com.lansavel.lansavel.view.activity.MyIncomeActivity;
import com.lansavel.lansavel.view.activity.NoticeActivity;
import com.lansavel.lansavel.view.activity.SystemSettingActivity;
import com.lansavel.lansavel.view.activity.SystemSettingActivity2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class MineNewFragment extends BaseFragment<FragmentMineNewBinding> {

    /**
     * Placeholder drawable for the avatar, set once in initView and used for every avatar load.
     */
    private int defaultHeadResId;
    private int localVersionCode = 0;
    /**
     * Server version with its dots removed, compared directly with localVersionCode.
     */
    private int remoteVersionCode = 0;
    private boolean hasNewVersion = false;
    /**
     * Holds both request subscriptions so clearing it in onDestroyView stops their callbacks from
     * writing to views that no longer exist.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_mine_new, container, false);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setViewsVisibility(getBinding().layoutMessageRemind);
        defaultHeadResId = R.mipmap.default_head_bg;
        initClickListeners();
    }

    private void initClickListeners() {
        setClickListeners(getBinding().layoutAccountBinding, getBinding().layoutUpdatePassword,
                getBinding().layoutMessageRemind, getBinding().rltHeadInfo, getBinding().layoutInviteBinding,
                getBinding().layoutSystemSetting, getBinding().layoutMyWallet,
                getBinding().layoutBookingOrder, getBinding().layoutWatchRecord, getBinding().rlNotice
        );
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        loadUserInfo();
        checkAppUpdate();
    }

    /**
     * 刷新我的消息的红点
     */
    private void refreshRedDot() {
        // The dot reflects the global AppFlags.hasNewNotice flag, which the rl_notice click
        // resets.
        if (AppFlags.hasNewNotice) {
            getBinding().noticeDot.setVisibility(View.VISIBLE);
        } else {
            getBinding().noticeDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The dot is refreshed only when the fragment becomes visible, since the flag may change
        // while another page is shown.
        if (isVisibleToUser) {
            refreshRedDot();
        }
    }

    /**
     * 加载用户信息
     */
    @SuppressLint("CheckResult")
    public void loadUserInfo() {

        // A response code of 0 fills the header from the server profile; any other code shows the
        // values cached in PrefsStore.
        compositeDisposable.add(RetrofitManager.getApiService(getContext()).getUserInfo(PrefsStore.getAccountId())
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<LoginInfo2>() {
            @Override
            public void accept(LoginInfo2 o) {
                if (o.getCode() == 0) {
                    ImageUtils.loadRoundedImage(getBinding().ivHead, o.getData().getHead_url(), defaultHeadResId);
                    getBinding().tvNickName.setText(o.getData().getNick_name());
                    getBinding().tvUserId.setText(String.format("悦动ID:%s", o.getData().getId()));
                } else {
                    ImageUtils.loadRoundedImage(getBinding().ivHead, PrefsStore.getHeadUrl(), defaultHeadResId);
                    getBinding().tvNickName.setText(PrefsStore.getNickName());
                    getBinding().tvUserId.setText(String.format("悦动ID:%s", PrefsStore.getAccountId()));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Network and parsing failures go to the base class's handleError and leave the
                // header as it was.
                handleError(throwable, MineNewFragment.this);
            }
        }));
    }

    @SuppressLint("CheckResult")
    private void checkAppUpdate() {
        // Asks for the latest "android" release through a service created from
        // RetrofitManager.getInstance, using the application context.
        compositeDisposable.add(RetrofitManager.getInstance(AppContext.context).create(ApiService.class)
                .getUpdateInfo("android").compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UpdataApkInfo>() {
                    @Override
                    public void accept(UpdataApkInfo updataApkInfo) {
                        // The remote version string is trimmed and its dots removed before integer
                        // parsing; for example, "1.2.3" becomes 123, so a local code of 122 shows
                        // the dot and 123 hides it.
                        localVersionCode = AppPackageUtils.getVersionCode(activity);
                        // 去掉版本号中的点，与本地版本号比较
                        remoteVersionCode = Integer.parseInt(updataApkInfo.getData().getVersion().trim().replaceAll("\\.", ""));
                        if (remoteVersionCode > localVersionCode) {
                            getBinding().updateDot.setVisibility(View.VISIBLE);
                            hasNewVersion = true;
                        } else {
                            // INVISIBLE rather than GONE keeps the dot's space in the layout.
                            getBinding().updateDot.setVisibility(View.INVISIBLE);
                            hasNewVersion = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed check is only logged, so the dot and hasNewVersion keep their
                        // current values.
                        Logger.e("", "更新失败!");
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_head_info:
                // Request code 0 is matched by onActivityResult when the profile editor returns.
                startActivityForResult(new Intent(getActivity(), EditPerlInfoActivity.class), 0);
                break;
            case R.id.layout_booking_order:     //我的报名单
                startActivity(new Intent(getContext(), EdSignUpTrainingOrderListActivity.class));
                break;
            case R.id.layout_watch_record:      //我的视频记录
                startActivity(new Intent(getContext(), EdCourseOrderActivity.class));
                break;
            case R.id.layout_invite_binding:    //邀请好友
                startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
                break;
            case R.id.layout_my_wallet:         //我的钱包

                startActivity(new Intent(getContext(), MyIncomeActivity.class));
                break;
            case R.id.layout_message_remind:    //我的消息的提醒
                startActivity(new Intent(getContext(), MessageRemindActivity.class));
                break;
            case R.id.layout_system_setting:   //系统设置
                // Passes the result of the last update check so the settings screen knows whether
                // a newer version exists.
                startActivity(new Intent(getContext(), SystemSettingActivity2.class)
                        .putExtra("update", hasNewVersion));
                break;
            case R.id.layout_update_password:      //修改密码
                // TAB_PASSWORD opens the password change. TAB_ACCOUNT_BIND in the next case opens
                // account binding.
                startActivity(new Intent(getContext(), SystemSettingActivity.class).putExtra("type", SystemSettingActivity.TAB_PASSWORD));
                break;
            case R.id.layout_account_binding:  //账号绑定
                startActivity(new Intent(getContext(), SystemSettingActivity.class).putExtra("type", SystemSettingActivity.TAB_ACCOUNT_BIND));
                break;
            case R.id.rl_notice:
                // The flag is cleared and the dot hidden before the notice list opens, so
                // returning to this page does not show the dot again.
                AppFlags.hasNewNotice = false;
                refreshRedDot();
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 with result code 11 redraws the header from PrefsStore; other results are
        // ignored.
        if (requestCode == 0 && resultCode == 11) {
            ImageUtils.loadRoundedImage(getBinding().ivHead, PrefsStore.getHeadUrl(), defaultHeadResId);
            getBinding().tvNickName.setText(PrefsStore.getNickName());
            getBinding().tvUserId.setText(String.format("悦动ID:%s", PrefsStore.getAccountId()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes the current subscriptions but leaves the container usable, so later
        // requests can still be added to it.
        compositeDisposable.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
