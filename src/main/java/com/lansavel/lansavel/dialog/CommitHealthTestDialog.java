/*
 * Shows a centered result dialog with one dismiss button. Tapping it calls the listener's
 * onConfirm and then closes the dialog. The showing flag stops showWithContext from adding the
 * fragment twice. Both dismiss and onCancel reset the flag, because outside touches cancel the
 * dialog without passing through the overridden dismiss.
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

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.databinding.DialogHealthTestResultBinding;

public class CommitHealthTestDialog extends BaseDialogFragment<DialogHealthTestResultBinding> {
    private static final String TAG = "CommitHealthTestDialog";
    private HealthTestResultListener listener;
    private Context context;
    private boolean showing;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_health_test_result, container, false);
        return v;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the dismiss view gets a click listener, and onClick ignores any other id.
        binding.tvDialogHealthResultDismiss.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches cancel through onCancel, not through this class's dismiss.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        if (showing) {
            super.dismiss();
            showing = false;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // Without this reset, a canceled dialog would leave showing true and silently block every
        // later showWithContext.
        showing = false;
    }

    public void showWithContext(Context context, FragmentManager fm) {
        this.context = context;
        if (!showing) {
            show(fm, TAG);
            showing = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_dialog_health_result_dismiss) {
            // onConfirm runs while showing is still true, so a showWithContext called from the
            // callback is ignored. dismiss then closes the dialog.
            if (listener != null) listener.onConfirm();
            dismiss();
        }
    }

    public void setListener(HealthTestResultListener listener) {
        this.listener = listener;
    }

    public interface HealthTestResultListener {
        void onConfirm();
    }
}
