/*
 * setCurProcess clamps and invalidates. A touch turns the touch point into an angle, maps it onto
 * 0 to 150 and passes it through setCurProcess. The listener hears only changes made by touch,
 * never calls to setCurProcess. onDraw works out the radius from the view size and the wider
 * stroke, so the width setters take effect on the next draw.
 */
package com.lansavel.lansavel.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round seek bar: a ring whose coloured part runs clockwise from the top up to the value, with a
 * white knob at its end. Touching or dragging on the ring moves the value to the touched angle.
 * Values run from 0 to 150 (the app sets target weights in kg). The two ring widths are in px.
 */
public class CircleSeekBar extends View {

    public interface OnCircleSeekBarChangeListener {
        void onProgressChanged(CircleSeekBar seekbar, int progress);
    }

    /**
     * One full turn is 150 steps, which is 2.4° per step.
     */
    private static final int MAX_PROCESS = 150;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int curProcess;
    private OnCircleSeekBarChangeListener listener;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        reachedPaint.setStyle(Paint.Style.STROKE);
        reachedPaint.setStrokeCap(Paint.Cap.ROUND);
        reachedPaint.setStrokeWidth(width);
        reachedPaint.setColor(Color.parseColor("#7FD6BE"));
        unreachedPaint.setStyle(Paint.Style.STROKE);
        unreachedPaint.setStrokeWidth(width);
        unreachedPaint.setColor(Color.parseColor("#EEEEEE"));
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(4, 0, 1, Color.parseColor("#33000000"));
        // A shadow layer on shapes, as opposed to text, shows only in software rendering on older
        // Android versions, so the view uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setReachedWidth(float width) {
        reachedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setUnreachedWidth(float width) {
        unreachedPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCurProcess(int process) {
        // Out-of-range input is pinned to the ends: 200 becomes 150 and -5 becomes 0.
        curProcess = Math.max(0, Math.min(MAX_PROCESS, process));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircleSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The radius allows for the wider of the two strokes, so neither stroke crosses the view's
     * edge.
     */
    private float ringWidth() {
        return Math.max(reachedPaint.getStrokeWidth(), unreachedPaint.getStrokeWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The extra 4 px leaves room for the knob, whose radius runs 2 px past the stroke, and for
        // its shadow. A 200×200 view with a 12 px stroke gives 100 - 6 - 4 = 90.
        float radius = Math.min(cx, cy) - ringWidth() / 2 - 4;
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, 0, 360, false, unreachedPaint);
        float sweep = 360f * curProcess / MAX_PROCESS;
        canvas.drawArc(oval, -90, sweep, false, reachedPaint);
        // The knob sits at the end of the reached arc; subtracting 90 moves zero from three
        // o'clock to the top. At value 75 the sweep is 180°, the angle is 90°, and the knob sits
        // at (cx, cy + radius).
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                ringWidth() / 2 + 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag; this is undone on UP or
                // CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                // Angle clockwise from the top, 0 to 360.
                double degrees = Math.toDegrees(Math.atan2(dx, -dy));
                if (degrees < 0) {
                    degrees += 360;
                }
                // A touch straight up gives atan2(0, +) = 0°, straight right gives 90°, and left
                // gives -90°, which becomes 270°. Rounding means 359° maps to 150, so the top
                // reads 0 or 150 depending on the side it is reached from.
                int process = (int) Math.round(degrees / 360 * MAX_PROCESS);
                if (process != curProcess) {
                    setCurProcess(process);
                    if (listener != null) {
                        listener.onProgressChanged(this, curProcess);
                    }
                }
                // Consuming DOWN is what makes the later MOVE events arrive here. Touches anywhere
                // in the view count, including near the centre.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
