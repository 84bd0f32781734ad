/*
 * Handler that holds its target only through a WeakReference, so queued messages do not keep that
 * object reachable.
 */
package com.lansavel.lansavel.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    /**
     * Subclasses read reference.get(), which returns null once the target has been collected.
     */
    protected WeakReference<T> reference;
    public WeakHandler(T t) {
        super();
        reference = new WeakReference<>(t);
    }
    public WeakHandler(T t, Callback callback) {
        super(callback);
        reference = new WeakReference<>(t);
    }
    public WeakHandler(T t, Looper looper) {
        super(looper);
        reference = new WeakReference<>(t);
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
