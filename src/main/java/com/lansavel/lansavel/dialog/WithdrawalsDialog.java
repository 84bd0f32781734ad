/*
 * Shows a centered busy notice that the user cannot close: outside touches are ignored and the key
 * listener consumes every key, back included. It goes away only when code calls dismiss, as
 * PaymentPasswordDialog does from its dismiss and showError. Because of the shown flag, repeated
 * showDialog or dismiss calls do nothing after the first.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.databinding.CommonDialogBinding;

/**
 * 提现中对话框
 */
public class WithdrawalsDialog extends BaseDialogFragment<CommonDialogBinding> {
    private static final String TAG = "EdWithdrawalsDialog";
    /**
     * Set by showDialog and cleared only in dismiss, which nothing inside this dialog triggers.
     */
    private boolean shown;//标记是否正在显示


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_ed_withdrawals_layout, container, false);
        return rootView;
    }

    /**
     * The layout is static, so nothing is bound here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes every key event, not only the back key.
                return true;//不能使用返回键
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        if (shown) {
            super.dismiss();
            shown = false;
        }
    }

    /**
     * 显示提现中对话框
     */
    public void showDialog(Context context, FragmentManager fragmentManager) {
        // A second call while the notice is showing does nothing; the context argument is not
        // used.
        if (!shown) {
            show(fragmentManager, TAG);
            shown = true;
        }
    }
}
