package com.lansavel.lansavel.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Weight dial: a 270° scale open at the bottom, from min at the lower left to max at the lower
 * right, with tick marks and a coloured arc up to the value. The screens turn a separate needle
 * image over it. setValue and setProgress are the same call under the two names the screens use
 * (the weight result's weight_dial and the home page's dial_view).
 */
public class DialView extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int TICKS = 30;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float min = 0f;
    private float max = 150f;
    private float value = 0f;

    public DialView(Context context) {
        this(context, null);
    }

    public DialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = dp(8);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#E8F6F1"));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(stroke);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        valuePaint.setColor(Color.parseColor("#7FD6BE"));
        tickPaint.setStrokeWidth(dp(1));
        tickPaint.setColor(Color.parseColor("#CCCCCC"));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Scale from min to max with the arc filled up to value (kept inside the scale). */
    public void setValue(float min, float max, float value) {
        this.min = min;
        this.max = max;
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setProgress(float min, float max, float value) {
        setValue(min, max, value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - trackPaint.getStrokeWidth() / 2 - dp(2);
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (max > min && value > min) {
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * (value - min) / (max - min), false, valuePaint);
        }
        float inner = radius - trackPaint.getStrokeWidth() - dp(4);
        float tickLength = dp(6);
        for (int i = 0; i <= TICKS; i++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / TICKS);
            float length = i % 5 == 0 ? tickLength * 1.6f : tickLength;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + inner * cos, cy + inner * sin,
                    cx + (inner - length) * cos, cy + (inner - length) * sin, tickPaint);
        }
    }
}
