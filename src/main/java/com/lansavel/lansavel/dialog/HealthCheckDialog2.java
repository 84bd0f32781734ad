/*
 * A centered DialogFragment that shows a title and a text from its arguments, with two buttons.
 * Either button calls the listener set through setListener, if one was set, and then dismisses the
 * dialog. showDialog shows it at most once per instance, and touches outside the dialog do not
 * close it.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.databinding.DialogHealthCheck2Binding;

/**
 * The notice pop-up on the home screen: the arguments "title", "content" and "fast_copy" (a short
 * text shown in place of the content when given). "查看详情" calls onObtain, "跳过" calls onSkip;
 * either closes it.
 */
public class HealthCheckDialog2 extends BaseDialogFragment<DialogHealthCheck2Binding> {
    private static final String TAG = "HealthCheckDialog2";
    /**
     * Set on the first showDialog call and never cleared, so later calls on the same instance do
     * nothing, even after the dialog is dismissed.
     */
    private boolean shown;
    private HealthCheckListener listener;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_health_check2, container, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            binding.tvNoticeTitle.setText(args.getString("title", ""));
            // fast_copy takes precedence only when it is non-empty: a missing or "" fast_copy
            // falls back to content. Without arguments, both texts stay as the layout defines
            // them.
            String fastCopy = args.getString("fast_copy");
            binding.tvNoticeContent.setText(TextUtils.isEmpty(fastCopy) ? args.getString("content", "") : fastCopy);
        }
        setClickListeners(binding.btnNoticeDetail, binding.tvNoticeSkip);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog, or the dialog would
        // not use it.
        setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        // Only outside touches are blocked: the dialog stays cancelable, so the back key can close
        // it without calling onObtain or onSkip.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been created, so the size and position are
        // applied here rather than in initView.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void showDialog(Context context, FragmentManager fragmentManager) {
        if (!shown) {
            show(fragmentManager, TAG);
            shown = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_notice_detail:
                if (listener != null) {
                    listener.onObtain();
                }
                // The callback runs before dismiss, while the dialog is still showing.
                dismiss();
                break;
            case R.id.tv_notice_skip:
                if (listener != null) {
                    listener.onSkip();
                }
                dismiss();
                break;
        }
    }

    public void setListener(HealthCheckListener listener) {
        this.listener = listener;
    }

    public interface HealthCheckListener {
        void onObtain();

        void onSkip();
    }
}
