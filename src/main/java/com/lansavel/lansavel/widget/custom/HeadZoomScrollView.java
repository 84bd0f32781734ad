/*
 * onTouchEvent takes over moves only while the content is scrolled to its top. It finds the header
 * lazily, records where the pull began and sets the header's layout height to its rest height plus
 * half the pull, capped at 1.6 times. Pulling back above the start restores the rest height and
 * hands events back to NestedScrollView; release animates the height back to rest. zoomHeight and
 * zooming are shared between the touch handler and the animator.
 */
package com.lansavel.lansavel.widget.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scroll view whose header stretches when the page is pulled down past its top, and springs back
 * on release. The header is the first child of the scroll view's content.
 */
public class HeadZoomScrollView extends NestedScrollView {

    private static final float PULL_RATIO = 0.5f;
    private static final float MAX_STRETCH = 1.6f;

    private View zoomView;
    /**
     * Rest height of the header, taken once from its measured height at the first pull.
     */
    private int zoomHeight;
    /**
     * Finger y where the current stretch began.
     */
    private float startY = -1;
    private boolean zooming;

    public HeadZoomScrollView(Context context) {
        this(context, null);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Returns false until the header has been measured, so pulls do nothing before layout.
     */
    private boolean findZoomView() {
        if (zoomView == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                zoomView = content.getChildAt(0);
            }
        }
        if (zoomView != null && zoomHeight <= 0) {
            zoomHeight = zoomView.getMeasuredHeight();
        }
        return zoomView != null && zoomHeight > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!findZoomView()) {
                    break;
                }
                if (!zooming) {
                    // A stretch begins only at the top of the content; otherwise the move scrolls
                    // normally.
                    if (getScrollY() != 0) {
                        break;
                    }
                    startY = ev.getY();
                    zooming = true;
                }
                // A finger 200 px below the start gives 100 px. A 300 px header becomes 400 px,
                // and growth stops at 480.
                float distance = (ev.getY() - startY) * PULL_RATIO;
                if (distance < 0) {
                    // Above the start point the stretch ends and super scrolls as usual.
                    zooming = false;
                    setZoomHeight(zoomHeight);
                    break;
                }
                setZoomHeight((int) Math.min(zoomHeight + distance, zoomHeight * MAX_STRETCH));
                // Returning true skips super, so the content does not scroll while the header
                // stretches.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    springBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        // Skips a relayout when the height is already at the requested value.
        if (params != null && params.height != height) {
            params.height = height;
            zoomView.setLayoutParams(params);
        }
    }

    private void springBack() {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        if (params == null) {
            return;
        }
        // Runs from the current height back to the rest height over 250 ms, setting the layout
        // height on every frame.
        ValueAnimator animator = ValueAnimator.ofInt(params.height, zoomHeight);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
