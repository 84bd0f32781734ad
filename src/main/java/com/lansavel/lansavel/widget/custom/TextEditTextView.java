package com.lansavel.lansavel.widget.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Edit field that says when the user is done typing without pressing the IME action: when the
 * back key closes the soft keyboard, or when the field loses focus.
 */
public class TextEditTextView extends AppCompatEditText {

    public interface FinishComposingListener {
        void onFinishComposing();
    }

    /** Second name for the same callback. */
    public interface OnFinishComposingListener extends FinishComposingListener {
    }

    private FinishComposingListener finishComposingListener;

    public TextEditTextView(Context context) {
        super(context);
    }

    public TextEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishComposingListener(FinishComposingListener listener) {
        this.finishComposingListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && finishComposingListener != null) {
            finishComposingListener.onFinishComposing();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && finishComposingListener != null) {
            finishComposingListener.onFinishComposing();
        }
    }
}
