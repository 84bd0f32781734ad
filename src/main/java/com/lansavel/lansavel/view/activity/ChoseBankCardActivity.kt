/*
 * Shows the bank cards returned by the bank-list API as a single-choice list and hands the chosen
 * card's name back to the caller. The fetch in getData appends into bankCards, which is the same
 * list the adapter built in init reads, so a notifyDataSetChanged is enough to show the results.
 * selectIndex is shared by row binding, row clicks and the confirm button. Confirm returns
 * RESULT_OK with a "bank_name" extra, while back finishes without setting a result.
 */
package com.lansavel.lansavel.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.EdBankCardListInfo
import com.lansavel.lansavel.databinding.ActivitiyChoseBankCardBinding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import io.reactivex.functions.Consumer

class ChoseBankCardActivity : BaseActivity<ActivitiyChoseBankCardBinding>() {
    /**
     * Position of the checked row. Starting at 0 means the first card is preselected once the list
     * loads, with no tap needed.
     */
    private var selectIndex = 0

    private var bankCards: MutableList<EdBankCardListInfo.BankCardBean> = arrayListOf()
    override fun setLayout(): Int {
        return R.layout.activitiy_chose_bank_card
    }

    override fun init(binding: ActivitiyChoseBankCardBinding?, savedInstanceState: Bundle?) {
        binding?.titleLayout?.tvTitle?.text = "选择银行卡"
        // Each bind draws the row's check icon from selectIndex and captures its own position in
        // the click listener, so rebinding every row after a change is what moves the check mark.
        binding?.rvBank?.adapter = RvLayoutAdapter<EdBankCardListInfo.BankCardBean>(
            R.layout.item_recycleview_chose_bank,
            bankCards) {
            itemView, data, position ->
            Glide.with(this@ChoseBankCardActivity).load(data.icon)
                .placeholder(R.mipmap.bank_default).error(R.mipmap.bank_default)
                .dontAnimate().into(itemView.findViewById<ImageView>(R.id.iv_bank))
            itemView.findViewById<TextView>(R.id.tv_bank_name).text = data.bank_name
            itemView.findViewById<ImageView>(R.id.iv_check).setImageResource(if (selectIndex == position) {
                R.mipmap.refund_apply_select
            } else {
                R.mipmap.refund_apply_unselect
            })
            itemView.setOnClickListener{
                // A tap on the already checked row does nothing. With three cards and row 0
                // checked, tapping row 2 sets selectIndex to 2, and the full rebind swaps the
                // select icon from row 0 to row 2.
                if (selectIndex != position) {
                    selectIndex = position
                    binding?.rvBank?.adapter?.notifyDataSetChanged()
                }
            }


        }
    }

    override fun getData(savedInstanceState: Bundle?) {
        showLoading()
        RetrofitManager.getInstance(applicationContext).createApi(ApiService::class.java).getBankList()
            .compose(RxSchedulers.ui())
            .subscribe(Consumer { edBankCardListInfo ->
                hideLoading()
                if (edBankCardListInfo.code == 0) {
                    // Appends to the list the adapter already holds instead of replacing it, so
                    // the adapter needs no reassignment.
                    bankCards.addAll(edBankCardListInfo.data)
                    // An empty result swaps the list for the no-data view; otherwise the list is
                    // shown and the no-data view hidden.
                    if (bankCards.size == 0) {
                        binding.rlvNoData.visibility = View.VISIBLE
                        binding.rvBank.visibility = View.GONE
                    } else {
                        binding.rlvNoData.visibility = View.GONE
                        binding.rvBank.visibility = View.VISIBLE
                    }
                    binding.rvBank.adapter?.notifyDataSetChanged()
                } else {
                    showToast(edBankCardListInfo.message)
                }
                printLog(edBankCardListInfo.toString())
            }, Consumer{ throwable ->
                hideLoading()
                handleError(throwable,this@ChoseBankCardActivity)
            })
    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding?.titleLayout?.layoutArrowBack, binding?.btnSure)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> {
                finish()
            }
            R.id.btn_sure -> {
                // no bank card listed, nothing to return
                if (selectIndex >= bankCards.size) {
                    return
                }
                val intent = Intent()
                // Only the card's name leaves this screen, and the caller reads it under the
                // "bank_name" key.
                intent.putExtra("bank_name", bankCards[selectIndex].bank_name)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

}
