/*
 * Runs a paged coach search by nickname and shows the results in a list. The first key comes from
 * the launching intent; later keys come from the search box. Each page of results is appended to
 * searchList, which the RecyclerView adapter is given and told to redraw after every change.
 * Loading more raises page before fetching, and a new search resets it to zero so the next reply
 * replaces the list. A failed reply steps page back again, and all requests are held in a
 * CompositeDisposable that is cleared when the screen is destroyed.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.CoachSearchInfo
import com.lansavel.lansavel.databinding.ActivitySearchCoachBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.utils.toast
import com.lansavel.lansavel.widget.custom.RatingBar
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SearchCoachActivity: BaseActivity<ActivitySearchCoachBinding>() {

    /**
     * Holds every page loaded so far for the current key; it is the list handed to the adapter, so
     * it is changed in place rather than replaced.
     */
    private var searchList:MutableList<CoachSearchInfo.DataBean.InfoBean> = mutableListOf()
    /**
     * Zero-based page index, sent to the server as a string and read when each request is built.
     */
    private var page = 0
    /**
     * Page count from the last successful reply; it stays 0 until a reply arrives.
     */
    private var allPage = 0
    /**
     * Load-more reuses this key, so paging follows the last search that was run, not whatever is
     * now typed in the box.
     */
    private var currentKey = ""
    private val disposables = CompositeDisposable()

    override fun init(binding: ActivitySearchCoachBinding, savedInstanceState: Bundle?) {
        binding.includeTitle?.tvTitle?.text = "体脂师广场"
        binding.etSearch.setText(intent.getStringExtra("key"))
        binding.rvCoach.adapter = RvLayoutAdapter(R.layout.item_recycleview_pop,  searchList) { view, item, pos ->
                ImageUtils.loadRoundedImage(view.findViewById<ImageView>(R.id.iv_head), item.headUrl,R.mipmap.nan_normal)
                val name = view.findViewById<TextView>(R.id.tv_name)
                name.text = item.nickName
                val bar = view.findViewById<RatingBar>(R.id.rc_item_rate)
                bar.setStar(item.grade?.toFloat() ?: 0f)
                val score = view.findViewById<TextView>(R.id.tv_rate)
                score.text = item.grade?:"0分"

                view.setOnClickListener {
                    startActivity(Intent(this, CoachDetailsActivity::class.java).putExtra("coach_id",item.id.toString()).putExtra("name", item.nickName))
                }
            }
        // Pull-to-refresh is off; the layout is used only for loading more.
        binding.srl.setEnableRefresh(false)
    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding.tvSearch, binding.includeTitle?.layoutArrowBack)
        // Page is raised before the check: with allPage = 3, pages 0, 1 and 2 load, and the next
        // pull makes page 3 and shows the no-more-data toast.
        binding.srl.setOnLoadMoreListener { refreshLayout ->
            page++
            if (page < allPage) {
                // 请求网络并保存数据到 list
                search(currentKey)
            } else {
                toast("没有更多数据了")
                refreshLayout.finishLoadMore()
            }
        }
    }

    override fun getData(savedInstanceState: Bundle?) {
        showLoading()
        currentKey = intent.getStringExtra("key")
        search(currentKey)
    }

    @SuppressLint("CheckResult")
    private fun search(key: String){
        disposables.add(RetrofitManager.getApiService(applicationContext).searchCoach(key, page.toString())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(Consumer { response ->
                hideLoading()
                if (response.code == 0){
                    // Taken from each reply, so the load-more limit follows the server's latest
                    // count.
                    allPage = response.data.allPage

                    if (page == 0) {
                        //刷新
                        searchList.clear()
                    }
                    searchList.addAll(response.data.data)
                    // The empty view depends on the whole list, so a later empty page still leaves
                    // earlier results visible.
                    if (searchList.isEmpty()){
                        binding.rvCoach.visibility = View.INVISIBLE
                        binding.tvNoData.visibility = View.VISIBLE
                    }else{
                        binding.rvCoach.visibility = View.VISIBLE
                        binding.tvNoData.visibility = View.INVISIBLE
                    }
                    binding.rvCoach.adapter?.notifyDataSetChanged()
                    // The delayed finish leaves the load-more footer showing briefly after the new
                    // items are drawn.
                    binding.srl.finishLoadMore(500)
                }else{
                    // A non-zero code leaves the list untouched and steps the page count back.
                    if (page > 0) page--
                    binding.srl.finishLoadMore()
                    onError(response.message)
                }
            },Consumer<Throwable>(){ e ->
                if (page > 0) page--
                binding.srl.finishLoadMore()
                handleError(e, this)
            }))
    }

    override fun onDestroy() {
        // Disposing pending requests stops their callbacks from reaching the binding after the
        // activity is gone.
        disposables.clear()
        super.onDestroy()
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            R.id.tv_search -> {
                // Stops any fling before the list may be cleared by the new search.
                binding.rvCoach.stopScroll()
                val s = binding.etSearch.text.toString()
                if (TextUtils.isEmpty(s)){
                    toast("昵称不能为空")
                    return
                }
                currentKey = s
                showLoading()
                // Resetting to 0 makes the success path clear the old results before adding the
                // new ones.
                page = 0
                search(s)
            }
        }
    }
    override fun setLayout(): Int {
        return R.layout.activity_search_coach
    }
}
