/*
 * Lets the user rate and review every item of one order, treated as a goods order when no order_no
 * extra is passed and as a course order otherwise. init sets up one list row per item, getData
 * fetches the items, and rebuildEvaluationList builds one EvaluateFormatInfo and one photo adapter
 * for each item, so orderItems, evaluateInfos and adapters must stay index-aligned. Tapping a
 * row's add-photo cell records currentIndex and opens the picker; onActivityResult stores the
 * chosen paths and uploads them, replacing that row's pic list with the server's result. The
 * publish button sends all rows plus the logistics and service scores, and a response code of 0
 * closes the screen with RESULT_OK.
 */
package com.lansavel.lansavel.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.EdRefundAdapter
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.EvaluateFormatInfo
import com.lansavel.lansavel.bean.EvaluateInfo
import com.lansavel.lansavel.config.ApiConfig
import com.lansavel.lansavel.databinding.ActivityEvaluateOrderBinding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitHelper
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.FileUtils
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.widget.custom.RatingBar
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import io.reactivex.functions.Consumer
import io.rong.imkit.MyPictureSelectorActivity
import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 评价订单
 * activity_evaluate_order
 */
class EvaluateOrderActivity : BaseActivity<ActivityEvaluateOrderBinding>() {

    private lateinit var rxPermissions: RxPermissions
    /**
     * Set in init and read by every later step to choose the goods or course image field, id
     * field, API client and order number.
     */
    private var isGoodsOrder = false// true:商品  false：课程
    /**
     * Index of the row whose photos are being picked or uploaded; onItemClick sets it before
     * pickImages, and onActivityResult and uploadImages read it afterwards.
     */
    private var currentIndex = 0
    /**
     * orderItems, adapters and evaluateInfos are parallel: entry n in each belongs to list row n.
     */
    private val orderItems = mutableListOf<EvaluateInfo.DataBean.ListBean>()
    private val adapters = mutableListOf<EdRefundAdapter>()
    private val evaluateInfos = mutableListOf<EvaluateFormatInfo>()

    /**
     * Holds the same two permissions that pickImages requests, though pickImages names them
     * directly.
     */
    var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    /**
     * Goods orders send this number to both the goods info request and the goods submit request.
     */
    private var orderInfoNo: String? = ""
    /**
     * Course orders send this number; whether it is empty is what decides isGoodsOrder.
     */
    private var orderNo: String? = ""
    /** 物流评分 */
    private var logisticsScore = 5
    /** 服务评分 */
    private var serviceScore = 5

    /**
     * Layout resource that BaseActivity inflates into ActivityEvaluateOrderBinding.
     */
    override fun setLayout(): Int {
        return R.layout.activity_evaluate_order
    }

