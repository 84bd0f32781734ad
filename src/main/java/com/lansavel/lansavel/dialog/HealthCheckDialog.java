/*
 * Asks the user whether to obtain a health check result and reports the choice through
 * OnHealthCheckListener. Each of the two buttons calls its matching listener method, when a
 * listener is set, and then closes the dialog. The shown flag is set by showDialog and cleared in
 * both dismiss and onDismiss, so repeat showDialog calls cannot add the fragment twice.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.databinding.DialogHealthCheckBinding;

public class HealthCheckDialog extends BaseDialogFragment<DialogHealthCheckBinding> {
    private static final String TAG = "HealthCheckDialog";
    private Context context;
    /**
     * True from showDialog until the dialog goes away by any path.
     */
    private boolean shown;
    private OnHealthCheckListener listener;//用于回调

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_health_check, container, false);
        return rootView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setClickListeners(binding.btnObtain, binding.tvObtainNot);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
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
     * Runs however the dialog closes, including outside touches and the back key, which do not
     * pass through the overridden dismiss, so the flag is reset here as well.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        shown = false;
    }

    /**
     * 弹出领取健康检测结果窗口
     */
    public void showDialog(Context context, FragmentManager fragmentManager) {
        this.context = context;
        if (!shown) {
            show(fragmentManager, TAG);
            shown = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_obtain:
                // The listener is optional; without one, both buttons still close the dialog.
                if (null != listener) {
                    listener.onObtain();
                }
                dismiss();
                break;
            case R.id.tv_obtain_not:
                if (null != listener) {
                    listener.onNotObtain();
                }
                dismiss();
                break;
        }
    }

    /**
     * The listener is read at click time, so one set after showDialog still receives the choice.
     */
    public void setListener(OnHealthCheckListener listener) {
        this.listener = listener;
    }

    public interface OnHealthCheckListener {//领取结果回调接口

        void onObtain();//领取结果

        void onNotObtain();//不领取结果
    }
}
