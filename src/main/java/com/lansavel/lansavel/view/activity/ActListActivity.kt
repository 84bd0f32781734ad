/*
 * Lists activities page by page in a pull-to-refresh view and opens ActDetailActivity for the
 * tapped item. The page field and the mDatas list are shared by the refresh and load-more
 * listeners and refreshData. Refresh resets page to 1, load-more increments it before requesting,
 * and refreshData either replaces the list (page 1) or appends to it. When a later page returns
 * nothing or fails, page is stepped back so the next load-more asks for that page again. updateRv
 * runs after every response to toggle the empty-state view and redraw the list.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.ActListInfo
import com.lansavel.lansavel.databinding.ActivityActListBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import io.reactivex.functions.Consumer

class ActListActivity : BaseActivity<ActivityActListBinding>() {

    /**
     * Backing list handed to the adapter; refreshData clears it or appends to it, and updateRv
     * redraws.
     */
    val mDatas: MutableList<ActListInfo.DataBean.ActBean> = ArrayList()
    /**
     * Number of the last requested page, starting at 1.
     */
    private var page=1

    override fun setLayout(): Int {
        return R.layout.activity_act_list
    }

    override fun init(binding: ActivityActListBinding, savedInstanceState: Bundle?) {
        binding.includeTitle?.let{it.tvTitle?.text="发布的活动"}
        binding.rvAct.adapter = RvLayoutAdapter(R.layout.item_recycleview_act, mDatas) { itemView, data, position ->
            itemView.findViewById<TextView>(R.id.tv).apply {
                text=data.name
            }
            // Passes the item's id as the "actId" extra that ActDetailActivity requires.
            itemView.setOnClickListener {v:View->
                startActivity(
                        Intent(this@ActListActivity, ActDetailActivity::class.java)
                                .putExtra("actId",data.id)
                )
            }

        }
        // The first load uses page 1, so it clears the list and ends the refresh state.
        refreshData(page)

    }

    @SuppressLint("CheckResult")
    fun refreshData(pages:Int){
        showLoading()
        RetrofitManager.getApiService(applicationContext).getActList(
            pages.toString(),"10"
        )
                .compose(RxSchedulers.ioMain())
                .subscribe(
                        object : Consumer<ActListInfo> {
                            override fun accept(info: ActListInfo) {
                                if (info.code==0) {
                                    if (pages==1){
                                        binding.refreshLayout.finishRefresh()
                                        mDatas.clear()
                                    }
                                    else{
                                        binding.refreshLayout.finishLoadMore()
                                    }
                                    //没有数据了
                                    if (info.data.list.isEmpty()) page-- else mDatas.addAll(info.data.list)
                                } else {
                                    onError(info.message)
                                    // On a failed refresh page stays at 1 and the old items are
                                    // kept; only a failed load-more rolls page back.
                                    if (pages==1){
                                        binding.refreshLayout.finishRefresh(false)
                                    }
                                    else{
                                        binding.refreshLayout.finishLoadMore(false)
                                        page--
                                    }
                                }

                                // Called on every outcome so the empty view matches mDatas even
                                // after a failure.
                                updateRv()
                                hideLoading()

                            }
                        },
                        object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                if (pages==1){
                                    binding.refreshLayout.finishRefresh(false)
                                }
                                else{
                                    binding.refreshLayout.finishLoadMore(false)
                                    // Same rollback as for a non-zero code: a failed request for
                                    // page 4 leaves page at 3.
                                    page--
                                }
                                updateRv()
                                hideLoading()
                                // handleError runs only after the layout state and list are
                                // settled.
                                handleError(e,this@ActListActivity)
                            }
                        }
                )
    }

    /**
     * With no items the whole refresh layout is hidden in favour of tvNoData, and otherwise the
     * reverse. The adapter is then told to redraw everything.
     */
    private fun updateRv() {
        if (mDatas.isEmpty()) {
            binding.refreshLayout.visibility = View.GONE
            binding.tvNoData.visibility = View.VISIBLE
        } else {
            binding.refreshLayout.visibility = View.VISIBLE
            binding.tvNoData.visibility = View.GONE
        }
        binding.rvAct.adapter?.notifyDataSetChanged()
    }


    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding.includeTitle?.layoutArrowBack)
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes refreshData clear the old items, so the next load-more asks
                // for page 2.
                page = 1
                refreshData(page)

            }
        })

        binding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Pre-increment: with page at 2 this requests page 3, and page stays 3 unless the
                // response rolls it back.
                refreshData(++page)
            }
        })
    }



    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            else -> {
            }
        }
    }

}
