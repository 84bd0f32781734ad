/*
 * Fragment with two modes, chosen by whether the stored coach id is non-empty and not "0". With a
 * coach, it loads that coach's profile into a collapsing header and switches between two child
 * fragments below it. Without one, it lists coaches near the location held in Constants, and it
 * runs a paged keyword search in a second list that temporarily replaces the nearby list. City and
 * location events from EventBus update the city label and reload the data. The fragment registers
 * with EventBus in init and unregisters in onDestroy.
 */
package com.lansavel.lansavel.coachs

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lansavel.lansavel.MyApplication
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseFragment
import com.lansavel.lansavel.bean.CoachInfo
import com.lansavel.lansavel.bean.CoachListInfo
import com.lansavel.lansavel.bean.CoachSearchInfo
import com.lansavel.lansavel.bean.LoginInfo2
import com.lansavel.lansavel.bean.RequestPermission
import com.lansavel.lansavel.bean.eventbus.LocalCityEvent
import com.lansavel.lansavel.bean.eventbus.LocalCityStrEvent
import com.lansavel.lansavel.config.Constants
import com.lansavel.lansavel.databinding.FragmentStuCoachBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.error.ErrorHandler
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.AppContext
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.utils.PrefsStore as SPUtils
import com.lansavel.lansavel.view.activity.ApplyGuideActivity
import com.lansavel.lansavel.view.activity.CoachDetailsActivity
import com.lansavel.lansavel.view.activity.ConsultingCoachActivity
import com.lansavel.lansavel.view.activity.SearchCityActivity
import com.lansavel.lansavel.view.activity.fragment.HelpStudentsFragment
import com.lansavel.lansavel.view.activity.fragment.UserEvaluationFragment
import com.lansavel.lansavel.widget.animation.AnimationConsulteCoach
import com.lansavel.lansavel.widget.calender.LocationHelper
import com.lansavel.lansavel.widget.custom.RatingBar

