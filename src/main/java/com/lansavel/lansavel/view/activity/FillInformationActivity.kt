/*
 * Collects a user's gender, birth date, height, weight and nickname, posts them to the server,
 * then stores the returned profile and connects to the RongIM chat service before opening the main
 * screen. init builds one date picker and two option pickers, whose confirm callbacks write the
 * chosen value into on-screen text views and into the hasPickDate, height and weight fields.
 * onClick opens those pickers and, on submit, runs checkConditions and then sends the map. A
 * successful save calls saveUser, then connectRongIM, which can loop through getRongyunToken on a
 * token error. Each branch of connectRongIM that leaves the screen opens MainActivity2 only when
 * stored height is non-zero and age is at least 5.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.lib.WheelView
import com.lansavel.lansavel.MainActivity2
import com.lansavel.lansavel.MyApplication
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.GetRongYunToken
import com.lansavel.lansavel.bean.LoginInfo
import com.lansavel.lansavel.databinding.ActivityFillInfoMationBinding
import com.lansavel.lansavel.db.Dao.UserDao
import com.lansavel.lansavel.db.entity.UserEntity
import com.lansavel.lansavel.utils.AppContext
import com.lansavel.lansavel.utils.PrefsStore
import com.lansavel.lansavel.utils.ToastUtils
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.getThreadPool
import com.lansavel.lansavel.utils.toast
import com.lansavel.lansavel.utils.Logger
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.httplib.error.ErrorHandler
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FillInformationActivity : BaseActivity<ActivityFillInfoMationBinding>() {

    /**
     * Built in init and shown from onClick on the birth field, so init must have run before that
     * view is clicked.
     */
    private lateinit var picker: TimePickerView
    /**
     * Set true only by the date picker's confirm callback, so checkConditions ignores whatever
     * text the birth view starts with.
     */
    private var hasPickDate = false
    private var heightPicker: OptionsPickerView<Any>? = null
    private var weightPicker: OptionsPickerView<Any>? = null

    /**
     * Last value chosen in each option picker, stored as list text. Null until the first pick;
     * used to reposition the picker when it is reopened.
     */
    private var weight: String? = null
    private var height: String? = null

    /**
     * Counts chat-token re-fetches after RC_CONN_TOKEN_INCORRECT; it is only ever incremented, so
     * one activity instance re-fetches at most three times.
     */
    private var retryCount = 0

    /**
     * Entries are number strings, and position maps to value by a fixed offset: height index i is
     * i+106 and weight index i is i+25.
     */
    private val heightList: MutableList<Any> = ArrayList()
    private val weightList: MutableList<Any> = ArrayList()

    override fun setLayout(): Int {

        return R.layout.activity_fill_info_mation
    }

    /**
     * 初始化数据
     */
    override fun init(binding: ActivityFillInfoMationBinding, savedInstanceState: Bundle?) {
        binding.titleBar?.tvTitle?.text = "完善资料"
        val toast = Toast.makeText(AppContext.instance, "请完善您的基本资料", Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so this sets the earliest selectable date to 1 January
        // 1900.
        startDate[1900, 0] = 1
        val endDate = Calendar.getInstance()
        // Sets the latest selectable date to today's year, month and day, so no future birth date
        // can be chosen; the toString().toInt() round trips leave the values unchanged.
        endDate[endDate[Calendar.YEAR].toString().toInt(), endDate[Calendar.MONTH].toString().toInt()] =
            endDate[Calendar.DATE].toString().toInt()
        picker = TimePickerView.Builder(this@FillInformationActivity) { date, v ->
            val curFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val afterText = curFormatter.format(date)
            binding.tvSelectBirth.text = afterText
            hasPickDate = true
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消").setSubmitText("确定")
            .setContentSize(22)
            .setOutSideCancelable(false)
            .isCyclic(false)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .setDate(selectedDate).setRangDate(startDate, endDate)
            .setDividerType(WheelView.DividerType.WRAP)
            .setDividerColor(Color.BLUE)
            .isCenterLabel(true)
            .isDialog(false)
            .setLineSpacingMultiplier(2f)
            .build()
        // 25..150 gives 126 weight entries and 106..250 gives 145 height entries, both inclusive.
        for (i in 25..150) weightList.add(i.toString() + "")
        for (i in 106..250) heightList.add(i.toString() + "")

        // options1 is the wheel index, mapped back to its text through heightList. The default
        // selection indexOf("160") resolves to 54, which is 160 minus 106.
        heightPicker = OptionsPickerView.Builder(this) { options1, option2, options3, v ->
            val tx = heightList[options1].toString()
            height = tx
            getBinding().editFillHeight.text = tx
        }
            .setCancelText("取消").setSubmitText("确定")
            .setContentTextSize(22)
            .setCyclic(false, false, false)
            .setOutSideCancelable(false)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .setDividerType(WheelView.DividerType.WRAP)
            .setDividerColor(Color.BLUE)
            .isCenterLabel(true)
            .isDialog(false)
            .setLineSpacingMultiplier(2f)
            .setSelectOptions(heightList.indexOf("160"))
            .build<Any>()
        // Same scheme as height; the default indexOf("60") resolves to 35, which is 60 minus 25.
        weightPicker = OptionsPickerView.Builder(this) { options1, option2, options3, v ->
            val tx = weightList[options1].toString()
            weight = tx
            getBinding().editFillWeight.text = tx
        }
            .setCancelText("取消").setSubmitText("确定")
            .setContentTextSize(22)
            .setCyclic(false, false, false)
            .setOutSideCancelable(false)
            .setSubmitColor(Color.BLACK)
            .setCancelColor(Color.BLACK)
            .setDividerType(WheelView.DividerType.WRAP)
            .setDividerColor(Color.BLUE)
            .isCenterLabel(true)
            .isDialog(false)
            .setLineSpacingMultiplier(2f)
            .setSelectOptions(weightList.indexOf("60"))
            .build<Any>()
        val gender = intent.getStringExtra("gender")
        // Extra "1" preselects male and "2" preselects female. For any other value checkConditions
        // still requires one of them to be selected before saving.
        if (TextUtils.equals("1", gender)) {
            binding.imgAddFillMan.isSelected = true
            binding.imgAddFillWoman.isSelected = false
        } else if (TextUtils.equals("2", gender)) {
            binding.imgAddFillMan.isSelected = false
            binding.imgAddFillWoman.isSelected = true
        } else {
            binding.imgAddFillWoman.isSelected = false
            binding.imgAddFillWoman.isSelected = false
        }

        val nickName = intent.getStringExtra("nick_name")
        if (!TextUtils.isEmpty(nickName)) {
            binding.editFillName.setText(nickName)
            // Places the cursor after the prefilled nickname.
            binding.editFillName.setSelection(nickName.length)
        }

    }

    /**
     * Set listeners for all button
     */
    override fun setListener(savedInstanceState: Bundle?) {
        // The height and weight views are registered as click targets because they open pickers;
        // their values are never typed in.
        setClickListeners(binding.titleBar?.layoutArrowBack,  binding.tvFillInfoOk,  binding.imgAddFillMan,  binding.imgAddFillWoman, binding.tvSelectBirth,
            binding.editFillHeight, binding.editFillWeight)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> {
                // Opens LoginActivity first when the activity was started with the "login" flag,
                // then closes this screen.
                login()
                finish()
            }
            R.id.img_add_fill_man -> {
                // The two gender images act as a radio pair: selecting one clears the other.
                v.isSelected = true
                binding.imgAddFillWoman.isSelected = false
            }
            R.id.img_add_fill_woman -> {
                v.isSelected = true
                binding.imgAddFillMan.isSelected = false
            }
            R.id.tv_select_birth -> {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard only when the name field is the active input. currentFocus!!
                // relies on some view holding focus at that moment.
                if (imm.isActive(binding.editFillName)) {
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                picker.show()
            }
            R.id.edit_fill_height -> {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive(binding.editFillName)) {
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }

                // The list is set again on every open, then the wheel moves to the stored value.
                // For example, "175" gives index 175−106 = 69, which is the "175" entry. Parsing
                // through toFloat also accepts "175.0".
                heightPicker?.setPicker(heightList)
                if (!TextUtils.isEmpty(height)) {
                    val index = height!!.toFloat().toInt() - 106
                    // Skips repositioning when the value lies below the list's first entry, which
                    // would give a negative index.
                    if (index >= 0) heightPicker!!.setSelectOptions(index)
                }
                heightPicker!!.show()
            }
            R.id.edit_fill_weight -> {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive(binding.editFillName)) {
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
                weightPicker?.setPicker(weightList)
                if (!TextUtils.isEmpty(weight)) {
                    // For example, a stored weight of "70" gives index 70−25 = 45.
                    val index = weight!!.toFloat().toInt() - 25
                    if (index >= 0) weightPicker!!.setSelectOptions(index)
                }
                weightPicker!!.show()
            }
            R.id.tv_fill_info_ok -> {
                if (checkConditions()) {
                    showLoadingWithText("请稍候")
                    val map: MutableMap<String, String> = HashMap()
                    // Gender comes from the male image alone: selected sends "1", otherwise "2".
                    // checkConditions has already ensured that one image is selected.
                    val isMan = binding.imgAddFillMan.isSelected
                    map["gender"] = if (isMan) "1" else "2"
                    map["birthday"] = binding.tvSelectBirth.text.toString()
                    map["height"] = binding.editFillHeight.text.toString()
                    map["weight"] = binding.editFillWeight.text.toString()
                    map["nick_name"] = binding.editFillName.text.toString()

                    // The referee is the coach phone number previously kept in PrefsStore.
                    map["referee"] = PrefsStore.getCoachPhone()
                    RetrofitManager.getInstance(applicationContext).create(ApiService::class.java).save(map)
                        .compose(RxSchedulers.compose())
                        .subscribe({ info ->
                            if (info.code == 0) {
                                saveUser(info)
                                connectRongIM(info.data.rongCloudToken, info.data.id)
                            } else {
                                onError(info.message)
                            }
                            onData(info.toString())
                            hideLoading()
                        }) { e ->
                            onError(ErrorHandler.handleError(e, MyApplication.instance, this))
                            hideLoading()
                        }
                }
            }
        }
    }

    /**
     * Connects only when the token is non-empty and the current process name equals the package
     * name, which is the main process. In any other process neither branch runs, and the screen
     * stays open.
     */
    private fun connectRongIM(token: String, userId: Int) {
        if (!TextUtils.isEmpty(token)) {
            if (applicationInfo.packageName == CommonUtils.getCurProcessName(applicationContext)) {
                RongIM.connect(token, object : RongIMClient.ConnectCallback() {
                    override fun onSuccess(userid: String) {
                        Logger.d("LoginActivity", "--onSuccess$userid")
                        setConnectionListening(true)
                        // This gate is repeated on every exit path. A height of 0f or an age below
                        // 5 keeps the user here with a prompt. Otherwise MainActivity2 opens with
                        // NEW_TASK and CLEAR_TASK, which empties the back stack. Age is read via
                        // "" + getAge() and then toInt, so a value that is not integer text would
                        // throw NumberFormatException.
                        if (PrefsStore.getHeight() == 0f || ("" + PrefsStore.getAge()).toInt() < 5) {
                            ToastUtils.showToast("请完善身高或年龄信息")
                        } else {
                            startActivity(Intent(applicationContext, MainActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                            finish()
                        }
                    }

                    override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                        // A rejected token triggers a fresh token fetch, which calls connectRongIM
                        // again. Once retryCount reaches 3, this branch reports the failure and
                        // falls through to the gate instead of retrying.
                        if (errorCode!! == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                            Logger.d("LoginActivity", "--Token")
                            if (retryCount < 3) {
                                retryCount++
                                getRongyunToken(token, userId)
                            } else {
                                ToastUtils.showToast("聊天系统登录失败!")
                                if (PrefsStore.getHeight() == 0f || ("" + PrefsStore.getAge()).toInt() < 5) {
                                    ToastUtils.showToast("请完善身高或年龄信息")
                                } else {
                                    startActivity(Intent(applicationContext, MainActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                                    finish()
                                }
                            }
                        } else {
                            // Any other connection error marks the connection as not listening,
                            // reports the failure, and still applies the gate, so a chat failure
                            // alone does not block the main screen.
                            setConnectionListening(false)
                            Logger.d("LoginActivity", "--errorCode$errorCode")
                            ToastUtils.showToast("聊天系统登录失败!")
                            if (PrefsStore.getHeight() == 0f || ("" + PrefsStore.getAge()).toInt() < 5) {
                                ToastUtils.showToast("请完善身高或年龄信息")
                            } else {
                                startActivity(Intent(applicationContext, MainActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                                finish()
                            }
                        }
                    }

                    // Database-open status is ignored.
                    override fun onDatabaseOpened(status: RongIMClient.DatabaseOpenStatus?) {}
                })
            }
        } else {
            // An empty token skips the connect attempt and is handled the same way as a failed
            // connection.
            setConnectionListening(false)
            ToastUtils.showToast("聊天系统登录失败!")
            if (PrefsStore.getHeight() == 0f || ("" + PrefsStore.getAge()).toInt() < 5) {
                ToastUtils.showToast("请完善身高或年龄信息")
            } else {
                startActivity(Intent(applicationContext, MainActivity2::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, hence the lint suppression.
     */
    @SuppressLint("CheckResult")
    private fun getRongyunToken(token: String, userId: Int) {
        // Requests a new token for userId. On success the response's data field is fed straight
        // back into connectRongIM, continuing the retry loop.
        RetrofitManager.getInstance(applicationContext).create(ApiService::class.java).getRongYunToken(userId)
            .compose(RxSchedulers.compose())
            .subscribe({ getRongYunToken: GetRongYunToken? -> connectRongIM(getRongYunToken!!.data, userId) }) { e ->
                handleError(e, this)
                // Clears any loading view left from the submit flow after a failed token request.
                hideLoading()
            }
    }

    /**
     * Writes the server's profile in two stages: age and height synchronously, then the database
     * record and the remaining preferences on a background pool.
     */
    private fun saveUser(result: LoginInfo) {
        // The background job holds the activity only weakly, so get() can return null once the
        // activity is gone.
        val weakContext = WeakReference(this)
        // Age and height are stored before the call returns, since connectRongIM gates on them.
        PrefsStore.setAge(result.data.age.toString() + "")
        PrefsStore.setHeight(result.data.height)
        // Runs on the getThreadPool dispatcher inside GlobalScope, so the job is not cancelled
        // when this activity finishes.
        GlobalScope.launch(getThreadPool()) {
            val userDao = UserDao(weakContext.get())
            // Reuses the stored record for this id if one exists, otherwise creates a new one.
            // saveOrUpdate then persists it either way, and numeric fields are kept as strings.
            var userEntity = userDao.findUserById(result.data.id.toString())
            if (null == userEntity) {
                userEntity = UserEntity()
            }
            userEntity.id = result.data.id.toString()
            userEntity.mobile = result.data.mobile
            userEntity.createTime = result.time
            userEntity.gender = result.data.gender
            userEntity.nickName = result.data.nickName
            userEntity.weight = result.data.weight.toString() + ""
            userEntity.height = result.data.height.toString() + ""
            userEntity.birthday = result.data.birthday
            userEntity.type = result.data.type.toString() + ""
            userEntity.headUrl = result.data.headUrl
            userEntity.coachId = result.data.myCoachId
            userEntity.age = result.data.age.toString() + ""

            userDao.saveOrUpdate(userEntity)
            // Preferences are written after the database save. The same server id is stored as
            // account id, uid and sub id, and age and height are written a second time here.
            PrefsStore.setNickName(result.data.nickName)
            PrefsStore.setAccountId(result.data.id.toString() + "")
            PrefsStore.setUid(result.data.id.toString() + "")
            PrefsStore.setAge(result.data.age.toString() + "")
            PrefsStore.setHeight(result.data.height)
            PrefsStore.setUserConfig("sex", result.data.gender)
            PrefsStore.setCoachId(result.data.myCoachId)
            PrefsStore.setHeadUrl(result.data.headUrl)
            PrefsStore.setSubId(result.data.id.toString() + "")
            PrefsStore.setType(result.data.type.toString() + "")
            PrefsStore.setWeight(result.data.weight.toString() + "")
        }
    }

    /**
     * A back press follows the same LoginActivity redirect as the title-bar arrow before the
     * default back handling runs.
     */
    override fun onBackPressed() {
        login()
        super.onBackPressed()
    }

    private fun login() {
        // The redirect happens only when the starting intent set "login" to true; a missing extra
        // counts as false.
        val login = intent.getBooleanExtra("login", false)
        if (login) {
            val intent = Intent(this@FillInformationActivity, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Checks run in screen order, and the first failing one shows its prompt and returns false, so
     * only one message appears at a time. Height and weight are checked on their displayed text,
     * which is filled only by the pickers. The nickname is trimmed, so a name made only of spaces
     * is rejected.
     */
    private fun checkConditions(): Boolean {
        //性别
        if (!(binding.imgAddFillMan.isSelected || binding.imgAddFillWoman.isSelected)) {
            toast("请选择性别")
            return false
        }
        if (!hasPickDate) {
            toast("请选择出生日期")
            return false
        }
        if (binding.editFillHeight.text.toString().isEmpty()) {
            toast("请输入身高")
            return false
        }
        if (binding.editFillWeight.text.toString().isEmpty()) {
            toast("请输入体重")
            return false
        }
        val name = binding.editFillName.text.toString()
        if (name.trim().isEmpty()) {
            toast("请输入昵称")
            return false
        }
        return true
    }
}
