package com.lansavel.lansavel.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window a view is in and reports when the soft keyboard opens or closes, with the
 * keyboard's height in pixels. The keyboard counts as open when it hides more than a sixth of the
 * window's root view; each change is reported once.
 */
public class KeyboardHeightHelper {

    public interface KeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    /** Starts watching; the watch lasts as long as the view's window. */
    public static void setKeyboardListener(final View view, final KeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int rootHeight = view.getRootView().getHeight();
                if (rootHeight <= 0) {
                    return;
                }
                int keyboardHeight = Math.max(0, rootHeight - visible.bottom);
                boolean nowShown = keyboardHeight > rootHeight / 6;
                if (nowShown && !shown) {
                    shown = true;
                    lastHeight = keyboardHeight;
                    listener.onKeyboardShow(keyboardHeight);
                } else if (!nowShown && shown) {
                    shown = false;
                    listener.onKeyboardHide(lastHeight);
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
