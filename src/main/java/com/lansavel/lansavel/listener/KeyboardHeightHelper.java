package com.lansavel.lansavel.listener;

import android.view.View;

/** helper.KeyboardHeightHelper under the names FindDetailActivity uses. */
public class KeyboardHeightHelper {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static void setKeyboardListener(View view, final KeyboardListener listener) {
        com.lansavel.lansavel.helper.KeyboardHeightHelper.setKeyboardListener(view,
                new com.lansavel.lansavel.helper.KeyboardHeightHelper.KeyboardListener() {
                    @Override
                    public void onKeyboardShow(int keyboardHeight) {
                        listener.onKeyboardShown(keyboardHeight);
                    }

                    @Override
                    public void onKeyboardHide(int keyboardHeight) {
                        listener.onKeyboardHidden(keyboardHeight);
                    }
                });
    }
}
