/*
 * Builds a swipe-to-reveal row on ViewDragHelper: only the content child can be dragged, its left
 * edge clamped between minus the menu width and 0, and each position change re-lays both children
 * and updates offset. On release the row settles fully open or closed by fling speed or by how far
 * it was dragged; settle animates through computeScroll and tells the listener only when the open
 * state changes. onLayout reapplies the stored offset so a re-layout keeps the row where it was.
 */
package com.lansavel.lansavel.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Row that slides its content to the left to uncover a menu. The first child is the content and
 * fills the row; the second child is the menu, laid out just right of the content and as wide as
 * it measures. The listener hears each move (how far the row is open, out of the menu width) and
 * when the row settles open or closed.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipLayoutChangeListener {
        void open();

        void close();

        void move(int x, int range);
    }

    /**
     * Sensitivity 1.0 keeps the helper's normal touch slop.
     */
    private final ViewDragHelper dragHelper;
    private OnSwipLayoutChangeListener listener;
    private View contentView;
    private View menuView;
    /** How far the content is moved left, 0 (closed) to the menu width (open). */
    private int offset;
    /**
     * The last state reported to the listener; open and close fire only when it changes.
     */
    private boolean opened;
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setListener(OnSwipLayoutChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        contentView = getChildCount() > 0 ? getChildAt(0) : null;
        menuView = getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int range() {
        // Zero when there is no menu or it is not yet measured, which also limits the drag to
        // nothing.
        return menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are looked up again here, so ones added after inflation are picked up too.
        findChildren();
        if (contentView == null) {
            return;
        }
        int width = right - left;
        // Keeps offset within the menu width if the menu has become narrower since the last drag.
        offset = Math.min(offset, range());
        contentView.layout(-offset, 0, width - offset, contentView.getMeasuredHeight());
        if (menuView != null) {
            menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(),
                    menuView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal drag belongs to this row, not to the list around it.
                if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        dragHelper.processTouchEvent(event);
        // Consumes every event so the helper sees the whole gesture after the down.
        return true;
    }

    @Override
    public void computeScroll() {
        // While the settle animation runs, redraw each frame until the content reaches its target.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void settle(boolean open) {
        if (contentView == null) {
            return;
        }
        // Moves the content so its left edge reaches minus the menu width (open) or 0 (closed).
        if (dragHelper.smoothSlideViewTo(contentView, open ? -range() : 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (opened != open) {
            opened = open;
            if (listener != null) {
                if (open) {
                    listener.open();
                } else {
                    listener.close();
                }
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return range();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example: with a 200px menu, a drag to left = -250 is held at -200 and one to 30 at
            // 0.
            return Math.max(-range(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int width = getWidth();
            // left is never positive after clamping, so offset stays between 0 and the menu width.
            offset = -left;
            // The menu follows the content.
            contentView.layout(-offset, 0, width - offset, contentView.getMeasuredHeight());
            if (menuView != null) {
                menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(),
                        menuView.getMeasuredHeight());
            }
            if (listener != null) {
                listener.move(offset, range());
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            // Speeds are in pixels per second; a fling faster than 500 opens the row when leftward
            // and closes it when rightward, whatever the position.
            if (xvel < -500) {
                open = true;
            } else if (xvel > 500) {
                open = false;
            } else {
                // Example with a 200px menu: released slowly at offset 120 the row opens, at 80 or
                // exactly 100 it closes.
                open = offset > range() / 2;
            }
            settle(open);
        }
    }
}