    override fun init(viewBinding: ActivityEvaluateOrderBinding?, savedInstanceState: Bundle?) {
        orderInfoNo = intent.getStringExtra("order_info_no")
        orderNo = intent.getStringExtra("order_no")
        // An absent or empty order_no marks a goods order, so a course screen needs order_no and a
        // goods screen needs order_info_no.
        isGoodsOrder = orderNo.isNullOrEmpty()
        viewBinding?.run {
            titleBar?.tvTitle?.text = "评价订单"
            titleBar?.layoutManage?.visibility = View.VISIBLE
            titleBar?.tvManage?.text = "发布"
            // "发布" turns the title bar's manage button into the publish button, which onClick
            // routes to validateEvaluation.
            titleBar?.tvManage?.setTextColor(resources.getColor(R.color.btn_bg3))
        }
        rxPermissions = RxPermissions(this)

        viewBinding?.run {
            // Logistics and service ratings apply only to goods orders; course orders hide all
            // seven views, yet submitEvaluation still sends both scores, at their default of 5.
            if (isGoodsOrder) {
                tvLogisticTitle?.visibility = View.VISIBLE
                rbLogistics?.visibility = View.VISIBLE
                tvLogisticLevel?.visibility = View.VISIBLE
                tvServiceTitle?.visibility = View.VISIBLE
                tvServiceLevel?.visibility = View.VISIBLE
                rbService?.visibility = View.VISIBLE
                viewLine?.visibility = View.VISIBLE
            } else {
                tvLogisticTitle?.visibility = View.GONE
                rbLogistics?.visibility = View.GONE
                tvLogisticLevel?.visibility = View.GONE
                tvServiceTitle?.visibility = View.GONE
                tvServiceLevel?.visibility = View.GONE
                rbService?.visibility = View.GONE
                viewLine?.visibility = View.GONE
            }


            //评价列表

            rvEvaluation?.adapter = RvLayoutAdapter<EvaluateInfo.DataBean.ListBean>(R.layout.item_recycleview_evaluate_order, orderItems,
                    { item: View, data: EvaluateInfo.DataBean.ListBean, position: Int ->
                        with(item) {
                            // Goods rows load goodsImg and course rows load img into the same
                            // ImageView.
                            if (isGoodsOrder) {
                                Glide.with(this@EvaluateOrderActivity)
                                        .load(data.goodsImg)
                                        .placeholder(R.mipmap.ic_test_good)
                                        .into(findViewById<ImageView>(R.id.iv_goods))
                            } else {
                                Glide.with(this@EvaluateOrderActivity)
                                        .load(data.img)
                                        .placeholder(R.mipmap.ic_test_good)
                                        .into(findViewById<ImageView>(R.id.iv_goods))

                            }
                            // Each row gets a three-column grid for its photos, matching the
                            // picker's limit of three.
                            val rv = this.findViewById<RecyclerView>(R.id.rv_evaluate_img)
                            rv.layoutManager = GridLayoutManager(this@EvaluateOrderActivity, 3)
                            // adapters[position] must exist before the row binds;
                            // rebuildEvaluationList adds every adapter before it notifies this
                            // list.
                            this.findViewById<RecyclerView>(R.id.rv_evaluate_img).adapter = adapters[position]
                            //描述相符星级
                            this.findViewById<RatingBar>(R.id.rc_description_rate).setOnRatingChangeListener { ratingCount ->
                                evaluateInfos[position].score_1 = ratingCount.toInt().toString()
                                // Writes the star count into this row's score_1 as a string, then
                                // shows its label.
                                setRateLevelText(this.findViewById(R.id.tv_description_level), ratingCount.toInt())
                            }
                            //评论内容
                            val et = this.findViewById<EditText>(R.id.et_evaluate)
                            (et.getTag(R.id.et_evaluate) as? TextWatcher)?.let { et.removeTextChangedListener(it) }
                            // The previous watcher is removed first because this view may be
                            // recycled from another row; otherwise setText would write this row's
                            // text into the old row's content.
                            et.setText(evaluateInfos[position].content)
                            // Keeps evaluateInfos[position].content in step with every edit so the
                            // text survives scrolling and is included on submit.
                            val watcher = object : TextWatcher {
                                /**
                                 * 文本变化后调用
                                 */
                                override fun afterTextChanged(s: Editable?) {
                                    // position is captured when the row binds, and the tag swap
                                    // above keeps only the latest binding's watcher active.
                                    evaluateInfos[position].content = s.toString()
                                }

                                /**
                                 * 文本变化前调用
                                 */
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                }

                                /**
                                 * 文本变化时调用
                                 */
                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                }

                            }
                            // The tag is keyed by the EditText's own id, so the next bind can find
                            // and detach this watcher.
                            et.setTag(R.id.et_evaluate, watcher)
                            et.addTextChangedListener(watcher)
                        }
                    }
            )
        }
    }

    override fun setListener(savedInstanceState: Bundle?) {
        // Both title-bar actions go to onClick: back closes the screen and manage submits.
        val views = arrayOf(binding.titleBar?.layoutArrowBack, binding.titleBar?.layoutManage)
        setClickListeners(*views)
        //物流评分监听
        binding.rbLogistics.setOnRatingChangeListener { ratingCount ->
            logisticsScore = ratingCount.toInt()
            // Only the goods-order bars are shown, so in practice these two listeners fire only
            // for goods orders.
            setRateLevelText(binding.tvLogisticLevel, ratingCount.toInt())
        }
        //服务评分监听
        binding.rbService.setOnRatingChangeListener { ratingCount ->
            serviceScore = ratingCount.toInt()
            setRateLevelText(binding.tvServiceLevel, ratingCount.toInt())
        }
    }

    /**
     * Requires isGoodsOrder and the order numbers set in init; goods orders use RetrofitHelper
     * with orderInfoNo and course orders use RetrofitManager with orderNo.
     */
    @SuppressLint("CheckResult")
    override fun getData(savedInstanceState: Bundle?) {
        showLoading()
        if (isGoodsOrder) {
            RetrofitHelper.getInstance(applicationContext).create(ApiService::class.java).getGoodsEvaluateInfo(orderInfoNo)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(Consumer {
                        hideLoading()
                        // Code 0 is treated as success; the old items are cleared and replaced
                        // before the rows and adapters are rebuilt.
                        if (it.code == 0) {
                            orderItems.clear()
                            orderItems.addAll(it.data.list)
                            rebuildEvaluationList()
                        } else {
                            // A non-zero code shows the server message and leaves the list as it
                            // was.
                            onError(it.message)
                        }
                        onData(it.toString())
                    }, Consumer {
                        // Network or parse failure: the base class handles the throwable, then the
                        // spinner is hidden.
                        handleError(it, this)
                        hideLoading()
                    })
        } else {
            RetrofitManager.getInstance(applicationContext).create(ApiService::class.java).getCourseEvaluateInfo(orderNo)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(Consumer {
                        hideLoading()
                        if (it.code == 0) {
                            orderItems.clear()
                            orderItems.addAll(it.data.list)
                            rebuildEvaluationList()
                        } else {
                            onError(it.message)
                        }
                        onData(it.toString())
                    }, Consumer {
                        handleError(it, this)
                        hideLoading()
                    })
        }
    }

    /**
     * Builds one EvaluateFormatInfo per item, keyed by goodsId or courseId, with an img list that
     * starts as only the "添加照片" placeholder cell, and gives each row a photo adapter backed by
     * that same img list.
     */
    private fun rebuildEvaluationList() {
        orderItems.forEachIndexed { index, it ->
            evaluateInfos.add(EvaluateFormatInfo((if (isGoodsOrder) it.goodsId else it.courseId).toString()))
            evaluateInfos[index].img.add("添加照片")
            //处理添加图片点击事件逻辑
            adapters.add(EdRefundAdapter(this@EvaluateOrderActivity, R.layout.rlv_ed_refund_apply_item_layout, evaluateInfos[index].img))
        }
        // index is captured per adapter, so each listener always edits its own row's evaluateInfos
        // entry.
        adapters.forEachIndexed { index, adapter ->
            adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                    return false
                }

                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                    // Only the last cell, and only while it is the placeholder, opens the picker;
                    // tapping a photo does nothing.
                    if (evaluateInfos[index].img.size - 1 == position
                            && TextUtils.equals("添加照片", evaluateInfos[index].img[position])) {
                        currentIndex = index
                        pickImages(evaluateInfos[index].img)
                    }
                }
            })

            adapter.setOnDeleteListener(object : EdRefundAdapter.OnDeleteListener {
                // Drops the same index from img and pic, which relies on uploads keeping pic in
                // the same order as the photos in img.
                override fun cancel(position: Int) {
                    evaluateInfos[index].img.removeAt(position)
                    evaluateInfos[index].pic.removeAt(position)
                    with(evaluateInfos[index]) {
                        // Puts the placeholder back when the row was full, for example three
                        // photos with no add cell become two photos plus the add cell.
                        if (!TextUtils.equals("添加照片", img[img.size - 1])) {
                            img.add(img.size, "添加照片")
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            })
        }
        // Runs after every adapter exists, so the rows bound here can look up adapters[position].
        binding.rvEvaluation.adapter?.notifyDataSetChanged()
        //列表数量不足一屏时处理重置divider高度
        binding.rvEvaluation.post {
            val firstRow = binding.rvEvaluation.getChildAt(0) ?: return@post
            // Estimates every row as tall as the first row plus the y20 dimension.
            val height = firstRow.measuredHeight + resources.getDimension(R.dimen.y20)
            val itemSumHeight = height * binding.rvEvaluation.adapter!!.itemCount
            if (itemSumHeight < binding.rvEvaluation.measuredHeight) {

                // Example: a 300px first row plus a 20px y20 gives 320; two rows total 640; a
                // 1000px list sets the divider to 1000 - 640 + 20 = 380px.
                binding.divider.layoutParams.height = (binding.rvEvaluation.measuredHeight - height * binding.rvEvaluation.adapter!!.itemCount +
                        resources.getDimension(R.dimen.y20)).toInt()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> finish()
            R.id.layout_manage -> {
                validateEvaluation()
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun validateEvaluation() {
        // Calls each row's hasContent and hasImg before submitting.
        evaluateInfos.forEach {
            it.hasContent()
            it.hasImg()
        }
        // The spinner shown here is hidden by submitEvaluation's callbacks.
        showLoadingWithText("评价提交中...")
        submitEvaluation()
    }

    @SuppressLint("CheckResult")
    private fun uploadImages(imgs: List<String>) {
        showLoading()
        val filteredPaths = mutableListOf<MultipartBody.Part>()
        // The placeholder cell is skipped; each real path is compressed by ImageUtils and sent as
        // a "file[]" part typed by its MIME type.
        imgs.filter { it != "添加照片" }.forEach {
            val file = File(ImageUtils.compressAndSaveImage(it))
            try {
                // File.createNewFile leaves an existing file alone and only returns false.
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            filteredPaths.add(MultipartBody.Part.createFormData("file[]", file.name, RequestBody.create(MediaType.parse(ImageUtils.getMimeType(file.path)), file)))
        }
        RetrofitManager.getApiService(applicationContext).uploadFiles(filteredPaths).compose(RxSchedulers.applySchedulers()).subscribe(Consumer {
            // The temporary picture directory is cleared after both a success and a failure.
            FileUtils.deleteDirectory(ApiConfig.tempPicDir, false)
            if (it.code == 0) {
                // Success replaces pic with the returned list, in the order the server returns it.
                evaluateInfos[currentIndex].pic.clear()
                evaluateInfos[currentIndex].pic.addAll(it.data)
            } else {
                onError(it.message)
                // Failure drops every photo from the row, leaving only the add cell.
                evaluateInfos[currentIndex].img.clear()
                evaluateInfos[currentIndex].img.add("添加照片")

            }
            // currentIndex still names the row that started the upload, since only the picker
            // result sets it and leads here.
            adapters[currentIndex].notifyDataSetChanged()
            onData(it.toString())
            hideLoading()
        }, Consumer {
            FileUtils.deleteDirectory(ApiConfig.tempPicDir, false)
            handleError(it, this)
        })
    }

    @SuppressLint("CheckResult")
    private fun submitEvaluation() {
        if (isGoodsOrder) {
            //商品订单
            RetrofitHelper.getInstance(applicationContext).create(ApiService::class.java).commitGoodsEvaluation(orderInfoNo, evaluateInfos.toString(), logisticsScore.toString(), serviceScore.toString())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(Consumer {
                        hideLoading()
                        if (it.code == 0) {
                            // RESULT_OK tells the caller that the evaluation was accepted.
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            onError(it.message)
                        }
                        onData(it.toString())
                    }, Consumer {
                        handleError(it, this)
                        hideLoading()
                    })
        } else {
            //课程订单
            RetrofitManager.getInstance(applicationContext).create(ApiService::class.java).commitCourseEvaluation(orderNo, evaluateInfos.toString(), logisticsScore.toString(), serviceScore.toString())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(Consumer {
                        hideLoading()
                        if (it.code == 0) {
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            onError(it.message)
                        }
                        onData(it.toString())
                    }, Consumer {
                        handleError(it, this)
                        hideLoading()
                    })
        }
    }

    /**
     * Maps a star count from 1 to 5 to a label; any other value, such as 0, clears the text.
     */
    private fun setRateLevelText(textView: TextView, level: Int) {
        val text = when (level) {
            1 -> "非常差"
            2 -> "差"
            3 -> "一般"
            4 -> "好"
            5 -> "非常好"
            else -> ""
        }
        textView.text = text
    }

    @SuppressLint("CheckResult")
    fun pickImages(imgs: MutableList<String>) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(Consumer {
            if (it) {
                // Counts the cells in imgs that are real photos, ignoring the placeholder.
                var selectedCount = 0
                run {
                    imgs.forEachIndexed { index, s ->
                        if (!TextUtils.equals("添加照片", imgs[index]))
                            selectedCount++
                    }
                }
                // Example: one photo already chosen gives maxCount 2 and imgMaxNumberSelect 1; no
                // photos gives maxCount 3 and imgMaxNumberSelect 0.
                val maxCount = if (selectedCount > 3) selectedCount else 3 - selectedCount
                val intent = Intent(this@EvaluateOrderActivity, MyPictureSelectorActivity::class.java)
                intent.putExtra("sendName", "完成")// 确定按钮文字
                intent.putExtra("isSelect", true)
                intent.putExtra("imgMaxNumberSelect", 3 - maxCount)//已经选择的数量
                intent.putExtra("imgMaxNumber", maxCount) //可以选择的数量
                // Request code 23 is the one onActivityResult checks for.
                startActivityForResult(intent, 23)
            } else {
                // Shown when either permission is refused, and the picker is not opened.
                CommonUtils.showPermissionDialog(this@EvaluateOrderActivity, "示例应用需要存储和拍照权限，您需要在设置中打开权限")
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The picker returns its choice as an ArrayList of Uri under this extra key.
                val imgPathList = data.getSerializableExtra("android.intent.extra.RETURN_RESULT") as ArrayList<Uri>
                imgPathList.forEach {
                    // Keeps each Uri's string from index 6 onward as the stored path.
                    val path = it.toString().substring(6, it.toString().length)
                    // New paths go in front, so the placeholder stays at the end.
                    evaluateInfos[currentIndex].img.add(0, path)
                    // Once the list reaches four cells the last one is dropped. Example: starting
                    // from only the add cell, picking three photos gives [p1, add], then [p2, p1,
                    // add], then [p3, p2, p1, add], which is trimmed to [p3, p2, p1].
                    if (evaluateInfos[currentIndex].img.size >= 4) {
                        evaluateInfos[currentIndex].img.removeAt(evaluateInfos[currentIndex].img.lastIndex)
                    }
                }
                // Uploads the row's full photo list as it now stands.
                uploadImages(evaluateInfos[currentIndex].img)
            }
        }
    }
}
