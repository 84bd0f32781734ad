/*
 * Shows the settings menu with feedback, privacy, about and logout rows, and routes each row's
 * click to its screen. The privacy row appears only when PrefsStore.getType() returns "3" or "5".
 * The "update" intent extra decides whether the update tip is shown and is passed on to the about
 * page. Logging out clears the stored account values and the API list cache, logs out of the chat
 * client, and returns to the login screen.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.utils.AppManager;
import com.lansavel.lansavel.utils.PrefsStore;

import io.rong.imkit.RongIM;

public class SystemSettingActivity2 extends BaseActivity {


    /**
     * Filled by findViews; setClickListeners in initData registers these same fields.
     */
    private RelativeLayout backLayout, feedbackLayout, privacyLayout, aboutLayout, exitLayout;
    private TextView titleView,updateTipView;
    private boolean hasUpdate=false;


    @Override
    protected void initViews(ViewDataBinding vdb, Bundle savedInstanceState) {

        // Views are found by id rather than through the binding, since this activity uses the raw
        // ViewDataBinding type.
        findViews();
    }

    private void findViews() {

        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        titleView = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rlt_feed_back);
        privacyLayout = (RelativeLayout) findViewById(R.id.rlt_privacy_setting);
        aboutLayout = (RelativeLayout) findViewById(R.id.rlt_about_us);
        exitLayout = (RelativeLayout) findViewById(R.id.layout_exit);

        updateTipView = (TextView) findViewById(R.id.tv_update_tip);


        titleView.setText("设置");

        // Any type other than "3" or "5", including an empty one, hides the privacy row.
        if ("3".equals(PrefsStore.getType())||"5".equals(PrefsStore.getType())){
            privacyLayout.setVisibility(View.VISIBLE);
        }else{
            privacyLayout.setVisibility(View.GONE);

        }


        // The same flag is sent on to the about page when that row is clicked.
        hasUpdate=getIntent().getBooleanExtra("update",false);
        if (hasUpdate){
            updateTipView.setVisibility(View.VISIBLE);
        }else{
            updateTipView.setVisibility(View.GONE);

        }


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(
                backLayout,
                feedbackLayout,
                privacyLayout,
                aboutLayout,
                exitLayout
        );

    }

    /**
     * Blanks every stored account value and resets age, height and sex to zero. It then clears the
     * cached list map so no cached data outlives the account, and logs out of the chat client.
     */
    private void logout4() {
        PrefsStore.setPassword("");
        PrefsStore.setToken("");
        PrefsStore.setBandedDevice("");
        PrefsStore.setCoachPhone("");
        PrefsStore.setWeixinId("");
        PrefsStore.setCoachId("");
        PrefsStore.setNickName("");
        PrefsStore.setAccountId("");
        PrefsStore.setUid("");
        PrefsStore.setHeadUrl("");
        PrefsStore.setType("");
        PrefsStore.setSubId("");
        PrefsStore.setAge("0");
        PrefsStore.setHeight(0f);
        PrefsStore.setSex(0);
        ApiConfig.cachedListMap.clear();
        //断开连接
        RongIM.getInstance().logout();
        // The login screen is started before finishAllExcept is called with LoginActivity's name,
        // so the user ends up on the login screen.
        startActivity(new Intent(SystemSettingActivity2.this, LoginActivity.class));
        AppManager.getInstance().finishAllExcept(LoginActivity.class.getName());
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_exit:
                logout4();
                break;
            case R.id.rlt_about_us:
                // Opens the shared settings host on the about tab and passes the update flag
                // along.
                startActivity(new Intent(this, SystemSettingActivity.class).putExtra("type", SystemSettingActivity.TAB_ABOUT).putExtra("update",hasUpdate));
                break;
            case R.id.rlt_privacy_setting:
                startActivity(new Intent(this, PrivacySettingActivity.class));
                break;
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.rlt_feed_back:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_system_setting_activity2;
    }
}
