/*
 * Builds the progress dialog in code, with no layout resource. The constructor puts a vertical
 * panel holding a spinner and a hidden text line into the dialog, then makes the window itself
 * invisible so only the rounded panel shows. setMessage is the only later change, and it toggles
 * that text line.
 */
package com.lansavel.lansavel.widget.custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The screens' "please wait" box: a spinner on a dark rounded panel, with an optional line of
 * text under it. It does not close on outside taps; the back key closes it.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Activity activity) {
        super(activity);
        // The no-title feature has to be requested before setContentView further down, because
        // Android rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        // Sizes are given in dp and multiplied by density; at density 2.0 this padding is 36 px
        // and the panel is at least 200 px wide.
        int pad = (int) (18 * density);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        panel.setBackground(background);

        ProgressBar spinner = new ProgressBar(activity);
        spinner.setIndeterminate(true);
        panel.addView(spinner, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));

        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        // Starts hidden, so a dialog with no message shows only the spinner.
        messageView.setVisibility(View.GONE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        panel.addView(messageView, textParams);

        setContentView(panel);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the panel's rounded corners show instead of
            // the default dialog frame, and the light dim keeps the screen behind readable.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.1f);
        }
        setCanceledOnTouchOutside(false);
    }

    /** Text under the spinner; null or empty hides the line. */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
