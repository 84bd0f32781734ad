/*
 * Settings menu screen. The back, account-binding, password, about-us and edit entries post a
 * SystemSettingEvent with a numeric code for whatever subscribes to act on, and the other entries
 * start an activity directly. An auto-connect switch reads and writes its state through
 * PrefsStore, and the privacy entry is shown only for some stored user types.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.eventbus.SystemSettingEvent;
import com.lansavel.lansavel.databinding.FragmentSystemSettingBinding;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.view.activity.FeedbackActivity;
import com.lansavel.lansavel.view.activity.LogoutAccountActivity;
import com.lansavel.lansavel.view.activity.MessageRemindActivity;
import com.lansavel.lansavel.view.activity.PayPasswordActivity;
import com.lansavel.lansavel.view.activity.PrivacySettingActivity;
import com.lansavel.lansavel.widget.custom.SlideSwitch;

import org.greenrobot.eventbus.EventBus;

public class SystemSettingFragment extends BaseFragment<FragmentSystemSettingBinding> {


    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_system_setting,viewGroup,false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        getBinding().titleBar.tvTitle.setText(getString(R.string.setting));
        // Each view passed here has a matching case in onClick; a view added here without a case
        // does nothing when tapped.
        setClickListeners(getBinding().titleBar.layoutArrowBack,getBinding().layoutAccountBinding,getBinding().layoutUpdatePassword,getBinding().layoutAboutUs,getBinding().layoutEdit,getBinding().tvLogout,getBinding().tvPayPass,getBinding().tvPrivacy,getBinding().tvIdea,getBinding().layoutMessageRemind);
        // The stored auto-connect flag sets the switch before the listener is attached.
        getBinding().slideSwitch.setInviteStatues(PrefsStore.isAutoConnect());
        getBinding().slideSwitch.setOnStateChangedListener(new SlideSwitch.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean state) {
                // The new state is saved first, then a toast reports on or off.
                PrefsStore.setAutoConnect(state);
                if(state){
                    CommonUtils.showToastImmediate(MyApplication.instance,"开启");
                }else{
                    CommonUtils.showToastImmediate(MyApplication.instance,"关闭");
                }
            }
        });
        // Only shown for user types 3 and 5
        if("3".equals(PrefsStore.getType())||"5".equals(PrefsStore.getType())){
            // Comparing from the string literal means a null stored type does not throw and hides
            // the entry.
            getBinding().tvPrivacy.setVisibility(View.VISIBLE);
        }else{
            getBinding().tvPrivacy.setVisibility(View.GONE);
        }
    }




    @Override
    public void onClick(View view){
        // Event codes: 4 back, 1 account binding, 2 update password, 3 about us, 5 edit. There is
        // no default case, so an unlisted view id is ignored.
        switch (view.getId()){
            case R.id.layout_arrow_back:
                EventBus.getDefault().post(new SystemSettingEvent(4));
                break;
            case R.id.layout_account_binding:
                EventBus.getDefault().post(new SystemSettingEvent(1));
                break;
            case R.id.layout_about_us:
                EventBus.getDefault().post(new SystemSettingEvent(3));
                break;
            case R.id.layout_update_password:
                EventBus.getDefault().post(new SystemSettingEvent(2));
                break;
            case R.id.tv_pay_pass:
                startActivity(new Intent(getContext(), PayPasswordActivity.class));
                break;
            case R.id.layout_edit:
                EventBus.getDefault().post(new SystemSettingEvent(5));
                break;
            case R.id.tv_privacy:
                startActivity(new Intent(getContext(), PrivacySettingActivity.class));
                break;
            case R.id.layout_message_remind:
                startActivity(new Intent(getContext(), MessageRemindActivity.class));
                break;
            case R.id.tv_idea:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.tv_logout:
                startActivity(new Intent(getContext(), LogoutAccountActivity.class));
                break;
        }
    }
}
