/*
 * Shows one activity's details. init reads the "actId" extra and calls getData, which shows a
 * loading indicator and fetches the detail through the API service on the ioMain schedulers. When
 * the response code is 0 it fills the bound views; a non-zero code goes to onError and a thrown
 * error goes to handleError, and every path hides the loading indicator. The subscription is kept
 * in detailDisposable so onDestroy can dispose it.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.lansavel.lansavel.R
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.ActDetailBean
import com.lansavel.lansavel.databinding.ActivityActDetailBinding
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.CommonUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ActDetailActivity : BaseActivity<ActivityActDetailBinding>() {
    /**
     * Holds the single detail request started from init; onDestroy disposes it and resets it to
     * null.
     */
    private var detailDisposable: Disposable? = null

    override fun setLayout(): Int {
        return R.layout.activity_act_detail
    }

    override fun init(binding: ActivityActDetailBinding, savedInstanceState: Bundle?) {
        binding.includeTitle?.let{it.tvTitle?.text="活动详情"}
        // The "actId" extra is required: if the launching Intent lacks it, the !! throws before
        // any request is sent. ActListActivity supplies it from each list item.
        getData(intent.getStringExtra("actId")!!)
    }

    @SuppressLint("CheckResult")
    fun getData(actId:String){
        showLoading()
        detailDisposable = RetrofitManager.getApiService(applicationContext).getActDetail(
            actId
        )
                .compose(RxSchedulers.ioMain())
                .subscribe(
                        object : Consumer<ActDetailBean> {
                            override fun accept(bean: ActDetailBean) {
                                if (bean.code==0) {
                                    binding.tvActName.text=bean.data.name
                                    binding.tvActPop.text= "%s%s".format(bean.data.limit_people.toString(),"人")
                                    // Price arrives in hundredths and is divided by 100.0, so 1999
                                    // becomes 19.99; this is passed as the string "19.99" to
                                    // roundToTwoDecimals and shown after the ¥ sign.
                                    binding.tvActPrice.text=  "¥%s".format(CommonUtils.roundToTwoDecimals((bean.data.price/100.0).toString()))

                                    // The default image is shown both while loading and when
                                    // loading fails.
                                    Glide.with(this@ActDetailActivity).load(bean.data.img)
                                            .placeholder(R.mipmap.activity_default)
                                            .error(R.mipmap.activity_default)
                                            .into(binding.ivAct)
                                    binding.tvSignTime.text=bean.data.participate_in_time
                                    binding.tvStartTime.text=bean.data.start_time
                                    binding.tvEndTime.text=bean.data.end_time
                                    binding.tvActRule.text=bean.data.rule
                                    binding.tvPrize.text=bean.data.explain
                                    binding.btnConfirm.text=bean.data.status_text
                                } else {
                                    // A non-zero code leaves the views unfilled and passes the
                                    // server message to onError.
                                    onError(bean.message)
                                }
                                // Runs for both code branches; the error consumer hides loading on
                                // its own.
                                hideLoading()

                            }
                        },
                        object : Consumer<Throwable> {
                            override fun accept(e: Throwable) {
                                handleError(e,this@ActDetailActivity)
                                hideLoading()
                            }
                        }
                )
    }


    override fun setListener(savedInstanceState: Bundle?) {
        setClickListeners(binding.includeTitle?.layoutArrowBack)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy cancels a pending request, so its consumers are not
        // called once the activity is gone.
        detailDisposable?.dispose()
        detailDisposable = null
        super.onDestroy()
    }



    override fun onClick(v: View) {
        when (v.id) {
            // Only the back arrow, registered in setListener, is handled; it closes the screen.
            R.id.layout_arrow_back -> finish()
            else -> {
            }
        }
    }

}
