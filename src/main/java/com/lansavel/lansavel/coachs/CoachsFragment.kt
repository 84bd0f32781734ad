/*
 * Runs a coach home screen. It shows a student list split into filter groups from one index
 * request, the coach's own profile when a coach ID is stored, a new-student badge, and a location
 * report. initView sets up the list, the scroll handling and the visibility of the coach panels,
 * and reads hasCoach from PrefsStore; initData then loads the four group lists and copies the
 * selected one into mList, which backs the adapter. initData calls loadCoachInfo only if hasCoach
 * was already set, so initView must run first. onResume and onActivityResult fetch data again, and
 * their results replace the lists in place and refresh the empty-state view.
 */
package com.lansavel.lansavel.coachs

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseFragment
import com.lansavel.lansavel.bean.CoachInfo
import com.lansavel.lansavel.bean.CoachsIndexInfo
import com.lansavel.lansavel.bean.LoginInfo2
import com.lansavel.lansavel.bean.eventbus.LocalCityEvent
import com.lansavel.lansavel.config.ApiConfig
import com.lansavel.lansavel.databinding.FragmentCoachsBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.AppContext
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.utils.PrefsStore
import com.lansavel.lansavel.utils.ToastUtils
import com.lansavel.lansavel.view.activity.AllEvaluationActivity
import com.lansavel.lansavel.view.activity.CoachCertificationActivity
import com.lansavel.lansavel.view.activity.CoachCertificationTestActivity
import com.lansavel.lansavel.view.activity.ConsultingCoachActivity
import com.lansavel.lansavel.view.activity.IndividuaCentreActivity
import com.lansavel.lansavel.view.activity.NewStudentActivity
import com.lansavel.lansavel.widget.animation.AnimationConsulteCoach

import io.reactivex.functions.Consumer
import io.rong.imkit.RongIM

import kotlinx.android.synthetic.main.rlv_item_coachs_layout.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 功能描述：教练的主页
 */
class CoachsFragment : BaseFragment<FragmentCoachsBinding>() {

    /**
     * Inflated root kept so initAnimation can hand the whole view to the animation helper; it is
     * assigned in createView, so initAnimation must run after it.
     */
    private lateinit var mView: View

    /**
     * Student groups from getCoachsIndex: oneList feeds the reduced-fat-period tab, twoList the
     * activity tab and fourList the shelf-life tab (see selectFilterGroup).
     */
    private val oneList = ArrayList<CoachsIndexInfo.DataBean.InfoBean>()
    private val twoList = ArrayList<CoachsIndexInfo.DataBean.InfoBean>()
    private val threeList = ArrayList<CoachsIndexInfo.DataBean.InfoBean>()
    private val fourList = ArrayList<CoachsIndexInfo.DataBean.InfoBean>()

    /**
     * Backing list handed to the adapter once; it is always cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private val mList = ArrayList<CoachsIndexInfo.DataBean.InfoBean>()

    /**
     * 动画引擎
     */
    private lateinit var consultAnimation: AnimationConsulteCoach

    /**
     * 学员的标识code
     */
    private val remarkRequestCode: Int = 990

    /**
     * EventBus subscriber, registered in initView and unregistered in onDestroy; a null event is
     * ignored, any other event triggers a new location report.
     */
    @Subscribe
    fun localCityEvent(event: LocalCityEvent?) {
        event?.let {
            reportLocalCity()
        }
    }

