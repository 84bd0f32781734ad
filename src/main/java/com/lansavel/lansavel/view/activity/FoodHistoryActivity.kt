/*
 * Shows one day's food intake grouped by food class, with a date picker popup for switching days.
 * init shows today's date, binds a two-level list over the shared foodList (one row per food
 * class, each holding its own inner list of that class's foods) and builds the popup. getData asks
 * for the history of whatever date tvTime shows, refills foodList in place and switches between
 * the list and the empty-state text. Picking a date or "now" in the popup writes tvTime before
 * calling getData, so the label must always be set before a reload. Back and the back arrow close
 * the popup before they close the screen.
 */
package com.lansavel.lansavel.view.activity

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.FoodHistoryInfo
import com.lansavel.lansavel.config.ApiConfig
import com.lansavel.lansavel.databinding.ActivityFoodHistoryBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.TimeUtil
import kotlinx.android.synthetic.main.pop_layout_time.view.*

class FoodHistoryActivity : BaseActivity<ActivityFoodHistoryBinding>(){

    // getData fills this list in place, and the outer adapter and the visibility check both read
    // it, so it is never replaced.
    private val foodList = arrayListOf<FoodHistoryInfo.DataBean.ArrBean>()
    private lateinit var allCalorie: String
    private lateinit var popWindow: PopupWindow
    // Last date chosen; picking the same date again closes the popup without reloading.
    private lateinit var currentDate: String

    override fun setLayout(): Int {
        return R.layout.activity_food_history
    }

    override fun init(binding: ActivityFoodHistoryBinding?, savedInstanceState: Bundle?) {
        ApiConfig.cachedStringMap.put("date_type", "FoodHistory")

        binding?.tvTime?.text = TimeUtil.getNowDateShort()
        currentDate = TimeUtil.getNowDateShort()

        binding?.rvFoodHistory?.layoutManager = LinearLayoutManager(this)
        // Outer rows are food classes, and each row sets up a new inner RecyclerView adapter over
        // that class's list every time it is bound.
        binding?.rvFoodHistory?.adapter = RvLayoutAdapter(R.layout.item_recycleview_food_class_history, foodList) { itemView, item, position ->
            itemView.findViewById<TextView>(R.id.tv_food_class).text = item.foodClassName
            itemView.findViewById<TextView>(R.id.tv_food_class_calories).text = item.calorie + "千卡"

            itemView.findViewById<RecyclerView>(R.id.rv_food).layoutManager = LinearLayoutManager(this@FoodHistoryActivity)
            // The inner lambda's itemView, item and position hide the outer ones, so inside it
            // item is a single food entry.
            itemView.findViewById<RecyclerView>(R.id.rv_food).adapter = RvLayoutAdapter(R.layout.item_recycleview_food_history_list, item.list){itemView,item,position->
                itemView.findViewById<TextView>(R.id.tv_food_name).text = item.foodName
                itemView.findViewById<TextView>(R.id.tv_food_unit).text = item.unitPerIntake
                itemView.findViewById<TextView>(R.id.tv_food_calories).text = item.unitPerCalorie
            }
        }

        initPop()
    }

    private fun initPop() {
        val popView = LayoutInflater.from(this).inflate(R.layout.pop_layout_time, null, false)
        val longitudeGridWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val longitudeGridheight = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow = PopupWindow(popView, longitudeGridWidth, longitudeGridheight)
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow.isOutsideTouchable = false
        popWindow.isTouchable = true
        popView.my_calender.setOnCellClickListener { view, cell ->
            val selectDate = "${cell.year}-${if (cell.month>9) cell.month else "0${cell.month}"}-${if (cell.day>9) cell.day else "0${cell.day}"}"
            if (selectDate != currentDate) {
                binding.tvTime.text = selectDate
                getData(null)
            }
            currentDate = selectDate
            popWindow.dismiss()
        }

        popView.tv_now.setOnClickListener {
            val now = TimeUtil.getNowDateShort()
            if (now != currentDate) {
                popView.my_calender.scrollToToday()
                binding.tvTime.text = now
                getData(null)
            }
            currentDate = now
            popWindow.dismiss()
        }
        popView.my_calender.setOnPageChangeListener {  }
    }

    override fun getData(savedInstanceState: Bundle?) {
        showLoading()
        RetrofitManager.getApiService(this.applicationContext)
                .getFoodHistory(binding.tvTime.text.toString())
                .compose(RxSchedulers.io())
                .subscribe({
                    // Only code 0 counts as success. Any other code passes the server message to
                    // onError.
                    if (it.code == 0) {
                        // The total is wrapped in an HTML font tag so that only the number is
                        // colored.
                        binding.tvAllFoodCalories.text = Html.fromHtml("总摄入:<font color='#7fd6be'>${it.data.allCalorie}</font>千卡")
                        allCalorie = it.data.allCalorie.toString()

                        // Clearing and then adding keeps the same list object that the adapter
                        // holds.
                        foodList.clear()
                        foodList.addAll(it.data.arr)

                        // With no entries the adapter is not notified and the list is hidden
                        // instead, so rows left from the previous date stay out of sight.
                        if (foodList.size > 0) {
                            binding.rvFoodHistory.adapter?.notifyDataSetChanged()
                            binding.tvNoData.visibility = View.GONE
                            binding.rvFoodHistory.visibility = View.VISIBLE
                        } else {
                            binding.tvNoData.visibility = View.VISIBLE
                            binding.rvFoodHistory.visibility = View.GONE
                        }
                    } else {
                        onError(it.message)
                    }
                    hideLoading()
                }, {
                    handleError(it, this)
                })
    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding.tvTime, binding.ivBack, binding.btnAnalysis)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_analysis -> {

            }
            R.id.iv_back -> {
                exit()
            }
            R.id.tv_time -> {
                show(v)
            }
        }
    }

    override fun onBackPressed() {
        exit()
    }

    private fun exit() {
        // A popup that is showing is dismissed first, so back closes the date picker before it
        // finishes the activity.
        if (popWindow.isShowing) {
            popWindow.dismiss()
        } else {
            finish()
        }
    }

    /**
     * 显示
     *
     * @param v
     */
    private fun show(v: View) {
        //锚点底部之间的距离
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // Only on API level N, the popup height is cut to the space between the anchor's
            // bottom edge and the bottom of the screen; for example, a screen 1920 pixels tall
            // with the anchor ending at 300 gives 1620. Other levels keep the MATCH_PARENT height
            // set in initPop.
            val rect = Rect()
            v.getGlobalVisibleRect(rect)
            val h = v.resources.displayMetrics.heightPixels - rect.bottom
            //设置弹出窗口的高度
            popWindow.height = h
        }
        popWindow.showAsDropDown(v)
    }

}
