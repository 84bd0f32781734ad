/*
 * Screen for requesting a cash withdrawal to a bound bank card. initView reads a record passed in
 * the "type" extra and, for statuses 1 and 2, locks the amount field and the all-withdraw row.
 * initListener then fetches the withdraw ratio. That response either fills the balance, fee rate
 * and card labels or, when no card is bound, opens the card list with request code 105. The amount
 * field is cleaned up as it is typed, and the fee label is recomputed from the fetched rate.
 * Confirming checks that a payment password exists and shows the password dialog, whose completion
 * listener posts the withdrawal through submitWithdraw using values read back from the views.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdWithdrawInfo;
import com.lansavel.lansavel.bean.IsSetPwdInfo;
import com.lansavel.lansavel.bean.WithdrawInfo;
import com.lansavel.lansavel.bean.WithdrawRatioInfo;
import com.lansavel.lansavel.databinding.ActivityWithdrawBinding;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.dialog.PaymentPasswordDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnPasswordCompleteListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.custom.TextEditTextView;

import io.reactivex.functions.Consumer;

/**
 * 提现界面
 */
public class WithdrawActivity extends BaseActivity<ActivityWithdrawBinding> {

    /**
     * Request code matched in onActivityResult, where an OK result carrying "bank_name" sets the
     * bank name label and darkens its text; the card list here is started with 105 instead.
     */
    private static final int REQUEST_SELECT_BANK = 990;
    /**
     * Created once in initData, whose completion listener calls submitWithdraw;
     * checkPayPasswordThenWithdraw shows it only when called with isSubmit true.
     */
    private PaymentPasswordDialog payPasswordDialog;
    /**
     * Toggle state for the all-withdraw row; true while the amount field was last filled from
     * maxWithdrawMoney by that row.
     */
    private boolean isAllWithdraw = false;
    /**
     * Record handed over by the history screen's item click; null when opened from its apply
     * button, in which case initView applies no status styling.
     */
    private WithdrawInfo.DataBean.InfoBean withdrawInfo;
    /**
     * Largest withdrawable amount after CommonUtils.roundToTwoDecimals; stays "0.00" until the
     * ratio request succeeds with a bound card.
     */
    private String maxWithdrawMoney = "0.00";
    /**
     * Fee for withdrawing everything: the raw money times the fee rate, precomputed so the
     * all-withdraw toggle can show it without recalculating.
     */
    private String maxWithdrawFeeAmount = "0.00";
    /**
     * Fee rate string from the ratio response; null until then, and while it is empty the text
     * watcher shows a zero fee instead of multiplying.
     */
    private String fee;
    /**
     * Stays -1 until the ratio response sets it from is_bank: 1 means a card is bound and
     * withdrawal can proceed, 0 means none is bound, and at -1 the confirm click matches neither
     * branch and does nothing.
     */
    private int bankType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView(ActivityWithdrawBinding viewDataBinding, Bundle savedInstanceState) {
        viewDataBinding.titleBar.tvTitle.setText("提现");
        // The extra is read under the key "type", the same key WithdrawHistoryActivity uses when a
        // list item is tapped.
        withdrawInfo = (WithdrawInfo.DataBean.InfoBean) getIntent().getSerializableExtra("type");
        if (withdrawInfo != null) {
            // Statuses 1 and 2 disable the amount field and the all-withdraw row so an existing
            // withdrawal can only be viewed; status 3 sets "申请提现", one of the two labels the
            // confirm click accepts.
            if (1 == withdrawInfo.getStatus()) {
                getViewDataBinding().tvConfirmWithdraw.setTextColor(Color.WHITE);
                getViewDataBinding().tvConfirmWithdraw.setBackgroundColor(Color.parseColor("#79da7f"));
                // This label matches neither text that onClick checks for, so the confirm button
                // stops starting new submissions for this record.
                getViewDataBinding().tvConfirmWithdraw.setText("提现中...");
                getViewDataBinding().etWithdrawMoney.setEnabled(false);
                getViewDataBinding().etWithdrawMoney.setFocusable(false);
                getViewDataBinding().rtlAllWithdraw.setEnabled(false);
                getViewDataBinding().rtlAllWithdraw.setFocusable(false);
            } else if (2 == withdrawInfo.getStatus()) {
                getViewDataBinding().tvConfirmWithdraw.setTextColor(Color.WHITE);
                getViewDataBinding().tvConfirmWithdraw.setBackgroundColor(Color.parseColor("#79da7f"));
                getViewDataBinding().tvConfirmWithdraw.setText("提现成功");
                getViewDataBinding().etWithdrawMoney.setEnabled(false);
                getViewDataBinding().etWithdrawMoney.setFocusable(false);
                getViewDataBinding().rtlAllWithdraw.setEnabled(false);
                getViewDataBinding().rtlAllWithdraw.setFocusable(false);
            } else if (3 == withdrawInfo.getStatus()) {
                getViewDataBinding().tvConfirmWithdraw.setText("申请提现");
            }
        }

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Runs at setup and again after a card is bound (request 105 returning OK), so balance,
        // fee rate and card details are refetched each time.
        showLoading();
        RetrofitManager.getApiService(getApplicationContext()).getWithdrawRatio()
                .compose(RxSchedulers.transformer())
                .subscribe(
                        new Consumer<WithdrawRatioInfo>() {
                            @Override
                            public void accept(WithdrawRatioInfo withdrawRatioInfo) {
                                hideLoading();
                                if (withdrawRatioInfo.getCode() == 0) {
                                    // is_bank picks the branch; any value other than 0 or 1 leaves
                                    // the screen unfilled.
                                    bankType = withdrawRatioInfo.getData().is_bank();
                                    if (bankType == 1) {
                                        // Called with false only to verify that a payment password
                                        // exists, prompting to set one if not, without opening the
                                        // password dialog.
                                        checkPayPasswordThenWithdraw(false);
                                        fee = withdrawRatioInfo.getData().getFee();
                                        // A null money value is replaced by "0" before rounding,
                                        // so the hint below always receives a string.
                                        maxWithdrawMoney = CommonUtils.roundToTwoDecimals(null == (withdrawRatioInfo.getData().getMoney()) ? "0" : (withdrawRatioInfo.getData().getMoney()));
                                        // Uses the unrounded money, not maxWithdrawMoney, and
                                        // treats a null fee rate as "0", so the precomputed fee
                                        // becomes the product with zero.
                                        maxWithdrawFeeAmount = CommonUtils.multiplyDecimals(null == (withdrawRatioInfo.getData().getMoney()) ? "0" : withdrawRatioInfo.getData().getMoney(), null == (fee) ? "0" : fee);
                                        getViewDataBinding().tvAllMoney.setText(String.format("¥ %s", withdrawRatioInfo.getData().getAll_money()));
                                        getViewDataBinding().tvMoney.setText("" + withdrawRatioInfo.getData().getMoney());
                                        getViewDataBinding().tvFee.setText(String.format("手续费: %s", "¥ 0.00"));
                                        getViewDataBinding().etWithdrawMoney.setHint(String.format("最多可提现%s", maxWithdrawMoney));
                                        getViewDataBinding().tvBankUserName.setText("" + withdrawRatioInfo.getData().getMy_bank().getName());
                                        getViewDataBinding().tvBankCard.setText("" + withdrawRatioInfo.getData().getMy_bank().getBank_card());
                                        getViewDataBinding().tvBankName.setText("" + withdrawRatioInfo.getData().getMy_bank().getBank_name());
                                    } else if (bankType == 0) {
                                        getViewDataBinding().tvConfirmWithdraw.setText("绑定银行卡");
                                        // No card bound: the button is relabelled and the card
                                        // list opened; onActivityResult handles its return under
                                        // code 105.
                                        startActivityForResult(new Intent(WithdrawActivity.this, EdMineBankCardListActivity.class), 105);
                                    }
                                } else {
                                    onError(withdrawRatioInfo.getMessage());
                                }
                                // onData receives the raw response text for every reply, including
                                // ones with a non-zero code.
                                onData(withdrawRatioInfo.toString());
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                handleError(throwable, WithdrawActivity.this);
                            }
                        }
                );
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Routes back, confirm, bank name and the all-withdraw row to this activity's onClick.
        setClickListeners(getViewDataBinding().titleBar.layoutArrowBack, getViewDataBinding().tvConfirmWithdraw, getViewDataBinding().tvBankName, getViewDataBinding().rtlAllWithdraw);
        // Keeps a single dialog instance if initData runs again, so the listener below is attached
        // to the dialog that checkPayPasswordThenWithdraw shows.
        if (null == payPasswordDialog) {
            payPasswordDialog = new PaymentPasswordDialog();
        }
        payPasswordDialog.setPasswordListener(new OnPasswordCompleteListener() {
            @Override
            public void onPasswordComplete() {
                // Passes the dialog itself so submitWithdraw can read the entered password and
                // report a rejection inside it.
                submitWithdraw(payPasswordDialog);
            }
        });
        getViewDataBinding().etWithdrawMoney.setOnFinishComposingListener(new TextEditTextView.FinishComposingListener() {
            @Override
            public void onFinishComposing() {
                // When composing ends, a non-empty amount that parses to zero or less, such as "0"
                // or "0.00", is cleared.
                if (!TextUtils.isEmpty(getViewDataBinding().etWithdrawMoney.getText().toString().trim())
                        && Float.valueOf(getViewDataBinding().etWithdrawMoney.getText().toString().trim()) <= 0) {
                    getViewDataBinding().etWithdrawMoney.setText("");
                }

            }
        });
        getViewDataBinding().etWithdrawMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Applies the same clearing on the Done key; returning false leaves the key for
                // the default editor handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (!TextUtils.isEmpty(getViewDataBinding().etWithdrawMoney.getText().toString().trim())
                                && Float.valueOf(getViewDataBinding().etWithdrawMoney.getText().toString().trim()) <= 0) {
                            getViewDataBinding().etWithdrawMoney.setText("");
                        }
                        break;
                }
                return false;
            }
        });
        getViewDataBinding().etWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps at most two decimals: for "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // > 2, so the text is cut to index 5, giving "12.34". setText then runs this
                // watcher again with text that passes.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        getViewDataBinding().etWithdrawMoney.setText(s);
                        getViewDataBinding().etWithdrawMoney.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so only a lone "." is turned into "0.",
                // with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    getViewDataBinding().etWithdrawMoney.setText(s);
                    getViewDataBinding().etWithdrawMoney.setSelection(2);
                }
                // A leading zero followed by anything except a dot is cut back to "0", so "05"
                // becomes "0". The return skips the fee update here because the setText call
                // re-enters this watcher, which then updates the fee.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!".".equals(s.toString().substring(1, 2))) {
                        getViewDataBinding().etWithdrawMoney.setText(s.subSequence(0, 1));
                        getViewDataBinding().etWithdrawMoney.setSelection(1);
                        return;
                    }
                }
                // The fee shown is the typed amount multiplied by the fee rate through
                // CommonUtils.multiplyDecimals; with no amount or no rate it reads zero.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(fee) && !TextUtils.equals("", fee))
                    getViewDataBinding().tvFee.setText(String.format("手续费: %s", "¥ " + CommonUtils.multiplyDecimals(s.toString(), fee)));
                else
                    getViewDataBinding().tvFee.setText(String.format("手续费: %s", "¥ 0.00"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shown after a successful submission. Its confirm button closes both the dialog and this
     * activity; the delete icon only closes the dialog, leaving the screen with its in-progress
     * label.
     */
    public void showWithdrawNoticeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(WithdrawActivity.this).create();
        View v = View.inflate(WithdrawActivity.this, R.layout.dialog_order, null);
        final TextView tv = v.findViewById(R.id.tv_names);
        final TextView content = v.findViewById(com.lansavel.lansavel.R.id.tv_content);
        final TextView confirm = v.findViewById(R.id.tv_confirm);
        final ImageView delete = v.findViewById(R.id.iv_delete);
        tv.setText("温馨提示");
        tv.setTextSize(17);
        content.setText("您好,资金提现需要3-5个工作日到账，请耐心等待！");
        content.setTextColor(Color.parseColor("#666666"));
        confirm.setText("知道了");
        confirm.setTextSize(16);
        confirm.setTextColor(Color.parseColor("#7fd6be"));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(v);
        dialog.show();
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
        Display display = m.getDefaultDisplay(); // 获取屏幕解析度
        android.view.WindowManager.LayoutParams layoutParams = dialog
                .getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutParams.height = (int) (display.getHeight() * 0.35); // 高度设置为屏幕的0.35
        layoutParams.width = (int) (display.getWidth() * 0.75); // 宽度设置为屏幕的0.75
        dialog.getWindow().setAttributes(layoutParams);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @SuppressLint("CheckResult")
    private void submitWithdraw(final PaymentPasswordDialog dialog) {
        // Card holder, card number and bank name are read back from the labels filled by the ratio
        // response, and the amount is the raw field text as cleaned by the text watcher.
        String shou_user_name = getViewDataBinding().tvBankUserName.getText().toString();
        String shou_user_account = getViewDataBinding().tvBankCard.getText().toString();
        String shou_user_account_type = getViewDataBinding().tvBankName.getText().toString();
        String tuo_money = getViewDataBinding().etWithdrawMoney.getText().toString();
        RetrofitManager.getApiService(getApplicationContext())
                .withdraw(shou_user_name, tuo_money, shou_user_account_type, shou_user_account, dialog.getPassword())
                .compose(RxSchedulers.transformer()).subscribe(new Consumer<EdWithdrawInfo>() {
            @Override
            public void accept(EdWithdrawInfo edWithdrawInfo) {
                // The outer code reports whether the request was handled; an inner data code of 1
                // is a rejection whose message is shown inside the password dialog, which stays
                // open.
                if (edWithdrawInfo.getCode() == 0) {
                    if (edWithdrawInfo.getData().getCode() == 1) {
                        dialog.showError(edWithdrawInfo.getData().getMsg());
                    } else {
                        // Any other inner code counts as success: the password dialog closes, the
                        // notice dialog opens, and the button takes the in-progress label that the
                        // confirm click does not accept.
                        dialog.dismiss();
                        showWithdrawNoticeDialog();
                        getViewDataBinding().tvConfirmWithdraw.setTextColor(Color.WHITE);
                        getViewDataBinding().tvConfirmWithdraw.setBackgroundColor(Color.parseColor("#79da7f"));
                        getViewDataBinding().tvConfirmWithdraw.setText("提现中...");
                    }
                } else {
                    dialog.dismiss();
                    onError(edWithdrawInfo.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On a request failure the dialog's inputEnabled flag is set back to true and its
                // inner withdrawalsDialog, if present, is dismissed, while the password dialog
                // itself stays open.
                dialog.inputEnabled = true;
                if (dialog.withdrawalsDialog != null)
                    dialog.withdrawalsDialog.dismiss();
                handleError(throwable, WithdrawActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The null check is needed because an OK result can arrive without an Intent, and
        // getStringExtra would then be called on null.
        if (requestCode == REQUEST_SELECT_BANK && resultCode == RESULT_OK && data != null) {
            String bankName = data.getStringExtra("bank_name");
            getViewDataBinding().tvBankName.setText(bankName);
            getViewDataBinding().tvBankName.setTextColor(Color.parseColor("#333333"));
        }
        // 105 is the card list opened when no card was bound; an OK return relabels the button and
        // reruns initListener, which ignores its Bundle, so passing null is harmless.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            getViewDataBinding().tvConfirmWithdraw.setText("确认提现");
            initListener(null);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.rtl_all_withdraw:
                // The row toggles: the first tap fills the field with the maximum, and the next
                // tap clears it.
                if (!isAllWithdraw) {
                    isAllWithdraw = true;
                    getViewDataBinding().ivAllWithdraw.setImageResource(R.mipmap.withdraw_pressed);
                    getViewDataBinding().etWithdrawMoney.setText(String.valueOf(maxWithdrawMoney));
                    if (!TextUtils.isEmpty(getViewDataBinding().etWithdrawMoney.getText().toString().trim()))
                        getViewDataBinding().etWithdrawMoney.setSelection(getViewDataBinding().etWithdrawMoney.getText().toString().trim().length());
                    // The setText above already ran the text watcher's fee calculation; this line
                    // overwrites that result with the precomputed maxWithdrawFeeAmount.
                    getViewDataBinding().tvFee.setText(String.format("手续费: %s", "¥ " + maxWithdrawFeeAmount));
                } else {
                    isAllWithdraw = false;
                    getViewDataBinding().ivAllWithdraw.setImageResource(R.mipmap.withdraw_normal);
                    getViewDataBinding().etWithdrawMoney.setText("");
                    // Clearing the field restores the hint showing the current maximum and resets
                    // the fee to zero.
                    getViewDataBinding().etWithdrawMoney.setHint(String.format("最多可提现%s", maxWithdrawMoney));
                    getViewDataBinding().tvFee.setText(String.format("手续费: %s", "¥ 0.00"));
                }
                break;
            case R.id.tv_confirm_withdraw:
                // Only bankType 1 can submit, and only while the button shows one of the two
                // accepted labels; in-progress and success labels are ignored.
                if (bankType == 1) {
                    if (TextUtils.equals(getViewDataBinding().tvConfirmWithdraw.getText(), "确认提现") || TextUtils.equals(getViewDataBinding().tvConfirmWithdraw.getText(), "申请提现")) {
                        // An empty amount, or one that parses to zero such as "0.", shows a toast
                        // instead of submitting.
                        if (TextUtils.isEmpty(getViewDataBinding().etWithdrawMoney.getText().toString().trim())
                                || Double.valueOf(getViewDataBinding().etWithdrawMoney.getText().toString().trim()) == 0) {
                            CommonUtils.showToastImmediate(AppContext.context, "确认提现金额");
                        } else {
                            // The loading indicator shown here is hidden by the callbacks of
                            // checkPayPasswordThenWithdraw.
                            showLoading();
                            checkPayPasswordThenWithdraw(true);
                        }
                    }
                } else if (bankType == 0) {
                    startActivityForResult(new Intent(this, EdMineBankCardListActivity.class), 105);
                }
                break;
        }
    }

    /**
     * Asks the server whether a payment password is set. If the data is 0, a confirm dialog offers
     * to set one: position 1 shows a toast and position 2 opens PayPasswordActivity. If a password
     * exists and isSubmit is true, the password dialog is shown, and its listener continues with
     * submitWithdraw.
     */
    @SuppressLint("CheckResult")
    private void checkPayPasswordThenWithdraw(final boolean isSubmit) {
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .isSetPayPassword()
                .compose(RxSchedulers.transformer())
                .subscribe(new Consumer<IsSetPwdInfo>() {

                    @Override
                    public void accept(IsSetPwdInfo info) {
                        // hideLoading runs on every response, balancing the showLoading from the
                        // confirm click.
                        hideLoading();
                        if (info.getCode() == 0) {
                            if (info.getData() == 0) {
                                ConfirmDialog confirmDialog = new ConfirmDialog();
                                confirmDialog.show(WithdrawActivity.this, fragmentManager);
                                confirmDialog.init(1, "温馨提示", "您还未设置支付密码!!!", "取消", "确定");
                                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                                    @SuppressLint("CheckResult")
                                    @Override

                                    public void onSelect(int selectPosition) {
                                        if (1 == selectPosition) {
                                            ToastUtils.show("不设置支付密码，无法提现哦!");
                                        } else if (2 == selectPosition) {
                                            startActivity(new Intent(WithdrawActivity.this, PayPasswordActivity.class));
                                        }
                                    }
                                });
                            } else {
                                if (isSubmit) {
                                    payPasswordDialog.showDialog(WithdrawActivity.this, WithdrawActivity.this.getSupportFragmentManager());
                                }
                            }
                        } else {
                            onError(info.getMessage());
                        }
                        // Like the ratio request, the raw response text goes to onData whatever
                        // its code.
                        onData(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, WithdrawActivity.this);
                        hideLoading();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back key press finishes the activity before the event is passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            finish();
        return super.onKeyDown(keyCode, event);
    }
}
