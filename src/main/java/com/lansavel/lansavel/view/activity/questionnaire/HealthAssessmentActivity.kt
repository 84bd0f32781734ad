/*
 * Runs a paged health-assessment questionnaire and submits the answers. getQuestionList fetches
 * the questions, stores the returned cache key and page count, and builds one
 * HealthAssessmentFragment per question inside the ViewPager. Answers arrive as
 * HealthAssessmentEvent posts and are stored in answerBean at the current page's index, which also
 * toggles the Next button. onNextClicked disables Next, moves one page forward, relabels the
 * button to submit before the last page, and on the last page sends answerBean with the cache key.
 * The EventBus registration made in init is removed in onDestroy.
 */
package com.lansavel.lansavel.view.activity.questionnaire

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.lansavel.lansavel.R
import com.lansavel.lansavel.aliyun.AliyunLogger
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.QuestionListInfo
import com.lansavel.lansavel.bean.eventbus.HealthAssessmentEvent
import com.lansavel.lansavel.databinding.ActivityHealthAssessmentBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.ToastUtils
import com.lansavel.lansavel.view.activity.questionnaire.adapter.QuestionPagerAdapter
import com.lansavel.lansavel.view.activity.questionnaire.fragment.HealthAssessmentFragment
import io.reactivex.functions.Consumer
import io.rong.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 健康评估问卷
 */
@SuppressLint("SetTextI18n")
class HealthAssessmentActivity : BaseActivity<ActivityHealthAssessmentBinding>() {

    /**
     * Set from the question-list response and sent back with the submission; reset to empty when
     * loading the list fails.
     */
    private var cacheKey = ""
    private val fragments = ArrayList<Fragment>()
    /**
     * Starts at 16 but is replaced by the size of the loaded list before the pager is built, so
     * the loop in initViewPager never indexes past the list.
     */
    private var pageCount = 16

    /**
     * Its answers list is indexed by pager position, one entry per answered page.
     */
    val answerBean = QuestionListInfo.AnswerBean()

    override fun setLayout(): Int = R.layout.activity_health_assessment

    override fun init(binding: ActivityHealthAssessmentBinding?, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding!!.titleNav!!.tvTitle.setText(R.string.health_assessment)
        getQuestionList()
    }

    private fun setProgressMax(count: Int) {
        binding.progressbarTop.max = count
        // The first page counts as shown, so a count of 10 starts the label at "1/10".
        binding.progressbarTop.progress = 1
        binding.tvPageNum.text = "1/" + count
    }

    private fun initViewPager(list : List<QuestionListInfo.DataBean.QuestionBean>) {
        for (i in 0 until pageCount){
            val fragment = HealthAssessmentFragment()
            val bundle = Bundle()
            // Each fragment gets its own question through its arguments bundle under the key
            // "question".
            bundle.putSerializable("question", list[i])
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        binding.viewPager.adapter = QuestionPagerAdapter(fragmentManager, fragments)
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.scanScroll = false
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Position is zero-based, so position 4 of 10 pages sets progress to 5 and shows
            // "5/10".
            override fun onPageSelected(position: Int) {
                binding.progressbarTop.progress = position + 1
                binding.tvPageNum.text = "" + (position + 1) + "/" + pageCount
            }

        })
    }


    @Subscribe
    fun onEventMainThread(event: HealthAssessmentEvent?) {
        if (event != null) {
            val index = binding.viewPager.currentItem
            // An existing entry for this page is overwritten; otherwise the answer is appended.
            // Appending lands on the right index only when every earlier page already has an
            // entry, which holds because Next stays disabled until an event arrives for the
            // current page.
            if (answerBean.answers.size > index) {
                answerBean.answers[index] = event.answer
            } else {
                answerBean.answers.add(event.answer)
            }
            // An answer with no selected options is still stored, but Next stays disabled until at
            // least one option is chosen.
            if (event.answer.optionIds.size==0) {
                setBtnNextEnable(false)
            } else {
                setBtnNextEnable(true)
            }
        }
    }

    override fun setListener(savedInstanceState: Bundle?) {
        super.setListener(savedInstanceState)
        setClickListeners(binding.titleNav!!.layoutArrowBack,
                binding.btnNext)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            R.id.btn_next -> onNextClicked()
            else -> {
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun submitAnswer() {
        AliyunLogger.log("test", answerBean.toString())
        showLoading()
        RetrofitManager.build(this)
                .submitAnswer(cacheKey, answerBean.toString())
                .compose(RxSchedulers.io_main())
                .subscribe(Consumer { info ->
                    hideLoading()
                    if (0 == info.code) {
                        ToastUtils.show("提交成功！")
                        startActivity(Intent(this@HealthAssessmentActivity,
                                HealthAssessmentReportActivity::class.java))
                        finish()
                    } else {
                        onError(info.message)
                        // Next is re-enabled after a rejected or failed submission so the user can
                        // try again.
                        setBtnNextEnable(true)
                    }
                }, Consumer { throwable ->
                    setBtnNextEnable(true)
                    handleError(throwable, this@HealthAssessmentActivity)
                })
    }

    private fun onNextClicked() {
        // Disabling first means the new page must send its own answer event before Next is enabled
        // again.
        setBtnNextEnable(false)
        val index = binding.viewPager.currentItem;
        if(index<pageCount-1){
            binding.viewPager.setCurrentItem( binding.viewPager.currentItem + 1);
        }
        // With 10 fragments, pressing Next on index 8 moves to the last page and the button now
        // reads submit.
        if(index== fragments.size-2){
            binding.btnNext.text = getString(R.string.submit)
        }
        // On the last page no page change happens; the press sends the collected answers instead.
        if(index==pageCount-1){
            submitAnswer()
        }
    }

    private fun setBtnNextEnable(enable : Boolean) {
        binding.btnNext.isEnabled = enable
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init so the destroyed activity stops receiving answer
        // events.
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("CheckResult")
    fun getQuestionList() {
        showLoading()
        RetrofitManager.build(this)
                .questionList
                .compose(RxSchedulers.io_main())
                .subscribe(Consumer { info ->
                    if (0 == info.code) {
                        cacheKey = info.data.cache_key
                        // The page count follows the server's list size, and the progress bar and
                        // pager are sized to match.
                        pageCount = info.data.list.size
                        setProgressMax(pageCount);
                        initViewPager(info.data.list)
                        hideEmptyView()
                    } else {
                        cacheKey = ""
                        onError(info.message)
                    }
                    // Loading is hidden here only on the success path; the error consumer hands
                    // off to handleError instead.
                    hideLoading()
                }, Consumer { throwable ->
                    cacheKey = ""
                    handleError(throwable, this@HealthAssessmentActivity)
                })
    }

    private fun hideEmptyView() {
        binding.rlEmpty.visibility = View.GONE
    }

}
