/*
 * Shows the user's coach card, with photo, name, people helped, fat lost and rating, fetched by
 * the stored coach id. After layout, init sizes the spacers and the square photo as fractions of a
 * card height derived from the card's width, so the card keeps its proportions on different
 * screens. Back closes the screen, and the evaluation row opens the coach's reviews.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import com.bumptech.glide.Glide
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.databinding.ActivityMyCoachBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.AppContext
import com.lansavel.lansavel.utils.PrefsStore
import com.lansavel.lansavel.widget.GlideCircleTransform

/**
 * 我的教练
 */
class MyCoachActivity : BaseActivity<ActivityMyCoachBinding>() {


    override fun setLayout() = R.layout.activity_my_coach

    override fun init(binding: ActivityMyCoachBinding?, savedInstanceState: Bundle?) {
        binding?.tvTitle?.text = getText(R.string.fragment_my_coach)
        // Posting defers the sizing until after a layout pass, when the card's measured width and
        // height are available rather than zero.
        binding?.root?.post {
            // The ideal height is the width times 1.398, so a 1000 px wide card gives 1398 px.
            var height = (binding.card.measuredWidth * 1.398f).toInt() //如果空间是理想高度，保证整个图片无压缩
            if(height > binding.card.measuredHeight){
                // If the ideal height does not fit, the measured card height minus the y100
                // dimension is used instead. With a 1200 px card, that is 1200 minus y100.
                height = binding.card.measuredHeight - resources.getDimension(com.lansavel.lansavel.R.dimen.y100).toInt()
            }
            // The seven fractions together take 73% of the chosen height, leaving the rest for the
            // text and the rating.
            binding.space1.layoutParams.height = (height * 0.175f).toInt()
            binding.space2.layoutParams.height = (height * 0.055f).toInt()
            binding.space3.layoutParams.height = (height * 0.020f).toInt()
            binding.spaceRate.layoutParams.height = (height * 0.060f).toInt()
            binding.space4.layoutParams.height = (height * 0.030f).toInt()
            binding.space5.layoutParams.height = (height * 0.040f).toInt()
            binding.ivPhoto.layoutParams.height = (height * 0.350f).toInt()
            // The width is copied from the height so the photo stays square.
            binding.ivPhoto.layoutParams.width = binding.ivPhoto.layoutParams.height
            // requestLayout is needed because changing layoutParams alone does not re-measure the
            // views.
            binding.root.requestLayout()
        }

    }

    @SuppressLint("CheckResult")
    override fun getData(savedInstanceState: Bundle?) {
        showLoading()
        // The coach is looked up by the coach id kept in preferences.
        RetrofitManager.getApiService(applicationContext).getCoachInfo(PrefsStore.getCoachId())
            .compose(RxSchedulers.ioMain())
            .subscribe({
                hideLoading()
                if (it.code == 0) {
                    // The photo is center-cropped and drawn round by GlideCircleTransform. A
                    // missing or failed image falls back to the default avatar.
                    Glide.with(AppContext.instance)
                        .load(it.data.userInfo.headUrl).centerCrop()
                        .placeholder(R.mipmap.nan_normal)
                        .error(R.mipmap.nan_normal)
                        .transform(GlideCircleTransform(AppContext.instance))
                        .into(binding.ivPhoto)
                    binding.tvName.text = it.data.userInfo.name
                    // Html.fromHtml wraps the number in a font tag so that only the count is drawn
                    // in the accent color. The fat figure is colored the same way.
                    binding.tvNum.text = Html.fromHtml("已帮助<font color='#7fd6be'>"+it.data.userInfo.people+"</font>人")
                    binding.tvWeight.text = Html.fromHtml("减脂<font color='#7fd6be'>"+it.data.userInfo.fat+"</font>kg")
                    // The same grade value drives both the star bar and the text, which is shown
                    // with a 分 suffix.
                    binding.rcRate.setStar(it.data.userInfo.grade)
                    binding.tvRate.text = "${it.data.userInfo.grade}分"
                } else {
                    onError(it.message)
                }
            }, { handleError(it, this)})
    }

    override fun setListener(savedInstanceState: Bundle?) {
        // The back arrow and the evaluation row are registered here and dispatched by id in
        // onClick.
        setClickListeners(binding?.layoutArrowBack,binding.rltEvaluate)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            // The coach_id extra carries the own coach id, the same key used for
            // getCoachInfo.
            R.id.rlt_evaluate -> startActivity(Intent(mContext, AllEvaluationActivity::class.java).putExtra("coach_id", PrefsStore.getCoachId()))
        }
    }
}
