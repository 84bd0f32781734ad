/*
 * Draws the switch from two pieces of state. opened picks the track colour and label at once, and
 * knob is a 0..1 position that may lag behind while sliding. Every state change goes through
 * moveTo, which sets opened and then either jumps or animates knob. Only performClick, the user's
 * tap, also calls the listener. Colours are stored both as the resource id, which the getters
 * return, and as the resolved colour used for drawing.
 */
package com.lansavel.lansavel.widget.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch: a rounded track (on colour when on, off colour when off) with a white knob that
 * slides across. A tap flips it and tells the listener; setting the state from code
 * (setInviteStatues, setInviteStatuesTwo) moves the knob without telling the listener, so a
 * screen can show a stored or reported state without acting on it again. With showText the track
 * reads 开 or 关. onColor and offColor take colour resources.
 */
public class SlideSwitch extends View {

    public interface OnStateChangedListener {
        void onStateChanged(boolean state);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private boolean showText;
    private int onColorRes;
    private int offColorRes;
    private int onColor = Color.parseColor("#7FD6BE");
    private int offColor = Color.parseColor("#DDDDDD");
    /** Knob position, 0 (off, left) to 1 (on, right). */
    private float knob;
    /**
     * The slide in progress, kept so a new move can cancel it.
     */
    private ValueAnimator animator;
    private OnStateChangedListener listener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        knobPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener runs, so the listener receives the new value.
        // super then runs the normal click handling, such as any OnClickListener.
        moveTo(!opened, true);
        if (listener != null) {
            listener.onStateChanged(opened);
        }
        return super.performClick();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setInviteStatues(boolean open) {
        moveTo(open, false);
    }

    public boolean getInviteStatues() {
        return opened;
    }

    /** Writes back a state that was reported from elsewhere; slides the knob, no callback. */
    public void setInviteStatuesTwo(boolean open) {
        moveTo(open, true);
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean getShowText() {
        return showText;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public int getOnColor() {
        // Returns the resource id last passed to setOnColor, or 0 before any call, not the colour
        // that is drawn.
        return onColorRes;
    }

    public void setOnColor(@ColorRes int colorRes) {
        this.onColorRes = colorRes;
        this.onColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public int getOffColor() {
        return offColorRes;
    }

    public void setOffColor(@ColorRes int colorRes) {
        this.offColorRes = colorRes;
        this.offColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    private void moveTo(boolean open, boolean animate) {
        opened = open;
        // Cancels a slide in progress so that two animators never both write knob.
        if (animator != null) {
            animator.cancel();
        }
        float target = open ? 1f : 0f;
        // Without animation, or before the view is attached to a window, the knob jumps straight
        // to its end.
        if (!animate || getWindowToken() == null) {
            knob = target;
            invalidate();
            return;
        }
        // Starts from the knob's current position, so a reversal mid-slide carries on from where
        // the knob is.
        animator = ValueAnimator.ofFloat(knob, target);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                knob = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 × 28 dp plus padding.
        int width = (int) (50 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (28 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        track.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = track.height() / 2;
        trackPaint.setColor(opened ? onColor : offColor);
        canvas.drawRoundRect(track, radius, radius, trackPaint);

        // With a 100 × 56 px track, the radius is 28 and the knob radius is 23.8 after a 15%
        // inset. Travel is 44, so the knob centre moves from x 28 (off) to 72 (on).
        float inset = radius * 0.15f;
        float knobRadius = radius - inset;
        float travel = track.width() - 2 * radius;
        float knobX = track.left + radius + travel * knob;
        float cy = track.centerY();
        if (showText) {
            String text = opened ? "开" : "关";
            // The word sits on the side the knob has left.
            float textX = opened ? track.left + radius : track.right - radius;
            // Subtracting half of descent + ascent puts the text's vertical middle on the track
            // centre, since ascent is negative.
            canvas.drawText(text, textX, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        // The knob is drawn last, so it covers the text where they overlap.
        canvas.drawCircle(knobX, cy, knobRadius, knobPaint);
    }
}