    /**
     * Keeps the inflated view in mView for the animation helper.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_coachs, container, false)
        return mView
    }

    /**
     * 本地没有教练id时重新请求用户信息,保存教练id和体重
     */
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // An empty ID or "0" both mean "no coach", the inverse of the hasCoach test in initView.
        // hasCoach is not recomputed here, so the panels keep the state read in initView.
        if (PrefsStore.getCoachId().isEmpty() || PrefsStore.getCoachId()=="0") {
            RetrofitManager.getApiService(context)
                    .getLoginInfo(PrefsStore.getAccountId())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(Consumer<LoginInfo2> {
                        // Stored as strings so later checks against "" and "0" and getCoachInfo
                        // can use the value directly.
                        PrefsStore.setCoachId(it.data.my_coach_id.toString())
                        PrefsStore.setWeight(it.data.weight.toString())
                    }, Consumer { handleError(it, this@CoachsFragment) })
        }
        //已记录位置上报成功时不再上报
        if (!ApiConfig.localCityLoaded) {
            // Also triggered by LocalCityEvent, so the report can be sent from both paths.
            reportLocalCity()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // initView calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding.titleBar?.tvTitle?.text = "体脂师"

        binding.titleBar?.rlTitle?.visibility = View.GONE
        /**
         * 整个界面都嵌套在NestedScrollView中,
         * RecyclerView的高度设为NestedScrollView的高度减去上面选项布局的高度
         */
        binding.root.post(Runnable {
            // Posted so it runs after layout, when measured heights are non-zero. For example, nsv
            // at 1600 px and options at 400 px gives the list 1200 px, exactly the viewport below
            // the options once they scroll off.
            binding.rvCoachStudents.layoutParams.height = binding.nsv.measuredHeight - binding.llOptions.measuredHeight
            binding.nsv.fullScroll(View.FOCUS_UP)
        })
        //设置条目测线性布局管理器
        binding.rvCoachStudents.layoutManager = LinearLayoutManager(mActivity)
        // Starts disabled; the scroll listener below turns it on only when the outer scroll view
        // reaches its bottom.
        binding.rvCoachStudents.isNestedScrollingEnabled = false
        //设置条目适配器
        binding.rvCoachStudents.adapter = RvLayoutAdapter(R.layout.rlv_item_coachs_layout, mList) { itemView, b, _ ->
            ImageUtils.loadRoundedImage(itemView.img_head, b.headUrl, R.mipmap.nan_normal)
            // Example: nickName "Amy" and userId 12 give "Amy ID:12"; indexOf("ID:") is 4 and
            // lastIndex + 1 is 9, so "ID:12" is greyed and shrunk to 90%.
            val s = b.nickName + " ID:" + b.userId
            val string = SpannableString(s)
            val span = ForegroundColorSpan(Color.parseColor("#999999"))
            string.setSpan(span, s.indexOf("ID:"), s.lastIndex + 1, 0)
            string.setSpan(RelativeSizeSpan(0.9f), s.indexOf("ID:"), s.lastIndex + 1, 0)
            itemView.tv_name.text = string
            // fatList is one shared buffer reused by every row bind, so it must be cleared before
            // each row's data is added.
            fatList.clear()
            fatList.addAll(b.fat_arr)

            var t = ""
            // Joins title+value pairs with two spaces and no trailing separator; e.g. pairs
            // (A,1),(B,2) give "A1  B2".
            for (index in 0 until fatList.size) {
                t = if (index == fatList.size - 1) {
                    t + fatList[index].title + fatList[index].value
                } else {
                    "$t${fatList[index].title}${fatList[index].value}  "
                }
            }
            itemView.tv_fat.text = CommonUtils.highlightNumbers(t)
            // The typeface is loaded from assets on every bind.
            itemView.tv_fat.typeface =  Typeface.createFromAsset(mActivity.assets,"fonts/DINCond-Medium.otf")

            itemView.tv_time.text = "最近一次登录时间: ${b.lastLogin}"

            itemView.setOnClickListener {
                // Uses remarkRequestCode so onActivityResult can reload the lists when the profile
                // screen returns RESULT_REMARK_CHANGED; the user ID is passed as a string under
                // "id".
                startActivityForResult(Intent(mActivity, IndividuaCentreActivity::class.java).putExtra("id", "${b.userId}"), remarkRequestCode)
            }
        }
        //设置NestedScrollView的滚动改变的监听
        binding.nsv.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // True only when the content's bottom equals scrollY + height, i.e. the outer view
                // is scrolled fully down; then the list takes over scrolling, and any other
                // position hands scrolling back to the outer view.
                binding.rvCoachStudents.isNestedScrollingEnabled = v.getChildAt(0).bottom == v.scrollY + v.height
            }
        })
        initAnimation()
        // Same empty-or-"0" rule as onResume; read once here and later used by initData and
        // onClick.
        hasCoach = PrefsStore.getCoachId().isNotEmpty() && PrefsStore.getCoachId()!="0"
        if (hasCoach) {
            binding.rlHaveCoach.visibility = View.VISIBLE
            binding.vHaveCoach.visibility = View.VISIBLE
            binding.rlNoCoach.visibility = View.GONE
            binding.framelayoutConsulting.visibility = View.VISIBLE
            binding.layputConsultingCoach.visibility = View.VISIBLE
            binding.tvZixunCoach.visibility = View.VISIBLE
            //标题栏右侧的按钮
            binding.titleBar?.rlRight?.visibility = View.VISIBLE
        } else {
            binding.rlHaveCoach.visibility = View.GONE
            binding.vHaveCoach.visibility = View.GONE
            binding.rlNoCoach.visibility = View.VISIBLE
            binding.framelayoutConsulting.visibility = View.GONE
            binding.layputConsultingCoach.visibility = View.GONE
            binding.tvZixunCoach.visibility = View.GONE
            //标题栏右侧的按钮
            binding.titleBar?.rlRight?.visibility = View.GONE
        }
        // Selects the default tab before any data arrives, so the lists are still empty and
        // refreshEmptyView shows the placeholder until initData fills them.
        selectFilterGroup(binding.layoutReducedFatPeriod)
        setClickListeners(
                binding.tvStartGame,
                binding.tvApplyCoach,
                binding.tvApplyCoachQualification,
                binding.tvAllEvaluation,
                binding.tvNewStu,
                binding.tvEvaluateCoach,
                binding.framelayoutConsulting,
                binding.titleBar?.rlRight,
                binding.layoutActivitePeriod,
                binding.layoutReducedFatPeriod,
                binding.layoutShelfLife
        )
    }


    /**
     * 定位城市的上报
     */
    @SuppressLint("CheckResult")
    private fun reportLocalCity() {
        val map = HashMap<String, String>()
        // is_open mirrors the stored privacy choice as "1" or "0".
        if (PrefsStore.isPrivacy()) {
            map["is_open"] = "1"
        } else {
            map["is_open"] = "0"
        }
        map["province_name"] = ApiConfig.localCityProvince
        // The "全国" (nationwide) choice is sent as an empty city name rather than as a city.
        if(TextUtils.equals("全国",ApiConfig.localCity)){
            map["city_name"] =""
        }else{
            map["city_name"] = ApiConfig.localCity
        }

        map["area_name"] = ApiConfig.localCityArea
        map["latitude"] = ApiConfig.localCityLt
        map["longitude"] = ApiConfig.localCityLg
        RetrofitManager.getApiService(context)
                .reportLocation(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    // A non-zero code is reported through onError; hideLoading runs for every
                    // successful response, whatever its code.
                    if (it.code != 0) {
                        onError(it.message)
                    }
                    hideLoading()
                }, {
                    handleError(it, this)
                })
    }

    /**
     * Set in initView and read by initData, onClick and nowhere recomputed after that.
     */
    private var hasCoach = false
    @SuppressLint("CheckResult")
    override fun initData(view: View, savedInstanceState: Bundle?) {
        // On success mList is reset to oneList, which matches the reduced-fat tab selected in
        // initView; on a non-zero code the lists keep their previous contents.
        RetrofitManager.getApiService(context)
                .getCoachsIndex("")
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    if (it.code == 0) {
                        oneList.clear()
                        twoList.clear()
                        threeList.clear()
                        fourList.clear()
                        mList.clear()
                        oneList.addAll(it.data.one)
                        twoList.addAll(it.data.two)
                        threeList.addAll(it.data.three)
                        fourList.addAll(it.data.four)
                        mList.addAll(oneList)
                        binding.rvCoachStudents.adapter?.notifyDataSetChanged()
                    } else {
                        onError(it.message)
                    }
                    refreshEmptyView()
                    onData(it.toString())
                }, {
                    handleError(it, this@CoachsFragment)
                })

        RetrofitManager.getApiService(context)
                .checkNewStudent()
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    if (it.code == 0) {
                        // A false result shows the red dot on the new-student entry; true hides
                        // it.
                        if (!it.data) {
                            //显示Tab栏上的红色的提醒
                            binding.vNewStuCount.visibility = View.VISIBLE
                        } else {
                            binding.vNewStuCount.visibility = View.INVISIBLE
                        }
                    } else {
                        onError(it.message)
                    }
                    onData(it.toString())
                }, {
                    handleError(it, this@CoachsFragment)
                })
        // Depends on hasCoach having been set by initView before this runs.
        if (hasCoach) {
            loadCoachInfo()
        }
    }

    /**
     * 加载教练的个人信息
     */
    @SuppressLint("CheckResult")
    private fun loadCoachInfo() {
        RetrofitManager.getApiService(context)
                .getCoachInfo(PrefsStore.getCoachId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    if (it.code == 0) {
                        // Only a zero code binds the profile; otherwise the previous values stay
                        // on screen.
                        bindCoachInfo(it.data.userInfo)
                    } else {
                        onError(it.message)
                    }
                    onData(it.toString())
                }, {
                    handleError(it, this@CoachsFragment)
                })
    }

    /**
     * 绑定并显示教练的用户信息
     */
    private fun bindCoachInfo(bean: CoachInfo.DataBean.UserInfoBean) {

        // The same drawable is used as placeholder and error image, so a missing or failed head
        // URL looks the same.
        Glide.with(mActivity).load(bean.headUrl).placeholder(R.mipmap.nan_normal).dontAnimate().error(R.mipmap.nan_normal).into(binding.ivCoachHead)
        binding.tvCoachName.text = bean.name
        // The counts are wrapped in a coloured font tag so only the number is highlighted.
        binding.tvHelpPeoNum.text = Html.fromHtml("已帮助<font color='#ffba0e'>${bean.people}</font>人")
        binding.tvReducedFatNum.text = Html.fromHtml("减脂<font color='#ffba0e'>${bean.fat}</font>kg")
        binding.tvCoachIntroduction.text = bean.desc

        // The grade is shown both as text and as the star rating below.
        binding.tvRcRate.text = "${bean.grade}分"
        binding.rcRate.setStar(bean.grade)
        binding.tvEvaluationNum.text = "${bean.commentPeople}人"
    }

    /**
     * 初始化背景的动画
     */
    private fun initAnimation() {
        // Needs mView, so this can only run after createView; the animation is stopped in
        // onDestroy.
        consultAnimation = AnimationConsulteCoach(mActivity, mView)
        consultAnimation.initView()
        consultAnimation.initAnimator()
        consultAnimation.startAnimation()
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.framelayout_consulting -> {
                // With a coach, chat opens directly; without one, ConsultingCoachActivity gets the
                // stored ID, which is empty or "0" in this branch.
                if (hasCoach) {
                    startPrivateChat(PrefsStore.getCoachId())
                } else {
                    startActivity(Intent(mActivity, ConsultingCoachActivity::class.java).putExtra("coach_id", PrefsStore.getCoachId()))
                }
            }
            R.id.layout_start_activity -> {
                ToastUtils.showToast("功能开发中,敬请期待")
            }
            R.id.tv_all_evaluation -> {
                startActivity(Intent(mActivity, AllEvaluationActivity::class.java).putExtra("coach_id", PrefsStore.getCoachId()))
            }
            R.id.tv_new_stu -> {
                //标记红色的点消失
                binding.vNewStuCount.visibility = View.INVISIBLE
                // Request code 1 is shared with the evaluate-coach screen; onActivityResult tells
                // them apart by result code (1 reloads coach info, 10 reloads the student lists).
                startActivityForResult(Intent(mActivity, NewStudentActivity::class.java), 1)
            }
            R.id.tv_apply_coach -> {
                startActivity(Intent(mActivity, CoachCertificationTestActivity::class.java))
            }
            R.id.tv_apply_coach_qualification -> {
                startActivity(Intent(mActivity, CoachCertificationActivity::class.java))
            }
            R.id.tv_evaluate_coach -> {
                // The extra "tag" = true is the only difference from the consulting launch in the
                // no-coach branch.
                startActivityForResult(Intent(mActivity, ConsultingCoachActivity::class.java).putExtra("coach_id", PrefsStore.getCoachId()).putExtra("tag", true), 1)
            }
            R.id.tv_start_game -> {
                ToastUtils.showToast("功能开发中,敬请期待")
            }
            R.id.layout_activite_period, R.id.layout_reduced_fat_period, R.id.layout_shelf_life -> {
                // The cast relies on these three IDs belonging to ViewGroup layouts.
                selectFilterGroup(view as ViewGroup)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result code 1 for request 1 reloads only the coach profile.
        if (requestCode == 1 && resultCode == 1) {
            //刷新教练的信息
            loadCoachInfo()
        }

        // Result code 10 for request 1 reloads all four groups and reselects the reduced-fat tab,
        // whichever tab was shown before.
        if (requestCode == 1 && resultCode == 10) {
            //重新请求学员列表
            RetrofitManager.getApiService(context)
                    .getCoachsIndex("")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe({
                        if (it.code == 0) {
                            oneList.clear()
                            twoList.clear()
                            threeList.clear()
                            fourList.clear()
                            oneList.addAll(it.data.one)
                            twoList.addAll(it.data.two)
                            threeList.addAll(it.data.three)
                            fourList.addAll(it.data.four)
                            // updateFilterGroup has no early return, so mList and the adapter
                            // are rebuilt even when this tab is already selected.
                            updateFilterGroup(binding.layoutReducedFatPeriod)
                            binding.rvCoachStudents.adapter?.notifyItemInserted(mList.size)
                        } else {
                            onError(it.message)
                        }
                        refreshEmptyView()
                        onData(it.toString())
                    }, {
                        handleError(it, this@CoachsFragment)
                    })
        }

        // RESULT_REMARK_CHANGED from IndividuaCentreActivity, opened with remarkRequestCode from a
        // list item, reloads the student lists.
        if (requestCode == remarkRequestCode && resultCode == IndividuaCentreActivity.RESULT_REMARK_CHANGED) {
            // Same reload as the result-code-10 branch; the reduced-fat tab is selected again
            // afterwards.
            RetrofitManager.getApiService(context)
                    .getCoachsIndex("")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe({
                        if (it.code == 0) {
                            oneList.clear()
                            twoList.clear()
                            threeList.clear()
                            fourList.clear()
                            oneList.addAll(it.data.one)
                            twoList.addAll(it.data.two)
                            threeList.addAll(it.data.three)
                            fourList.addAll(it.data.four)
                            updateFilterGroup(binding.layoutReducedFatPeriod)
                            binding.rvCoachStudents.adapter?.notifyItemInserted(mList.size)

                        } else {
                            onError(it.message)
                        }
                        refreshEmptyView()
                        onData(it.toString())
                    }, {
                        handleError(it, this@CoachsFragment)
                    })
        }
    }

    @SuppressLint("CheckResult")
    private fun startPrivateChat(str: String) {
        // The coach ID is looked up through getLoginInfo, and the returned user's id and nick name
        // become the chat target and title.
        RetrofitManager.getApiService(context)
                .getLoginInfo(str)
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    RongIM.getInstance().startPrivateChat(mActivity, it.data.id.toString(), it.data.nick_name)
                }, {
                    // Failure shows an immediate toast and also passes the error to handleError.
                    CommonUtils.showToastImmediate(AppContext.context, "咨询失败")
                    handleError(it, this)
                })
    }

    /**
     * 根据数据列表的数量来隐藏显示tvNoData的占位的TextView和RecyclerView的显示隐藏
     */
    private fun refreshEmptyView() {
        // Driven only by mList, so it must run after mList has been refilled.
        binding.tvNoData.visibility = if (mList.size == 0) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the list's space in the layout while it is empty.
        binding.rvCoachStudents.visibility = if (mList.size == 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 减脂周期，活跃度
     */
    private fun selectFilterGroup(group: ViewGroup) {
        // Repeated taps on the current tab do nothing; updateFilterGroup has the same body without
        // this check so that reloads can rebuild mList.
        if (group.isSelected) {
            return
        }
        // Clears all three tab flags so only the chosen group stays selected.
        binding.layoutReducedFatPeriod.isSelected = false
        binding.layoutShelfLife.isSelected = false
        binding.layoutActivitePeriod.isSelected = false
        group.isSelected = true

        //改变被选中布局的内部子View的选中状态
        for (index in 0 until group.childCount) {
            group.getChildAt(index).isSelected = true
        }

        // Any ID other than the two listed, in practice layout_activite_period, maps to twoList.
        val list = when (group.id) {
            R.id.layout_reduced_fat_period -> oneList
            R.id.layout_shelf_life -> fourList
            else -> twoList
        }
        // Copies rather than reassigns, so the adapter's reference to mList stays valid.
        mList.clear()
        mList.addAll(list)
        binding.rvCoachStudents.adapter?.notifyDataSetChanged()
        refreshEmptyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // consultAnimation is lateinit and set in initView via initAnimation, which must have run
        // before this.
        consultAnimation.stopAnimation()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 减脂周期，活跃度更改
     */
    private fun updateFilterGroup(group: ViewGroup) {
        //改变被点击后的布局的背景
        binding.layoutReducedFatPeriod.isSelected = false
        binding.layoutShelfLife.isSelected = false
        binding.layoutActivitePeriod.isSelected = false
        group.isSelected = true

        //改变被选中布局的内部子View的选中状态
        for (index in 0 until group.childCount) {
            group.getChildAt(index).isSelected = true
        }

        val list = when (group.id) {
            R.id.layout_reduced_fat_period -> oneList
            R.id.layout_shelf_life -> fourList
            else -> twoList
        }
        mList.clear()
        mList.addAll(list)
        binding.rvCoachStudents.adapter?.notifyDataSetChanged()
        refreshEmptyView()
    }

    /**
     * Scratch buffer shared by every list row during binding; its contents only reflect the most
     * recently bound row.
     */
    private val fatList = ArrayList<CoachsIndexInfo.DataBean.InfoBean.FatArrBean>()
}
