/*
 * Lets the user pick a reason and delete their account. A list of four fixed reasons is shown with
 * a single selection tracked by selectIndex. The confirm button opens a dialog, and choosing its
 * second button sends the selected reason to the delete-account request. On a zero response code
 * the stored login and profile preferences are reset, cached lists are cleared, the chat session
 * is logged out and the login screen is opened.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.config.ApiConfig
import com.lansavel.lansavel.databinding.ActivityLogoutAccountBinding
import com.lansavel.lansavel.dialog.ConfirmDialog
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.AppContext
import com.lansavel.lansavel.utils.AppManager
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.PrefsStore
import io.rong.imkit.RongIM
import java.util.ArrayList

/**
 * 注销账号
 */
class LogoutAccountActivity : BaseActivity<ActivityLogoutAccountBinding>() {

    /**
     * 选中序号
     */
    private var selectIndex: Int = 0

    /**
     * 注销原因
     */
    private val mDatas: MutableList<String> = ArrayList()




    override fun setLayout() = R.layout.activity_logout_account

    override fun init(binding: ActivityLogoutAccountBinding?, savedInstanceState: Bundle?) {

        binding?.titleBar?.tvTitle?.text = "注销账户号"

        // Each row is bound by this lambda, which reads selectIndex at bind time, so a row's check
        // icon reflects the selection only as of its last rebind.
        binding?.rvReason?.adapter = RvLayoutAdapter(R.layout.item_recycleview_logout, mDatas) { itemView, data, index ->
            itemView.findViewById<TextView>(R.id.tv_reason).text = data
            // The row whose index equals selectIndex gets the selected icon. With the default of
            // 0, the first reason starts out selected.
            itemView.findViewById<ImageView>(R.id.iv_reason_check).setImageResource(if (selectIndex == index) R.mipmap.refund_apply_select else R.mipmap.refund_apply_unselect)
            itemView.setOnClickListener{
                // Clicking the row that is already selected does nothing, which avoids a needless
                // rebind.
                if (selectIndex != index) {
                    selectIndex = index
                    // The whole list is rebound so that both the previously checked row and the
                    // new one redraw their icons.
                    binding?.rvReason?.adapter?.notifyDataSetChanged()
                }
            }
        }


    }

    override fun getData(savedInstanceState: Bundle?) {

        // These four entries are the only reasons offered, and their text is sent to the server
        // as-is.
        mDatas.add("需要解绑手机")
        mDatas.add("需要解绑邮箱")
        mDatas.add("购物遇到困难")
        mDatas.add("其他")
        // Requests a rebind once the reasons are in the list, so the rows appear.
        binding.rvReason.adapter?.notifyDataSetChanged()
    }

    override fun setListener(savedInstanceState: Bundle?) {

        setClickListeners(binding?.titleBar?.layoutArrowBack,  binding?.btnSure)

    }


    override fun onClick(v: View) {
        when (v.id) {

            R.id.layout_arrow_back -> finish()

            R.id.btn_sure -> logout()

        }
    }

    private fun logout(){
        val dialog = ConfirmDialog()
        dialog.show(mContext, fragmentManager)
        // The first argument, 1, is handed to ConfirmDialog, whose meaning is defined there. The
        // last two strings label the buttons reported as 1 and 2 in the listener below.
        dialog.setData(1, "温馨提示", "注销以后,您将无法登录示例APP,您的数据将不再保留?","取消","确定")
        dialog.setListener { i ->
            if (1 == i) {

            } else if (2 == i) {
                // Only button 2 deletes the account, sending the text of the currently selected
                // reason. Because selectIndex starts at 0, a reason is present even if the user
                // never tapped one.
                disabledUser(mDatas.get(selectIndex))
            }
        }
    }

    /**
     * 注销接口
     */
    @SuppressLint("CheckResult")
    fun disabledUser(dataStr: String) {
        showLoading()
        RetrofitManager.getInstance(applicationContext)
            .create(ApiService::class.java)
            .deleteAccount(dataStr)
            .compose(RxSchedulers.ioMain())
            .subscribe({ info ->
                hideLoading()
                // A code of 0 is treated as success. Any other code shows the server message and
                // leaves all local data untouched.
                if (info.code == 0) {

                    CommonUtils.showToastImmediate(AppContext.instance, "账号注销成功!")
                    //清空数据
                    PrefsStore.setPassword("")
                    PrefsStore.setToken("")
                    PrefsStore.setBandedDevice("")
                    PrefsStore.setCoachPhone("")
                    PrefsStore.setWeixinId("")
                    PrefsStore.setCoachId("")
                    PrefsStore.setNickName("")
                    PrefsStore.setAccountId("")
                    PrefsStore.setUid("")
                    PrefsStore.setHeadUrl("")
                    PrefsStore.setType("")
                    PrefsStore.setSubId("")
                    // Age, height and sex are reset to zero values of their own types instead of
                    // empty strings.
                    PrefsStore.setAge("0")
                    PrefsStore.setHeight(0f)
                    PrefsStore.setSex(0)

                    // Clears cached lists so that data fetched under the deleted account is not
                    // reused.
                    ApiConfig.cachedListMap.clear()

                    //融云断开链接
                    RongIM.getInstance().logout()
                    startActivity(Intent(this@LogoutAccountActivity, LoginActivity::class.java))
                    AppManager.getAppManager().finishActivity(LoginActivity::class.java.name)
                } else {
                    onError(info.message)
                }
                // onData receives the response text after either branch, whether or not the
                // deletion succeeded.
                onData(info.toString())
            }) { e ->
                hideLoading()
                // A network or parsing failure only hides the loading indicator and delegates to
                // handleError. The stored data is kept.
                handleError(e,this@LogoutAccountActivity)
            }


    }
}
