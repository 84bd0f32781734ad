/*
 * Edits the bank card bound to the account: the user enters a holder name and card number and
 * picks a bank from a chooser screen. Confirming validates the fields and hands them to a
 * confirmation screen. This screen reports success to its caller only after that confirmation
 * screen returns RESULT_OK.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivityEditBankBinding;
import com.lansavel.lansavel.utils.ToastUtils;

import com.lansavel.lansavel.R;

public class EditBankActivity extends BaseActivity<ActivityEditBankBinding> {
    private TextView titleView;
    private String bankName;
    /**
     * This request code, together with 111 for the bank chooser, tells the two results apart in
     * onActivityResult.
     */
    private final  int updateRequestCode=992;


    @Override
    protected void initViews(ActivityEditBankBinding binding, Bundle savedInstanceState) {
        // A missing "name" extra becomes an empty string, so the setSelection call below gets
        // length 0 instead of failing on null.
        bankName = getIntent().getStringExtra("name") == null ? "" : getIntent().getStringExtra("name");
        binding.etName.setText(bankName);
        // Puts the cursor after the prefilled name.
        binding.etName.setSelection(bankName.length());
        titleView = findViewById(R.id.tv_title);
        titleView.setText("更换银行卡");
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The bank name field acts as a button that opens the bank chooser rather than as free
        // text.
        setClickListeners(getBinding().btnSure, getBinding().titleBar.layoutArrowBack, getBinding().etBankName);
    }


    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case com.lansavel.lansavel.R.id.layout_arrow_back:
                finish();
                break;
            case com.lansavel.lansavel.R.id.et_bank_name:
                startActivityForResult(new Intent(this, ChoseBankCardActivity.class), 111);
                break;
            case com.lansavel.lansavel.R.id.btn_sure:
                confirmBankCardChange();
                break;

        }
    }


    @SuppressLint("CheckResult")
    private void confirmBankCardChange() {
        String name = getBinding().etName.getText().toString().trim();
        String banName = getBinding().etBankName.getText().toString().trim();
        String bankId = getBinding().etBankCardNumber.getText().toString().trim();


        // Checks run in the order name, card number, then bank. The first empty field shows its
        // toast and stops the submit.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(bankId)) {
            ToastUtils.showToast("请输入银行卡号");
            return;
        }

        if (TextUtils.isEmpty(banName)) {
            ToastUtils.showToast("请选择银行");
            return;
        }

        // The caller's "id" extra is passed on unchanged, and "type" tells the confirmation screen
        // that this is a card update.
        startActivityForResult(new Intent(this, EdSendBindBankCardCodeActivity.class).putExtra("username", name)
                .putExtra("bankcard", bankId).putExtra("bankname", banName).putExtra("id", getIntent().getStringExtra("id")).putExtra("type", "updataBank"), updateRequestCode);

    }

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_edit_bank;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chooser result without data is ignored, and the bank field keeps its previous value.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (data != null) {
                String bank_name = data.getStringExtra("bank_name");
                getBinding().etBankName.setText(bank_name);
            }
        } else if(requestCode==updateRequestCode&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
