package com.lansavel.lansavel.keyboard;

import android.view.View;

/** helper.KeyboardHeightHelper under the names IndividuaCentreActivity uses. */
public class KeyboardHeightHelper {

    public interface KeyboardListener {
        void keyboardShow(int height);

        void keyboardHide(int height);
    }

    public static void setListener(View view, final KeyboardListener listener) {
        com.lansavel.lansavel.helper.KeyboardHeightHelper.setKeyboardListener(view,
                new com.lansavel.lansavel.helper.KeyboardHeightHelper.KeyboardListener() {
                    @Override
                    public void onKeyboardShow(int keyboardHeight) {
                        listener.keyboardShow(keyboardHeight);
                    }

                    @Override
                    public void onKeyboardHide(int keyboardHeight) {
                        listener.keyboardHide(keyboardHeight);
                    }
                });
    }
}
