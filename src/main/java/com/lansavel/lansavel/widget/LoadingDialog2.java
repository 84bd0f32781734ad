package com.lansavel.lansavel.widget;

import android.app.Dialog;

/**
 * Process-wide handle on the coach list's loading indicator. Callers only ask whether it shows,
 * close it, or report that a load finished (which closes it too); nothing in the app opens it,
 * so until something does it reports that it is not showing.
 */
public final class LoadingDialog2 {

    private static final LoadingDialog2 INSTANCE = new LoadingDialog2();

    private Dialog dialog;

    private LoadingDialog2() {
    }

    public static LoadingDialog2 getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * A load finished: the indicator has nothing more to wait for.
     */
    public void onLoaded() {
        dismiss();
    }
}
