/*
 * Shows a two-button alert in one of two layouts chosen by type, and reports ALERT_TYPE_CANCEL or
 * ALERT_TYPE_CONFIRM to a ConfirmDialogListener. Callers store texts with setData or an alias, may
 * call setModal, and then show. initView reads the texts when the view is built and onCreateDialog
 * reads modal when the dialog is built, so both must be set before showing. The showing flag stops
 * a second add and is cleared by dismiss and onCancel. The alias methods and the chain of default
 * listener methods accept whichever name a caller uses.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.databinding.DialogCommonAlertBinding;
import com.lansavel.lansavel.utils.CommonUtils;

public class ConfirmDialog extends BaseDialogFragment<DialogCommonAlertBinding> {
    public static final int ALERT_TYPE_CANCEL = 1;
    public static final int ALERT_TYPE_CONFIRM = 2;
    private static final String TAG = "CommonAlertDialog";
    private ConfirmDialogListener listener;
    private Context context;
    private View view;
    private boolean showing;
    /**
     * When true, this hides the close icon, disables outside-touch cancel and swallows the back
     * key. It is read only when the dialog and view are created.
     */
    private boolean modal;
    private DisplayMetrics displayMetrics;
    private int type, displayWidth, displayHeight;
    private String title, content, confirmText, cancelText;
    /**
     * Stored by setFragmentManager and read only by show(int, ...), which lets that overload show
     * the dialog without a manager argument.
     */
    private FragmentManager manager;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_common_alert, container, false);
        return view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // A type other than 1 or 2 matches neither branch, so both layouts keep their XML
        // visibility and no text is applied.
        if (type == ALERT_TYPE_CANCEL) {
            binding.layoutCommonAlert.setVisibility(View.VISIBLE);
            binding.layoutPlanAlert.setVisibility(View.GONE);

            // TextUtils.isEmpty treats null and "" alike, so any missing text keeps the label from
            // the layout.
            if (!TextUtils.isEmpty(title)) {
                binding.tvDialogCommonTitle.setText(title);
            }

            if (!TextUtils.isEmpty(content)) {
                binding.tvDialogCommonContent.setText(content);
            }

            if (!TextUtils.isEmpty(confirmText)) {
                binding.tvDialogCommonCancel.setText(confirmText);
            }

            if (!TextUtils.isEmpty(cancelText)) {
                binding.tvDialogCommonOk.setText(cancelText);
            }

        } else if (type == ALERT_TYPE_CONFIRM) {
            // The plan layout has no content view, so content is ignored for this type.
            binding.layoutCommonAlert.setVisibility(View.GONE);
            binding.layoutPlanAlert.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                binding.commonPlanTitleTv.setText(title);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                binding.commonUpdatePlanTv.setText(confirmText);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                binding.commonResetPlanTv.setText(cancelText);
            }
        }
        if (modal) {
            binding.ivClose.setVisibility(View.GONE);
        }
        // The close views reach onClick with ids that match neither branch, so they only dismiss
        // the dialog and never call the listener.
        setClickListeners(binding.tvDialogCommonCancel, binding.tvDialogCommonOk, binding.commonUpdatePlanTv, binding.commonResetPlanTv, binding.ivClose, binding.layoutClose);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        if (modal) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for both the down and up events of back consumes the key, so
                    // the dialog cannot be canceled by back. Every other key returns false and
                    // keeps its normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //lock back key when modal is true
                        return true;
                    }
                    return false;
                }
            });
        } else {
            // When not modal, an outside touch cancels the dialog through onCancel.
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Landscape only: the common layout gets a 268dp width, a 20dp close icon, a 12dp alert
        // icon and a 51dp button row. Text sizes are raw pixels, 64 for the title and buttons and
        // 56 for the content. The plan layout keeps its XML sizes.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = binding.layoutCommonAlert.getLayoutParams();
            params.width = CommonUtils.dpToPx(getActivity(), 268);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layoutCommonAlert.setLayoutParams(params);

            ViewGroup.LayoutParams param = binding.ivClose.getLayoutParams();
            param.width = CommonUtils.dpToPx(getActivity(), 20);
            param.height = CommonUtils.dpToPx(getActivity(), 20);
            binding.ivClose.setLayoutParams(param);

            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) binding.tvDialogCommonTitle.getLayoutParams();
            para.setMargins(0, CommonUtils.dpToPx(getActivity(), 16), 0, 0);
            binding.tvDialogCommonTitle.setLayoutParams(para);
            binding.tvDialogCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64);

            RelativeLayout.LayoutParams parame = (RelativeLayout.LayoutParams) binding.tvDialogCommonContent.getLayoutParams();
            parame.setMargins(CommonUtils.dpToPx(getActivity(), 20), CommonUtils.dpToPx(getActivity(), 24), CommonUtils.dpToPx(getActivity(), 20), CommonUtils.dpToPx(getActivity(), 34));
            binding.tvDialogCommonContent.setLayoutParams(parame);
            binding.tvDialogCommonContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 56);

            ViewGroup.LayoutParams paramet = binding.layoutButtons.getLayoutParams();
            paramet.height = CommonUtils.dpToPx(getActivity(), 51);
            binding.layoutButtons.setLayoutParams((paramet));
            binding.tvDialogCommonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64);
            binding.tvDialogCommonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64);

            ViewGroup.LayoutParams vlp = binding.ivAlertIcon.getLayoutParams();
            vlp.width = CommonUtils.dpToPx(getActivity(), 12);
            vlp.height = CommonUtils.dpToPx(getActivity(), 12);
            binding.ivAlertIcon.setLayoutParams(vlp);
        }
    }

    @Override
    public void dismiss() {
        // A second dismiss is a no-op. Clearing view drops the reference to the inflated tree.
        if (showing) {
            super.dismiss();
            showing = false;
            view = null;
        }
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // A cancel by outside touch, or by back when not modal, comes here instead of the
        // overridden dismiss. Clearing the flag keeps later show calls working.
        showing = false;
    }

    public void showWithContext(Context context, FragmentManager fm) {
        this.context = context;
        if (!showing) {
            show(fm, TAG);
            showing = true;
        }
    }

    /**
     * Same as showWithContext but leaves context unchanged.
     */
    public void showDialog(FragmentManager fm) {
        if (!showing) {
            show(fm, TAG);
            showing = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is closed before the callback. For example, tapping common_update_plan_tv in
        // the plan layout closes it and then reports ALERT_TYPE_CANCEL, which is 1.
        dismiss();

        if (id == R.id.common_update_plan_tv || id == R.id.tv_dialog_common_cancel) {
            if (listener != null) listener.onAction(ALERT_TYPE_CANCEL);
        } else if (id == R.id.common_reset_plan_tv || id == R.id.tv_dialog_common_ok) {
            if (listener != null) listener.onAction(ALERT_TYPE_CONFIRM);
        }
    }

    public void setData(int type, String title, String content, String confirmText, String cancelText) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void clearListener() {
        this.listener = null;
    }

    // Other names the callers use for showWithContext, setData and setListener
    public void show(Context context, FragmentManager fm) { showWithContext(context, fm); }
    public void showDialog(Context context, FragmentManager fm) { showWithContext(context, fm); }
    public void init(Context context, FragmentManager fm) { showWithContext(context, fm); }
    public void setup(Context context, FragmentManager fm) { showWithContext(context, fm); }
    public void attach(Context context, FragmentManager fm) { showWithContext(context, fm); }
    public void show(FragmentManager fm) { showDialog(fm); }
    /**
     * This only stores the manager. Nothing is shown until show(int, ...) or showDialog(int, ...)
     * is called.
     */
    public void setFragmentManager(FragmentManager fm) { this.manager = fm; }
    public void setContent(int type, String title, String content, String confirmText, String cancelText) { setData(type, title, content, confirmText, cancelText); }
    public void init(int type, String title, String content, String confirmText, String cancelText) { setData(type, title, content, confirmText, cancelText); }
    public void setup(int type, String title, String content, String confirmText, String cancelText) { setData(type, title, content, confirmText, cancelText); }
    public void configure(int type, String title, String content, String confirmText, String cancelText) { setData(type, title, content, confirmText, cancelText); }
    /**
     * Delegates to show(int, ...), so without an earlier setFragmentManager this call only stores
     * the texts.
     */
    public void showDialog(int type, String title, String content, String confirmText, String cancelText) { show(type, title, content, confirmText, cancelText); }

    /** Sets the texts, and shows the dialog on the manager given to setFragmentManager if any. */
    public void show(int type, String title, String content, String confirmText, String cancelText) {
        setData(type, title, content, confirmText, cancelText);
        if (manager != null) showDialog(manager);
    }

    public void setOnButtonClickListener(ConfirmDialogListener listener) { setListener(listener); }
    public void setConfirmDialogListener(ConfirmDialogListener listener) { setListener(listener); }
    public void setOnConfirmDialogListener(ConfirmDialogListener listener) { setListener(listener); }
    public void setConfirmListener(ConfirmDialogListener listener) { setListener(listener); }
    public void setOnConfirmListener(ConfirmDialogListener listener) { setListener(listener); }
    /**
     * ConfirmDialogListener has no abstract method, so only ConfirmListener can be a lambda
     * target, and a lambda always resolves to this overload.
     */
    public void setListener(ConfirmListener listener) { this.listener = listener; }
    /**
     * Passing false sets modal to true, which also locks the back key and hides the close icon. It
     * must be called before the dialog is shown.
     */
    public void setOutsideCancelable(boolean cancelable) { setModal(!cancelable); }
    /**
     * This goes to DialogFragment.setCancelable and is separate from modal. Passing false blocks
     * both back and outside cancel whatever modal is.
     */
    public void setCancelEnabled(boolean cancelable) { setCancelable(cancelable); }
    public void dismissDialog() { dismiss(); }

    /**
     * The dialog calls onAction with the button pressed; callers implement the one method they
     * name, and each default passes the value on to the next name.
     */
    public interface ConfirmDialogListener {
        /**
         * A listener that overrides only onResult is reached through onAction, then onButtonClick,
         * then onConfirm. A listener that overrides none of them ends at onOptionSelected and
         * nothing happens. Overriding onAction itself cuts the chain off.
         */
        default void onAction(int i) { onButtonClick(i); }
        default void onButtonClick(int i) { onConfirm(i); }
        default void onConfirm(int i) { onResult(i); }
        default void onResult(int i) { onSelect(i); }
        default void onSelect(int i) { onClick(i); }
        default void onClick(int i) { onChoice(i); }
        default void onChoice(int i) { onOptionSelected(i); }
        default void onOptionSelected(int i) {}
    }

    /** A one-method listener, so a Kotlin lambda can be given to setListener. */
    public interface ConfirmListener extends ConfirmDialogListener {
        void onButtonClicked(int i);
        @Override
        default void onAction(int i) { onButtonClicked(i); }
    }
}
