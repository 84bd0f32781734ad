/*
 * Dialog fragment that only inflates dialog_check_permission and adds no behavior of its own.
 */
package com.lansavel.lansavel.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;

public class LoginAgainCheckPermissionsDialog extends BaseDialogFragment {
    private static final String TAG = "LoginAgainCheckPermissionsDialogDialog";

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_check_permission, container, false);
        return v;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }
}
