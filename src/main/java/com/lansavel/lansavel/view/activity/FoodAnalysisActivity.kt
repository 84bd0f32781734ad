/*
 * Shows a food analysis report built from meal data passed in the launching Intent. init reads the
 * meals and the total calorie figure, then fills three lists: meals with their foods nested
 * inside, each meal's percentage of the total, and fixed nutrient rows. setListener fades the
 * title bar as the page scrolls and wires the back and share buttons to onClick. Sharing captures
 * the scroll view as an image and hands it to ShareDialog, and onRequestPermissionsResult sends
 * the user to app settings when a permission for request code 1 is denied.
 */
package com.lansavel.lansavel.view.activity

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.FoodHistoryInfo
import com.lansavel.lansavel.databinding.ActivityFoodAnalysisBinding
import com.lansavel.lansavel.dialog.ShareDialog
import com.lansavel.lansavel.utils.CommonUtils

class FoodAnalysisActivity:BaseActivity<ActivityFoodAnalysisBinding>() {

    /**
     * Total calories parsed from the "all" extra in init; it is the divisor for every meal
     * percentage.
     */
    private var all =0F

    /**
     * Meals from the "arr" extra; this same list feeds the meal list and the percentage rows.
     */
    private val mDatas = mutableListOf<FoodHistoryInfo.DataBean.ArrBean>()
    /**
     * One derived row per meal, built in init; the id field carries a color resource, not a record
     * id.
     */
    private val mHotList = mutableListOf<FoodHistoryInfo.DataBean.ArrBean.ListBean>()
    private val mNurList = mutableListOf<FoodHistoryInfo.DataBean.ArrBean.ListBean>()

    override fun setLayout() = R.layout.activity_food_analysis

