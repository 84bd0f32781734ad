/*
 * Lets the user type an invite code to join an activity. Submitting rejects empty input, then
 * sends the code to the server. On success it posts a JoinWorldEvent carrying the returned
 * activity id on the default EventBus, closes the screen and shows a toast; on any other code it
 * shows an invalid-code toast. A second button opens a JoinWorldPromptDialog.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ActivityInviteCodeInfo;
import com.lansavel.lansavel.bean.eventbus.JoinWorldEvent;
import com.lansavel.lansavel.databinding.ActivityJoinWorldBinding;
import com.lansavel.lansavel.dialog.JoinWorldPromptDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

public class JoinWorldActivity extends BaseActivity<ActivityJoinWorldBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_world;
    }
    @Override
    protected void initView(ActivityJoinWorldBinding dataBinding, Bundle savedInstanceState) {
        dataBinding.titleBar.tvTitle.setText(getString(R.string.activity_join));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the back, get-code and join views; onClick dispatches on their ids.
        setClickListeners(getBinding().titleBar.layoutArrowBack,getBinding().tvToObtainCode,getBinding().tvJoinActivitys);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.tv_join_activitys:
                submitInviteCode();
                break;
            case R.id.tv_to_obtain_code:
                new JoinWorldPromptDialog().showDialog(this, getSupportFragmentManager());
                break;
        }
    }

    @SuppressLint("CheckResult")
    public void submitInviteCode(){
        // The text is not trimmed, so input that is only spaces passes the empty check and is
        // sent.
        String inviteCode = getBinding().etInviteCode.getText().toString();
        if (TextUtils.isEmpty(inviteCode)){
            CommonUtils.showToastImmediate(AppContext.context,"请输入邀请码");
            return;
        }
        // The loading indicator is hidden in both the success and the error consumer.
        showLoadingWithText("申请中");
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .joinActivityWithInviteCode(inviteCode)
                .compose(RxSchedulers.<ActivityInviteCodeInfo>io_main())
                .subscribe(new Consumer<ActivityInviteCodeInfo>() {
                    @Override
                    public void accept(ActivityInviteCodeInfo activityInviteCodeInfo) throws Exception {
                        hideLoading();
                        if (activityInviteCodeInfo.getCode()==0){
                            // The event is posted before finish so that subscribers receive the
                            // joined activity id while this screen closes.
                            EventBus.getDefault().post(new JoinWorldEvent(activityInviteCodeInfo.getData().getActivity_id()));

                            finish();
                            CommonUtils.showToastImmediate(AppContext.context,"申请加入活动成功!");
                        }else {
                            // Every non-zero code gets the same invalid-code toast; the server's
                            // message is not shown.
                            CommonUtils.showToastImmediate(AppContext.context,  "邀请码有误!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        // Network or parsing errors go to the shared handler, and the input stays
                        // in place.
                        handleError(throwable, JoinWorldActivity.this);
                    }
                });
    }
}
