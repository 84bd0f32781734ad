/*
 * start() records an uptime start, sets running and posts the tick runnable on the view's message
 * queue. Each tick works out the remaining percent from elapsed time rather than counting ticks,
 * so late ticks never stretch the countdown. It then redraws, reposts itself until it reaches 0,
 * and notifies the listener on the UI thread. stop() clears the flag and any pending tick.
 */
package com.lansavel.lansavel.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Countdown ring (the splash ad's skip button): the arc empties over the countdown time (3 s
 * unless set). While it runs the listener hears the remaining share in percent, 100 down to 0,
 * about every 100 ms; 0 comes exactly once, when time is up. stop() ends it without reaching 0.
 */
public class CircleProgressBar2 extends View {

    public interface OnCountdownProgressListener {
        void onProgress(int progress);
    }

    /**
     * Sets only how often the ring redraws and the listener hears; the countdown's length comes
     * from timeMillis.
     */
    private static final long TICK_MILLIS = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long timeMillis = 3000;
    private long startTime;
    private int progress = 100;
    private boolean running;
    private OnCountdownProgressListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already taken from the queue when stop() ran would otherwise still redraw and
            // notify.
            if (!running) {
                return;
            }
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // Integer maths truncates: with 3000 ms and 1550 ms elapsed, 1550*100/3000 is 51, so
            // 49 remains. Any elapsed time at or past timeMillis gives exactly 0.
            int left = elapsed >= timeMillis ? 0 : (int) (100 - elapsed * 100 / timeMillis);
            progress = left;
            invalidate();
            // Reaching 0 ends the loop, so no further tick can report it again.
            if (left == 0) {
                running = false;
            } else {
                // The repost comes before the listener call, so a listener that calls stop() also
                // removes this pending tick.
                postDelayed(this, TICK_MILLIS);
            }
            if (listener != null) {
                listener.onProgress(left);
            }
        }
    };

    public CircleProgressBar2(Context context) {
        this(context, null);
    }

    public CircleProgressBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#55000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#7FD6BE"));
    }

    /**
     * Non-positive values are ignored, which keeps the divisor in the tick above zero. Each tick
     * reads the value, so a change during a run rescales the remaining share at once.
     */
    public void setTimeMillis(int timeMillis) {
        if (timeMillis > 0) {
            this.timeMillis = timeMillis;
        }
    }

    public void setCountdownProgressListener(OnCountdownProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Drops any pending tick so that a restart never runs two loops at the same time.
        removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        progress = 100;
        running = true;
        // The first tick runs on a later pass of the UI queue, when the elapsed time is close to
        // 0.
        post(tick);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // At 100 the arc is a full ring, and it shrinks back toward the top as progress falls.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
