/**
 * Stand-in for RulerView (com.github.superSp, not served): a horizontal ruler the user drags or
 * flings; the value under the centre line is shown above it, reported while moving and again
 * once the ruler settles on a tick. Each tick is 1/scaleLimit of a unit, every scaleCount-th tick
 * is long and numbered, ticks are scaleGap pixels apart, values run from 0 to maxScale.
 * The app's two screens implement the listener under two pairs of names (onChooseResult and
 * onScrollResult; onResult and onChanging), so each is a default method and the view calls both
 * pairs.
 */
package com.lsp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RulerView extends View {
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private OnChooseResulterListener listener;

    private String unit = "kg";
    private float firstScale = 50f;
    private int maxScale = 100;
    private int scaleCount = 10;
    private int scaleGap;
    private int scaleLimit = 1;

    private float offset;
    private float lastX;
    private boolean flinging;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        scaleGap = (int) (10 * density);
        scroller = new OverScroller(context);
        tickPaint.setColor(0xffaaaaaa);
        tickPaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xff666666);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        resultPaint.setColor(0xff50b586);
        resultPaint.setTextSize(20 * density);
        resultPaint.setTextAlign(Paint.Align.CENTER);
        offsetToValue(firstScale);
    }

    public interface OnChooseResulterListener {
        /** The value once the ruler has settled. */
        default void onChooseResult(String result) {
        }

        /** The value under the centre line while the ruler moves. */
        default void onScrollResult(String result) {
        }

        /** The value once the ruler has settled (the other screen's name). */
        default void onResult(String result) {
        }

        /** The value while the ruler moves (the other screen's name). */
        default void onChanging(String result) {
        }
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /** The value selected at first. */
    public void setFirstScale(float firstScale) {
        this.firstScale = firstScale;
        offsetToValue(firstScale);
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        offsetToValue(firstScale);
    }

    public void setScaleCount(int scaleCount) {
        this.scaleCount = Math.max(1, scaleCount);
        invalidate();
    }

    public void setScaleGap(int scaleGap) {
        this.scaleGap = Math.max(1, scaleGap);
        offsetToValue(firstScale);
    }

    public void setScaleLimit(int scaleLimit) {
        this.scaleLimit = Math.max(1, scaleLimit);
        offsetToValue(firstScale);
    }

    private int maxIndex() {
        return maxScale * scaleLimit;
    }

    private void offsetToValue(float value) {
        scroller.forceFinished(true);
        offset = clamp(Math.round(value * scaleLimit) * (float) scaleGap);
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(0f, Math.min(value, maxIndex() * (float) scaleGap));
    }

    private int index() {
        return Math.round(offset / scaleGap);
    }

    private String result() {
        int decimals = (int) Math.ceil(Math.log10(scaleLimit));
        return new BigDecimal(index()).divide(new BigDecimal(scaleLimit), decimals, RoundingMode.HALF_UP).toPlainString();
    }

    private void reportMoving() {
        if (listener == null) return;
        String value = result();
        listener.onScrollResult(value);
        listener.onChanging(value);
    }

    private void settle() {
        offset = index() * (float) scaleGap;
        invalidate();
        if (listener == null) return;
        String value = result();
        listener.onChooseResult(value);
        listener.onResult(value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastX = event.getX();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset + lastX - event.getX());
                lastX = event.getX();
                reportMoving();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 500) {
                    flinging = true;
                    scroller.fling((int) offset, 0, velocity, 0, 0, maxIndex() * scaleGap, 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (!flinging) return;
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrX());
            reportMoving();
            postInvalidateOnAnimation();
        } else {
            flinging = false;
            settle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (90 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float centre = width / 2f;
        float base = height - getPaddingBottom();
        float longTick = height * 0.3f;
        float shortTick = longTick / 2f;
        canvas.drawText(result() + unit, centre, resultPaint.getTextSize() + getPaddingTop(), resultPaint);
        int first = Math.max(0, (int) ((offset - centre) / scaleGap) - 1);
        int last = Math.min(maxIndex(), (int) ((offset + centre) / scaleGap) + 1);
        for (int i = first; i <= last; i++) {
            float x = centre + i * scaleGap - offset;
            boolean isLong = i % scaleCount == 0;
            canvas.drawLine(x, base, x, base - (isLong ? longTick : shortTick), tickPaint);
            if (isLong) {
                String label = new BigDecimal(i).divide(new BigDecimal(scaleLimit), 1, RoundingMode.HALF_UP)
                        .stripTrailingZeros().toPlainString();
                canvas.drawText(label, x, base - longTick - textPaint.getTextSize() / 2f, textPaint);
            }
        }
        canvas.drawLine(centre, base, centre, base - longTick * 1.5f, resultPaint);
    }
}
