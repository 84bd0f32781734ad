/*
 * Shows one coach's profile: the header, plus two tabs (guided users and user evaluations) that
 * share one RecyclerView. Init reads the coach id and name from the intent and picks the action
 * buttons from the stored user type and coach binding. One coach-info request fills the header and
 * page one of both tab caches. Each tab keeps its own cached rows and page number, and tab
 * switches only swap these into displayList and currentPage. Load-more fetches the next page for
 * the selected tab only, and a successful comment reloads the whole screen.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lansavel.lansavel.MyApplication
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.CoachContentsInfo
import com.lansavel.lansavel.bean.CoachInfo
import com.lansavel.lansavel.databinding.ActivityCoachDetailsLayout2Binding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.error.ErrorHandler
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.utils.PrefsStore
import com.lansavel.lansavel.utils.ToastUtils
import io.rong.imkit.RongIM
import kotlinx.android.synthetic.main.rlv_fragment_user_evaluation.view.*

class CoachDetailsActivity : BaseActivity<ActivityCoachDetailsLayout2Binding>() {

    // Taken from the "coach_id" extra and used for every request, for the own-profile check, as
    // the chat target and as the extra passed to the apply and comment screens.
    private lateinit var coachId: String

    // Starts from the "name" extra; updateView replaces it with the server name only when it is
    // empty, and it is used as the chat title.
    private lateinit var coachName: String

    // Set once in init and left at 0 only before init runs; onClick opens the apply screen only in
    // state 3 and the comment screen only in state 2.
    private var applyState = 0  //         1:隐藏"申请对应指导" "咨询" "发表评论"                   2:隐藏"申请对应指导"                    3:隐藏“发表评论”;

    // Accumulates every loaded page for this tab and is kept while the other tab is shown, so
    // switching back needs no request.
    private var studentList = mutableListOf<CoachContentsInfo.DataBean.ListBean.CommentBean>()    //被指导者

    private var commentList = mutableListOf<CoachContentsInfo.DataBean.ListBean.CommentBean>()    //用户评价

    // The same list instance given to the adapter; it is cleared and refilled, never replaced, so
    // the adapter always sees the current rows.
    private var displayList = mutableListOf<CoachContentsInfo.DataBean.ListBean.CommentBean>()    //显示列表

    // Page of whichever tab is selected; the load-more listener raises it before fetching, and
    // failures or a page past the last one lower it again.
    private var currentPage = 1     //当前页

    // Holds the guided-users page while the evaluation tab is selected; switchTab swaps it with
    // currentPage.
    private var studentPage = 1     //被指导者当前页

    private var commentPage = 1     //用户评价当前页

    // Taken from the server's allPage; loadListPage refuses to fetch beyond it.
    private var studentMaxPage = 1     //被指导者最大页

    private var commentMaxPage = 1     //用户评价最大页

    // Scratch buffer refilled on every row bind; no state is kept between rows.
    private var fatList: MutableList<CoachContentsInfo.DataBean.ListBean.CommentBean.FatArrBean> = mutableListOf()

    override fun setLayout(): Int = R.layout.activity_coach_details_layout2

    override fun init(binding: ActivityCoachDetailsLayout2Binding, savedInstanceState: Bundle?) {
        coachId = intent.getStringExtra("coach_id")
        coachName = intent.getStringExtra("name")

        // User types "3" and "5" never get the apply button; they get state 1 when the stored
        // account id equals this coach id, otherwise state 2.
        if (TextUtils.equals("3", PrefsStore.getType()) || TextUtils.equals("5", PrefsStore.getType())) {  //隐藏"申请对应指导"；查看自己时还隐藏"咨询"和"发表评论"
            binding.tvApplyGuideReduceFat.visibility = View.GONE
            applyState = if (TextUtils.equals(PrefsStore.getAccountId(), coachId)) 1 else 2
            if (applyState == 1) {
                binding.tvCommentNow.visibility = View.GONE
                binding.tvFreeConsultation.visibility = View.GONE
            } else {
                binding.tvCommentNow.visibility = View.VISIBLE
                binding.tvFreeConsultation.visibility = View.VISIBLE
            }
        } else {
            binding.tvApplyGuideReduceFat.visibility = View.VISIBLE
            // A stored coach id that is neither empty nor "0" means the user already has a coach,
            // so state 2 allows commenting; otherwise state 3 shows the apply button and hides
            // commenting. In this branch the consultation button keeps its layout default.
            if (!TextUtils.isEmpty(PrefsStore.getCoachId()) && !TextUtils.equals("0", PrefsStore.getCoachId())) { //有专属教练：隐藏“申请对应指导”
                binding.tvApplyGuideReduceFat.visibility = View.GONE
                applyState = 2
            } else {
                binding.tvApplyGuideReduceFat.text = "申请瘦身指导"
                applyState = 3
            }
            if (applyState == 3) {
                binding.tvCommentNow.visibility = View.GONE
            } else {
                binding.tvCommentNow.visibility = View.VISIBLE
            }
        }

        binding.rvCoachDetail.layoutManager = LinearLayoutManager(mActivity)
        // The binder reads the evaluation tab's selected state at bind time, so
        // notifyDataSetChanged after a switch redraws rows with or without the rating and comment
        // text.
        binding.rvCoachDetail.adapter = RvLayoutAdapter<CoachContentsInfo.DataBean.ListBean.CommentBean>(R.layout.rlv_fragment_user_evaluation, displayList) { itemView, data, position ->
            val genderImage = if (data.gender == "女") R.mipmap.sex_woman else R.mipmap.sex_man  //女人
            ImageUtils.loadRoundedImage(itemView.findViewById(R.id.img_stu_head), data.headUrl, R.mipmap.default_head_bg)
            itemView.findViewById<TextView>(R.id.tv_stu_name).text = data.name
            itemView.findViewById<ImageView>(R.id.iv_sex).setImageResource(genderImage)
            itemView.findViewById<TextView>(R.id.tv_stu_age).text = data.age.toString()
            itemView.findViewById<TextView>(R.id.tv_stu_date).text = data.contentTime
            if (binding.layoutUserEvaluation.isSelected) {        //用户评价
                itemView.rc_rate.visibility = View.VISIBLE
                itemView.tv_rc_rate.visibility = View.VISIBLE
                itemView.tv_stu_evaluation.visibility = View.VISIBLE
                itemView.rc_rate.setStar(data.grade)
                itemView.tv_rc_rate.text = data.grade.toString() + "分"
                itemView.tv_stu_evaluation.text = data.content
            } else {
                itemView.rc_rate.visibility = View.GONE
                itemView.tv_rc_rate.visibility = View.GONE
                itemView.tv_stu_evaluation.visibility = View.GONE
            }
            fatList.clear()
            fatList.addAll(data.fat_arr)
            // Joins each title directly with its value, with two spaces between entries and none
            // after the last: entries (A, 1) and (B, 2) give "A1  B2".
            var content = ""      //标题+数值，以两个空格分隔
            for (index in fatList.indices) {
                content += if (index == fatList.size - 1) fatList[index].title + fatList[index].value else fatList[index].title + fatList[index].value + "  "
            }
            itemView.findViewById<TextView>(R.id.tv_stu_content).text = CommonUtils.highlightNumbers(content)
            // The typeface is created from the asset on every bind.
            itemView.findViewById<TextView>(R.id.tv_stu_content).typeface = Typeface.createFromAsset(mActivity.assets, "fonts/DINCond-Medium.otf")
        }
        // Only manual load-more is enabled: no pull-to-refresh, no auto load-more and no
        // over-scroll.
        binding.srl.setEnableRefresh(false)
        binding.srl.setEnableOverScrollBounce(false)
        binding.srl.setEnableAutoLoadMore(false)
        binding.srl.setEnableOverScrollDrag(false)

        // Guided users is the starting tab; the evaluation views start unselected, and the binder
        // and loadListPage branch on that state.
        binding.layoutHelpStu.isSelected = true     //被指导者
        binding.tvHelpStu.isSelected = true
        binding.tvHelpStuLine.isSelected = true
    }

    override fun getData(savedInstanceState: Bundle?) {
        // Loading starts with coach info, which also supplies page one of both lists.
        loadCoachInfo()
    }

    //获取教练信息
    @SuppressLint("CheckResult")
    private fun loadCoachInfo() {
        // The dialog is hidden in both the success and the error callbacks.
        showLoadingWithText("获取体脂师详情中")
        RetrofitManager.getInstance(applicationContext).create(ApiService::class.java)
                .fetchCoachInfo(coachId)
                .compose(RxSchedulers.compose())
                .subscribe({
                    // Code 0 means success; any other code shows the server message. onData gets
                    // the response text in both cases.
                    if (it.code == 0) {
                        updateView(it.data)
                    } else {
                        onError(it.message)
                    }
                    onData(it.toString())
                    hideLoading()
                }, {
                    handleError(it, this)
                    hideLoading()
                })
    }


    // Expects currentPage to be raised already. With commentMaxPage 3, a pull from page 3 makes it
    // 4, so the method shows the toast, ends the load-more and sets it back to 3.
    @SuppressLint("CheckResult")
    private fun loadListPage() {
        if (binding.layoutUserEvaluation.isSelected) {   //用户评价
            if (currentPage > commentMaxPage) {
                ToastUtils.show("没有更多数据了")
                binding.srl.finishLoadMore()
                currentPage -= 1
                return
            }
            // Requests pages of 10. Page 1 replaces the cache and later pages append; then
            // displayList is rebuilt from the whole cache.
            RetrofitManager.getApiService(applicationContext)
                    .getCoachContents(coachId, currentPage.toString(), "10")
                    .compose(RxSchedulers.compose())
                    .subscribe({
                        if (it.code == 0) {
                            binding.srl.finishLoadMore()
                            // For comments, allPage sits under data.list; for students it sits
                            // directly under data.
                            commentMaxPage = it.data.list.allPage
                            if (currentPage == 1) commentList.clear()
                            commentList.addAll(it.data.list.comment)
                            displayList.clear()
                            displayList.addAll(commentList)
                            binding.rvCoachDetail.adapter?.notifyDataSetChanged()
                        } else {
                            onError(it.message)
                            binding.srl.finishLoadMore(false)
                            currentPage -= 1
                        }
                        updateEmptyState()
                        onData(it.toString())
                    }, {
                        // Lowering the page on a network error makes the next pull retry the same
                        // page.
                        currentPage -= 1
                        updateEmptyState()
                        binding.srl.finishLoadMore(false)
                        onError(ErrorHandler.getErrorMessage(it, MyApplication.instance, this))
                    })
        } else {//指导学员
            if (currentPage > studentMaxPage) {
                ToastUtils.show("没有更多数据了")
                binding.srl.finishLoadMore()
                currentPage -= 1
                return
            }
            // Same flow as the evaluation branch, against the students endpoint and the student
            // cache.
            RetrofitManager.getInstance(applicationContext).create(ApiService::class.java)
                    .getCoachStudents(coachId, currentPage.toString(), "10")
                    .compose(RxSchedulers.compose())
                    .subscribe({
                        if (it.code == 0) {
                            binding.srl.finishLoadMore()
                            studentMaxPage = it.data.allPage
                            if (currentPage == 1) studentList.clear()
                            studentList.addAll(it.data.list)
                            displayList.clear()
                            displayList.addAll(studentList)
                            binding.rvCoachDetail.adapter?.notifyDataSetChanged()
                        } else {
                            onError(it.message)
                            binding.srl.finishLoadMore(false)
                            currentPage -= 1
                        }
                        updateEmptyState()
                        onData(it.toString())
                    }, {
                        currentPage -= 1
                        updateEmptyState()
                        binding.srl.finishLoadMore(false)
                        onError(ErrorHandler.getErrorMessage(it, MyApplication.instance, this))
                    })
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateView(bean: CoachInfo.DataBean) {
        if (TextUtils.isEmpty(coachName)) coachName = bean.userInfo.name
        ImageUtils.loadRoundedImage(binding.imgCoachHead, bean.userInfo.headUrl, R.mipmap.default_head_bg)
        binding.tvCoachName.text = bean.userInfo.name
        // Colors the helped-people count and the fat-loss figure inside fixed text.
        binding.tvHelpPeoNum.text = Html.fromHtml("帮助<font color='#7fd6be'>${bean.userInfo.people}" + "</font>人  减脂<font color='#7fd6be'>" + bean.userInfo.fat + "</font>kg")
        binding.tvCoachIntroduction.text = bean.userInfo.desc      //教练简介
        // The header rating bar only displays the coach grade.
        binding.rcRate.isClickable = false
        binding.rcRate.setStar(bean.userInfo.grade)
        binding.tvRcRate.text = bean.userInfo.grade.toString() + "分"
        binding.tvCoachIds.text = "ID:" + coachId

        //============= 被指导者与用户评价数据 =====================
        studentList.clear()
        commentList.clear()
        studentList.addAll(bean.coachStudent.list)
        commentList.addAll(bean.coachComment.list.comment)
        studentMaxPage = bean.coachStudent.allPage
        commentMaxPage = bean.coachComment.list.allPage
        currentPage = 1
        studentPage = 1
        commentPage = 1

        displayList.clear()
        // Refills from whichever tab is selected, so a reload keeps the user on the same tab.
        if (binding.layoutHelpStu.isSelected) {     //被指导者
            displayList.addAll(studentList)
        } else {
            displayList.addAll(commentList)
        }
        binding.rvCoachDetail.adapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    // Exactly one of the list and the empty-state view is visible.
    private fun updateEmptyState() {
        binding.srl.visibility = if (displayList.isNotEmpty()) View.VISIBLE else View.GONE
        binding.scroolviewNoData.visibility = if (displayList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(
                binding.layoutArrowBack,
                binding.layoutTitleArrowBack,
                binding.tvApplyGuideReduceFat,
                binding.tvFreeConsultation,
                binding.layoutHelpStu,
                binding.layoutUserEvaluation,
                binding.tvCommentNow
        )
        // Raises the page before the request; loadListPage undoes this on failure or past the last
        // page.
        binding.srl.setOnLoadMoreListener {
            currentPage++
            loadListPage()
        }

        // The title bar stays transparent until half the scroll range, then fades in linearly.
        // With totalScrollRange 400 and distance 300, alpha is (300 − 200) / 200 = 0.5. At exactly
        // half, neither branch changes alpha.
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val distance = Math.abs(verticalOffset)
            if (distance < appBarLayout.totalScrollRange / 2) { //滑动不到一半时标题栏透明
                binding.layoutTitle.alpha = 0f
            }
            if (distance > appBarLayout.totalScrollRange / 2) {
                val ratio: Float = (distance - appBarLayout.totalScrollRange / 2) * 1.0f / (appBarLayout.totalScrollRange / 2)
                binding.layoutTitle.alpha = ratio
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.layout_arrow_back, R.id.layout_title_arrow_back -> finish()
            // Both tab headers go through switchTab, which ignores a tap on the tab already
            // selected.
            R.id.layout_help_stu, R.id.layout_user_evaluation -> switchTab(view as RelativeLayout)
            R.id.tv_apply_guide_reduce_fat -> { //申请瘦身指导
                // The button is visible only in state 3, and this check also keeps other states
                // from opening the apply screen.
                if (applyState == 3) {
                    startActivity(Intent(this, ApplyGuideActivity::class.java).putExtra("coach_id", coachId))
                }
            }
            R.id.tv_comment_now -> {    //发表评论
                if (applyState == 2) {
                    // Request code 1 ties this to onActivityResult, which reloads the profile so a
                    // new comment appears.
                    startActivityForResult(Intent(mActivity, ConsultingCoachActivity::class.java)
                            .putExtra("coach_id", coachId).putExtra("tag", true), 1)
                }
            }
            R.id.tv_free_consultation -> {  //免费咨询
                // Opens a private chat with coachId as the target id and coachName as the title.
                RongIM.getInstance().startPrivateChat(mActivity, coachId, coachName)
            }
        }
    }

    private fun switchTab(layout: RelativeLayout) {
        if (!layout.isSelected) {
            // True means the guided-users tab was tapped; all six views are set from this one flag
            // so headers and underlines stay consistent.
            val index = layout == binding.layoutHelpStu
            binding.layoutHelpStu.isSelected = index
            binding.tvHelpStu.isSelected = index
            binding.tvHelpStuLine.isSelected = index
            binding.layoutUserEvaluation.isSelected = !index
            binding.tvUserEvaluation.isSelected = !index
            binding.tvUserEvaluationLine.isSelected = !index
            displayList.clear()
            if (index) {   //指导学员
                // Saves the outgoing tab's page and restores the incoming tab's page, so load-more
                // continues where that tab left off.
                commentPage = currentPage
                currentPage = studentPage
                displayList.addAll(studentList)
            } else {  //用户评价
                studentPage = currentPage
                currentPage = commentPage
                displayList.addAll(commentList)
            }
            // Shows only cached rows; no request is made on a switch.
            updateEmptyState()
            binding.rvCoachDetail.adapter?.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the comment screen reloads; cancel or other request codes
        // change nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadCoachInfo()
        }
    }
}
