package com.lansavel.lansavel.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The one 60-second countdown on a get-code button after a code was requested. While it runs the
 * button shows the seconds left (and is disabled when asked); at the end, on resetView or on
 * stopTimer, it gets its own text back and is enabled. The tag names what the code is for: pressing
 * again for the same tag while its countdown runs changes nothing; starting another one ends the
 * running one first.
 */
public class VerifyCodeCountdown {
    public static final int SECONDS = 60;
    private static final VerifyCodeCountdown INSTANCE = new VerifyCodeCountdown();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<View> viewRef;
    private CharSequence originalText;
    private String tag;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                stopTimer();
            } else {
                show();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private VerifyCodeCountdown() {
    }

    public static VerifyCodeCountdown getInstance() {
        return INSTANCE;
    }

    public void startCountdown(View view, boolean disableWhileCounting, String tag) {
        if (isRunning() && viewRef.get() == view && TextUtils.equals(this.tag, tag)) {
            return;
        }
        stopTimer();
        this.viewRef = new WeakReference<>(view);
        this.tag = tag;
        this.originalText = view instanceof TextView ? ((TextView) view).getText() : null;
        this.secondsLeft = SECONDS;
        if (disableWhileCounting) {
            view.setEnabled(false);
        }
        show();
        handler.postDelayed(tick, 1000);
    }

    /** Ends the countdown if it runs on this view, giving the view its own text back. */
    public void resetView(View view) {
        if (viewRef != null && viewRef.get() == view) {
            stopTimer();
        }
    }

    /** Ends the running countdown, if any, giving its view its own text back. */
    public void stopTimer() {
        handler.removeCallbacks(tick);
        View view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.setEnabled(true);
            if (view instanceof TextView && originalText != null) {
                ((TextView) view).setText(originalText);
            }
        }
        viewRef = null;
        tag = null;
        originalText = null;
        secondsLeft = 0;
    }

    private boolean isRunning() {
        return viewRef != null && viewRef.get() != null && secondsLeft > 0;
    }

    private void show() {
        View view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            handler.removeCallbacks(tick);
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(String.format(Locale.getDefault(), "%ds后重新获取", secondsLeft));
        }
    }
}
