/*
 * Callback contract through which request code reports completion, error text and raw response
 * data.
 */
package com.lansavel.lansavel.base;

public interface ApiCallback {
    void onFinish();
    void onError(String error);
    void onData(String data);
}
