/*
 * Collects a cardholder name, card number and issuing bank, then passes them to a
 * verification-code screen that binds the card. The bank is picked in ChoseBankCardActivity, and
 * its result writes the bank name into the bank text view. Submitting checks the three fields in
 * order and stops at the first that is blank or still shows its prompt text. When the code screen
 * returns RESULT_OK, this activity returns RESULT_OK to its own caller and closes.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import com.lansavel.lansavel.R;

public class BindBankCardActivity extends BaseActivity {
    private TextView titleView;
    private TextView submitView;
    private RelativeLayout backLayout;
    private EditText nameEdit;
    private EditText cardCodeEdit;
    private TextView bankNameView;
    /**
     * The two request codes tell the bank-picker and code-screen results apart in
     * onActivityResult, so they only need to differ from each other.
     */
    private static final int REQUEST_CODE_CHOOSE_BANK = 990;//选择银行
    private static final int REQUEST_CODE_BIND_CARD = 991;//发送验证码

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        bindViews();
    }

    public void bindViews() {
        titleView = findViewById(R.id.tv_title);
        submitView = findViewById(com.lansavel.lansavel.R.id.tv_submit);
        backLayout = findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        nameEdit = findViewById(com.lansavel.lansavel.R.id.et_name);
        cardCodeEdit = findViewById(com.lansavel.lansavel.R.id.et_card_code);
        bankNameView = findViewById(com.lansavel.lansavel.R.id.tv_select_bank);
        titleView.setText("绑定银行卡");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Back, submit and bank-select taps all go to onClick below.
        setClickListeners(backLayout, submitView, bankNameView);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.lansavel.lansavel.R.id.layout_arrow_back:
                finish();
                break;
            case com.lansavel.lansavel.R.id.tv_select_bank:
                // The chosen bank returns through onActivityResult under REQUEST_CODE_CHOOSE_BANK.
                startActivityForResult(new Intent(BindBankCardActivity.this, ChoseBankCardActivity.class), REQUEST_CODE_CHOOSE_BANK);
                break;
            case com.lansavel.lansavel.R.id.tv_submit:
                // Each check trims the text and also rejects the fixed prompt string, so a field
                // that was never edited counts as empty. One toast is shown and the method returns
                // before the later checks run.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.equals("请输入姓名", nameEdit.getText().toString().trim())) {
                    CommonUtils.showToastImmediate(AppContext.context, "请输入持卡人姓名!");
                    return;
                }
                if (TextUtils.isEmpty(cardCodeEdit.getText().toString().trim()) || TextUtils.equals("请输入卡号", cardCodeEdit.getText().toString().trim())) {
                    CommonUtils.showToastImmediate(AppContext.context, "请输入卡号!");
                    return;
                }
                // The bank view holds prompt text until onActivityResult replaces it, so this
                // comparison is what catches a bank that was never chosen.
                if (TextUtils.isEmpty(bankNameView.getText().toString().trim()) || TextUtils.equals("请选择开户行", bankNameView.getText().toString().trim())) {
                    CommonUtils.showToastImmediate(AppContext.context, "请选择开户行!");
                    return;
                }
                // The trimmed values go out as the extras username, bankcard and bankname, plus
                // type "addBank". A RESULT_OK from that screen closes this one as well.
                startActivityForResult(new Intent(BindBankCardActivity.this, EdSendBindBankCardCodeActivity.class).putExtra("username", nameEdit.getText().toString().trim()).putExtra("bankcard", cardCodeEdit.getText().toString().trim()).putExtra("bankname", bankNameView.getText().toString().trim()).putExtra("type", "addBank"), REQUEST_CODE_BIND_CARD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result for either request is ignored, so the form keeps whatever it held.
        if (requestCode == REQUEST_CODE_CHOOSE_BANK && resultCode == RESULT_OK) {
            if (data != null) {
                String bankName = data.getStringExtra("bank_name");
                bankNameView.setText(bankName);
                // Once a bank name is shown, the text switches to a dark colour.
                bankNameView.setTextColor(Color.parseColor("#333333"));
            }
        } else if (requestCode == REQUEST_CODE_BIND_CARD && resultCode == RESULT_OK) {
            // Success is passed back to the screen that opened this one before it closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_bind_bank_card;
    }
}
