/*
 * Shows a menu dialog, 60% of the display wide, with one save-location row. Tapping the row calls
 * the listener with SAVE_LOCATION_ACTION, and every click closes the dialog. Views are found by id
 * in the view stored by createView. It must be shown through showWithContext or its alias
 * showDialog, because onStart reads the display width from the context stored there. The showing
 * flag blocks a second show and is cleared by dismiss.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.utils.CommonUtils;

public class ShareMenuDialog extends BaseDialogFragment {
    public static final int SAVE_LOCATION_ACTION = 1;
    private static final String TAG = "CommonListDialog";
    private Context context;
    private View view;
    private boolean showing;
    private OnShareItemSelectedListener listener;
    private TextView saveLocationText;
    private RelativeLayout saveLocationLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_list_select, container, false);
        return view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // view is assigned in createView, so this lookup depends on createView having run first.
        saveLocationText = view.findViewById(R.id.tv_save_location);
        saveLocationLayout = view.findViewById(R.id.layout_save_location);
        saveLocationLayout.setOnClickListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        dialog.setCanceledOnTouchOutside(true);
        // Returning true swallows every key, back included, so back never closes the dialog, while
        // outside touches and the row still do.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // consumes every key event
                return true;
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The width is display width × 0.6 truncated to an int; a 1080 px display gives 648 px.
        // context must be non-null here.
        window.setLayout((int) (CommonUtils.getDisplayWidth(context) * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        if (showing) {
            super.dismiss();
            showing = false;
        }
    }

    public void showWithContext(Context context, FragmentManager fm) {
        this.context = context;
        if (!showing) {
            show(fm, TAG);
            showing = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_save_location) {
            if (listener != null) {
                listener.onAction(SAVE_LOCATION_ACTION);
            }
        }
        // This runs after the optional callback on every click, so an unmatched id still closes
        // the dialog.
        dismiss();
    }

    public void setListener(OnShareItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnShareItemSelectedListener(OnShareItemSelectedListener listener) { setListener(listener); }

    public void showDialog(Context context, FragmentManager fm) { showWithContext(context, fm); }

    public interface OnShareItemSelectedListener {
        /**
         * Forwards to onShareItemSelected, the one abstract method, so a lambda can implement this
         * listener.
         */
        default void onAction(final int i) { onShareItemSelected(i); }
        void onShareItemSelected(int i);
    }
}
