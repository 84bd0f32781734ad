/*
 * Shows one food's detail screen: the intent supplies the name and id, a network request fetches
 * calorie, health, nutrition and serving-unit data, and the response fills two lists that can each
 * be expanded or collapsed. Each list is backed by a pair of collections: the adapter binds only
 * the visible one, while the full one keeps every entry and its show flag. Toggles rebuild the
 * visible list from the full one and then refresh the adapter. Collecting, comparing, correcting
 * and recording all use the food id, which the response replaces.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.FoodDetailInfo
import com.lansavel.lansavel.databinding.ActivityFoodDetailBinding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.utils.toast
import java.io.Serializable

class FoodDetailActivity : BaseActivity<ActivityFoodDetailBinding>() {
    /**
     * Bound by the nutrition adapter; updateView and the toggle refill this list, while
     * allNutritions keeps every entry.
     */
    private val visibleNutritions = arrayListOf<FoodDetailInfo.DataBean.NutritionBean>()
    private val allNutritions = arrayListOf<FoodDetailInfo.DataBean.NutritionBean>()

    /**
     * Same pairing for serving units: the adapter shows visibleUnitTypes, and allUnitTypes is the
     * full list that is also passed on when recording food.
     */
    private val visibleUnitTypes = arrayListOf<FoodDetailInfo.DataBean.UnitTypeBean>()
    private val allUnitTypes = arrayListOf<FoodDetailInfo.DataBean.UnitTypeBean>()

    /**
     * Starts as the intent's "id" extra and is replaced by the server's id in updateView; compare
     * and collect call toInt on it, so it must hold an integer string.
     */
    private var foodId = ""
    private var foodImage = ""

    override fun setLayout(): Int {
        return R.layout.activity_food_detail
    }


    override fun init(binding: ActivityFoodDetailBinding, savedInstanceState: Bundle?) {
        binding.tvFoodName.text = intent.getStringExtra("food")
        binding.titleBar?.tvTitle?.text = intent.getStringExtra("food")
        foodId = intent.getStringExtra("id")

        val rootView = binding.root

        // Stays hidden until updateView succeeds, so a failed or non-zero response leaves the
        // screen content invisible.
        rootView.visibility = View.INVISIBLE

        binding.rvFoodNutrition.layoutManager = LinearLayoutManager(this)
        binding.rvFoodNutrition.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply { setDrawable(getDrawable(R.drawable.shape_divide_line)) })
        binding.rvFoodNutrition.itemAnimator = null
        binding.rvFoodNutrition.adapter = RvLayoutAdapter(R.layout.item_recycleview_food_nutrition, visibleNutritions) { itemView, dataBean, i ->
            itemView.visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_nutrition).text = dataBean.name
            itemView.findViewById<TextView>(R.id.tv_nutrition_unit).text = dataBean.value
            // Health type 0 gives an empty remark, 1 gives one label, and any other value gives
            // the other label.
            itemView.findViewById<TextView>(R.id.tv_nutrition_remark).text = when (dataBean.healthType) {
                0 -> ""
                1 -> "低"
                else -> "高"
            }

            val remarkView = itemView.findViewById<TextView>(R.id.tv_nutrition_remark)
            // The first time a recycled row is bound, its original text colors are stored in a
            // tag, so later binds can restore them after the row has been painted red.
            if (remarkView.getTag(R.id.tv_nutrition_remark) == null) {
                remarkView.setTag(R.id.tv_nutrition_remark, remarkView.textColors)
            }
            // The colour depends on the row position and not on healthType: row 0 gets the cached
            // original colour and every other row gets red.
            if (i != 0) {
                remarkView.setTextColor(resources.getColor(R.color.red))
            } else {
                remarkView.setTextColor(remarkView.getTag(R.id.tv_nutrition_remark) as ColorStateList)
            }
        }

        binding.rvFoodHeat.layoutManager = LinearLayoutManager(this)
        binding.rvFoodHeat.adapter = RvLayoutAdapter(R.layout.item_recycleview_food_nutrition, visibleUnitTypes) { itemView, dataBean, _ ->
            itemView.visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_nutrition).text = dataBean.name
            // Builds the unit text from each entry, e.g. perIntake 100 gives "100g" and perCalorie
            // 52 adds the calorie suffix to the remark.
            itemView.findViewById<TextView>(R.id.tv_nutrition_unit).text = "${dataBean.perIntake}g"
            itemView.findViewById<TextView>(R.id.tv_nutrition_remark).text = "${dataBean.perCalorie}千卡"

            itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        }

    }

    override fun getData(savedInstanceState: Bundle?) {

        showLoadingWithText("请稍候")

        // The result callbacks run through RxSchedulers.applySchedulers, and the loading dialog is
        // hidden on both the success path and the error path.
        RetrofitManager.getInstance(applicationContext).create(ApiService::class.java).getFoodDetail(foodId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    // Only code 0 fills the view; any other code shows the server message and
                    // leaves the lists empty.
                    if (it.code == 0) {
                        updateView(it.data)
                    } else {
                        showErrorMessage(it.message)
                    }

                    onData(it.toString())
                    hideLoading()

                }, {
                    handleError(it, this)
                    hideLoading()
                })

    }


    @SuppressLint("SetTextI18n")
    private fun updateView(bean: FoodDetailInfo.DataBean) {

        foodImage = bean.localImage

        ImageUtils.loadRoundedImage(binding.ivFood, bean.localImage, R.mipmap.ic_default_food)

        // Calories per intake, e.g. perCalorie 52 and perIntake 100 give "52千卡/100克".
        binding.tvFoodPower.text = "${bean.perCalorie}千卡/${bean.perIntake}克"

        // Health type 0 maps to the green circle and 1 to yellow; any other value maps to red.
        binding.ivFoodHealth.setImageResource(when (bean.healthType) {
            0 -> R.drawable.shape_circle_green
            1 -> R.drawable.shape_circle_yellow
            else -> R.drawable.shape_circle_red
        })

        // Entries marked as shown stay visible while the list is collapsed
        bean.nutritions.forEachIndexed { index, nutritionBean ->
            if (index < 5) {
                nutritionBean.show = true
                visibleNutritions.add(nutritionBean)
            }
        }
        // With 7 nutritions, the first 5 get show=true and are visible, and all 7 go here so
        // expanding can reveal the other 2.
        allNutritions += bean.nutritions
        binding.rvFoodNutrition.adapter?.notifyDataSetChanged()
        // Height 0 hides the toggle when there are five entries or fewer.
        if (allNutritions.size <= 5) {
            binding.tvFoodNutritionMore.height = 0
        }

        // The first two units are marked shown and made visible; every unit goes into
        // allUnitTypes.
        bean.unitType.forEachIndexed { index, unitTypeBean ->
            if (index < 2) {
                unitTypeBean.show = true
                visibleUnitTypes.add(unitTypeBean)
            }
            allUnitTypes.add(unitTypeBean)
        }

        binding.rvFoodHeat.adapter?.notifyDataSetChanged()

        // Fewer than 3 units means all of them are already visible, so the toggle is collapsed to
        // zero height.
        if (allUnitTypes.size < 3) {
            binding.tvFoodHeatUnfold.height = 0
        }

        binding.tvFoodRecommendDetail.text = bean.description
        binding.root.visibility = View.VISIBLE

        // From here on, compare, correct, collect and record use the server's id instead of the
        // intent extra.
        foodId = bean.id.toString()

        // Any non-zero is_collection marks the collect button as selected.
        binding.tvCollectFood.isSelected = bean.is_collection != 0
    }

    override fun setListener(savedInstanceState: Bundle?) {
        binding.run {
            setClickListeners(tvFoodHeatUnfold, tvFoodNutritionMore, tvRecordFood, titleBar?.layoutArrowBack, tvCollectFood, tvCorrectFood, tvCompareFood)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            R.id.tv_collect_food -> {
                collectFood()
            }
            R.id.tv_compare_food -> {
                startActivity(Intent(this, CompareFoodActivity::class.java)
                        .putExtra("id", foodId.toInt())
                        .putExtra("foodImage",foodImage)
                )
            }
            R.id.tv_correct_food -> {
                startActivity(Intent(this, CorrectFoodActivity::class.java)
                        .putExtra("id", foodId)
                        .putExtra("title", binding.titleBar?.tvTitle?.text.toString())
                )
            }
            // The visible list is cleared first so that both branches rebuild it from allUnitTypes
            // instead of adding to the entries already there.
            R.id.tv_food_heat_unfold -> {
                visibleUnitTypes.clear()

                // The toggle's label is its state: the expand label shows every unit, and
                // otherwise only the entries flagged show in updateView (the first two) return.
                if (binding.tvFoodHeatUnfold.text == "展开") {
                    visibleUnitTypes.addAll(allUnitTypes)
                    binding.tvFoodHeatUnfold.text = "收起"
                } else {
                    allUnitTypes.forEach {
                        if (it.show) {
                            visibleUnitTypes.add(it)
                        }
                    }
                    binding.tvFoodHeatUnfold.text = "展开"
                }

                binding.rvFoodHeat.adapter?.notifyDataSetChanged()
            }

            R.id.tv_food_nutrition_more -> {
                // Works like the unit toggle, with the nutrition label as state; collapsing brings
                // back the first five entries flagged show.
                visibleNutritions.clear()

                if (binding.tvFoodNutritionMore.text == "更多营养元素") {
                    visibleNutritions.addAll(allNutritions)
                    binding.tvFoodNutritionMore.text = "收起"
                } else {
                    allNutritions.forEach {
                        if (it.show) {
                            visibleNutritions.add(it)
                        }
                    }
                    binding.tvFoodNutritionMore.text = "更多营养元素"
                }

                binding.rvFoodNutrition.adapter?.notifyDataSetChanged()
            }
            R.id.tv_record_food -> {
                // Passes the full unit list as an array, whatever the toggle's state, together
                // with the current food id.
                startActivity(Intent(this, AddFoodActivity::class.java).putExtra("data", allUnitTypes.toTypedArray() as Serializable).putExtra("id", foodId))
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun collectFood() {

        showLoading()

        // The server returns the new collection state, so the button and toast follow the response
        // and the local value is not flipped.
        RetrofitManager.getService(applicationContext).collectFood(foodId.toInt())
                .compose(RxSchedulers.applySchedulers())
                .subscribe({
                    if (it.code == 0) {
                        hideLoading()
                        // The toast text is picked from the newly set selected state: selected
                        // gives the success message, and unselected gives the removal message.
                        binding.tvCollectFood.isSelected = it.data.is_collection != 0
                        toast(if (binding.tvCollectFood.isSelected) "收藏成功" else "取消收藏")
                    } else {
                        hideLoading()
                        showErrorMessage(it.message)
                    }

                    onData(it.toString())
                }, {
                    handleError(it, this)
                })
    }


}
