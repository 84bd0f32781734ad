/*
 * Collects a six-digit payment password on a custom three-column keypad in a bottom-anchored
 * dialog. Key taps fill six TextViews left to right, tracked by inputIndex. When the sixth slot
 * gets a digit, a TextWatcher locks input, shows a WithdrawalsDialog as a busy notice, joins the
 * six digits into password and calls OnPasswordCompleteListener, which can read getPassword.
 * showError reports a rejected password by re-enabling input and hiding the busy notice. Close,
 * cancel, back, forgot-password and the error text all clear the digits and dismiss, which also
 * dismisses the busy notice.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.EdAplyPassWordNumberAdapter;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.listener.OnPasswordCompleteListener;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.PayPasswordActivity;
import com.lansavel.lansavel.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 密码输入框
 */
public class PaymentPasswordDialog extends BaseDialogFragment {
    private static final String TAG = "EdAplyPasswordDialog";
    /**
     * Index of the last filled slot: -1 when all slots are empty and 5 when all six are filled;
     * the keypad keeps it within -1..5.
     */
    private int inputIndex = -1;//当前输入位置
    private TextView[] passwordViews = new TextView[6];//密码显示文本框
    /**
     * Set false once six digits are in, so further digits are ignored until showError sets it true
     * again.
     */
    public boolean inputEnabled;//输入是否有效
    /**
     * Guards showDialog and dismiss; it is cleared only in dismiss.
     */
    private boolean isShowing;//当前是否已经显示
    private View rootView;//界面布局
    Context context;
    public WithdrawalsDialog withdrawalsDialog;//提现中dialog
    private FragmentManager hostFragmentManager;
    private ImageView icon;//提示图标
    private TextView titleView;//提示标题
    private TextView errorNumberView, forgetPasswordView;
    private RecyclerView keyboardRecycler;//自定义密码键盘
    private EdAplyPassWordNumberAdapter keyboardAdapter;
    /**
     * Twelve key maps, one per keypad cell, built in initKeyboard.
     */
    private ArrayList<Map<String, String>> keyboardItems = new ArrayList<>();
    private RelativeLayout closeLayout;//关闭按钮
    private OnPasswordCompleteListener passwordListener;
    /**
     * Built from the six slots when the last one is filled; clearing the slots leaves this value
     * unchanged.
     */
    private String password;//输入的密码

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_ed_aply_password_layout, container, false);
        return rootView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        inputEnabled = true;
        // A new busy dialog is created each time the view is created; its own shown guard turns
        // the call in dismiss into a no-op when it is not up.
        withdrawalsDialog = new WithdrawalsDialog();
        passwordViews[0] = (TextView) rootView.findViewById(R.id.tv_pass1);
        passwordViews[1] = (TextView) rootView.findViewById(R.id.tv_pass2);
        passwordViews[2] = (TextView) rootView.findViewById(R.id.tv_pass3);
        passwordViews[3] = (TextView) rootView.findViewById(R.id.tv_pass4);
        passwordViews[4] = (TextView) rootView.findViewById(R.id.tv_pass5);
        passwordViews[5] = (TextView) rootView.findViewById(R.id.tv_pass6);
        keyboardRecycler = (RecyclerView) rootView.findViewById(R.id.gv_keybord);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.layout_close);
        forgetPasswordView = (TextView) rootView.findViewById(R.id.tv_forget_pws);
        errorNumberView = (TextView) rootView.findViewById(R.id.tv_pws_error_number);
        closeLayout.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        errorNumberView.setOnClickListener(this);
        // The watcher is attached only after passwordViews[5] has been looked up above.
        addPasswordWatcher();
        initKeyboard();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.base_dialog_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);//点击外侧不关闭dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // This runs for every key event on any key. Only back clears the entry and closes
                // the dialog. Returning false lets the event continue.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    clearPassword();
                    dismiss();
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The height is 64% of the display height, truncated: a 1920 px display gives 1228.8, so
        // 1228 px. It uses the context stored by showDialog.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (CommonUtils.getDisplayHeight(context) * 0.64));
    }

    @Override
    public void dismiss() {
        if (isShowing) {
            super.dismiss();
            isShowing = false;
            // Closing the entry also closes a busy notice that is still showing.
            withdrawalsDialog.dismiss();
        }
    }

    /**
     * 显示密码输入框
     */
    public void showDialog(Context context, FragmentManager fragmentManager) {
        if (!isShowing) {
            // The stored manager is used again to show the busy notice when entry completes.
            this.hostFragmentManager = fragmentManager;
            this.context = context;
            show(fragmentManager, TAG);
            isShowing = true;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_close://关闭
                clearPassword();
                dismiss();
                break;
            case R.id.tv_forget_pws://忘记密码
                // Opens PayPasswordActivity with the context from showDialog, then clears the
                // entry and closes it.
                startActivity(new Intent(context, PayPasswordActivity.class));
                clearPassword();
                dismiss();
                break;
            // Tapping the error text also clears the slots and closes the dialog.
            case R.id.tv_pws_error_number:
                clearPassword();
                dismiss();
                break;
        }
    }

    /**
     * 初始化自定义键盘
     */
    private void initKeyboard() {
        keyboardItems.clear();
        // i runs from 1 to 12 for positions 0 to 11. Positions 0-8 hold "1"-"9" and position 10
        // holds "0". Positions 9 and 11 get an empty map with no name and act as cancel and
        // backspace.
        for (int i = 1; i < 13; i++) {
            Map<String, String> item = new HashMap<>();
            if (i < 10) {
                item.put("name", String.valueOf(i));
            } else if (i == 11) {
                item.put("name", String.valueOf(0));
            }
            keyboardItems.add(item);
        }
        keyboardRecycler.setLayoutManager(new GridLayoutManager(context, 3,
                LinearLayoutManager.VERTICAL, false));
        keyboardRecycler.addItemDecoration(new GridSpacingItemDecoration(3, CommonUtils.dpToPx(context, 0.5f), false));
        keyboardAdapter = new EdAplyPassWordNumberAdapter(context);
        keyboardRecycler.setAdapter(keyboardAdapter);
        keyboardAdapter.setKeys(keyboardItems);
        keyboardAdapter.setOnKeyClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Positions 0-8 and 10 are digits. For example, with inputIndex 2, tapping
                // position 10 moves the index to 3 and writes "0" into the fourth slot.
                if (position < 11 && position != 9) {//点击0~9按钮
                    // The upper bound stops input after slot 5, so a seventh digit is dropped.
                    if (inputEnabled && (inputIndex >= -1 && inputIndex < 5)) {//有效选择范围
                        passwordViews[++inputIndex].setText(keyboardItems.get(position).get("name"));
                    }
                } else {
                    if (position == 11) {//点击退格键
                        // Holds when inputIndex >= 0. With inputIndex 3, the fourth slot is
                        // blanked and the index drops to 2; at -1 nothing happens.
                        if (inputIndex - 1 >= -1) {//有效退格范围
                            passwordViews[inputIndex--].setText("");
                        }
                    } else if (position == 9) {//取消
                        clearPassword();
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * 监听密码输入框，输完后调用接口
     */
    public void addPasswordWatcher() {
        if (passwordViews[5] == null) {
            return;
        }
        passwordViews[5].addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 1 means a digit has just landed in the last slot. The clear that follows
                // sets this slot to "", which calls this method again with length 0 and is
                // ignored.
                if (s.toString().length() == 1) {
                    inputEnabled = false;
                    withdrawalsDialog.showDialog(context, hostFragmentManager);
                    password = "";
                    // Slot texts are joined in order, so slots holding 1, 2, 3, 4, 5, 6 give
                    // password "123456".
                    for (int i = 0; i < 6; i++) {
                        password += passwordViews[i].getText().toString().trim();//获取输入密码
                    }
                    if (null != passwordListener) {//调用回调
                        passwordListener.onPasswordComplete();
                        // The slots are cleared only when a listener exists, and only after it has
                        // run. password itself is not reset here, so getPassword still returns it
                        // afterwards.
                        clearPassword();
                    }
                }
            }
        });
    }

    public String getPassword() {
        return password;
    }

    /**
     * Re-enables the keypad, shows content in the error text and hides the busy notice, so the
     * user can enter the password again.
     */
    public void showError(String content) {
        inputEnabled = true;
        errorNumberView.setVisibility(View.VISIBLE);
        errorNumberView.setText(content);
        withdrawalsDialog.dismiss();
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 清除密码，并重置
     */
    public void clearPassword() {
        // Blanks all six slots and resets inputIndex to -1; inputEnabled is left unchanged.
        for (int i = 0; i < passwordViews.length; i++) {
            passwordViews[i].setText("");
            inputIndex = -1;
        }
    }

    /**
     * 设置密码输入完成后的回调
     */
    public void setPasswordListener(OnPasswordCompleteListener lis) {
        passwordListener = lis;
    }

}
