/*
 * Shows a paged list of foods for the category whose id arrives in the intent, with
 * pull-to-refresh and load-more. Both gestures work through one shared page counter. init hands
 * the foodList cache straight to the adapter, so getData only changes that list and notifies the
 * adapter. Refresh sets page back to 1, and getData clears the cache only when that first page
 * comes back successfully. Load-more raises page first and lowers it again if the request fails.
 * updateRv ends both animations and swaps the list for the empty view whenever the cache is empty.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter as CommonRecyclerAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.FoodListInfo
import com.lansavel.lansavel.databinding.ActivitySecondFoodBankBinding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.ImageUtils

/**
 * 描述	      二级食物库
 *
 */

class SecondFoodBankActivity : BaseActivity<ActivitySecondFoodBankBinding>() {


    /**
     * The page the next getData call asks for; it starts at 1, refresh resets it to 1 and
     * load-more raises it before fetching.
     */
    private var page = 1//页码
    /**
     * The same list object is given to the adapter in init, so it must be changed in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private val foodList = mutableListOf<FoodListInfo.DataBean.ListBean>()//食物列表缓存


    override fun setListener(savedInstanceState: Bundle?) {


        setClickListeners(binding.titleBar?.layoutArrowBack)


        ////////////////////////////////上拉刷新//////////////////////////////////////


        binding.srl.setOnLoadMoreListener(OnLoadMoreListener { //上拉加载  获取更多
            // Raised before fetching so getData asks for the next page; the error callback lowers
            // it again.
            page++
            getData(null)
        })
        binding.srl.setOnRefreshListener(OnRefreshListener {
            page = 1
            getData(null)

        })
    }

    @SuppressLint("CheckResult")
    override fun getData(savedInstanceState: Bundle?) {
        showLoading()
        // The category id is read as an Int extra named "id" (0 if absent) and sent as a string
        // together with the current page.
        RetrofitManager.getInstance(applicationContext).create(ApiService::class.java).getFoodList(intent.getIntExtra("id", 0).toString(), page)

                .compose(RxSchedulers.applySchedulers())

                .subscribe({

                    if (it.code == 0) {

                        // The list is cleared only inside a successful reply, so a failed refresh
                        // leaves the old rows on screen.
                        if (page == 1) foodList.clear()

                        if (!it.data.list.isEmpty()) {

                            foodList.addAll(it.data.list)
                            if (page == 1) {
                                binding.rvFood.adapter?.notifyDataSetChanged()
                            } else {
                                // The start index is taken after addAll: with 20 rows cached and
                                // 10 new ones, the size is 30 and the insert starts at 30 - 10 =
                                // 20 with a count of 10.
                                binding.rvFood.adapter?.notifyItemRangeInserted(foodList.size - it.data.list.size, it.data.list.size)
                            }


                        }
                    } else showMessage(it.message)
                    // Runs both on success and on a non-zero code, so the animations stop and the
                    // empty view is updated in either case.
                    updateRv()

                    hideLoading()

                }, {
                    // Puts back the page raised by load-more so the next pull retries the same
                    // page; on page 1 nothing changes.
                    if (page > 1) page--
                    handleError(it, this@SecondFoodBankActivity)
                    updateRv()

                })
    }

    private fun updateRv() {
        // Both finish calls use a 500 ms delay; calling both ends whichever of the two gestures
        // started this load.
        binding.srl.finishLoadMore(500)
        binding.srl.finishRefresh(500)
        // INVISIBLE rather than GONE, so the refresh layout keeps its space while the empty-data
        // text shows.
        binding.srl.visibility = if (foodList.size == 0) View.INVISIBLE else View.VISIBLE

        binding.tvNoData.visibility =if (foodList.size == 0) View.VISIBLE else View.INVISIBLE

    }

    override fun init(binding: ActivitySecondFoodBankBinding, savedInstanceState: Bundle?) {
        binding.titleBar?.tvTitle?.text = intent.getStringExtra("title")
        binding.srl.setEnableAutoLoadMore(false)
        binding.srl.setEnableLoadMoreWhenContentNotFull(false)


        binding.rvFood.layoutManager = LinearLayoutManager(this@SecondFoodBankActivity)
        binding.rvFood.addItemDecoration(DividerItemDecoration(this@SecondFoodBankActivity, DividerItemDecoration.VERTICAL).apply { setDrawable(getDrawable(R.drawable.shape_divide_line)) })
        // The binder lambda runs for each row with its view, its item from foodList and its
        // position.
        binding.rvFood.adapter = CommonRecyclerAdapter(R.layout.item_recycleview_food_search, foodList,
                { itemView: View, item: FoodListInfo.DataBean.ListBean, position: Int ->
                    itemView.findViewById<TextView>(R.id.tv_food_name).text = item.name//食物名称
                    // Shows the calories per serving in a coloured font, followed by the serving
                    // weight in grams.
                    itemView.findViewById<TextView>(R.id.tv_food_power).text = Html.fromHtml("<font color='#35b4b1'>${item.perCalorie}</font>千卡/${item.perIntake}克")//每份热量  食物克数
                    com.bumptech.glide.Glide.with(this@SecondFoodBankActivity).load(item.localImage)
                            .error(R.mipmap.ic_default_food).dontAnimate()
                            .into(itemView.findViewById<ImageView>(R.id.iv_food_pic))
                    itemView.findViewById<ImageView>(R.id.iv_food_pic).let { it ->
                        ImageUtils.loadImage(it, item.localImage, R.mipmap.ic_default_food)
                    }//食物图片

                    //标记背景
                    itemView.findViewById<ImageView>(R.id.iv_point).setBackgroundResource(when (item.healthType) {
                        // healthType 0 gives green and 1 gives yellow; any other value, including
                        // negatives, gives red.
                        0 -> R.drawable.shape_circle_green
                        1 -> R.drawable.shape_circle_yellow
                        else -> R.drawable.shape_circle_red
                    })


                    itemView.setOnClickListener {

                        // Opens the detail screen, passing the food name as "food" and the id
                        // converted to a string as "id".
                        startActivity(Intent(this@SecondFoodBankActivity, FoodDetailActivity::class.java).putExtra("food", item.name).putExtra("id",item.id.toString()))

                    }


                }

        )


    }

    override fun setLayout(): Int = R.layout.activity_second_food_bank

    /**
     * setListener registers only the back arrow, so that is the only id handled here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()

            else -> {
            }
        }
    }


}
