/*
 * Lets the user type a password twice and, once both entries match, sends it to the server. Every
 * click goes through onClick: the eye icons switch their own field between hidden and visible
 * text, and the confirm button runs checkInfo and then setPass. After a successful reply, the
 * "bind" extra decides what comes next. If it is false, FillInformationActivity opens with the
 * gender and nick_name extras passed on before this screen closes; if it is true, the screen just
 * closes.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.BooleanResultInfo
import com.lansavel.lansavel.databinding.ActivitySetPasswordBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.PrefsStore
import com.lansavel.lansavel.utils.ViewUtils
import com.lansavel.lansavel.utils.toast

/**
 * 描述      设置密码&重设密码
 */
class SetPassActivity : BaseActivity<ActivitySetPasswordBinding>() {

    /**
     * Taken from the "bind" intent extra in init; false, the default, leads on to
     * FillInformationActivity after success.
     */
    private var bind: Boolean = false

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding.btnSure, binding.ivShowPass, binding.ivShowSurePass, binding.titleBar?.layoutArrowBack)
    }

    override fun init(binding: ActivitySetPasswordBinding, savedInstanceState: Bundle?) {
        binding.titleBar?.tvTitle?.text = "设置密码"
        bind = intent.getBooleanExtra("bind", false)

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> {
                finish()
            }
            R.id.iv_show_pass -> {//是否显示

                showPass(binding.etPass, v)

            }
            R.id.iv_show_sure_pass -> {
                showPass(binding.etSurePass, v)
            }
            R.id.btn_sure -> {
                // setPass only runs when checkInfo returns true; the clicked button is passed in
                // so it can be disabled during the request.
                if (checkInfo()) setPass(v);

            }


            else -> {
            }
        }
    }

    /**
     * 检查输入两次密码是否一致
     */

    private fun checkInfo(): Boolean {
        // Both texts are read up front and compared as exact strings, so any difference, including
        // spaces, counts as a mismatch.
        val pass = this@SetPassActivity.binding.etPass.text.toString()
        val spass = this@SetPassActivity.binding.etSurePass.text.toString()

        // The checks run in order (password empty, confirmation empty, mismatch); the first one
        // that fails shows its toast and returns false.
        return when {
            ViewUtils.isEmpty(binding.etPass) -> {
                toast("请输入密码")
                false
            }
            ViewUtils.isEmpty(binding.etSurePass) -> {
                toast("请确认密码")
                false
            }
            (pass != spass) -> {
                toast("输入的密码不一致")
                false
            }
            else -> {
                true
            }
        }
    }


    private fun showPass(edit: EditText, view: View) {
        // The icon's selected state is the toggle: selected means the text is shown in plain form.
        view.isSelected = !view.isSelected
        // On an empty field only the icon's state flips, and the field's transformation stays as
        // it was.
        if (!TextUtils.isEmpty(edit.text.toString())) {
            edit.transformationMethod = if (view.isSelected) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the text after the transformation is switched.
            edit.setSelection(edit.text.length)
        }
    }


    /**
     * =========================================================
     *

     * 方法描述：设置密码的时候调用
     *
     * ----------------------------------------------
     */
    @SuppressLint("CheckResult")
    private fun setPass(view: View) {
        // Disabled so the password cannot be submitted twice while the request runs; both
        // callbacks enable it again.
        view.isEnabled = false
        showLoading()
        RetrofitManager.getApiService(applicationContext).updatePassword(binding.etPass.text.toString())
                .compose(RxSchedulers.applySchedulers())

                .subscribe({ info: BooleanResultInfo ->
                    if (info.code == 0) {

                        toast("设置密码成功")
                        // The password is stored locally only after the server returns code 0.
                        PrefsStore.setPassword(binding.etPass.text.toString())
                        if (!bind)
                            startActivity(Intent(this@SetPassActivity, FillInformationActivity::class.java).putExtra("gender", intent.getStringExtra("gender")).putExtra("nick_name", intent.getStringExtra("nick_name")))

                        finish()

                    } else {
                        // On a non-zero code the server's message is shown and the user stays on
                        // this screen to try again.
                        showMessage(info.message)
                    }

                    hideLoading()
                    view.isEnabled = true

                }, {
                    // On a network or parsing error, handleError deals with the failure, and the
                    // button is enabled again so the user can retry.
                    handleError(it, this@SetPassActivity)

                    view.isEnabled = true


                })


    }


    override fun setLayout(): Int = R.layout.activity_set_password
}
