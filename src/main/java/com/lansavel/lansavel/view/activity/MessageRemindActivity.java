/*
 * Shows two message-reminder switches. One is a stored on/off preference; the other turns chat
 * quiet hours on or off through NotificationSettings. initView sets both switches from saved
 * values. initData registers the callbacks. onDestroy removes the NotificationSettings listener
 * that initData registered.
 */
package com.lansavel.lansavel.view.activity;

import android.os.Bundle;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivityMessageRemindBinding;
import com.lansavel.lansavel.rongyun.NotificationSettings;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.custom.SlideSwitch;

public class MessageRemindActivity extends BaseActivity<ActivityMessageRemindBinding> {

    @Override
    protected void initView(ActivityMessageRemindBinding binding, Bundle savedInstanceState) {
        binding.baseTitle.tvTitle.setText(getString(R.string.main_tab_message_remind));
        // The switches start from the persisted values, so the screen shows the last saved choices
        // rather than layout defaults.
        boolean b = PrefsStore.isMessageStatus();//系统消息推送开关
        boolean chatStatus = PrefsStore.isChatStatus();//聊天开关
        getBinding().switchMessage.setInviteStatues(b);
        getBinding().switchChat.setInviteStatues(chatStatus);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The listener is registered through a static call and refers back to this activity's
        // binding. When a change fails with error code 0, the chat switch is set to the reported
        // state through setInviteStatuesTwo.
        NotificationSettings.setListener(new NotificationSettings.QuietHoursListener() {
            @Override
            public void onChanged(boolean checked) {
            }

            @Override
            public void onChangeFailed(boolean checked, int errorCode) {
                if (errorCode == 0) {
                    getBinding().switchChat.setInviteStatuesTwo(checked);
                }
            }
        });

        // Both branches store the new state, so the saved preference always mirrors the switch.
        getBinding().switchMessage.setOnStateChangedListener(new SlideSwitch.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isChecked) {
                if (isChecked) {
                    PrefsStore.setMessageStatus(isChecked);
                } else {
                    PrefsStore.setMessageStatus(isChecked);
                }
            }
        });
        getBinding().switchChat.setOnStateChangedListener(new SlideSwitch.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isChecked) {
                if (isChecked) {
                    // Switching chat on removes quiet hours and switching it off sets them; both
                    // calls pass true as the second argument.
                    NotificationSettings.removeQuietHours(isChecked, true);
                } else {
                    NotificationSettings.setQuietHours(isChecked, true);
                }
            }
        });
        setClickListeners(getBinding().baseTitle.layoutArrowBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener set in initData so NotificationSettings no longer calls back into
        // this destroyed activity.
        NotificationSettings.clearListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_remind;
    }
}
