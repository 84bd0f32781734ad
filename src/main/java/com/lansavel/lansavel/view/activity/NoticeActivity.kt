/*
 * Lists system notices page by page: pull-to-refresh reloads page 1, and load-more fetches the
 * next page. The shared state is the page counter, the mDatas list and the adapter built over it.
 * getSystemNotice requests the current page, clears mDatas only for page 1, appends the results
 * and notifies the adapter. Load-more stays enabled only while the current page is below the
 * server's last page, and a failed request steps the page back so that a retry asks for the same
 * page. Tapping a row opens the notice detail screen with that notice's id.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter as KtRvAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.NoticeSysBean
import com.lansavel.lansavel.databinding.ActivityNoticeBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers

class NoticeActivity : BaseActivity<ActivityNoticeBinding>() {

    override fun setLayout() = R.layout.activity_notice
    private lateinit var mAdapter: KtRvAdapter<NoticeSysBean.DataBean.MessageBean>
    /**
     * The adapter holds this same list, so clearing or adding items here changes what is shown
     * once notifyDataSetChanged runs.
     */
    private var mDatas = arrayListOf<NoticeSysBean.DataBean.MessageBean>()
    private var page = 1
    private var lastPage = 1
    /**
     * Set to false after the first request, so the blocking loading indicator appears only on the
     * initial load. Later loads rely on the refresh layout's own indicators.
     */
    private var firstIn = true


    override fun init(binding: ActivityNoticeBinding?, savedInstanceState: Bundle?) {
        binding!!.baseTitle!!.tvTitle.text = getString(R.string.notice_title)
        initAdapter()
        getSystemNotice()
    }

    private fun initAdapter() {
        // Each row shows title, creation time and content, and a tap passes the notice id under
        // the "id" key.
        mAdapter = KtRvAdapter(R.layout.rlv_item_notice, mDatas) { itemView, messageBean, i ->
            itemView.findViewById<TextView>(R.id.tv_title).text = messageBean.title
            itemView.findViewById<TextView>(R.id.tv_time).text = messageBean.created_at
            itemView.findViewById<TextView>(R.id.tv_content).text = messageBean.content

            itemView.setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        NoticeDetailActivity::class.java
                    ).putExtra("id", messageBean.id)
                )
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = mAdapter
    }

    private fun toWebView(dataBean: NoticeSysBean.DataBean.MessageBean) {
        var i = Intent(this, ShoubaWebActivity::class.java)
        i.putExtra("title", dataBean.title)
        i.putExtra("url", dataBean.content)
    }


    override fun setListener(savedInstanceState: Bundle?) {
        super.setListener(savedInstanceState)

        setClickListeners(binding.baseTitle!!.layoutArrowBack)

        binding.smartRefreshLayout.setOnRefreshListener {
            // A refresh always restarts at page 1, which makes the response replace the list
            // instead of appending to it.
            page = 1
            getSystemNotice()
        }

        binding.smartRefreshLayout.setOnLoadMoreListener {
            // The counter moves before the request is sent, and both failure paths step it back.
            page++
            getSystemNotice()
        }

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.layout_arrow_back -> {
                finish()
            }
        }
    }


    @SuppressLint("CheckResult")
    private fun getSystemNotice() {
        if (firstIn) {
            showLoading()
            firstIn=false
        }
        RetrofitManager.build(this).getNoticeList(page)
            .compose(RxSchedulers.ioToMain())
            .subscribe({

                hideLoading()
                // Both are finished because this one callback serves both refresh and load-more.
                // 500 is the delay handed to the layout.
                binding.smartRefreshLayout.finishRefresh(500)
                binding.smartRefreshLayout.finishLoadMore(500)
                if (it.code == 0) {
                    //请求成功
                    // Page 1 replaces the list, and later pages append to it.
                    if (page == 1) {
                        mDatas.clear()
                    }
                    if (!it.data.data.isEmpty()) {
                        mDatas.addAll(it.data.data)
                    }
                    mAdapter.notifyDataSetChanged()
                    // For example, page 2 with last_page 3 keeps load-more on, and reaching page 3
                    // turns it off.
                    binding.smartRefreshLayout.setEnableLoadMore(
                        page < it.data.last_page
                    )
                } else {
                    // Rolls back the load-more increment. For example, if page 3 fails the counter
                    // returns to 2, so the next load-more asks for page 3 again. Page 1 is never
                    // lowered.
                    if (page > 1) page--
                    onError(it.message)
                }

                // Runs after both success and failure, so the empty view always matches what
                // mDatas holds. A failed page-1 refresh leaves the previous items on screen.
                if (mDatas.size == 0) {
                    binding.rlEmpty.visibility = View.VISIBLE
                } else {
                    binding.rlEmpty.visibility = View.GONE
                }
            }, {

                // Errors raised by the request get the same page rollback as a non-zero response
                // code.
                if (page > 1) page--
                handleError(it, this)
                binding.smartRefreshLayout.finishRefresh(500)
                binding.smartRefreshLayout.finishLoadMore(500)
            })
    }

}
