package com.lansavel.lansavel.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down on a send-code button: while it runs the button is disabled and shows the seconds
 * left, then it is enabled again and shows the finish text.
 */
public class CodeCountDownTimer extends CountDownTimer {
    /** "59s" */
    public static final int FORMAT_SECONDS = 0;
    /** "59秒后重新获取" */
    public static final int FORMAT_RESEND = 1;

    private final View view;
    private int format = FORMAT_SECONDS;
    private String finishText = "重新获取";

    public CodeCountDownTimer(View view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        long seconds = (millisUntilFinished + 999) / 1000;
        if (view instanceof TextView) {
            String pattern = format == FORMAT_RESEND ? "%d秒后重新获取" : "%ds";
            ((TextView) view).setText(String.format(Locale.getDefault(), pattern, seconds));
        }
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        if (view instanceof TextView) {
            ((TextView) view).setText(finishText);
        }
    }
}
