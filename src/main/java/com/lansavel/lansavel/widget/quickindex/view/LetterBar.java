/*
 * Drawing and touch share one grid: the padded height split into 27 equal cells, one per letter.
 * selected is -1 while the bar is untouched. A touch sets it to the cell under the finger, which
 * colours and bolds that letter, and lifting or cancelling clears it.
 */
package com.lansavel.lansavel.widget.quickindex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Column of index letters A-Z and # beside a list. Touching or sliding over it picks a letter:
 * the listener hears its index and the letter, and the first-letter view (if given) shows the
 * letter large until the finger lifts.
 */
public class LetterBar extends View {

    public interface OnLetterSelectedListener {
        void onLetterSelected(int position, String firstLetter);
    }

    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor = Color.parseColor("#666666");
    private final int selectedColor = Color.parseColor("#7FD6BE");
    /**
     * Index into LETTERS, or -1 when no finger is down.
     */
    private int selected = -1;
    private TextView firstLetterView;
    private OnLetterSelectedListener listener;

    public LetterBar(Context context) {
        this(context, null);
    }

    public LetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setFirstLetterTextView(TextView view) {
        this.firstLetterView = view;
        if (view != null) {
            // Hidden at once; it appears only while a letter is being touched.
            view.setVisibility(GONE);
        }
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two text heights wide and 1.5 text heights per letter; with 24 px text that is 48 px by
        // 972 px plus padding.
        int width = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (paint.getTextSize() * 1.5f * LETTERS.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // Offset from a cell's centre to the baseline that vertically centres the glyphs, since
        // ascent is negative.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? selectedColor : normalColor);
            paint.setFakeBoldText(i == selected);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + cell * i + cell / 2 + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Finds the cell under the finger. With 540 px of padded height each cell is 20
                // px, so y = 45 gives 2, which is C. Touches above or below the bar are clamped to
                // A or #.
                int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                // The listener hears each letter once per pass over it, not on every move event
                // inside it.
                if (index != selected) {
                    selected = index;
                    if (firstLetterView != null) {
                        firstLetterView.setText(LETTERS[index]);
                        firstLetterView.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onLetterSelected(index, LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on down keeps the following move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets a new touch on the same letter fire the listener again.
                selected = -1;
                if (firstLetterView != null) {
                    firstLetterView.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
