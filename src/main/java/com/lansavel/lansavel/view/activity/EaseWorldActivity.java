/*
 * Hub screen for the fat-reduction activities. It loads the user's profile plus summary stats for
 * an official and a personal contest with getEasyWorldInfo("1"), and shows them through the
 * data-binding layout. While the request runs a loading indicator is shown. A nonzero code shows
 * the server message and a default avatar. Two cards open the free and official contest screens,
 * and the title bar's back arrow closes the screen.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EasyWorldInfo2;
import com.lansavel.lansavel.databinding.ActivityEaseWorldBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ImageUtils;

import io.reactivex.functions.Consumer;

/**
 * 轻轻松松降脂界面
 */
public class EaseWorldActivity extends BaseActivity<ActivityEaseWorldBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ease_world;
    }

    @Override
    protected void initViews(ActivityEaseWorldBinding binding, Bundle savedInstanceState) {
        // Sets the title and hides the right-hand title-bar slot.
        binding.titleBar.tvTitle.setText(R.string.util_reduce_fat_activity);
        binding.titleBar.titleRight.setVisibility(View.GONE);
    }

    /**
     * The profile request is started from initListener, so it runs each time the base class calls
     * this hook.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        // hideLoading is called only in the success consumer; the error consumer hands the
        // throwable to handleError.
        showLoading();
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getEasyWorldInfo("1")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EasyWorldInfo2>() {
                    @Override
                    public void accept(EasyWorldInfo2 data) {
                        // Code 0 fills the screen. Any other code reports the server message
                        // through onError and still shows the avatar slot, using the nan_normal
                        // mipmap.
                        if (data.getCode() == 0) {
                            bindUserInfo(data.getData());
                        } else {
                            onError(data.getMessage());
                            getBinding().ivHead.setVisibility(View.VISIBLE);
                            getBinding().ivHead.setImageResource(R.mipmap.nan_normal);
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, EaseWorldActivity.this);
                    }
                });
    }

    private void bindUserInfo(EasyWorldInfo2.DataBean data) {
        // The avatar view is made visible here because it is not shown until data or a fallback
        // image is ready.
        getBinding().ivHead.setVisibility(View.VISIBLE);
        int gender = "".equals(Integer.valueOf(data.getUser_info().getGender())) ? R.mipmap.nv_normal : R.mipmap.nan_normal;
        // Loads the head URL as a rounded image, passing the chosen mipmap resource as the third
        // argument.
        ImageUtils.loadRoundedImage(getBinding().ivHead, data.getUser_info().getHead_url(), gender);
        getBinding().tvNickName.setText(data.getUser_info().getNick_name());
        // The official and personal sections are filled from the same nested list object, with the
        // same four fields each.
        getBinding().tvOfficialName.setText(data.getList().getOfficial().getName());
        getBinding().tvOfficialFlag.setText(data.getList().getOfficial().getFlag());
        // Counts are converted with String.valueOf because TextView.setText(int) would treat an
        // int as a string resource id.
        getBinding().tvOfficialCount.setText(String.valueOf(data.getList().getOfficial().getCount()));
        getBinding().tvOfficialNumPeople.setText(String.valueOf(data.getList().getOfficial().getNum_people()));
        getBinding().tvPersonalName.setText(data.getList().getPersonal().getName());
        getBinding().tvPersonalFlag.setText(data.getList().getPersonal().getFlag());
        getBinding().tvPersonalCount.setText(String.valueOf(data.getList().getPersonal().getCount()));
        getBinding().tvPersonalNumPeople.setText(String.valueOf(data.getList().getPersonal().getNum_people()));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers this activity for the two contest cards and the back arrow; onClick tells them
        // apart by view id.
        setClickListeners(getBinding().rltFreeActivityBg, getBinding().rltOfficialActivityBg, getBinding().titleBar.layoutArrowBack);
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            //自由赛场
            case R.id.rlt_free_activity_bg:
                startActivity(new Intent(this, ReducedFatContestActivity.class));
                break;
            // The official card opens ReducedFatOfficialActivity_new.
            case R.id.rlt_official_activity_bg:
                startActivity(new Intent(this, ReducedFatOfficialActivity_new.class));
                break;
            case R.id.layout_arrow_back:
                finish();
                break;
            default:
                break;
        }
    }
}
