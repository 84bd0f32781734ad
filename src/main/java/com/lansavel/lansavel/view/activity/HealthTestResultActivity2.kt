/*
 * Shows the result of a health test: the maximum and minimum fat loss in kg, read from the "max"
 * and "min" intent extras, with each number colored by an HTML font tag. The back arrow closes the
 * screen, and "check again" opens HealthTestActivity2 and then closes this one.
 */
package com.lansavel.lansavel.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.databinding.ActivityHealthTestResult2Binding

class HealthTestResultActivity2 : BaseActivity<ActivityHealthTestResult2Binding>(),View.OnClickListener{

    override fun setLayout(): Int {
        return R.layout.activity_health_test_result2
    }

    override fun init(binding: ActivityHealthTestResult2Binding, savedInstanceState: Bundle?) {
        binding.includeTitle?.tvTitle?.text = "检测结果"

        // If an extra is missing, the string template shows it as the text "null".
        binding.tvMaxResult.text = Html.fromHtml("可减掉 <font color='#7fd6be'>${intent.getStringExtra("max")}</font> kg脂肪")
        binding.tvMinResult.text =Html.fromHtml("可减掉 <font color='#7fd6be'>${intent.getStringExtra("min")}</font> kg脂肪")

    }

    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding.includeTitle?.layoutArrowBack, binding.btnCheckAgain)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            R.id.btn_check_again ->{
                startActivity(Intent(this,HealthTestActivity2::class.java))
                finish()
            }
        }
    }
}
