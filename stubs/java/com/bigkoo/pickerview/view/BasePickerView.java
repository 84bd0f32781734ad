/**
 * Stand-in for Android-PickerView 3.x (not served): the shell both pickers share, a bottom dialog
 * with a cancel and a submit button over a row of wheels (Android NumberPickers).
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class BasePickerView {
    protected final Context context;
    protected final TextView btnCancel;
    protected final TextView btnSubmit;
    protected final LinearLayout titleBar;
    protected final LinearLayout wheels;
    private final Dialog dialog;
    private int textColorCenter = 0;
    private int textSize = 0;

    protected BasePickerView(Context context) {
        this.context = context;
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(0xfff5f5f5);
        btnCancel = new TextView(context);
        btnCancel.setText("取消");
        btnCancel.setPadding(pad, pad, pad, pad);
        btnSubmit = new TextView(context);
        btnSubmit.setText("确定");
        btnSubmit.setPadding(pad, pad, pad, pad);
        btnSubmit.setGravity(Gravity.END);
        titleBar.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(btnSubmit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Always a Dialog at the bottom of the screen; Android-PickerView by default adds its view
        // over the activity's content and uses a Dialog only in dialog mode, which isDialog
        // ignores here.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Applies the builder's common settings; 0 colours and sizes keep the defaults. */
    protected void style(String submitText, String cancelText, int submitColor, int cancelColor, int titleBgColor,
                         boolean outSideCancelable, int contentTextSize, int textColorCenter) {
        if (submitText != null) btnSubmit.setText(submitText);
        if (cancelText != null) btnCancel.setText(cancelText);
        if (submitColor != 0) btnSubmit.setTextColor(submitColor);
        if (cancelColor != 0) btnCancel.setTextColor(cancelColor);
        if (titleBgColor != 0) titleBar.setBackgroundColor(titleBgColor);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        this.textSize = contentTextSize;
        this.textColorCenter = textColorCenter;
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Colour and size reach the wheels only on API 29 and later, where NumberPicker has these
        // setters; older devices keep NumberPicker's defaults, whereas Android-PickerView's own
        // wheels apply them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            if (textColorCenter != 0) wheel.setTextColor(textColorCenter);
            if (textSize > 0) wheel.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Shows values on a wheel (one blank row when there are none) and selects an index. */
    protected static void setValues(NumberPicker wheel, String[] values, int selected) {
        if (values.length == 0) values = new String[]{""};
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
