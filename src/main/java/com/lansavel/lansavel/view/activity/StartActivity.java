/*
 * Full-screen entry screen that decides whether the privacy agreement must be shown before the
 * splash screen. On a first launch it shows the agreement dialog, which either exits the app or
 * initializes the application's components and moves on. Otherwise it goes straight to the splash
 * screen.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.dialog.AgreementDialog;
import com.lansavel.lansavel.utils.AppManager;
import com.lansavel.lansavel.utils.PrefsStore;

/**
 * 第一次启动应用，进行隐私声明（类似闪屏页）
 */

public class StartActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 设置为全屏
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        // Only a first launch sees the dialog; later launches skip both the dialog and the
        // component initialization done here.
        if(PrefsStore.isFirstLogin()) {
            showPrivacyDialog();
        } else {
            navigateToSplash();
        }
    }

    private void showPrivacyDialog() {
        AgreementDialog dialog = new AgreementDialog();
        // The listener is attached after show, and it is the only route from the dialog to exit or
        // the splash screen.
        dialog.show(this, getSupportFragmentManager());
        dialog.setOnButtonClickListener(new AgreementDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int buttonTag) {
                // CANCEL_ACTION exits the app. CONFIRM_ACTION initializes components on this path
                // only after agreement, then moves on. Any other tag does nothing.
                if (AgreementDialog.CANCEL_ACTION == buttonTag) {
                    // 拒绝隐私协议
                    AppManager.getInstance().exitApp();
                } else if (AgreementDialog.CONFIRM_ACTION == buttonTag) {
                    // 同意隐私协议
                    MyApplication.instance.initComponents();
                    navigateToSplash();
                }
            }
        });
    }

    /**
     * 跳转闪屏页
     */
    protected void navigateToSplash() {
        startActivity(new Intent(this, SplashingActivity.class));
        // Finishing removes this screen from the back stack, so going back from the splash screen
        // does not return here.
        finish();
    }
}
