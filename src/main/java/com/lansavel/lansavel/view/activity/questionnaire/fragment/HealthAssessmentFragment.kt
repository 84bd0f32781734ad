/*
 * Shows one questionnaire question taken from the "question" argument and lists its options, each
 * row showing a selected or unselected icon based on the option's select flag. Tapping a row
 * either toggles that option (type 2) or makes it the only selected one (any other type). It then
 * redraws the whole list and posts a HealthAssessmentEvent carrying the question id and the
 * selected option ids. The options are copied into mDatas, which the adapter reads directly and
 * whose select flags hold the selection state.
 */
package com.lansavel.lansavel.view.activity.questionnaire.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseFragment
import com.lansavel.lansavel.bean.QuestionListInfo
import com.lansavel.lansavel.bean.eventbus.HealthAssessmentEvent
import com.lansavel.lansavel.databinding.FragmentHealthAssessmentBinding
import com.lansavel.lansavel.view.activity.questionnaire.adapter.HealthAssessmentRlvAdapter
import io.rong.eventbus.EventBus

class HealthAssessmentFragment : BaseFragment<FragmentHealthAssessmentBinding>() {

    private var questionBean: QuestionListInfo.DataBean.QuestionBean? = null
    private val mDatas = ArrayList<QuestionListInfo.DataBean.OptionsBean>()
    /**
     * Set from the question's type: 2 gives the formatted multi-choice title and toggling, while
     * any other value uses single choice; it stays 1 when no arguments are present.
     */
    private var type = 1//1单选；2：多选

    override fun createXmlView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, R.layout.fragment_health_assessment, null)
    }

    override fun init(view: View?, savedInstanceState: Bundle?) {
        if (arguments != null) {
            questionBean = arguments?.getSerializable("question") as QuestionListInfo.DataBean.QuestionBean
            if (questionBean != null) {
                type = questionBean!!.type
                if (type == 2) {
                    binding.tvQuestionTitle.text = String.format(getString(R.string.health_assement_more_format), questionBean!!.content)
                } else {
                    binding.tvQuestionTitle.text = questionBean!!.content

                }
                mDatas.clear()
                mDatas.addAll(questionBean!!.options)
            }
        }
        binding.fragmentHealthList.layoutManager = LinearLayoutManager(context)
        // This lambda runs on every bind, so each recycled row gets its icon and click listener
        // reset for the option currently bound to it.
        binding.fragmentHealthList.adapter = HealthAssessmentRlvAdapter<QuestionListInfo.DataBean.OptionsBean>(R.layout.rlv_item_health_assessment, mDatas, { view, dataBean, _ ->
            val tvHealthAssessmentOption = view.findViewById<TextView>(R.id.tv_answer_name)
            tvHealthAssessmentOption.text = dataBean.desc
            if (dataBean.select) {
                view.findViewById<ImageView>(R.id.che_answer_statues).setImageResource(R.mipmap.sb_selector)
            } else {
                view.findViewById<ImageView>(R.id.che_answer_statues).setImageResource(R.mipmap.default_unselect)


            }
            val layoutHealthAssessmentItem = view.findViewById<RelativeLayout>(R.id.layout_health_assessment_item)
            //1单选；2：多选
            if (type == 1) {

                singleCheck(layoutHealthAssessmentItem, dataBean)
            } else {
                manyCheck(layoutHealthAssessmentItem, dataBean)
            }
        })
    }

    /**
     * 多选
     */
    private fun manyCheck(v: View, bean: QuestionListInfo.DataBean.OptionsBean) {
        v.setOnClickListener {
            // The event is posted on every toggle, including one that clears the last selection,
            // so optionIds may be empty here.
            bean.select = !bean.select
            binding.fragmentHealthList.adapter?.notifyDataSetChanged()
            EventBus.getDefault().post(HealthAssessmentEvent(getAnswer()))
        }
    }

    /**
     * 单选,点击事件
     */
    private fun singleCheck(v: View, bean: QuestionListInfo.DataBean.OptionsBean) {
        v.setOnClickListener {
            // Tapping the already selected option does nothing, so a single-choice answer cannot
            // be cleared and no repeat event is posted.
            if (bean.select) {
                return@setOnClickListener

            }
            mDatas.forEach {
                it.select = false
            }
            bean.select = true
            binding.fragmentHealthList.adapter?.notifyDataSetChanged()
            if (getAnswer().optionIds.size == 0) {
                return@setOnClickListener
            }
            EventBus.getDefault().post(HealthAssessmentEvent(getAnswer()))
        }
    }

    override fun getData(view: View?, savedInstanceState: Bundle?) {
        super.getData(view, savedInstanceState)
    }

    /**
     * 返回一个答案
     */
    private fun getAnswer(): QuestionListInfo.AnswerBean.IdBean {
        val idBean = QuestionListInfo.AnswerBean.IdBean()
        idBean.question_id = questionBean!!.id.toString()
        val list = ArrayList<String>()
        mDatas.forEach {
            if (it.select) {
                list.add(it.id.toString())
            }
        }
        idBean.optionIds = list
        return idBean
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
