/*
 * Lets the signed-in user set a six-character payment password, verified by a code sent to their
 * phone or email. getData loads the account's user info and fills the locked contact field with
 * the mobile number, or the email if there is no mobile, and sets its label to match. The get-code
 * button starts a countdown on itself and asks the server to send a code to that contact. The
 * confirm button checks the inputs, then submits the password, contact and code, and closes the
 * screen when the server returns code 0. Each request runs through RxSchedulers.transformer, and
 * any thrown error goes to handleError.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.AuthCodeInfo
import com.lansavel.lansavel.bean.BooleanResultInfo
import com.lansavel.lansavel.bean.LoginInfo2
import com.lansavel.lansavel.databinding.ActivityPayPasswordBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.AppContext
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.PrefsStore
import com.lansavel.lansavel.utils.VerifyCodeCountdown
import com.lansavel.lansavel.utils.toast
import io.reactivex.functions.Consumer

/** 设置支付密码页面
 */
class PayPasswordActivity : BaseActivity<ActivityPayPasswordBinding>() {
    override fun setLayout(): Int = R.layout.activity_pay_password

    override fun init(binding: ActivityPayPasswordBinding?, savedInstanceState: Bundle?) {
        binding?.titleBar?.tvTitle?.text = "支付密码"
        // The contact field cannot be edited, so its value comes only from what getData fills in.
        binding?.etPhone?.isEnabled = false
        binding?.etPhone?.isClickable = false
    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding?.titleBar?.layoutArrowBack, binding.tvGetCode, binding.btnSure)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            R.id.tv_get_code -> getCode()
            R.id.btn_sure -> setPayPass()
        }
    }

    //获取验证码
    @SuppressLint("CheckResult")
    private fun getCode() {
        val phone = binding.etPhone.text.toString()
        if (phone.isEmpty()) {
            toast("手机号或邮箱号不能为空")
            return
        }
        // The countdown starts before the request is sent, whatever the request's result.
        VerifyCodeCountdown.getInstance().startCountdown(binding.tvGetCode,true,"set_password")
        // The contact is read from the field again here; it is the same text that was checked
        // above.
        RetrofitManager.getApiService(applicationContext).sendCode(binding.etPhone.text.toString(),5)
                .compose(RxSchedulers.transformer<AuthCodeInfo>())
                .subscribe(Consumer<AuthCodeInfo> { authCodeInfo ->
                    if (authCodeInfo.code != 0) {
                        // Only a nonzero code gives feedback, using the server's message; a
                        // successful send shows nothing.
                        CommonUtils.showToastImmediate(AppContext.instance, authCodeInfo.message)
                    }
                }) { throwable -> handleError(throwable, this@PayPasswordActivity) }

    }

    @SuppressLint("CheckResult")
    private fun setPayPass() {
        // The checks below run in order and stop at the first one that fails, so each tap shows at
        // most one toast.
        val phone = binding.etPhone.text.toString()
        val code = binding.etCode.text.toString()
        val password = binding.etPassword.text.toString()
        val sure_password = binding.etSurePassword.text.toString()
        if (phone.isEmpty()) {
            toast("手机号或邮箱号不能为空")
            return
        }
        if (code.isEmpty()) {
            toast("请输入验证码")
            return
        }
        if (password.isEmpty()) {
            toast("请输入密码")
            return
        }
        // Only the character count is checked, so any six characters pass, for example "abcdef".
        if (password.length!=6) {
            toast("请输入六位密码")
            return
        }
        if (sure_password.isEmpty()) {
            toast("请再次输入密码")
            return
        }
        // This runs only after both fields are known to be non-empty.
        if (password != sure_password) {
            toast("两次输入的密码不一致")
            return
        }
        // The arguments are passed in the order password, contact, code.
        RetrofitManager.getApiService(applicationContext).setPayPassword(password, phone, code)
                .compose(RxSchedulers.transformer<BooleanResultInfo>())
                .subscribe(Consumer<BooleanResultInfo> { booleanResultInfo ->
                    if (booleanResultInfo.code == 0) {
                        toast("设置成功")
                        finish()
                    } else
                        onError(booleanResultInfo.message)
                }) { throwable -> handleError(throwable, this@PayPasswordActivity) }
    }

    @SuppressLint("CheckResult")
    override fun getData(savedInstanceState: Bundle?) {
        super.getData(savedInstanceState)
        // The account id from PrefsStore selects whose contact details are loaded.
        RetrofitManager.getApiService(applicationContext).getUserInfo(PrefsStore.getAccountId())
                .compose(RxSchedulers.transformer<LoginInfo2>())
                .subscribe(Consumer<LoginInfo2> { info ->
                    if (info.code == 0) {
                        // The mobile number wins when both are set; if both are empty, the field
                        // stays empty and both actions stop at the empty-contact toast.
                        if (!TextUtils.isEmpty(info.data.mobile) && !TextUtils.equals("",info.data.mobile)) {
                            binding.etPhone.setText("" + (info.data.mobile))
                            binding.tvPhoneSnap.setText("手机号")
                        } else if (!TextUtils.isEmpty(info.data.email) && !TextUtils.equals("",info.data.email)) {
                            binding.etPhone.setText("" + (info.data.email))
                            binding.tvPhoneSnap.setText("邮箱")
                        }
                    } else {
                        onError(info.message)
                    }
                    // This runs for both the success and the error response.
                    onData(info.toString())
                }) { throwable -> handleError(throwable, this@PayPasswordActivity) }
    }
}
