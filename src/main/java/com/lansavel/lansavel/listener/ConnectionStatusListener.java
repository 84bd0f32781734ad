package com.lansavel.lansavel.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import io.rong.imlib.RongIMClient;

/**
 * Watches the IM connection for the screen in front (BaseActivity sets it in onResume). When this
 * account is signed in on another device, or blocked, it tells the user in a dialog over that
 * screen. setConnected(false) stops the notices, e.g. while the app signs out on purpose; release()
 * lets go of the screen.
 */
public class ConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    private static final String DIALOG_TAG = "ConnectionStatusListener.notice";

    private final Handler main = new Handler(Looper.getMainLooper());
    private FragmentManager fragmentManager;
    private boolean connected = true;

    public ConnectionStatusListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void release() {
        fragmentManager = null;
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (!connected || status == null) {
            return;
        }
        switch (status) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                notice("您的账号已在其他设备登录，如非本人操作，请及时修改密码");
                break;
            case CONN_USER_BLOCKED:
                notice("您的账号已被禁用，请联系客服");
                break;
            default:
                break;
        }
    }

    private void notice(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = fragmentManager;
                if (manager == null || manager.isDestroyed() || manager.findFragmentByTag(DIALOG_TAG) != null) {
                    return;
                }
                NoticeDialog dialog = new NoticeDialog();
                Bundle args = new Bundle();
                args.putString(NoticeDialog.MESSAGE, message);
                dialog.setArguments(args);
                manager.beginTransaction().add(dialog, DIALOG_TAG).commitAllowingStateLoss();
            }
        });
    }

    /** The notice: the message and an OK button. */
    public static class NoticeDialog extends DialogFragment {
        static final String MESSAGE = "message";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle("下线通知")
                    .setMessage(getArguments() == null ? "" : getArguments().getString(MESSAGE))
                    .setPositiveButton("确定", null)
                    .create();
        }
    }
}