    override fun init(binding: ActivityFoodAnalysisBinding, savedInstanceState: Bundle?) {

        // Expects the Intent to carry a parcelable list under "arr".
        mDatas.addAll(intent.getParcelableArrayListExtra("arr"))
        // The "all" extra must be a numeric string, or toFloat throws NumberFormatException.
        all = intent.getStringExtra("all").toFloat()

        binding.tvCalorieSum.text = "总摄入量: ${all}千卡"

        binding.rvFood.layoutManager = LinearLayoutManager(this)

        // Each meal row holds its own inner RecyclerView, which gets a new layout manager and
        // adapter on every bind and shows that meal's foods.
        binding.rvFood.adapter = RvLayoutAdapter<FoodHistoryInfo.DataBean.ArrBean>(R.layout.item_recycleview_food_analysis,mDatas){
            itemView, t, position ->
            itemView.findViewById<TextView>(R.id.tv_meal).text = t.foodClassName
            itemView.findViewById<TextView>(R.id.tv_meal_calorie).text = t.calorie+"千卡"

            itemView.findViewById<RecyclerView>(R.id.rv_meal_food).layoutManager = LinearLayoutManager(this)
            // The meal's own list is passed straight to the inner adapter.
            itemView.findViewById<RecyclerView>(R.id.rv_meal_food).adapter = RvLayoutAdapter<FoodHistoryInfo.DataBean.ArrBean.ListBean>(R.layout.item_recycleview_food_analysis_detail,t.list){
                iView, listBean, i ->
                iView.findViewById<TextView>(R.id.tv_food_name).text = listBean.foodName
                iView.findViewById<TextView>(R.id.tv_food_unit).text = listBean.unitPerIntake
                iView.findViewById<TextView>(R.id.tv_food_calorie).text = listBean.unitPerCalorie
            }
        }

        // Share of each meal in the total calorie intake
        mDatas.forEach {
            val tmp = FoodHistoryInfo.DataBean.ArrBean.ListBean()
            tmp.foodName = it.foodClassName
            // Percentage is calorie × 100 / all, shown unrounded: calorie "500" with all 2000
            // gives "25.0%"; all of 0 yields "Infinity%" or "NaN%".
            tmp.unitPerIntake = "${it.calorie.toFloat()*100F/all}%"
            tmp.unitPerCalorie = "偏低"
            // Stored in id so the adapter can tint the row's tag view; every meal row gets the
            // same color.
            tmp.id = R.color.yellow
            mHotList.add(tmp)
        }
        // Three fixed nutrient rows whose constant percentages add to 100, independent of the
        // passed data.
        val tmp = FoodHistoryInfo.DataBean.ArrBean.ListBean()
        tmp.foodName = "碳水化合物"
        tmp.unitPerIntake = "33%"
        tmp.unitPerCalorie = "偏低"
        mNurList.add(tmp)
        val tmp1 = FoodHistoryInfo.DataBean.ArrBean.ListBean()
        tmp1.foodName = "脂肪"
        tmp1.unitPerIntake = "33%"
        tmp1.unitPerCalorie = "偏低"
        mNurList.add(tmp1)
        val tmp2 = FoodHistoryInfo.DataBean.ArrBean.ListBean()
        tmp2.foodName = "蛋白质"
        tmp2.unitPerIntake = "34%"
        tmp2.unitPerCalorie = "偏低"
        mNurList.add(tmp2)



        binding.rvFoodHot.layoutManager = LinearLayoutManager(this)
        binding.rvFoodHot.adapter = RvLayoutAdapter<FoodHistoryInfo.DataBean.ArrBean.ListBean>(R.layout.item_recycleview_food_analysis_detail1,mHotList){
            itemView, hot, pos ->
            itemView.findViewById<TextView>(R.id.tv_name).text = hot.foodName
            itemView.findViewById<TextView>(R.id.tv_percent).text = hot.unitPerIntake
            itemView.findViewById<TextView>(R.id.tv_class).text = hot.unitPerCalorie
            // Only the meal adapter reads id; nutrient rows never set it, so their tag view keeps
            // its layout color.
            itemView.findViewById<View>(R.id.v_tag).setBackgroundColor(resources.getColor(hot.id))

            // Hides the divider under the last row only.
            itemView.findViewById<View>(R.id.v_line).visibility = if (pos == mHotList.lastIndex) View.INVISIBLE else View.VISIBLE
        }

        binding.rvFoodNutrition.layoutManager = LinearLayoutManager(this)
        binding.rvFoodNutrition.adapter = RvLayoutAdapter<FoodHistoryInfo.DataBean.ArrBean.ListBean>(R.layout.item_recycleview_food_analysis_detail1,mNurList){
            itemView, hot, pos ->
            itemView.findViewById<TextView>(R.id.tv_name).text = hot.foodName
            itemView.findViewById<TextView>(R.id.tv_percent).text = hot.unitPerIntake
            itemView.findViewById<TextView>(R.id.tv_class).text = hot.unitPerCalorie

            itemView.findViewById<View>(R.id.v_line).visibility = if (pos == mNurList.lastIndex) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun setListener(savedInstanceState: Bundle?) {

        // Kept outside the lambda so the last computed alpha persists between scroll events.
        var alpha = 0
        binding.nestedScrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            alpha = scrollY * 255 / binding.tvFen.bottom
            if (scrollY > binding.tvFen.bottom) {
                alpha = 255
            }
            // Only the alpha changes; the RGB stays fixed, so the bar fades from clear to solid
            // green.
            binding.titleBar.setBackgroundColor(Color.argb(alpha, 24, 215, 171)) //设置渐变颜色
            // The overlay title, back and share icons show only near the top (scrollY 0 or 1).
            binding.tvSvTitle.visibility = if (scrollY < 2) View.VISIBLE else View.INVISIBLE
            binding.ivSvBack.visibility = if (scrollY < 2) View.VISIBLE else View.INVISIBLE
            binding.ivSvShare.visibility = if (scrollY < 2) View.VISIBLE else View.INVISIBLE
        }
        // Only these two views route to onClick, so only iv_back and iv_share are handled there.
        setClickListeners(binding.ivBack,binding.ivShare)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_back->finish()
            R.id.iv_share->{
                val bundle  = Bundle()
                bundle.putString("pic", "饮食分析报告")
                // The whole scroll view is captured as an image and passed with a label to the
                // share dialog as arguments.
                bundle.putParcelable("view", CommonUtils.captureLayout(binding.nestedScrollView))
                val shareDialog = ShareDialog()
                shareDialog.arguments = bundle
                shareDialog.showDialog(this, supportFragmentManager)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            for ((i, permission) in grantResults.withIndex()) {
                if (permission == PackageManager.PERMISSION_DENIED) {
                    // Shows the settings prompt only when no rationale should be shown for a
                    // denied permission, so it can appear once per such permission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        val builder = AlertDialog.Builder(this)
                        builder.setMessage("瘦哪儿需要存储权限，您需要在设置中打开权限")
                                .setPositiveButton("确认") { dialog, which ->
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    // A package URI opens this app's own details page in system
                                    // settings.
                                    intent.data = Uri.fromParts("package", packageName, null)
                                    startActivityForResult(intent, 2)
                                }.setNegativeButton("取消") { dialog, which -> builder.create().cancel() }
                        builder.create().show()
                    }
                }
            }
        }
    }
}
