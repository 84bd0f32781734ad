/*
 * Launch screen that decides where the user goes next. On a first launch it writes default
 * preferences and shows four swipeable guide images, revealing a login button once the last page
 * is dragged past half the screen width. On later launches it starts background requests that
 * refresh the profile and fetch splash ad data into imageUrl, countdown and clickUrl, then
 * connects to RongIM with the stored token. After that it hands off to AdvertisingPageActivity, or
 * to LoginActivity when credentials are missing. A rejected token triggers refetch-and-reconnect
 * rounds through getRongyunToken and loginRongYun, counted in retryCount; the ad fields are read
 * whenever a hand-off happens, so only what the ad request has stored by then is passed on.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.PagerSnapHelper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import com.lansavel.lansavel.MyApplication
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.GetSplashingPicInfo
import com.lansavel.lansavel.config.ApiConfig
import com.lansavel.lansavel.databinding.ActivitySplashingBinding
import com.lansavel.lansavel.db.Dao.UserDao
import com.lansavel.lansavel.db.entity.UserEntity
import com.lansavel.lansavel.dialog.AgreementDialog
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.rongyun.NotificationSettings
import com.lansavel.lansavel.utils.App
import com.lansavel.lansavel.utils.AppManager
import com.lansavel.lansavel.utils.Logger
import com.lansavel.lansavel.utils.PrefsStore as SPUtils
import com.lansavel.lansavel.utils.Util
import com.lansavel.lansavel.utils.kotlinTask
import com.lansavel.lansavel.utils.toast
import com.lansavel.lansavel.widget.MyLinearLayoutManager
import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import kotlinx.coroutines.delay

/**
 * APP启动页
 */
class SplashingActivity: BaseActivity<ActivitySplashingBinding>() {

    /**
     * Filled by getSplashingPics and forwarded to AdvertisingPageActivity as the "img", "url" and
     * "time" extras; they keep these defaults if the ad request has not answered yet.
     */
    private var imageUrl = ""
    private var clickUrl = ""
    /**
     * Horizontal distance scrolled while the last guide page is coming in, clamped to the range 0
     * to the screen width by the scroll listener.
     */
    private var pageOffset = 0
    private var countdown = 0

    /**
     * Number of token refetches made after RC_CONN_TOKEN_INCORRECT; shared across repeated
     * loginRongYun calls, and after three the connection attempt is abandoned.
     */
    private var retryCount = 0

    /**
     * Four entries, so the last page is at index 3; the scroll listener compares visible positions
     * against 3 and 2.
     */
    private val guideImages:List<Int> = mutableListOf<Int>().apply {
                    add(R.mipmap.ic_launch_guide_01)
                    add(R.mipmap.ic_launch_guide_02)
                    add(R.mipmap.ic_launch_guide_03)
                    add(R.mipmap.ic_launch_guide_04)
                }

    /**
     * Held as a field so the scroll listener can ask it for the first and last visible positions.
     */
    private val layoutManager = MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

    override fun getLayoutId(): Int {
        return R.layout.activity_splashing
    }

