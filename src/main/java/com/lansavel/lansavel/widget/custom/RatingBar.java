/*
 * Draws five star outlines and overlays a clipped, filled copy of each, so a fractional rating
 * fills part of a star. The rating is one float, clamped to 0..5 by the constructor and setStar.
 * Drawing reads it, and touch handling writes whole numbers through setStar before telling the
 * listener. Star size is fixed in dp but shrinks to fit a shorter view.
 */
package com.lansavel.lansavel.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, filled up to the rating (halves show half filled; a layout may start it with
 * android:rating). Once a rating listener is set, or the layout makes it clickable, the bar is
 * clickable and a tap or drag picks whole stars (at least one); setClickable(false) makes it
 * display only again.
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float rating);
    }

    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * 16 dp, the largest a star is drawn; the gap between stars is a quarter of it.
     */
    private final float starSize;
    private final float starGap;
    private float rating;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        starGap = starSize / 4;
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fullPaint.setColor(Color.parseColor("#FFB400"));
        // The rating a layout starts the bar with (android:rating), 0 without one.
        rating = attrs == null ? 0 : Math.max(0, Math.min(STAR_COUNT, attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "rating", 0)));
    }

    public float getStar() {
        return rating;
    }

    public void setStar(float rating) {
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
        setClickable(true);
    }

    /**
     * Returns the star size in px: the fixed size, or the padded inner height when that is
     * smaller. Before layout the height is 0, so the fixed size is used. Drawing and touch both
     * call this, which keeps taps matched to the drawn stars.
     */
    private float size() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return getHeight() > 0 ? Math.min(starSize, byHeight) : starSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five stars and four gaps; at density 2.0 that is 5×32 + 4×8 = 192 px plus
        // padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = size();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starGap);
            buildStar(left, top, size);
            canvas.drawPath(star, emptyPaint);
            // Share of star i to fill. A rating of 2.5 gives 1 for i 0 and 1, 0.5 for i 2 and 0
            // after, so the third star is clipped to its left half.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer and inner radius every 36 degrees, starting
        // straight up. The star spans from outer above the centre to about 0.81 outer below it, so
        // shifting every point down by 0.1 outer roughly centres it in its box.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle)) + outer * 0.1f;
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float size = size();
            // Each star owns a cell of size+gap px, ending after its gap. With 32 px stars and 8
            // px gaps, x = 100 gives ceil(100/40) = 3 stars. A touch at or left of the padding
            // gives 0 or less, which the next line raises to 1.
            int stars = (int) Math.ceil((event.getX() - getPaddingLeft()) / (size + starGap));
            stars = Math.max(1, Math.min(STAR_COUNT, stars));
            // Fires only on a change, so dragging within one star calls the listener once.
            if (stars != rating) {
                setStar(stars);
                if (listener != null) {
                    listener.onRatingChange(stars);
                }
            }
            if (action == MotionEvent.ACTION_DOWN) {
                // Keeps a scrolling parent from taking over the gesture, so a sideways drag keeps
                // changing the rating.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