import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class StuCoachFragment : BaseFragment<FragmentStuCoachBinding>() {

    private var anim: Int = 0

    private var popupWindow: PopupWindow? = null
    /**
     * Set in init and in requestPermissionEvent from the stored coach id. getData branches on it:
     * true fetches the coach profile, false fetches the nearby list.
     */
    private var hasCoach: Boolean = false
    /**
     * Created fresh in getInstanceByIndex each time it is called for its index; the reference is
     * kept here.
     */
    private var helpStudentsFragment: HelpStudentsFragment? = null
    private var userEvaluationFragment: UserEvaluationFragment? = null
    private lateinit var consultAnimation: AnimationConsulteCoach
    private lateinit var mView: View
    /**
     * Backing list of the nearby-coach adapter. It is cleared and refilled in place so the adapter
     * built in init keeps the same list. The cancel-search branch reads it to decide what to show.
     */
    private var coachList: MutableList<CoachListInfo.DataBean.ListBean> = mutableListOf()
    private val hotCities: List<Any> = ArrayList()
    /**
     * City name sent to SearchCityActivity. Both city events overwrite it.
     */
    private var localCityStr = ""
    private var localCityStrDetail = ""
    /**
     * One-based search page. It is reset to 1 on new text and on cancel, and load-more increments
     * it.
     */
    private var page = 1
    /**
     * Total page count from the last successful search response.
     */
    private var allPage = 1
    /**
     * The keyword of the active search, reused by load-more so later pages query the same text.
     */
    private var currentKey = ""
    /**
     * Backing list of the search adapter. Page 1 replaces its contents and later pages append to
     * it.
     */
    private var searchList: MutableList<CoachSearchInfo.DataBean.InfoBean> = mutableListOf()
    private val needPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Ignores null events and empty city names. Otherwise it sets the label at once and again 500
     * ms later through handler, stores the city globally, and reloads.
     */
    @Subscribe
    fun localCityStrEvent(event: LocalCityStrEvent?) {
        if (event != null && !TextUtils.isEmpty(event.cityName)) {
            val message = Message.obtain()
            message.obj = event.cityName

            handler.sendMessageDelayed(message, 500)

            binding.tvLocationCity?.text = event.cityName

            // fetchCoachList reads Constants.LOCAL_CITY as its city argument, so this assignment
            // must come before the getData call below.
            Constants.LOCAL_CITY = event.cityName
            localCityStr = event.cityName
            // When hasCoach is true, this reloads the coach profile instead of the nearby list.
            getData(null, null)
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the fragment. Each message carries a city name in obj, and the handler only writes
     * it to the location label.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            binding.tvLocationCity?.text = msg.obj as String?
        }
    }
    /**
     * Takes the city and address from the location in the event. Unlike localCityStrEvent, it does
     * not write Constants.LOCAL_CITY, so getData still queries with whatever city Constants
     * already holds.
     */
    @Subscribe
    fun localCityEvent(event: LocalCityEvent?) {
        if (event != null) {
            val aMapLocation = event.aMapLocation
            localCityStr = aMapLocation.city
            localCityStrDetail = aMapLocation.address
            val message = Message.obtain()
            message.obj = localCityStr
            // The label update is delayed 500 ms, the same way as in localCityStrEvent.
            handler.sendMessageDelayed(message, 500)
            getData(null, null)
        }
    }


    /**
     * The event's contents are not read, only its presence. hasCoach is recomputed, and the
     * location prompt appears only for users without a coach.
     */
    @Subscribe
    fun requestPermissionEvent(permission: RequestPermission?) {
        if (permission != null) {

            hasCoach = SPUtils.getCoachId().isNotEmpty() && SPUtils.getCoachId() != "0"
            if (!hasCoach) {
                showOpenLocationSetting()
            }
        }
    }

    /**
     * The positive button opens the system location settings and the negative button only closes
     * the dialog.
     */
    private fun showOpenLocationSetting() {
        val dialog = AlertDialog.Builder(mActivity)
        dialog.setTitle("温馨提示")
        dialog.setMessage("你的定位服务未打开，将搜索不到体脂师，请前往设置!")
        dialog.setPositiveButton("确定") { dialog, which -> openLocationSetting() }
        dialog.setNegativeButton("取消") { _, _ -> }
        dialog.show()
    }

    private fun openLocationSetting() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Request code 1089 is matched in onActivityResult, which restarts location if the user
        // enabled it.
        startActivityForResult(intent, 1089)
    }

    /**
     * Keeps the inflated view in mView, which initAnimation passes to the animation.
     */
    override fun createXmlView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_stu_coach, container, false)
        return mView
    }

    /**
     * For users without a coach, this re-queries the account's user info on every resume. The
     * success consumer is empty, so only the error path has a visible effect here.
     */
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        if (SPUtils.getCoachId().isEmpty() || "0" == SPUtils.getCoachId()) {
            RetrofitManager.getApiService(context)
                    .queryUserInfo(SPUtils.getAccountId())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(Consumer<LoginInfo2> { }, Consumer { throwable -> handleError(throwable, this) })
        }
    }

    /**
     * Chooses the layout for the current mode, selects the first child tab, registers for events,
     * and builds both list adapters over coachList and searchList.
     */
    override fun init(view: View, savedInstanceState: Bundle?) {
        setViewsVisibility(binding.tvZixunCoach, binding.layoutHaveCoach?.viewOnlineConsult)
        hasCoach = SPUtils.getCoachId().isNotEmpty() && SPUtils.getCoachId() != "0"
        // The two branches flip layoutNoHaveCoach, llSearch, the coach header, tvNoData and
        // rltLocation between visible and gone. The consulting views are hidden in both modes.
        if (hasCoach) {
            binding.layoutNoHaveCoach.visibility = View.GONE
            binding.llSearch.visibility = View.GONE
            binding.layoutHaveCoach?.root?.visibility = View.VISIBLE
            binding.framelayoutConsulting.visibility = View.GONE
            binding.layputConsultingCoach.visibility = View.GONE
            binding.tvZixunCoach.visibility = View.GONE
            binding.tvNoData.visibility = View.GONE
            binding.rltLocation.visibility = View.GONE
        } else {
            binding.layoutNoHaveCoach.visibility = View.VISIBLE
            binding.llSearch.visibility = View.VISIBLE
            binding.layoutHaveCoach?.root?.visibility = View.GONE
            binding.framelayoutConsulting.visibility = View.GONE
            binding.layputConsultingCoach.visibility = View.GONE
            binding.tvZixunCoach.visibility = View.GONE
            // tvNoData stays visible until getData receives a non-empty list.
            binding.tvNoData.visibility = View.VISIBLE
            binding.rltLocation.visibility = View.VISIBLE
        }


        // Opens the help-students tab by default, with the tab selection state set to match.
        switchFragmentSimple(R.id.layout_frame_botto, HELP_STUDENTS_FRAGMENT)
        binding.layoutHaveCoach?.layoutHelpStu?.isSelected = true
        binding.layoutHaveCoach?.layoutUserEvaluation?.isSelected = false


        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // registering again when init runs more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Reuses a city stored earlier, such as one set by a previous localCityStrEvent.
        if (!TextUtils.isEmpty(Constants.LOCAL_CITY)) {
            localCityStr = Constants.LOCAL_CITY
            binding.tvLocationCity?.text = localCityStr
        }
        binding.rlvCoachFrag.setLayoutManager(LinearLayoutManager(mActivity))
        // Binds one nearby coach per row. Html.fromHtml colours the helped-people count and the
        // fat figure inside the summary sentence.
        binding.rlvCoachFrag.adapter = RvLayoutAdapter(R.layout.rlv_item_find_coach_layout, coachList) { itemView: View, itemData: CoachListInfo.DataBean.ListBean, _: Int ->

            setViewsVisibility(itemView.findViewById<TextView>(R.id.tv_free_consultation))

            itemView.findViewById<TextView>(R.id.tv_coach_name).text = itemData.name
            itemView.findViewById<TextView>(R.id.tv_coach_address).text = itemData.area
            itemView.findViewById<TextView>(R.id.tv_coach_content).text = Html.fromHtml("已帮助<font color='#7fd6be'>" + itemData.people + "</font>人  减脂肪<font color='#7fd6be'>" + itemData.fat + "</font>kg")
            // The grade is passed through toFloat, so a grade of 4 shows as "4.0".
            itemView.findViewById<TextView>(R.id.tv_rc_score).text = itemData.grade.toFloat().toString()
            ImageUtils.loadRoundedImage(itemView.findViewById<ImageView>(R.id.img_coach_head_url), itemData.headUrl, R.mipmap.default_head_bg)

            itemView.findViewById<TextView>(R.id.tv_free_consultation).setOnClickListener {
                // When Constants.CHAT_DISABLED is true, tapping the consultation button does
                // nothing.
                if (!Constants.CHAT_DISABLED)
                    RongIM.getInstance().startPrivateChat(mActivity, itemData.id, itemData.name)
            }
            itemView.findViewById<TextView>(R.id.tv_coach_apply).setOnClickListener {
                startActivity(Intent(mActivity, ApplyGuideActivity::class.java).putExtra("coach_id", itemData.id))
            }

            // Tapping anywhere else on the row opens the coach details with the coach's id and
            // name.
            itemView.setOnClickListener { startActivity(Intent(mActivity, CoachDetailsActivity::class.java).putExtra("coach_id", itemData.id).putExtra("name", itemData.name)) }
        }

        // Binds one search result per row, using the rating bar and a score label.
        binding.rvSearch.adapter = RvLayoutAdapter(R.layout.item_recycleview_pop, searchList) { itemView: View, itemData: CoachSearchInfo.DataBean.InfoBean, position: Int ->

            ImageUtils.loadRoundedImage(itemView.findViewById<ImageView>(R.id.iv_head), itemData.headUrl, R.mipmap.default_head_bg)
            itemView.findViewById<TextView>(R.id.tv_name).text = itemData.nickName
            // A null grade shows zero stars.
            itemView.findViewById<RatingBar>(R.id.rc_item_rate).setStar(itemData.grade?.toFloat() ?: 0f)
            itemView.findViewById<TextView>(R.id.tv_rate).text = itemData.grade + "分"
            // The id is passed as a String extra, together with the nickname.
            itemView.setOnClickListener { startActivity(Intent(mActivity, CoachDetailsActivity::class.java).putExtra("coach_id", itemData.id.toString()).putExtra("name", itemData.nickName)) }
        }
        // The search container srl only pages through load-more, and the nearby list srlCoachFrag
        // only pulls to refresh.
        binding.srl.setEnableRefresh(false)
        binding.srlCoachFrag.setEnableLoadMore(false)
    }

    @SuppressLint("CheckResult")
    override fun getData(view: View?, savedInstanceState: Bundle?) {
        if (hasCoach) {
            getCoach()
        } else {
            // Requests coaches near the global latitude, longitude and city.
            RetrofitManager.getApiService(context)
                    .fetchCoachList(Constants.LOCAL_LATITUDE, Constants.LOCAL_LONGITUDE, Constants.LOCAL_CITY)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(Consumer { coachListInfo ->
                        hideLoading()
                        // A non-zero code shows the server message and leaves the current list and
                        // visibility unchanged.
                        if (coachListInfo.code == 0) {
                            // An empty result hides the list and empties coachList. The
                            // cancel-search branch later uses coachList to choose between the list
                            // and tvNoData.
                            if (coachListInfo.data.list.isEmpty()) {
                                binding.tvNoData.visibility = View.VISIBLE
                                binding.rlvCoachFrag.visibility = View.GONE
                                coachList.clear()
                                binding.rlvCoachFrag.adapter?.notifyDataSetChanged()
                            } else {
                                binding.tvNoData.visibility = View.GONE
                                binding.rlvCoachFrag.visibility = View.VISIBLE
                                coachList.clear()
                                coachList.addAll(coachListInfo.data.list)
                                binding.rlvCoachFrag.adapter?.notifyDataSetChanged()
                            }

                        } else {
                            onError(coachListInfo.message)
                        }
                        // onData receives the response's string form whether or not the code was
                        // 0.
                        onData(coachListInfo.toString())
                    }, Consumer { throwable ->
                        hideLoading()
                        // Transport errors also hide the loading indicator before the message is
                        // shown.
                        onError(ErrorHandler.getErrorMessage(throwable, MyApplication.instance, this))
                    })
        }
    }

    @SuppressLint("CheckResult")
    private fun getCoach() {
        RetrofitManager.getApiService(context)
                .fetchCoachInfo(SPUtils.getCoachId())
                .compose(RxSchedulers.ioToMain())
                .subscribe(Consumer { coachInfo ->
                    if (coachInfo.code == 0) {
                        initView(coachInfo.data.userInfo)
                    } else {
                        onError(coachInfo.message)
                    }
                    onData(coachInfo.toString())
                }, Consumer { throwable -> handleError(throwable, this) })
    }

    /**
     * The ID label shows the locally stored coach id, not a field of the response.
     */
    private fun initView(bean: CoachInfo.DataBean.UserInfoBean) {
        ImageUtils.loadRoundedImage(binding.layoutHaveCoach?.imgHead, bean.headUrl, R.mipmap.default_head_bg)
        binding.layoutHaveCoach?.tvName?.text = bean.name
        binding.layoutHaveCoach?.tvContent?.text = Html.fromHtml("已帮助<font color='#7fd6be'>" + bean.people + "</font>人  减脂<font color='#7fd6be'>" + bean.fat + "</font>kg")
        binding.layoutHaveCoach?.tvDesc?.text = bean.desc
        binding.layoutHaveCoach?.tvGrade?.text = bean.grade.toString() + "分"

        // The star rating uses the same grade as the score text.
        binding.layoutHaveCoach?.ratingBar?.setStar(bean.grade)
        binding.layoutHaveCoach?.tvCoachId?.text = "ID:" + SPUtils.getCoachId()
    }

    /**
     * Depends on mView, which createXmlView sets. It runs start, reset and release on the
     * animation in that order.
     */
    private fun initAnimation() {
        consultAnimation = AnimationConsulteCoach(mActivity, mView)
        consultAnimation.start()
        consultAnimation.reset()
        consultAnimation.release()
    }

    override fun setListener(view: View?, savedInstanceState: Bundle?) {
        // One onClick handles every one of these views, dispatched by view id.
        setClickListeners(*arrayOf(binding.rltLocation, binding.layoutHaveCoach?.layoutHelpStu, binding.layoutHaveCoach?.layoutUserEvaluation, binding.layputConsultingCoach, binding.layoutHaveCoach?.tvCommentNow, binding.framelayoutConsulting, binding.tvCancelSearch, binding.llSearch, binding.layoutHaveCoach?.viewOnlineConsult))

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only non-empty text starts a search, always from page 1. Clearing the text starts
            // nothing and does not hide results; the cancel button does that.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString())) {
                    binding.srl.visibility = View.VISIBLE
                    binding.tvCancelSearch.visibility = View.VISIBLE
                    page = 1
                    currentKey = s.toString()
                    search(currentKey)
                }
            }
        })
        // Focus aligns the search bar to the start, and cancel sets it back to CENTER.
        binding.etSearch.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.llSearch.gravity = Gravity.START
            }
        }

        // page is incremented before searching, so the response is appended to searchList rather
        // than replacing it.
        binding.srl.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            page++
            search(currentKey)
        })
        binding.srlCoachFrag.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            binding.srlCoachFrag.finishRefresh(1000)
            getData(null, null)
        })

        // Fades in the title bar over the second half of the collapse. With totalScrollRange 400,
        // the half is 200, so an offset of -300 gives i = 300 and alpha (300 - 200) / 200 = 0.5,
        // and full collapse at 400 gives 1.0. When i is exactly 200, neither branch runs and the
        // alpha stays as it was.
        binding.layoutHaveCoach?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val i = Math.abs(offset)
            val appBarHeight:Int = appBarLayout.totalScrollRange
            if (i < appBarHeight / 2) {
                binding.layoutHaveCoach?.rltTitleBar?.alpha = 0f
            } else if (i > appBarHeight / 2) {
                var alpha = (i - appBarHeight / 2) * 1.0f / (appBarHeight / 2)
                binding.layoutHaveCoach?.rltTitleBar?.alpha = alpha

            }

        })
    }

    private fun changeAlpha(color: Int, fraction: Float): Int {
        // Returns green (0, 128, 0) with the colour's alpha multiplied by the fraction truncated
        // to Int, so a fraction of 0.5 gives alpha 0 and 1.0 keeps the original alpha.
        return Color.argb(Color.alpha(color) * fraction.toInt(), 0, 128, 0)
    }

    /**
     * 按关键字分页搜索教练
     *
     * @param key 搜索关键字
     */
    @SuppressLint("CheckResult")
    private fun search(key: String) {
        // Sends the current page as a string. Whether results replace or append depends on page,
        // so callers must set page before calling.
        RetrofitManager.getApiService(context)
                .searchCoach(key, page.toString() + "")
                .compose(RxSchedulers.ioToMain())
                .subscribe(Consumer { coachSearchInfo ->
                    hideLoading()
                    if (coachSearchInfo.code == 0) {
                        // Hides the nearby layout so the search results take its place until
                        // cancel.
                        binding.layoutNoHaveCoach.visibility = View.INVISIBLE
                        // Stored from each successful response.
                        allPage = coachSearchInfo.data.allPage

                        if (page == 1) {
                            searchList.clear()
                        }
                        searchList.addAll(coachSearchInfo.data.data)
                        // The check runs on the combined list, so an empty later page keeps the
                        // earlier results visible.
                        if (searchList.isEmpty()) {
                            binding.srl.visibility = View.INVISIBLE
                            binding.tvNoData.visibility = View.VISIBLE
                        }else{
                            binding.srl.visibility = View.VISIBLE
                            binding.tvNoData.visibility = View.INVISIBLE
                        }
                        binding.rvSearch.adapter?.notifyDataSetChanged()

                        // Ends the load-more animation as a success after 500 ms. Both failure
                        // paths end it with false instead.
                        binding.srl.finishLoadMore(500)
                    } else {
                        onError(coachSearchInfo.message)
                        binding.srl.finishLoadMore(false)
                    }
                }, Consumer { throwable ->
                    handleError(throwable, this)
                    binding.srl.finishLoadMore(false)
                })
    }

    /**
     * Dispatches clicks by view id for the views registered in setListener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_search -> {

                // Focus is requested before showSoftInput, since the keyboard attaches to the
                // focused view.
                val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                binding.etSearch.requestFocus()
                imm?.showSoftInput(binding.etSearch, 0)

            }
            // Request code 1018 is handled in onActivityResult: on RESULT_OK it relabels the city
            // from Constants.LOCAL_CITY and reloads.
            R.id.rlt_location -> startActivityForResult(Intent(mActivity, SearchCityActivity::class.java)
                    .putExtra("locationCity", localCityStr)
                    .putExtra("locationCityDetail", localCityStrDetail)
                    .putExtra("locationCityLt", Constants.LOCAL_LATITUDE)
                    .putExtra("locationCityLg", Constants.LOCAL_LONGITUDE), 1018)
            // Resets all search state and restores the nearby view.
            R.id.tv_cancel_search -> {
                binding.srl.finishLoadMore(false)
                // 收起键盘
                val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                // Clearing the text fires afterTextChanged, but empty text starts no search.
                binding.etSearch.setText("")
                binding.etSearch.clearFocus()
                page = 1
                currentKey = ""
                searchList.clear()
                binding.rvSearch.adapter?.notifyDataSetChanged()

                binding.llSearch.gravity = Gravity.CENTER
                binding.tvCancelSearch.visibility = View.INVISIBLE
                binding.srl.visibility = View.INVISIBLE
                binding.layoutNoHaveCoach.visibility = View.VISIBLE
                // Relies on getData keeping coachList in step with the last nearby response.
                if (coachList.isEmpty()) {
                    binding.tvNoData.visibility = View.VISIBLE
                    binding.rlvCoachFrag.visibility = View.INVISIBLE
                } else {
                    binding.tvNoData.visibility = View.INVISIBLE
                    binding.rlvCoachFrag.visibility = View.VISIBLE
                }

            }
            //立即点评
            R.id.tv_comment_now -> startActivityForResult(Intent(mActivity, ConsultingCoachActivity::class.java).putExtra("coach_id", SPUtils.getCoachId()).putExtra("tag", true), 1)
            //  聚合页面-在线咨询
            R.id.iv_g_u, R.id.view_online_consult ->getUserInfo(SPUtils.getCoachId())

            R.id.layout_help_stu -> {
                switchFragmentSimple(R.id.layout_frame_botto, HELP_STUDENTS_FRAGMENT)
                binding.layoutHaveCoach?.layoutHelpStu?.isSelected = true
                binding.layoutHaveCoach?.layoutUserEvaluation?.isSelected = false

            }
            R.id.layout_user_evaluation -> {
                switchFragmentSimple(R.id.layout_frame_botto, USER_EVALUATION_FRAGMENT)
                binding.layoutHaveCoach?.layoutHelpStu?.isSelected = false
                binding.layoutHaveCoach?.layoutUserEvaluation?.isSelected = true
            }
        }
    }

    /**
     * Looks up the given user and opens a private chat using the returned id and nickname, unless
     * chat is disabled.
     */
    @SuppressLint("CheckResult")
    private fun getUserInfo(userId: String) {
        RetrofitManager.getApiService(context)
                .queryUserInfo(userId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(Consumer { loginInfo2 ->
                    if (!Constants.CHAT_DISABLED)
                        RongIM.getInstance().startPrivateChat(mActivity, loginInfo2.data.id.toString(), loginInfo2.data.nick_name)
                }, Consumer { throwable ->
                    CommonUtils.showToastImmediate(AppContext.instance, "咨询失败")
                    handleError(throwable, this)
                })
    }

    /**
     * Request code 1 comes from the comment screen, 1089 from location settings and 1018 from city
     * search.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful return from the comment screen reloads the coach profile.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getCoach()
        } else if (requestCode == 1089) {//去设置
            // The result code is ignored here. Location restarts only if the service is now on.
            if (CommonUtils.isLocationEnabled(mActivity)) {
                LocationHelper.startLocation(true)
            }

        } else if (requestCode == 1018 && resultCode == Activity.RESULT_OK) {
            // The label is taken from Constants.LOCAL_CITY, so this relies on the city screen
            // having written the chosen city there.
            binding.tvLocationCity?.text = Constants.LOCAL_CITY
            getData(null, null)
        }
    }

    /**
     * Builds a new child fragment for the given index, with the stored coach id passed as the
     * "coach_id" argument. Unknown indices return null.
     */
    override fun getInstanceByIndex(id: Int): Fragment? {
        var fragment: Fragment? = null
        val param = Bundle()
        param.putString("coach_id", SPUtils.getCoachId())
        when (id) {
            HELP_STUDENTS_FRAGMENT -> {
                helpStudentsFragment = HelpStudentsFragment()
                helpStudentsFragment?.arguments = param
                fragment = helpStudentsFragment
            }
            USER_EVALUATION_FRAGMENT -> {
                userEvaluationFragment = UserEvaluationFragment()
                userEvaluationFragment?.arguments = param
                fragment = userEvaluationFragment
            }
        }
        return fragment
    }



    /**
     * Unregisters the subscription made in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Tab indices passed to switchFragmentSimple and matched in getInstanceByIndex.
     */
    companion object {
        private const val HELP_STUDENTS_FRAGMENT = 0
        private const val USER_EVALUATION_FRAGMENT = 1
    }

}