    override fun initView(mBinding: ActivitySplashingBinding, savedInstanceState: Bundle?) {
        if (ApiConfig.sStartupTaskEnabled) {
            runStartupTask()
        }
        // The visitor id is reset to "0" on every launch, before either branch runs.
        SPUtils.setVisitorId("0")
        // The bound device is kept only when auto-connect is enabled.
        if (!SPUtils.isAutoConnect()) {
            SPUtils.setBandedDevice("")
        }
        if (SPUtils.isFirstLogin()) {
            // Defaults for a first launch: message and chat notifications on, group chat off,
            // privacy on.
            SPUtils.setMessageStatus(true)
            SPUtils.setChatStatus(true)
            SPUtils.setGroupChatStatus(false)
            SPUtils.setPrivacy(true)
            val windowManager = windowManager
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            // Real metrics include system decorations, so width is the full physical screen width
            // used as the reveal threshold.
            display!!.getRealMetrics(outMetrics)
            val width = outMetrics.widthPixels
            mBinding.rvSplash.layoutManager = layoutManager
            mBinding.rvSplash.adapter = RvLayoutAdapter(R.layout.item_recycleview_img, guideImages, { itemView, id, _ ->
                itemView.findViewById<ImageView>(R.id.iv_guide).setImageResource(id)
            })

            // Makes each fling settle on exactly one guide page.
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(mBinding.rvSplash)

            mBinding.rvSplash.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Show the login button once the last guide page has been dragged in past half the screen width
                    if (dx > 0 && layoutManager.findLastVisibleItemPosition() == 3) {
                        // Example with width 1080: dragging the last page in sums dx values, and
                        // once pageOffset passes 540 the login button appears; the clamp stops it
                        // growing past 1080.
                        pageOffset += dx
                        if (pageOffset > width) pageOffset = width
                        if (pageOffset > width / 2) {
                            mBinding.rltLoginApp.visibility = View.VISIBLE
                        }
                    }
                    // Dragging back while page 2 is first visible subtracts the negative dx;
                    // falling below 540 hides the button again, and the clamp keeps the offset
                    // from going negative.
                    if (dx < 0 && layoutManager.findFirstVisibleItemPosition() == 2) {
                        pageOffset += dx
                        if (pageOffset < 0) pageOffset = 0
                        if (pageOffset < width / 2) {
                            mBinding.rltLoginApp.visibility = View.GONE
                        }
                    }
                }
            })
        } else {
            // Returning user: these requests run in the background, and their results are not
            // awaited before routing.
            updateMineInfo()
            getSplashingPics()
            applyRongYunMode()
            mBinding.ll.visibility = View.VISIBLE

            kotlinTask({
                delay(0)
            }, {
                // Routing: RongIM login needs both a token and an account id; a missing value or a
                // finishing activity sends the user to the login screen.
                mBinding.rvSplash.visibility = View.GONE
                val token = SPUtils.getToken()
                val uid = SPUtils.getAccountId()
                if (!isFinishing) {
                    if ((token.isNotEmpty())) {
                        if ((uid.isNotEmpty())) {
                            loginRongYun(token)
                        } else {
                            toLoginActivity()
                        }
                    } else {
                        toLoginActivity()
                    }
                } else {
                    toLoginActivity()
                }
            })
        }
        setClickListeners(mBinding.rltLoginApp)
    }

    /**
     * The stored chat flag picks the action: true removes quiet hours, false sets them, and the
     * flag itself is passed along.
     */
    private fun applyRongYunMode() {
        val msg = SPUtils.isChatStatus()
        if (msg) {
            NotificationSettings.removeQuietHours(msg, false)
        } else {
            NotificationSettings.setQuietHours(msg, false)
        }
    }

    private fun toLoginActivity() {
        startActivity(Intent(applicationContext, LoginActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from the login screen does not
        // return here.
        finish()
    }

    /**
     * 融云登录
     */
    private fun loginRongYun(token: String?) {
        // An empty or null token skips the chat connection and goes straight to the ad page with
        // connection listening off.
        if (!TextUtils.isEmpty(token)) {
            val packageInfo = applicationInfo

            val packageName = packageInfo.packageName
            val current = getCurProcessName(applicationContext)
            // The connect call runs only when the current process name equals the package name; in
            // any other process nothing further happens here.
            if (packageName == current) {
                RongIM.connect(token, object : RongIMClient.ConnectCallback() {
                    override fun onSuccess(userid: String) {
                        Logger.log("LoginActivity", "--onSuccess" + userid)
                        setConnectionListening(true)

                        // need_fill is added when no height is stored or the age is under 5; for
                        // example a stored age of "3" yields need_fill true, while height 170 and
                        // age "25" omit it.
                        if (SPUtils.getHeight() == 0f || ((SPUtils.getAge()+"").toInt()) < 5) {
                            val i = Intent(applicationContext, AdvertisingPageActivity::class.java).putExtra("need_fill", true).putExtra("img", imageUrl).putExtra("time", countdown).putExtra("url", clickUrl)
                            startActivity(i)
                        } else {
                            val i = Intent(applicationContext, AdvertisingPageActivity::class.java).putExtra("img", imageUrl).putExtra("time", countdown).putExtra("url", clickUrl)
                            startActivity(i)
                        }

                        finish()
                    }

                    override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                        // A rejected token fetches a new one through getRongyunToken, which calls
                        // back into loginRongYun with it.
                        if (errorCode!! == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                            if (retryCount < 3) {
                                retryCount++
                                getRongyunToken(SPUtils.getAccountId())
                            } else {
                                // Reached on the fourth rejection, when retryCount is already 3:
                                // the user is told and still sent on to the ad page without chat
                                // listening.
                                Util.showToastImmediate(App.context, "聊天系统登录失败!")
                                setConnectionListening(false)

                                if (SPUtils.getHeight() == 0f || ((SPUtils.getAge()+"").toInt()) < 5) {
                                    val i = Intent(applicationContext, AdvertisingPageActivity::class.java).putExtra("need_fill", true).putExtra("img", imageUrl).putExtra("time", countdown).putExtra("url", clickUrl)
                                    startActivity(i)
                                } else {
                                    val i = Intent(applicationContext, AdvertisingPageActivity::class.java).putExtra("img", imageUrl).putExtra("time", countdown).putExtra("url", clickUrl)
                                    startActivity(i)
                                }
                                finish()
                            }
                        } else {
                            // Any other error code gives up at once without retrying and continues
                            // to the ad page.
                            toast("聊天系统登录失败!")
                            setConnectionListening(false)

                            if (SPUtils.getHeight() == 0f || ((SPUtils.getAge()+"").toInt()) < 5) {
                                val i = Intent(applicationContext, AdvertisingPageActivity::class.java).putExtra("need_fill", true).putExtra("img", imageUrl).putExtra("time", countdown).putExtra("url", clickUrl)
                                startActivity(i)
                            } else {
                                val i = Intent(applicationContext, AdvertisingPageActivity::class.java).putExtra("img", imageUrl).putExtra("time", countdown).putExtra("url", clickUrl)
                                startActivity(i)
                            }

                            finish()
                            Logger.log("LoginActivity", "--errorCode" + errorCode.toString())
                        }

                    }

                    // The database-open status is not acted on.
                    override fun onDatabaseOpened(status: RongIMClient.DatabaseOpenStatus?) {

                    }
                })
            }
        } else {
            setConnectionListening(false)
            if (SPUtils.getHeight() == 0f || ((SPUtils.getAge()+"").toInt()) < 5) {
                val i = Intent(applicationContext, AdvertisingPageActivity::class.java).putExtra("need_fill", true).putExtra("img", imageUrl).putExtra("time", countdown).putExtra("url", clickUrl)
                startActivity(i)
            } else {
                val i = Intent(applicationContext, AdvertisingPageActivity::class.java).putExtra("img", imageUrl).putExtra("time", countdown).putExtra("url", clickUrl)
                startActivity(i)
            }

            finish()
        }
    }


    /**
     * 获取融云token
     */
    @SuppressLint("CheckResult")
    fun getRongyunToken(accountId: String) {
        // The account id is parsed to an int for the request; a response code of 0 hands the new
        // token back to loginRongYun, while any other code or a network error sends the user to
        // the login screen.
        RetrofitManager.getInstance(applicationContext)
                .create(ApiService::class.java).getRongYunToken(accountId.toInt())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(Consumer { rs ->

                    if (rs.code == 0) {
                        val mToken = rs.data

                        loginRongYun(mToken)
                    } else {
                        toLoginActivity()
                    }
                }, Consumer { throwable ->

                    handleError(throwable, this)
                    toLoginActivity()
                })
    }

    /**
     * Finds the name of the running process by matching its pid among the running app processes;
     * returns null when no entry matches.
     */
    fun getCurProcessName(context: Context): String? {
        val pid = android.os.Process.myPid()

        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {

                return appProcess.processName
            }
        }
        return null
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlt_login_app -> openLoginFromGuide()

        }
    }


    fun openLoginFromGuide() {
        // Started for a result with request code 0 so onActivityResult can close the splash after
        // login; the first-login flag is cleared so the next launch takes the returning-user
        // branch.
        startActivityForResult(Intent(this, LoginActivity::class.java), 0)
        SPUtils.setFirstLogin(false)
    }

    /**
     * The dialog listener maps type 1 to exiting the app and type 2 to initializing application
     * components; other types do nothing.
     */
    fun showAgreement() {
        val dialog = AgreementDialog()
        dialog.showWithContext(this, mFragmentManager)
        dialog.setListener { type ->
            if (1 == type) {
                AppManager.getInstance().exitApp()
            } else if (2 == type) {
                MyApplication.initComponents()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // -1 is Activity.RESULT_OK, checked regardless of request code; a successful login closes
        // the splash, any other result leaves it open.
        if (resultCode == -1) {
            finish()
        }
    }

    /**
     * 更新用户信息
     */
    @SuppressLint("CheckResult")
    fun updateMineInfo() {
        // On a code 0 response the profile is upserted into the local database keyed by user id
        // and then mirrored into preferences; on failure both stores keep their previous values.
        val apiService = RetrofitManager.build(applicationContext)
        apiService.getUserInfo(SPUtils.getAccountId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(Consumer { rf ->

                    if (rf.code == 0) {
                        val mUserDao = UserDao(applicationContext)
                        // A missing record is replaced by a new entity, which save then stores
                        // with the fetched sex, age and height.
                        var mUserEntity: UserEntity? = mUserDao.findById(rf.data.id.toString())
                        if (mUserEntity == null) {
                            mUserEntity = UserEntity()
                        }
                        mUserEntity.setSex(rf.data.sex.toString())
                        mUserEntity.setAge(rf.data.age.toString())
                        mUserEntity.setHeight(rf.data.height.toString())
                        mUserDao.save(mUserEntity)

                        SPUtils.setSex(rf.data.sex)
                        SPUtils.setAccountId(rf.data.id.toString())
                        SPUtils.setUid(rf.data.id.toString())
                        SPUtils.setType(rf.data.type.toString())
                        SPUtils.setAge(rf.data.age.toString())
                        SPUtils.setHeight(rf.data.height)
                        SPUtils.setWeight(rf.data.weight.toString())
                        SPUtils.setCoachId(rf.data.my_coach_id.toString())

                    }
                }, Consumer { throwable ->
                    handleError(throwable, this)

                })
    }

    /**
     * 获取图片
     *
     */
    @SuppressLint("CheckResult")
    fun getSplashingPics() {
        val apiService = RetrofitManager.build(applicationContext)

        // On code 0 the 2x image URL, countdown and click URL are stored for the later hand-off to
        // the ad page; a failed request leaves the defaults.
        apiService.getSplashingPicInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(Consumer { rs ->
                    if (rs.code == 0) {
                        val data = rs.data
                        val images = data.images
                        val mine = images.`_$2x`
                        imageUrl = mine
                        countdown = data.countdown
                        clickUrl = data.clickurl
                    }
                }, Consumer { throwable ->
                    handleError(throwable, this)


                })

    }

    @SuppressLint("CheckResult")
    fun setVersion() {
        val apiService = RetrofitManager.build(applicationContext)

        // Dots are stripped from the version name before the check, so "1.2.3" is sent as "123".
        val versionName = Util.getVersion(applicationContext).replace(".", "")
        apiService.checkVersion(versionName)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(Consumer<GetSplashingPicInfo> { info ->
                    info.code
                }, Consumer { throwable ->
                    handleError(throwable, this)
                })
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the activity is launched into a task that already has activities, it closes
        // immediately so the existing task is not restarted from the splash.
        if (!isTaskRoot) {
            finish()
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the listener held by NotificationSettings when the splash is destroyed.
        NotificationSettings.clearListener()
    }
}
