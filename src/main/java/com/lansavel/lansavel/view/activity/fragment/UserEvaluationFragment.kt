/*
 * Shows the comments left for the coach whose id is read from PrefsStore, as a list of rows with
 * avatar, gender icon, age, date, star grade, text and a joined line of measurement pairs. getData
 * fills the list once with page 1. refreshData is called by the refresh and load-more listeners,
 * which first set the page counter; it either replaces or appends rows and moves the counter back
 * when a request fails. Both loaders end by showing either the list or the no-data view, depending
 * on whether any rows are held.
 */
package com.lansavel.lansavel.view.activity.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lansavel.lansavel.MyApplication
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseFragment
import com.lansavel.lansavel.bean.CoachContentsInfo
import com.lansavel.lansavel.databinding.FragmentUserEvaluaLayoutBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.error.ErrorHandler
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.utils.PrefsStore
import com.lansavel.lansavel.widget.custom.RatingBar

class UserEvaluationFragment : BaseFragment<FragmentUserEvaluaLayoutBinding>() {

    /**
     * This is the same list instance the adapter was built with, so it is changed in place and
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private var evaluatList = mutableListOf<CoachContentsInfo.DataBean.ListBean.CommentBean>()
    /**
     * Scratch list shared by every row bind; it only holds the current row's pairs while that row
     * is being bound.
     */
    private var fatList = mutableListOf<CoachContentsInfo.DataBean.ListBean.CommentBean.FatArrBean>()
    /**
     * One-based page number sent as a string, with the page size fixed at "10" in both requests.
     */
    private var page = 1
    override fun createXmlView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_evalua_layout, container, false)
        return view
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableAutoLoadMore(false)
        binding.refreshLayout.setEnableOverScrollBounce(false)
        binding.refreshLayout.setEnableOverScrollDrag(false)

        binding.rlvUserEvaluatContent.layoutManager = LinearLayoutManager(mActivity)
        binding.rlvUserEvaluatContent.adapter = RvLayoutAdapter(R.layout.rlv_fragment_user_evaluation, evaluatList) { itemView, data, position ->
            ImageUtils.loadRoundedImage(itemView.findViewById<ImageView>(R.id.img_stu_head), data.headUrl, R.mipmap.default_head_bg)
            // Only the exact value "女" picks the woman icon; any other gender value, including
            // null, shows the man icon.
            val drawable = if (data.gender == "女") R.mipmap.indivi_woman else R.mipmap.indivi_man
            itemView.findViewById<TextView>(R.id.tv_stu_name).text = data.name
            itemView.findViewById<ImageView>(R.id.iv_sex).setImageResource(drawable)
            itemView.findViewById<TextView>(R.id.tv_stu_age).text = data.age.toString()
            itemView.findViewById<TextView>(R.id.tv_stu_date).text = data.contentTime
            itemView.findViewById<RatingBar>(R.id.rc_rate).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_rc_rate).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_stu_evaluation).visibility = View.VISIBLE
            itemView.findViewById<RatingBar>(R.id.rc_rate).isClickable = false
            itemView.findViewById<RatingBar>(R.id.rc_rate).setStar(data.grade)
            itemView.findViewById<TextView>(R.id.tv_rc_rate).text = data.grade.toString() + "分"
            itemView.findViewById<TextView>(R.id.tv_stu_evaluation).text = data.content
            // Cleared before each bind so pairs from a previously bound row don't leak into this
            // one.
            fatList.clear()
            fatList.addAll(data.fat_arr)
            var type = ""
            // Joins each title+value pair with two spaces and no trailing separator, e.g. pairs
            // (A,"60") and (B,"20") give "A60  B20"; an empty list gives an empty string.
            for (i in fatList.indices) {
                if (i == fatList.size - 1) {
                    type += fatList[i].title + fatList[i].value
                } else {
                    type += (fatList[i].title + fatList[i].value) + "  "
                }
            }
            itemView.findViewById<TextView>(R.id.tv_stu_content).text = CommonUtils.highlightNumbers(type)
            // The typeface is created from the asset file again on every bind.
            itemView.findViewById<TextView>(R.id.tv_stu_content).typeface = Typeface.createFromAsset(mActivity.assets, "fonts/DINCond-Medium.otf")
        }
    }

    @SuppressLint("CheckResult")
    override fun getData(view: View?, savedInstanceState: Bundle?) {
        // Initial load of the current page, which is 1 unless a listener has changed it.
        RetrofitManager.getApiService(context).getCoachContents(PrefsStore.getCoachId(), page.toString(), "10")
            .compose(RxSchedulers.io_main())
            .subscribe(io.reactivex.functions.Consumer { data ->
                if (data?.code == 0) {
                    // Replaces rather than appends, so calling this again resets the list to this
                    // page's rows.
                    evaluatList.clear()
                    evaluatList.addAll(data.data?.list?.comment!!)
                    binding.rlvUserEvaluatContent.adapter?.notifyDataSetChanged()
                } else {
                    //不成功
                    onError(data.message)
                }
                // Runs after both a successful and an unsuccessful response code, so a failed
                // first load shows the no-data view.
                if (evaluatList.isNotEmpty()) {
                    binding.scrollviewNoData.visibility = View.GONE
                    binding.refreshLayout.visibility = View.VISIBLE
                } else {
                    binding.scrollviewNoData.visibility = View.VISIBLE
                    binding.refreshLayout.visibility = View.GONE
                }
                this.onData(data.toString())
            }, io.reactivex.functions.Consumer { error ->
                // 错误回掉
                onError(ErrorHandler.getErrorMessage(error, MyApplication.instance, this@UserEvaluationFragment))
            })
    }

    @SuppressLint("CheckResult")
    private fun refreshData() {
        RetrofitManager.getApiService(context).getCoachContents(PrefsStore.getCoachId(), page.toString(), "10")
            .compose(RxSchedulers.io_main())
            .subscribe(io.reactivex.functions.Consumer { data ->
                if (data?.code == 0) {
                    // Both finish calls are made because the same method serves refresh and
                    // load-more; the 500 ms delay applies to whichever is active.
                    binding.refreshLayout.finishRefresh(500)
                    binding.refreshLayout.finishLoadMore(500)
                    // Page 1 replaces the rows; later pages append. An empty later page steps the
                    // counter back, e.g. page 3 returning 0 items leaves page at 2, so the next
                    // load-more asks for page 3 again.
                    if (page == 1) {
                        evaluatList.clear()
                    } else {
                        if (data.data?.list?.comment?.size == 0) {//如果数据空了，就再减去1
                            page -= 1
                        }
                    }
                    evaluatList.addAll(data.data?.list?.comment!!)
                    binding.rlvUserEvaluatContent.adapter?.notifyDataSetChanged()
                } else {
                    //不成功
                    binding.refreshLayout.finishRefresh(false)
                    binding.refreshLayout.finishLoadMore(false)
                    onError(data.message)
                    // Undoes the change the listener made before calling, so a retry requests the
                    // same page.
                    page -= 1
                }
                if (evaluatList.isNotEmpty()) {
                    binding.scrollviewNoData.visibility = View.GONE
                    binding.refreshLayout.visibility = View.VISIBLE
                } else {
                    binding.scrollviewNoData.visibility = View.VISIBLE
                    binding.refreshLayout.visibility = View.GONE
                }
                this.onData(data.toString())
            }, io.reactivex.functions.Consumer { error ->
                page -= 1
                binding.refreshLayout.finishRefresh(false)
                binding.refreshLayout.finishLoadMore(false)
                // 错误回掉
                onError(ErrorHandler.getErrorMessage(error, MyApplication.instance, this@UserEvaluationFragment))
            })
    }

    override fun setListener(view: View?, savedInstanceState: Bundle?) {
        super.setListener(view, savedInstanceState)
        binding.refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
                // A refresh always restarts from page 1, which makes refreshData clear the list.
                page = 1
                refreshData()
            }
        })
        binding.refreshLayout.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
                // Incremented before the request; refreshData decrements it again if the page
                // fails or comes back empty.
                page += 1
                refreshData()
            }

        })
    }
}
