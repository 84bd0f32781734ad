/*
 * Logs an amount of one food for the user: they pick a day, a meal and a unit, set the quantity on
 * a ruler, and submit the record to the server. The food's units arrive as an intent extra and the
 * meal types are fetched from the API, while the day strip is built locally as fourteen dates
 * around today. Three index fields hold the selections that the adapters highlight and that add()
 * reads when building the request. Ruler results pass through updateText, which rewrites the count
 * and calorie labels, and add() reads those labels back as the values it sends.
 */
package com.lansavel.lansavel.view.activity

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lsp.RulerView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.BooleanResultInfo
import com.lansavel.lansavel.bean.FoodDetailInfo
import com.lansavel.lansavel.bean.FoodMealInfo
import com.lansavel.lansavel.databinding.ActivityAddFoodBinding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.ToastUtils
import com.lansavel.lansavel.widget.MyLinearLayoutManager
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddFoodActivity : BaseActivity<ActivityAddFoodBinding>() {
    override fun setLayout(): Int {
        return R.layout.activity_add_food
    }

    private var year = 0

    /**
     * Index into dateList and yearList; 7 is the entry for today, because getData fills them from
     * seven days back to six days ahead.
     */
    private var currentDate = 7
    /**
     * Index into mealList; add() reads it only after checking that mealList is not empty.
     */
    private var currentMeal = 0

    /**
     * Filled from the "data" extra in init; lateinit, so any read before that assignment throws.
     */
    private lateinit var unitData: Array<FoodDetailInfo.DataBean.UnitTypeBean>
    /**
     * Last value reported by the ruler, kept as a string. For the "标准重量" unit, updateText
     * overwrites it with the value divided by 100.
     */
    private var chooseWeight = "100"
    /**
     * Index shared by unitData and keyboardUnitList, which getData fills in the same order.
     */
    private var currentUnit = 0

    /**
     * dateList and yearList are parallel: entry i of each describes the same day, so add() can
     * rebuild a full date across a year boundary.
     */
    private val dateList = ArrayList<String>()
    private val yearList = ArrayList<Int>()
    private val mealList = ArrayList<FoodMealInfo.DataBean>()

    private val keyboardList = ArrayList<String>()
    private val keyboardUnitList = ArrayList<String>()
    override fun init(binding: ActivityAddFoodBinding, savedInstanceState: Bundle?) {
        // Unchecked cast: the extra must hold an array of UnitTypeBean, or this line throws
        // ClassCastException.
        unitData = intent.getSerializableExtra("data") as Array<FoodDetailInfo.DataBean.UnitTypeBean>

        binding.rvChoseDate.layoutManager = MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false).apply {
            setChangeScroll(true)
            setSpeed(0.12f)
        }
        binding.rvChoseDate.adapter = RvLayoutAdapter<String>(R.layout.item_recycleview_text_wrap, dateList) { holder, date, pos ->
            holder.findViewById<TextView>(R.id.tv_text).text = if (pos == 7) "今天" else date
            holder.findViewById<TextView>(R.id.tv_text).isSelected = (currentDate == pos)
            holder.setOnClickListener {
                // Only the previous and new positions are rebound, which moves the selected state
                // without refreshing the whole list; the meal and unit lists below use the same
                // pattern.
                if (pos != currentDate) {
                    val lastChoose = currentDate
                    currentDate = pos
                    binding.rvChoseDate.adapter?.notifyItemChanged(currentDate)
                    binding.rvChoseDate.adapter?.notifyItemChanged(lastChoose)
                    binding.rvChoseDate.smoothScrollToPosition(currentDate)
                }
            }
        }

        binding.rvChoseMeal.layoutManager = MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false).apply {
            setChangeScroll(true)
        }
        binding.rvChoseMeal.adapter = RvLayoutAdapter<FoodMealInfo.DataBean>(R.layout.item_recycleview_text_wrap, mealList) { holder, mealBean, pos ->
            holder.findViewById<TextView>(R.id.tv_text).text = mealBean.name
            holder.findViewById<TextView>(R.id.tv_text).isSelected = (currentMeal == pos)
            holder.setOnClickListener {
                if (pos != currentMeal) {
                    val lastChoose = currentMeal
                    currentMeal = pos
                    binding.rvChoseMeal.adapter?.notifyItemChanged(currentMeal)
                    binding.rvChoseMeal.adapter?.notifyItemChanged(lastChoose)
                    binding.rvChoseMeal.smoothScrollToPosition(currentMeal)
                }
            }
        }
        binding.rulerView.setOnChooseResulterListener(object : RulerView.OnChooseResulterListener {
            override fun onChooseResult(result: String) {//选择响应
                // The result string is stored first because updateText computes from chooseWeight,
                // not from its argument.
                chooseWeight = result
                updateText(BigDecimal(chooseWeight))
            }

            override fun onScrollResult(result: String) {//滑动响应

            }
        })

        binding.rvKeyboardUnit.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvKeyboardUnit.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply { //分割线
            setDrawable(getDrawable(R.drawable.shape_divide_line_black))
        })
        binding.rvKeyboardUnit.adapter = RvLayoutAdapter<String>(R.layout.item_recycleview_text_v_wrap, keyboardUnitList) { holder, units, pos ->
            holder.findViewById<TextView>(R.id.tv_v_text).text = units
            holder.findViewById<TextView>(R.id.tv_v_text).isSelected = (currentUnit == pos)
            holder.setOnClickListener {
                if (pos != currentUnit) {
                    val lastChoose = currentUnit
                    currentUnit = pos
                    binding.rvKeyboardUnit.adapter?.notifyItemChanged(currentUnit)
                    binding.rvKeyboardUnit.adapter?.notifyItemChanged(lastChoose)
                    binding.rvKeyboardUnit.smoothScrollToPosition(currentUnit)
                }
                // Picking a unit resets the ruler range and the count. "标准重量" gets a gram scale
                // and a count of "1.00", and any other unit gets the 0.1 to 5 scale and a count of
                // "1.0".
                binding.tvFoodUnit.text = units
                if (TextUtils.equals("标准重量", units)) {
                    binding.rulerView.setUnit("g")
                    binding.rulerView.setFirstScale(10f)
                    binding.tvFoodUnitCount.text = "1.00"
                    binding.rulerView.setMaxScale(150)
                    binding.rulerView.setScaleCount(10)
                    binding.rulerView.setScaleGap(30)
                    binding.rulerView.setScaleLimit(10)

                } else {
                    binding.rulerView.setUnit(units)
                    binding.rulerView.setFirstScale(0.1f)
                    binding.rulerView.setMaxScale(5)
                    binding.rulerView.setScaleCount(10)
                    binding.rulerView.setScaleGap(50)
                    binding.rulerView.setScaleLimit(10)
                    binding.tvFoodUnitCount.text = "1.0"
                }
                // keyboardUnitList mirrors unitData names, so this shows the same text as the line
                // above.
                binding.tvFoodUnit.text = unitData[currentUnit].name
                // Recalculates calories from the reset count, so the calorie label matches the new
                // unit straight away.
                initText(BigDecimal(binding.tvFoodUnitCount.text.toString()))
            }
        }
    }

    override fun getData(savedInstanceState: Bundle?) {
        val instance = Calendar.getInstance()
        year = instance[Calendar.YEAR]
        val simpleDateFormat = SimpleDateFormat("MM.dd", Locale.getDefault())
        instance.time = Date()
        // Each pass moves the calendar by i and then back by -i, so every entry is today plus i.
        // For example, i = -7 gives index 0 for seven days ago and i = 0 gives index 7 for today.
        for (i in -7..6) {
            instance.add(Calendar.DATE, i)
            dateList.add(simpleDateFormat.format(instance.time))
            yearList.add(instance[Calendar.YEAR])
            instance.add(Calendar.DATE, -i)
        }
        val position = 7
        binding.rvChoseDate.adapter?.notifyDataSetChanged()
        binding.rvChoseDate.scrollToPosition(position)
        // Launched on the main dispatcher, so the smooth scroll is queued to run after this method
        // returns instead of running inside the current layout pass.
        GlobalScope.launch(Dispatchers.Main) {
            binding.rvChoseDate.smoothScrollToPosition(position)
        }

        RetrofitManager.getInstance(applicationContext).create(ApiService::class.java).getFoodMealList("")
                .compose(RxSchedulers.applySchedulers()).subscribe(object : Consumer<FoodMealInfo> {
                    override fun accept(foodMealInfo: FoodMealInfo) {
                        // A code of 0 means success. The meal views are updated by updateMeal in
                        // both branches, but not when the request throws.
                        if (foodMealInfo.code == 0) {
                            mealList.clear()
                            mealList.addAll(foodMealInfo.data)
                            binding.rvChoseMeal.adapter?.notifyDataSetChanged()
                        } else {
                            onError(foodMealInfo.message)
                        }
                        updateMeal()
                        onData(foodMealInfo.toString())

                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        handleError(throwable, this@AddFoodActivity)
                    }
                })
        // This runs right after subscribing, not when the response arrives. It hides the meal list
        // (GONE) and shows the empty label until updateMeal switches them with INVISIBLE and
        // VISIBLE.
        if (mealList.size == 0) {
            binding.rvChoseMeal.visibility = View.GONE
            binding.tvNoMealData.visibility = View.VISIBLE
        }

        // Repeats the unit-click setup for the first unit, so the ruler, count and calorie labels
        // start in a consistent state.
        if (unitData.isNotEmpty()) {
            binding.tvFoodUnit.text = unitData[currentUnit].name
            for (unit in unitData) {
                keyboardUnitList.add(unit.name)
            }
            binding.rvKeyboardUnit.adapter?.notifyDataSetChanged()
            val unit0 = unitData[0].name
            if (TextUtils.equals("标准重量", unit0)) {
                binding.rulerView.setUnit("g")
                binding.rulerView.setFirstScale(10f)
                binding.tvFoodUnitCount.text = "1.00"
                binding.rulerView.setMaxScale(150)
                binding.rulerView.setScaleCount(10)
                binding.rulerView.setScaleGap(30)
                binding.rulerView.setScaleLimit(10)

            } else {
                binding.rulerView.setUnit(unit0)
                binding.rulerView.setFirstScale(0.1f)
                binding.rulerView.setMaxScale(5)
                binding.rulerView.setScaleCount(10)
                binding.rulerView.setScaleGap(50)
                binding.rulerView.setScaleLimit(10)
                binding.tvFoodUnitCount.text = "1.0"
            }
            binding.tvFoodUnit.text = unitData[0].name
            initText(BigDecimal(binding.tvFoodUnitCount.text.toString()))
        }

    }

    override fun setListener(savedInstanceState: Bundle?) {
        // Both views route to onClick below.
        setClickListeners(binding.tvCancel, binding.tvSure)

    }

    private fun updateMeal() {
        // The list and the empty label always get opposite visibility.
        binding.rvChoseMeal.visibility = if (mealList.isEmpty()) View.INVISIBLE else View.VISIBLE
        binding.tvNoMealData.visibility = if (!mealList.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> finish()
            R.id.tv_sure -> add()
            else -> {
            }
        }
    }

    private fun add() {
        // The displayed count must parse as a float. For example, "0.0" equals 0f and blocks the
        // submission.
        if (binding.tvFoodUnitCount.text.toString().toFloat() == 0f) {
            ToastUtils.show("请选择食物重量")
            return
        }
        val foodId = intent.getStringExtra("id")
        // TextUtils.isEmpty also returns true for null, which covers a missing "id" extra.
        if (TextUtils.isEmpty(foodId)) {
            ToastUtils.show("获取食物id失败")
            return
        }
        if (mealList.isEmpty()) {
            ToastUtils.show("请选择餐别")
            return
        }
        val powerText = binding.tvFoodPower.text.toString()
        val map = HashMap<String, Any>()
        map["food_id"] = foodId
        // The "MM.dd" entry is prefixed with that entry's own calendar year and all dots become dashes.
        // For example, "03.05" becomes "<year>-03-05".
        map["date"] = ("${yearList[currentDate]}." + dateList[currentDate]).replace(".", "-")
        map["food_class_id"] = mealList[currentMeal].id
        map["unit_name"] = unitData[currentUnit].name
        // For "标准重量" the count is in hundreds of grams and is sent as grams with one decimal. For
        // example, "1.50" times 100 gives "150.0". Other units send the count text unchanged.
        map["unit_per_intake"] = if (TextUtils.equals("标准重量", binding.tvFoodUnit.text)) BigDecimal(binding.tvFoodUnitCount.text.toString()).multiply(BigDecimal(100)).setScale(1, RoundingMode.HALF_UP).toString() else binding.tvFoodUnitCount.text.toString()
        // strip the two-character calorie unit suffix
        val calories = powerText.substring(0, powerText.lastIndex - 1)
        // For example, "120.00千卡" gives "120.00".
        map["unit_per_calorie"] = calories
        RetrofitManager.getApiService(applicationContext).addFoodRecord(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : Consumer<BooleanResultInfo> {
                    override fun accept(booleanResultInfo: BooleanResultInfo) {
                        // The activity closes only when the server returns code 0. Any other code
                        // shows the message and keeps the form open.
                        if (booleanResultInfo.code == 0) {
                            ToastUtils.show("添加成功")
                            finish()
                        } else {
                            onError(booleanResultInfo.message)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        handleError(throwable, this@AddFoodActivity)
                    }
                })
    }

    /**
     * Applies one keypad key to the count text. "cancel" drops the last character, and a single
     * character becomes "0".
     */
    private fun showStr(key: String) {
        val nums = binding.tvFoodUnitCount.text.toString()
        val targetStr = when (key) {
            "cancel" -> if (nums.length == 1) "0" else nums.substring(0, nums.length - 1)
            "." -> nums + if (!nums.contains(".")) "." else ""//防止出现两个小数点
            else -> if (nums.contains(".") && (!nums.contains(".") || nums.length - 1 - nums.indexOf(".") >= 2)) {
                nums
            } else if (nums.length == 1 && nums.last().toString() == "0") {
                key
            } else if (nums.length == 2 && !nums.contains(".") && key != ".") "99.99" else nums + key
        }
        binding.tvFoodUnitCount.text = targetStr
        // updateText then replaces the label with chooseWeight, so the typed text is not what
        // stays on screen.
        updateText(BigDecimal(targetStr))
    }

    /**
     * Calories are per-unit calories times chooseWeight, rounded half-up to two decimals.
     */
    private fun updateText(bigDecimal: BigDecimal) {
        if (TextUtils.equals("标准重量", unitData[currentUnit].name)) {
            // For "标准重量" the ruler gives grams, so the value is divided by 100. For example, "150"
            // becomes "1.50", and with perCalorie 80 the label reads "120.00千卡". The result is
            // stored back into chooseWeight.
            chooseWeight = BigDecimal(chooseWeight.toDouble() / 100).setScale(2, RoundingMode.HALF_UP).toString()
        }
        binding.tvFoodUnitCount.text = chooseWeight
        binding.tvFoodUnit.text = unitData[currentUnit].name
        val calorie = BigDecimal((unitData[currentUnit].perCalorie.toString().toDouble() * chooseWeight.toDouble()).toString()).setScale(2, RoundingMode.HALF_UP).toString()
        binding.tvFoodPower.text = "${calorie}千卡"
    }

    /**
     * Unlike updateText, this reads the count already shown on screen, so it leaves chooseWeight
     * and the count label untouched.
     */
    private fun initText(bigDecimal: BigDecimal) {
        val parsePreUnitCalorie = unitData[currentUnit].perCalorie.toString().toDouble()
        val calorie = BigDecimal((parsePreUnitCalorie * binding.tvFoodUnitCount.text.toString().toDouble()).toString()).setScale(2, RoundingMode.HALF_UP).toString()
        binding.tvFoodPower.text = "${calorie}千卡"
    }

}
