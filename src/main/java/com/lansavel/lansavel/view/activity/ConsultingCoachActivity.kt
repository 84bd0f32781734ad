/*
 * Lets the user write either a consultation message to a coach or, when the "tag" extra is true,
 * an evaluation with a star rating, and submits it to the matching API. init reads the mode once
 * into isEvaluate and adapts the title, hint and rating row to it. The text watcher keeps a
 * character count and toggles the selected state of the submit view, which onClick checks before
 * sending. Both submit paths show a loading view, report server messages or errors as toasts and
 * close the screen on code 0, but only the evaluation path sets RESULT_OK.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.lansavel.lansavel.MyApplication
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.databinding.ActivityConsuCoachBinding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.error.ErrorHandler
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.PrefsStore
import com.lansavel.lansavel.utils.toast
import io.reactivex.functions.Consumer

/**
 * 咨询教练界面
 */
class ConsultingCoachActivity : BaseActivity<ActivityConsuCoachBinding>() {
    /**
     * 是评价还是咨询
     */
    private var isEvaluate: Boolean = false

    override fun setLayout(): Int = R.layout.activity_consu_coach

    override fun init(binding: ActivityConsuCoachBinding, savedInstanceState: Bundle?) {
        // A missing extra defaults to consultation mode.
        isEvaluate = intent.getBooleanExtra("tag", false)
        binding.titleLayout?.tvTitle?.text = if (isEvaluate) "评价" else getString(R.string.activity_consu_coach)
        binding.editConsulateCoach.hint = if (isEvaluate) "请填写您的评价内容" else "请填写您的咨询内容"
        // INVISIBLE rather than GONE keeps the rating row's space in the layout in consultation
        // mode.
        binding.llRate.visibility = if (isEvaluate) View.VISIBLE else View.INVISIBLE
    }

    override fun setListener(savedInstanceState: Bundle?) {
        super.setListener(savedInstanceState)
        binding.editConsulateCoach.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The counter shows the raw length of s, including whitespace, and the submit view is
            // selected whenever the field is non-empty. For example, typing three spaces shows 3
            // and selects it, which is why onClick trims again before submitting.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    binding.tvConsulateCoachNow.text = s.length.toString()
                    // The toast fires only when the length lands exactly on 400, so it shows each
                    // time an edit brings the text to that length.
                    if (s.length == 400) {
                        toast("已达到字数限制!")
                    }
                    binding.tvConsulateCoach.isSelected = true
                } else {
                    binding.tvConsulateCoachNow.text = s.length.toString()
                    binding.tvConsulateCoach.isSelected = false
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        binding.tvConsulateCoach.setOnClickListener(this)
        binding.titleLayout?.layoutArrowBack?.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.layout_arrow_back -> finish()
            // Whitespace-only input is rejected here even though the watcher marked the submit
            // view selected.
            R.id.tv_consulate_coach -> if (TextUtils.isEmpty(binding.editConsulateCoach.text.toString().trim())) {

                if (isEvaluate) {
                    toast("请填写您的评价内容")
                } else {
                    toast("请填写您的咨询内容")
                }

            } else {

                // view is the submit view itself, whose selected state the watcher set. An
                // unselected view falls through to the same prompt as empty input.
                if (view.isSelected) {
                    if (isEvaluate) {
                        //提交评论信息
                        submitComment()
                    }else{
                        //提交咨询信息
                        submitAdvice()
                    }
                }else if (isEvaluate) {
                    toast("请填写您的评价内容")
                } else {
                    toast("请填写您的咨询内容")
                }

            }
        }
    }

    /**
     * Sends the coach_id extra, the untrimmed text and the star rating as a string. On
     * success, RESULT_OK lets the caller react to the new comment. The loading view is hidden on
     * every path.
     */
    @SuppressLint("CheckResult")
    private fun submitComment() {
        showLoading()
        RetrofitManager.getInstance(applicationContext).createApi(ApiService::class.java).comment(
                intent.getStringExtra("coach_id"),
                binding.editConsulateCoach.text.toString(),
                binding.rcScoreRate.star.toString()
        )
                .compose(RxSchedulers.ui())
                .subscribe(Consumer { booleanResultInfo ->

                    if (booleanResultInfo.code== 0){
                        toast("评价成功")
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else{
                        showToast(booleanResultInfo.message)
                    }
                    hideLoading()

                    printLog(booleanResultInfo.toString())
                }, Consumer { throwable ->
                    hideLoading()
                    showToast(ErrorHandler.handleError(throwable, MyApplication.instance, this))

                })

    }

    @SuppressLint("CheckResult")
    private fun submitAdvice() {
        showLoading()
        // Unlike the comment path, the coach id comes from PrefsStore rather than an intent extra.
        // No result is set, so the caller sees RESULT_CANCELED when this screen finishes.
        RetrofitManager.getInstance(applicationContext).createApi(ApiService::class.java).createAdvice(
                PrefsStore.getCoachId(),
                binding.editConsulateCoach.text.toString()

        )
                .compose(RxSchedulers.ui())
                .subscribe(Consumer { booleanResultInfo ->
                    if (booleanResultInfo.code== 0){
                        toast("信息发送成功")
                        finish()
                    }else{
                        showToast(booleanResultInfo.message)
                    }
                    hideLoading()
                    printLog(booleanResultInfo.toString())
                }, Consumer { throwable ->
                    hideLoading()
                    // On failure the loading view is hidden first, then the message ErrorHandler
                    // derives from the throwable is shown as a toast, and the screen stays open so
                    // the text can be resent.
                    showToast(ErrorHandler.handleError(throwable,MyApplication.instance, this@ConsultingCoachActivity))

                })
    }

}
