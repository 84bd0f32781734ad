/*
 * Shows the user's balance, fetched from the server in getData, and opens the bank-card,
 * withdrawal, promotion-income and withdrawal-history screens. All four screens are started with
 * request code 101. Whenever that code comes back, onActivityResult fetches the balance again,
 * whatever the result code, so the figure reflects anything done on those screens.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.databinding.ActivityMyIncomeBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.StatusBarUtils

class MyIncomeActivity : BaseActivity<ActivityMyIncomeBinding>() {

    override fun setLayout() = R.layout.activity_my_income

    override fun init(binding: ActivityMyIncomeBinding?, savedInstanceState: Bundle?) {
        StatusBarUtils.setLightStatusBar(false, mActivity)
        // The balance text uses a font loaded from the app's assets folder.
        getBinding().tvBalance.typeface =
            Typeface.createFromAsset(mActivity.assets, "fonts/DINCond-Medium.otf")
    }

    @SuppressLint("CheckResult")
    override fun getData(savedInstanceState: Bundle?) {
        // The loading indicator is hidden only in the success callback, after the response has
        // been handled.
        showLoading()
        val apiService = RetrofitManager.build(applicationContext)
        apiService.getIncome()
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    // A code of 0 marks success. Any other code shows the server message and sets
                    // the balance to "0", so an earlier figure does not stay on screen.
                    if (it.code == 0) {
                        binding.tvBalance.text = it.data.money
                    } else {
                        onError(it.message)
                        binding.tvBalance.text = "0"
                    }
                    // onData receives the whole response as text, for success and failure codes
                    // alike.
                    onData(it.toString())
                    hideLoading()
                },
                {
                    // Errors raised by the request itself go to handleError instead of the branch
                    // above.
                    handleError(it, this)
                }
            )
    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(
            binding.flBankCard,
            binding.flWithDraw,
            binding.ivArrowBack,
            binding.tvIncome,
            binding.tvRecord
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Every destination uses request code 101, which onActivityResult treats as a cue to
            // reload the balance.
            R.id.fl_bank_card -> startActivityForResult(
                Intent(
                    this,
                    EdMineBankCardListActivity::class.java
                ), 101
            )
            R.id.fl_with_draw -> startActivityForResult(
                Intent(
                    this,
                    WithdrawActivity::class.java
                ), 101
            )
            R.id.iv_arrow_back -> finish()
            R.id.tv_income -> {
                startActivityForResult(
                    Intent(
                        this,
                        PromotionIncomeActivity::class.java
                    ), 101
                )
            }
            R.id.tv_record -> {
                startActivityForResult(
                    Intent(
                        this,
                        WithdrawHistoryActivity::class.java
                    ), 101
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode and data are ignored, so backing out of any of those screens also reloads the
        // balance. null is passed because there is no saved state to restore.
        if (requestCode == 101) {
            getData(null)
        }
    }
}
