/*
 * Shows a small centered notice with two close controls and no other action. showDialog adds it
 * under its TAG only while the shown flag is false. dismiss and onDismiss both clear the flag, so
 * the notice can be shown again after any kind of close.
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
import com.lansavel.lansavel.databinding.CommonDialogBinding;

/**
 * 加入世界额外提示框
 */
public class JoinWorldPromptDialog extends BaseDialogFragment<CommonDialogBinding> {
    private static final String TAG = "JoinWorldActivitysPromptDialog";
    private boolean shown;//标记当前是否正在显示

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_join_world_activitys_prompt, container, false);
        return rootView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setClickListeners(binding.tvDialogJoinWorldDismiss, binding.layoutClose);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside cancels the dialog, and onDismiss then resets shown.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // WRAP_CONTENT keeps the centered window at the size of its layout.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        if (shown) {
            super.dismiss();
            shown = false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        shown = false;
    }

    /**
     * 显示加入世界时额外的提示对话框
     */
    public void showDialog(Context context, FragmentManager fragmentManager) {
        if (!shown) {
            show(fragmentManager, TAG);
            shown = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both close controls share one path through the guarded dismiss.
            case R.id.layout_close://右上角关闭
            case R.id.tv_dialog_join_world_dismiss://关闭按钮
                dismiss();
                break;
        }
    }
}
