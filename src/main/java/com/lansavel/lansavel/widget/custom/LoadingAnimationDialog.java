/*
 * The dialog's content is a private spinner view. show() starts the spinner's ValueAnimator and
 * dismiss() cancels it before closing, so the animator exists only between those calls. The
 * window's background is cleared and dimming turned off, so only the ring shows over the screen.
 */
package com.lansavel.lansavel.widget.custom;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator of the order lists: a turning arc on a clear background, no text, not
 * cancellable by an outside tap. The arc turns only while the dialog shows.
 */
public class LoadingAnimationDialog extends Dialog {

    private final SpinnerView spinner;

    public LoadingAnimationDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 48 dp converted with the display density; at density 3 this is 144 px.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        spinner = new SpinnerView(activity);
        spinner.setMinimumWidth(size);
        spinner.setMinimumHeight(size);
        // Explicit layout params give the spinner a fixed square instead of wrapping its content.
        setContentView(spinner, new android.view.ViewGroup.LayoutParams(size, size));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of 0 leaves the screen behind the dialog unchanged.
            window.setDimAmount(0f);
        }
        // Only outside taps are blocked; setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        spinner.start();
    }

    @Override
    public void dismiss() {
        // Stopping first keeps the endless animator from going on calling invalidate on the
        // spinner after the window is gone.
        spinner.stop();
        super.dismiss();
    }

    /** A quarter-open ring that turns once a second. */
    private static class SpinnerView extends View {
        private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        /**
         * Rotation in degrees, 0 to 360, written by the animator and read in onDraw.
         */
        private float angle;
        private ValueAnimator animator;

        SpinnerView(Context context) {
            super(context);
            float stroke = 4 * context.getResources().getDisplayMetrics().density;
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(stroke);
            trackPaint.setColor(Color.parseColor("#337FD6BE"));
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(stroke);
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            arcPaint.setColor(Color.parseColor("#7FD6BE"));
        }

        void start() {
            // Repeated show() calls reuse the running animator instead of stacking a second one.
            if (animator != null) {
                return;
            }
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            // 0° and 360° are the same position, so with a linear interpolator the arc turns at a
            // steady speed with no jump when it repeats.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }

        void stop() {
            if (animator != null) {
                // Nulling the field lets the next start() build a fresh animator.
                animator.cancel();
                animator = null;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float half = arcPaint.getStrokeWidth() / 2;
            // The oval is inset by half the stroke so the ring fits inside the view.
            oval.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawArc(oval, 0, 360, false, trackPaint);
            // The 270° arc leaves a 90° gap. The -90 offset starts the arc at the top when angle
            // is 0, and the gap turns clockwise as angle grows.
            canvas.drawArc(oval, angle - 90, 270, false, arcPaint);
        }
    }
}
