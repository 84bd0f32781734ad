/*
 * Runs a food search screen that shows recent searches and popular foods until a query returns
 * results, then lists the results in pages. Queries come from the keyboard's search action, a
 * tapped history or popular item, or a pull-up for more, and each one goes through search().
 * search() saves the keyword to the local history table on a worker thread and fetches one page of
 * results from the server. The lists searchResults, hotList and historyList back the three grids,
 * and updateRv() decides which grids are visible from their sizes. When the screen was opened with
 * is_compare set, tapping a result returns it to the caller instead of opening its detail page.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.HotFoodInfo
import com.lansavel.lansavel.bean.SearchFoodInfo
import com.lansavel.lansavel.databinding.ActivitySearchFoodBinding
import com.lansavel.lansavel.db.Dao.FoodDao
import com.lansavel.lansavel.db.bean.FoodHistory
import com.lansavel.lansavel.httplib.Api
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.utils.TimeUtil
import com.lansavel.lansavel.utils.getThreadPool
import com.lansavel.lansavel.utils.toast
import io.reactivex.functions.Consumer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchFoodActivity :BaseActivity<ActivitySearchFoodBinding>() {
    override fun setLayout(): Int {
        return R.layout.activity_search_food
    }

    /**
     * Read once from the launching intent; it changes how each result row looks and what tapping
     * it does.
     */
    private var isCompare = false
    /**
     * Backing list for the result adapter; it is cleared only when a page-1 response arrives, so
     * later pages append to it.
     */
    private val searchResults: ArrayList<SearchFoodInfo.DataBean.ListBean> = arrayListOf()
    private val hotList: ArrayList<HotFoodInfo.DataBean> = arrayListOf()
    private val historyList: ArrayList<FoodHistory> = arrayListOf()
    /**
     * Page number sent to the server. Every new query resets it to 1 before calling search(), and
     * load-more increments it.
     */
    private var page = 1
    /**
     * Last keyword passed to search(); load-more repeats it with the next page, and stays inactive
     * while it is empty.
     */
    private var currentSearch = ""

    override fun init(binding: ActivitySearchFoodBinding,savedInstanceState: Bundle?) {
        isCompare = intent.getBooleanExtra("is_compare", false)

        // Two columns, so each row holds two entries; getData() and search() pad historyList to
        // fit this.
        binding.rvSearchHistory.layoutManager = GridLayoutManager(this, 2)
        binding.rvSearchHistory.adapter = RvLayoutAdapter(
            R.layout.item_recycleview_food_history,
            historyList
        ) { holder, data, position ->
            if (position == 0) {
                holder.findViewById<TextView>(R.id.tv_food).text = "最近搜索"
                holder.findViewById<TextView>(R.id.tv_food).textSize = 15f
            } else {
                holder.findViewById<TextView>(R.id.tv_food).text = data.searchField
                holder.setOnClickListener {
                    val s = data.searchField
                    page = 1
                    search(s)

                }
            }
        }

        binding.rvFoodSearch.layoutManager = LinearLayoutManager(this)
        // The adapter keeps a reference to searchResults, so the list must be changed in place and
        // then notified, never replaced.
        binding.rvFoodSearch.adapter = RvLayoutAdapter(
            R.layout.item_recycleview_food_search,
            searchResults
        ) { holder, data, _ ->
            holder.findViewById<TextView>(R.id.tv_food_name).text = data.name
            // The calorie figure is wrapped in a colored font tag, then Html.fromHtml turns it
            // into styled text.
            holder.findViewById<TextView>(R.id.tv_food_power).text =
                Html.fromHtml("<font color='#35b4b1'>${data.perCalorie}</font>千卡/${data.perIntake}克")
            ImageUtils.loadRoundedImage(
                holder.findViewById(R.id.iv_food_pic), data.localImage, R.mipmap.ic_default_food
            )
            // healthType 0 gives a green dot, 1 a yellow dot and any other value a red dot.
            holder.findViewById<ImageView>(R.id.iv_point).setBackgroundResource(
                when (data.healthType) {
                    0 -> R.drawable.shape_circle_green
                    1 -> R.drawable.shape_circle_yellow
                    else -> R.drawable.shape_circle_red
                }
            )
            if (isCompare) {
                holder.findViewById<ImageView>(R.id.iv_point).visibility = View.GONE
                holder.findViewById<TextView>(R.id.tv_join_compare).visibility = View.VISIBLE
            } else {
                holder.findViewById<ImageView>(R.id.iv_point).visibility = View.VISIBLE
                holder.findViewById<TextView>(R.id.tv_join_compare).visibility = View.GONE
            }
            holder.setOnClickListener {
                // In compare mode the food id and image go back to the caller with result code 1,
                // and the screen closes.
                if (isCompare) {
                    setResult(
                        1, Intent(this@SearchFoodActivity, CompareFoodActivity::class.java)
                            .putExtra("id", data.id)
                            .putExtra("foodImage", data.localImage)
                    )
                    finish()
                } else {
                    // The detail screen receives the id as a String here, while compare mode sends
                    // it unconverted.
                    startActivity(
                        Intent(this@SearchFoodActivity, FoodDetailActivity::class.java)
                            .putExtra("food", data.name).putExtra("id", data.id.toString())
                    )
                }
            }
        }

        binding.rvHotSearch.layoutManager = GridLayoutManager(this, 2)
        binding.rvHotSearch.adapter = RvLayoutAdapter(
            R.layout.item_recycleview_food_history,
            hotList
        ) { holder, data, position ->
            if (position == 0) {
                holder.findViewById<TextView>(R.id.tv_food).text = "大家都在搜"
                holder.findViewById<TextView>(R.id.tv_food).textSize = 15f
                holder.findViewById<TextView>(R.id.tv_food).setTextColor(Color.parseColor("#999999"))
            } else {
                holder.findViewById<TextView>(R.id.tv_food).text = data.foodName
                holder.findViewById<TextView>(R.id.tv_food).setTextColor(Color.parseColor("#333333"))
                holder.setOnClickListener {
                    page = 1
                    search(data.foodName)
                }
            }
        }

        // Load-more fires only on an explicit pull-up, and pull-to-refresh is off, so paging is
        // the footer's only job.
        binding.srl.setEnableAutoLoadMore(false)
        binding.srl.setEnableRefresh(false)
    }

    override fun getData(savedInstanceState: Bundle?) {
        // foodDao is lateinit and is assigned here, so search() and clearing history depend on
        // getData() running first.
        foodDao = FoodDao(this@SearchFoodActivity)

        historyList.clear()
        // At most 10 history entries are loaded.
        historyList.addAll(foodDao.findAllHistory(10))
        if (historyList.size != 0) {
            // The two fillers take positions 0 and 1, so the header fills the first grid row and
            // real entries start at position 2.
            historyList.add(0, FoodHistory())//添加两项帮助视图的显示和排列
            historyList.add(0, FoodHistory())//添加两项帮助视图的显示和排列
            // Example: 3 saved entries become 5 after the fillers, which is odd, so one more makes
            // 6, or three full rows of two.
            if (historyList.size % 2 == 1) {//添加一项为排列补齐隐藏项
                historyList.add(FoodHistory())
            }
        }
        binding.rvSearchHistory.adapter?.notifyDataSetChanged()
        updateRv()

        RetrofitManager.getInstance(applicationContext).getApiService(Api::class.java)
            .hotFoods
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : Consumer<HotFoodInfo> {
                @Throws(Exception::class)
                override fun accept(data: HotFoodInfo) {
                    // A code of 0 means success. The popular list gets the same header and padding
                    // treatment as the history list.
                    if (data.code == 0) {
                        hotList.clear()
                        hotList.addAll(data.data)
                        hotList.add(0, HotFoodInfo.DataBean())//添加两项帮助视图的显示和排列
                        hotList.add(0, HotFoodInfo.DataBean())//添加两项帮助视图的显示和排列
                        if (hotList.size % 2 == 1) {//添加一项为排列补齐隐藏项
                            hotList.add(HotFoodInfo.DataBean())
                        }
                        binding.rvHotSearch.adapter?.notifyDataSetChanged()
                    } else {
                        onError(data.message)
                    }
                    // onData and updateRv run for both success and error codes, so the panels are
                    // laid out either way.
                    onData(data.toString())
                    updateRv()
                }
            }, object : Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(e: Throwable) {
                    // On a failed request hotList stays empty, so updateRv hides the popular grid.
                    handleError(e, this@SearchFoodActivity)
                    updateRv()
                }
            })

    }

    override fun setListener(savedInstanceState: Bundle?) {
        binding.etSearch
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // An empty box shows a toast and sends no request.
                        if (v.text.isNullOrEmpty()) {
                            toast("请输入搜索词")
                        } else {
                            //搜索食物
                            page = 1
                            search(v.text.toString())
                            val imm =
                                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(v.windowToken, 0)
                        }
                    }
                    // Returning false leaves the action unconsumed, so the platform's default
                    // handling still runs.
                    return false
                }
            })

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the box holds text. Because search() writes
                // its keyword into the box, this also runs for tapped items.
                binding.ivClear.visibility =
                    if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })

        setClickListeners(binding.ivBack, binding.ivClear, binding.flNoData)

        binding.srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Without a previous query there is nothing to page, so the footer is closed at
                // once and page stays unchanged.
                if (currentSearch.isEmpty()) {
                    refreshLayout.finishLoadMore()
                    return
                }
                page++
                search(currentSearch)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_clear -> {
                binding.etSearch.setText("")
            }
            R.id.iv_back -> {
                CommonUtils.hideKeyboard(binding.etSearch)
                finish()
            }
            R.id.fl_no_data -> {
                // The label set by updateRv() works as a state flag: clearing only runs when it
                // shows the clear-history text, that is, when history exists and no results are
                // shown.
                if (binding.tvNoData.text.contains("清空")) {
                    // The database delete runs on the worker pool while the in-memory list is
                    // cleared at once, so the UI does not wait for the delete.
                    GlobalScope.launch(getThreadPool()) {
                        foodDao.clearHistory()
                    }
                    historyList.clear()
                    updateRv()
                }
            }
        }
    }

    /**
     * Set in getData(); reaching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var foodDao: FoodDao

    /**
     * Uses the current value of page, so callers must set page before calling. Writes the keyword
     * into the box, records it in history, and requests that page of results.
     */
    @SuppressLint("CheckResult")
    private fun search(searchStr: String) {
        if (searchStr.isEmpty()) {
            return
        }
        // Writing the keyword into the box keeps the text in step when the query comes from a
        // tapped history or popular item.
        binding.etSearch.setText(searchStr)
        currentSearch = searchStr
        if (page == 1) {
            // The loading dialog appears only for the first page; later pages use the refresh
            // footer as their indicator.
            showLoadingWithText("搜索中")
        }

        GlobalScope.launch(getThreadPool()) {
            var searched = foodDao.findHistoryByKeyword(searchStr)
            // A new keyword is saved with count 1 and the current time. An existing one only has
            // its count raised, and its time is kept.
            if (searched == null) {
                searched = FoodHistory()
                searched.searchField = searchStr
                searched.count = 1
                searched.time = TimeUtil.currentTime()
            } else {
                searched.count = searched.count + 1
            }
            foodDao.insertHistory(searched)
            val history = foodDao.findAllHistory(10)
            // The list is rebuilt on the UI thread because the adapter reads historyList during
            // layout.
            runOnUiThread {
                historyList.clear()
                historyList.addAll(history)
                if (historyList.size != 0) {
                    historyList.add(0, FoodHistory())//添加两项帮助视图的显示和排列
                    historyList.add(0, FoodHistory())//添加两项帮助视图的显示和排列
                    if (historyList.size % 2 == 1) {//添加一项为排列补齐隐藏项
                        historyList.add(FoodHistory())
                    }
                }
                binding.rvSearchHistory.adapter?.notifyDataSetChanged()
            }
        }

        val retrofit =
            RetrofitManager.getInstance(applicationContext).getApiService(Api::class.java)
                .searchFood(searchStr, page, 15)
            retrofit.compose(RxSchedulers.ioToMain())
                .subscribe(object : Consumer<SearchFoodInfo> {
                    @Throws(Exception::class)
                    override fun accept(data: SearchFoodInfo) {
                        if (data.code == 0) {
                            // A page-1 reply replaces the old results, while later pages append to
                            // them.
                            if (page == 1) {
                                searchResults.clear()
                            }

                            if (data.data.list.isNotEmpty()) {
                                searchResults.addAll(data.data.list)
                                if (page == 1) {
                                    binding.rvFoodSearch.adapter?.notifyDataSetChanged()
                                } else {
                                    binding.rvFoodSearch.adapter?.notifyDataSetChanged()
                                }
                            } else if (page == 1) {
                                toast("未搜索到相关食物")
                                searchResults.clear()
                                binding.rvFoodSearch.adapter?.notifyDataSetChanged()
                            }

                        } else {
                            onError(data.message)
                        }
                        // Runs after every server reply, including error codes, so the footer
                        // closes and the panels match the result count.
                        updateRv()
                        hideLoading()
                    }
                }, object : Consumer<Throwable> {
                    @Throws(Exception::class)
                    override fun accept(e: Throwable) {
                        // The failure path does not call hideLoading().
                        handleError(e, this@SearchFoodActivity)
                        updateRv()
                    }
                })

    }


    /**
     * Shows the history and popular panels only while searchResults is empty, and shows only the
     * results otherwise.
     */
    private fun updateRv() {
        // Every request path calls this, so the load-more footer always closes, 500 ms after the
        // call.
        binding.srl.finishLoadMore(500)
        if (searchResults.size == 0) {
            binding.rvHotSearch.visibility = if (hotList.size == 0) View.GONE else View.VISIBLE
            binding.tvNoData.visibility = View.VISIBLE
            // The history grid hides when historyList is empty, and the label then reads as a
            // plain notice with no delete icon.
            if (historyList.size == 0) {
                binding.tvNoData.text = "无搜索历史"
                binding.tvNoData.setCompoundDrawables(null, null, null, null)
                binding.rvSearchHistory.visibility = View.GONE
            } else {
                binding.tvNoData.text = "清空历史记录"
                val dra = binding.tvNoData.resources.getDrawable(R.mipmap.ic_delete)
                // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
                // minimum dimensions first.
                dra.setBounds(0, 0, dra.minimumWidth, dra.minimumHeight);
                binding.tvNoData.setCompoundDrawables(dra, null, null, null)
                binding.rvSearchHistory.visibility = View.VISIBLE
            }
        } else {
            binding.rvSearchHistory.visibility = View.GONE
            binding.rvHotSearch.visibility = View.GONE
            binding.tvNoData.visibility = View.GONE
        }
    }

}
