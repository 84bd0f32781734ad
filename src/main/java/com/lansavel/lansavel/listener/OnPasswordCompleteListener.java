package com.lansavel.lansavel.listener;

/** Called when every digit of a payment password has been entered. */
public interface OnPasswordCompleteListener {
    void onPasswordComplete();
}
