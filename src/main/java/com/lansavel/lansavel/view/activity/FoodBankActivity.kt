/*
 * Shows recipe categories in a three-column grid. getData fetches the categories through
 * RetrofitManager off the main thread. On success it empties foodList, refills it and notifies the
 * adapter. foodList is the same list passed to the adapter in init. Tapping a category opens
 * SecondFoodBankActivity with that category's name and id. The search and analysis buttons open
 * their own screens, and back closes this one.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.FoodClassInfo.DataBean
import com.lansavel.lansavel.databinding.ActivityFoodBankBinding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers

/**
 * 食谱库页面
 */
class FoodBankActivity : BaseActivity<ActivityFoodBankBinding>() {
    /**
     * Only getData changes this list, and only when the response succeeds. Clearing it first stops
     * a repeat load from duplicating entries.
     */
    private val foodList = arrayListOf<DataBean>()
    override fun init(binding: ActivityFoodBankBinding, savedInstanceState: Bundle?) {
        // Evaluated when each item binds, after layout has measured the list; unmeasured, measuredHeight
        // is 0 and each item gets 20. Example: 1000 px gives 1000 * 9.5 / 50 + 20 = 210.
        val itemHeight = { (binding.rvFoodClassify.measuredHeight * 9.5) / 50 + 20 }
        //食谱分类初始化
        binding.rvFoodClassify.layoutManager = GridLayoutManager(this, 3)
        binding.rvFoodClassify.adapter =
            RvLayoutAdapter<DataBean>(R.layout.item_recycleview_food_class, foodList) { itemView, t, position ->
                itemView.layoutParams.height = itemHeight().toInt()
                itemView.findViewById<TextView>(R.id.tv_item_food_class).text = t.name
                // If the remote image fails to load, Glide shows ic_default_food instead.
                Glide.with(this).load(t.remoteImage).error(R.mipmap.ic_default_food)
                    .into(itemView.findViewById<ImageView>(R.id.iv_item_food_class))
                itemView.setOnClickListener {
                    startActivity(
                        Intent(this, SecondFoodBankActivity::class.java)
                            .putExtra("title", t.name)
                            .putExtra("id", t.id)
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                }
            }
    }

    /**
     * The Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    override fun getData(savedInstanceState: Bundle?) {
        showLoadingWithText("加载中")
        RetrofitManager.getInstance(applicationContext).create(ApiService::class.java).getFoodClassInfo("")
            .compose(RxSchedulers.ioMain())
            .subscribe({
                // A code of 0 means success. Any other code sends the message to onError and
                // leaves the current list unchanged.
                if (it.code == 0) {
                    foodList.clear()
                    foodList.addAll(it.data)
                    binding.rvFoodClassify.adapter?.notifyDataSetChanged()
                } else {
                    onError(it.message)
                }
                // This runs for both success and non-zero codes. Network or mapping errors go to
                // the second lambda instead.
                onData(it.toString())
                hideLoading()
            }, {
                handleError(it, this)
                hideLoading()
            })
    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding.flFoodAnalysis, binding.flSearchFood, binding.ivBack)
    }

    override fun onClick(v: View) {
        // Taps on views with any other id do nothing.
        when (v.id) {
            R.id.fl_search_food -> {
                //搜索食物
                startActivity(Intent(this, SearchFoodActivity::class.java))
            }
            R.id.fl_food_analysis -> {
                //食物分析
                startActivity(Intent(this, FoodHistoryActivity::class.java))
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun setLayout(): Int {
        return R.layout.activity_food_bank
    }
}
