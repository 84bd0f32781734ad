/*
 * Shows a consent dialog that the user can leave only through its buttons. Its body text has two
 * tappable ranges, and each one opens ShoubaWebActivity on a page under MyApplication.apiHost().
 * createView inflates the layout, and initView builds the styled text and wires the cancel and OK
 * views. onStart centers the window and, in landscape, resizes the box, margins and text. The
 * showing flag makes repeated show and dismiss calls no-ops. onClick dismisses before it reports
 * CANCEL_ACTION or CONFIRM_ACTION to the listener.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.databinding.DialogAgreementAlertBinding;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.ShoubaWebActivity;

public class AgreementDialog extends BaseDialogFragment<DialogAgreementAlertBinding> {
    public static final int CANCEL_ACTION = 1;
    public static final int CONFIRM_ACTION = 2;
    private static final String EMPTY_STRING = "";
    private OnButtonClickListener listener;
    /**
     * True from a show call until dismiss runs. onCreateDialog makes the dialog non-cancelable, so
     * back and outside touches never bypass the overridden dismiss, and no onCancel reset is
     * needed.
     */
    private boolean showing;
    private Context context;
    private View view;
    private DisplayMetrics displayMetrics;
    private int type, displayWidth, displayHeight;
    private String title, content, confirmText, cancelText;
    /**
     * The span offsets in initView are char indices into this exact string, leading spaces
     * included, so any change to the wording shifts the colored and clickable ranges.
     */
    private String agreementText = "       欢迎使用轻盈派APP，我们依据相关法律制定了轻盈派《用户协议》和《隐私政策》，请您在点击同意前仔细阅读并充分理解相关条款，了解我们对您个人信息的处理规则。";
    private String securityPromiseText = "       我们承诺会不断完善安全技术和制度措施，确保您个人信息的安全。";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_agreement_alert, container, false);
        return view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        binding.layoutDialog.setVisibility(View.VISIBLE);
        binding.tvDialogCommonTitle.setText("用户协议和隐私政策");
        binding.tvDialogCommonContent.setText(securityPromiseText);

        // 32-38 and 39-45 cover the two bracketed document titles in agreementText
        SpannableStringBuilder style = new SpannableStringBuilder(agreementText);
        ForegroundColorSpan greyForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        ForegroundColorSpan yellowForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFB300"));
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not join the span. The
        // end index is exclusive, so 32-38 covers indices 32 through 37, which is six characters.
        style.setSpan(greyForegroundColorSpan, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(yellowForegroundColorSpan, 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置点击事件
        ClickableSpan c_secret = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The title extra is left empty, and the url is the apiHost base with the
                // "user/agreement" segment appended by Uri.withAppendedPath.
                Intent intent = new Intent(getActivity(), ShoubaWebActivity.class);
                intent.putExtra("title", EMPTY_STRING);
                intent.putExtra("url", Uri.withAppendedPath(Uri.parse(MyApplication.apiHost()), "user/agreement").toString());
                startActivity(intent);
            }
        };
        ClickableSpan c_protocol = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), ShoubaWebActivity.class);
                intent.putExtra("title", EMPTY_STRING);
                // Same screen as the first span but with the "privacy" segment appended to the
                // host.
                intent.putExtra("url", Uri.withAppendedPath(Uri.parse(MyApplication.apiHost()), "privacy").toString());
                startActivity(intent);
            }
        };

        // The clickable spans reuse the color spans' ranges, so the same six characters are both
        // colored and tappable. c_secret (user/agreement) sits on the first range and c_protocol
        // (privacy) on the second.
        style.setSpan(c_secret, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(c_protocol, 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps on the TextView to ClickableSpan.onClick. Without it the
        // spans would draw but never respond.
        binding.tvAgreementLink.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreementLink.setText(style);
        // An alpha of 00 makes the highlight fully transparent, so a tapped link gets no
        // background tint.
        binding.tvAgreementLink.setHighlightColor(Color.parseColor("#00000000"));
        // Only cancel and OK are registered, so only their ids reach onClick from this dialog's
        // views.
        setClickListeners(binding.tvDialogCommonCancel, binding.tvDialogCommonOk);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style has to be set before super.onCreateDialog builds the dialog, or the frameless
        // theme would not apply.
        setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        // Together these two calls block cancel by outside touch and by the back key, so the user
        // must pick a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // dialog is the instance stored by onCreateDialog. WRAP_CONTENT lets the inner box decide
        // the window size.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Landscape only: a 268dp box, a 51dp button row, and raw-pixel text sizes of 64 for the
        // title and buttons and 56 for the content, which do not follow screen density. Portrait
        // keeps the layout XML values.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = binding.layoutDialog.getLayoutParams();
            params.width = CommonUtils.dpToPx(getActivity(), 268);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.layoutDialog.setLayoutParams(params);

            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) binding.tvDialogCommonTitle.getLayoutParams();
            param.setMargins(0, CommonUtils.dpToPx(getActivity(), 16), 0, 0);
            binding.tvDialogCommonTitle.setLayoutParams(param);
            binding.tvDialogCommonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64);

            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) binding.tvDialogCommonContent.getLayoutParams();
            para.setMargins(CommonUtils.dpToPx(getActivity(), 20), CommonUtils.dpToPx(getActivity(), 24), CommonUtils.dpToPx(getActivity(), 20), CommonUtils.dpToPx(getActivity(), 34));
            binding.tvDialogCommonContent.setLayoutParams(para);
            binding.tvDialogCommonContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 56);

            ViewGroup.LayoutParams paramet = binding.layoutButtons.getLayoutParams();
            paramet.height = CommonUtils.dpToPx(getActivity(), 51);
            binding.layoutButtons.setLayoutParams((paramet));
            binding.tvDialogCommonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64);
            binding.tvDialogCommonOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64);
        }
    }

    @Override
    public void dismiss() {
        // The guard turns a second dismiss into a no-op. Clearing view drops this fragment's
        // reference to the inflated tree.
        if (showing) {
            super.dismiss();
            showing = false;
            view = null;
        }
    }

    /**
     * The fixed tag names the fragment in the FragmentManager. The showing check stops a second
     * add while the dialog is up.
     */
    public void showWithContext(Context context, FragmentManager fm) {
        this.context = context;
        if (!showing) {
            show(fm, "AgreementAlertDialog");
            showing = true;
        }
    }

    public void showDialog(FragmentManager fm) {
        if (!showing) {
            show(fm, "AgreementAlertDialog");
            showing = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissing first means a listener that calls showDialog again sees showing false and can
        // reopen the dialog. An id matching neither branch still closes it with no callback.
        dismiss();
        if (id == R.id.common_update_plan_tv || id == R.id.tv_dialog_common_cancel) {
            if (listener != null) listener.onButtonClicked(CANCEL_ACTION);
        } else if (id == R.id.common_reset_plan_tv || id == R.id.tv_dialog_common_ok) {
            if (listener != null) listener.onButtonClicked(CONFIRM_ACTION);
        }
    }

    public void setData(int type, String title, String content, String confirmText, String cancelText) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) { setListener(listener); }

    /**
     * Overloads DialogFragment's show by parameter types and forwards to showWithContext.
     */
    public void show(Context context, FragmentManager fm) { showWithContext(context, fm); }

    public interface OnButtonClickListener {
        /**
         * onClick calls onButtonClicked, which forwards to onButtonClick, so an implementer only
         * has to supply onButtonClick, and a lambda works for it.
         */
        default void onButtonClicked(int action) { onButtonClick(action); }
        void onButtonClick(int action);
    }
}
