/*
 * Lets the user rate one order with three star bars, a required text review and up to three
 * photos, then submits it and returns RESULT_OK to the caller on success. The imgs list is shared
 * with the grid adapter and ends with a "添加照片" marker tile; tapping that tile requests permissions
 * and opens the picker with request code 23. Picked paths are pushed into imgs, then uploadPic
 * compresses and uploads them and stores the server's returned values in pic. evaluate later sends
 * the text, pic and the three scores, so photos must finish uploading before submission to be
 * included.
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
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.EdRefundAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.config.ApiConfig
import com.lansavel.lansavel.databinding.ActivityEvaluateSingleOrderBinding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitHelper
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.FileUtils
import com.lansavel.lansavel.utils.ImageUtils
import com.lansavel.lansavel.utils.toast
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

class EvaluateSingleOrderActivity : BaseActivity<ActivityEvaluateSingleOrderBinding>() {

    /**
     * Local paths shown in the grid, newest first, with the "添加照片" marker as the add tile; every
     * marker check compares this exact text, so all copies of the string must match.
     */
    private val imgs: MutableList<String> = mutableListOf()
    /**
     * Values returned by the upload service; these, not local paths, go into the evaluation
     * request.
     */
    private val pic: MutableList<String> = mutableListOf()
    private lateinit var adapter: EdRefundAdapter
    private lateinit var rxPermissions: RxPermissions
    var needPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    private var orderInfoId = ""
    //描述相符评分
    private var evalusteFloat1 = 5
    //物流服务评分
    private var evalusteFloat2 = 5
    //服务态度评分
    private var evalusteFloat3 = 5

    override fun init(binding: ActivityEvaluateSingleOrderBinding?, savedInstanceState: Bundle?) {
        orderInfoId = intent.getStringExtra("order_info_id")
        binding?.titleBar?.tvTitle?.text = "评价订单"

        rxPermissions = RxPermissions(this)
        binding?.rvImages?.layoutManager = GridLayoutManager(this, 3)
        // The adapter is given the same imgs instance, so changes to imgs followed by
        // notifyDataSetChanged are what the grid displays.
        adapter = EdRefundAdapter(this, R.layout.rlv_ed_refund_apply_item_layout, imgs)
        binding?.rvImages?.adapter = adapter
    }

    override fun getData(savedInstanceState: Bundle?) {

        // Starts the grid with only the add tile.
        imgs.add("添加照片")

        Glide.with(this).load("").placeholder(R.mipmap.ic_test_good).into(binding.ivPhoto)

    }

    override fun setListener(savedInstanceState: Bundle?) {

        setClickListeners(binding.titleBar?.layoutArrowBack, binding.btnSure)

        // Ratings are truncated to whole stars, so 3.5 is stored and labelled as 3 ("一般"); a bar
        // that is never touched keeps its default of 5.
        binding.rbDescription.setOnRatingChangeListener(object : RatingBar.OnRatingChangeListener {
            override fun onRatingChange(rating: Float) {
                evalusteFloat1 = rating.toInt()
                setRateText(binding.tvDescriptionLevel, rating.toInt())
            }
        })

        binding.rbLogistic.setOnRatingChangeListener(object : RatingBar.OnRatingChangeListener {
            override fun onRatingChange(rating: Float) {
                evalusteFloat2 = rating.toInt()
                setRateText(binding.tvLogisticLevel, rating.toInt())
            }
        })

        binding.rbService.setOnRatingChangeListener(object : RatingBar.OnRatingChangeListener {
            override fun onRatingChange(rating: Float) {
                evalusteFloat3 = rating.toInt()
                setRateText(binding.tvServiceLevel, rating.toInt())
            }
        })

        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {

                // Only the final tile, and only while it is still the marker, opens the picker;
                // photo tiles ignore taps.
                if ((imgs.size - 1 == position) && TextUtils.equals("添加照片", imgs[position]))
                    checkPermissions(imgs)

            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }

        })

    }

    override fun setLayout() = R.layout.activity_evaluate_single_order

    override fun onClick(v: View) {
        when (v.id) {

            R.id.layout_arrow_back -> finish()
            R.id.btn_sure -> evaluate()
        }
    }

    //评价单个订单
    @SuppressLint("CheckResult")
    private fun evaluate() {
        val desc = binding.etEvaluate.text.toString()
        // A missing review stops submission here, while the scores always have a value.
        if (desc.isEmpty()) {
            toast("请填写评论!")
            return
        }
        showLoadingWithText("评价提交中...")
        // pic is empty when no photos were uploaded; the scores go out as strings, such as "5".
        RetrofitHelper.getInstance(applicationContext).create(ApiService::class.java)
                .evaluateOrder(orderInfoId, desc, pic, evalusteFloat1.toString(), evalusteFloat2.toString(), evalusteFloat3.toString())
                .compose(RxSchedulers.ioToMainThread())
                .subscribe(Consumer {
                    hideLoading()
                    // Code 0 returns RESULT_OK and closes the screen; any other code shows the
                    // server message and keeps the form open. onData runs in both cases.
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

    @SuppressLint("CheckResult")
    private fun uploadPic(paths: List<String>) {

        showLoading()

        var file: File
        val picList = ArrayList<MultipartBody.Part>()

        paths.forEach {
            // Each source image is first compressed into a new file, and that file is what gets
            // uploaded.
            file = File(ImageUtils.compressAndSaveImage(it))
            // An IOException from createNewFile is only logged, and the part is still built from
            // the file.
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val photo = RequestBody.create(MediaType.parse(ImageUtils.getMimeType(file.path)), file)
            // Every file uses the same part name "file[]", so the request carries them as one
            // repeated field.
            val picture = MultipartBody.Part.createFormData("file[]", file.name, photo)
            picList.add(picture)
        }

        RetrofitHelper.getApiService(this)
                .uploadFiles(picList)
                .compose(RxSchedulers.ioToMainThread())
                .subscribe(Consumer {
                    // The temporary compressed copies are deleted once the request completes,
                    // whether or not the server accepts it.
                    FileUtils.deleteDirectory(ApiConfig.tempPicDir, false)
                    if (it.code == 0) {
                        pic.clear()
                        pic.addAll(it.data)

                    } else {
                        // On rejection the grid resets to only the add tile, while pic keeps any
                        // values from an earlier successful upload.
                        imgs.clear()
                        imgs.add("添加照片")
                        onError(it.message)
                    }
                    adapter.notifyDataSetChanged()
                    onData(it.toString())
                    hideLoading()

                }, Consumer {
                    // The network-error path also removes the temporary compressed copies.
                    FileUtils.deleteDirectory(ApiConfig.tempPicDir, false)
                    handleError(it, this)
                })

    }

    private fun setRateText(textView: TextView, star: Int) {

        // Maps a 1 to 5 star count to its label; any other value, such as 0, clears the label.
        textView.text = when (star) {
            1 -> "非常差"
            2 -> "差"
            3 -> "一般"
            4 -> "好"
            5 -> "非常好"
            else -> ""
        }

    }


    @SuppressLint("CheckResult")
    fun checkPermissions(imgs: MutableList<String>) {
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(Consumer {
                    if (it) {
                        // Counts the real photos and skips the marker.
                        var size = 0
                        (0 until imgs.size).forEach {
                            if (!TextUtils.equals("添加照片", imgs[it])) size++
                        }

                        // size becomes the free slots out of three. For example, one photo gives
                        // size 2, so imgMaxNumber is 2 and imgMaxNumberSelect is 1.
                        if (size <= 3) size = 3 - size

                        val intent = Intent(this, MyPictureSelectorActivity::class.java)
                        intent.putExtra("sendName", "完成")
                        intent.putExtra("isSelect", true)
                        intent.putExtra("imgMaxNumberSelect", 3 - size)
                        intent.putExtra("imgMaxNumber", size)
                        // Request code 23 is the value onActivityResult checks to recognise this
                        // picker's result.
                        startActivityForResult(intent, 23)
                    } else {
                        // With a permission denied, no picker opens and the dialog is shown
                        // instead.
                        CommonUtils.showPermissionDialog(this, "示例应用需要存储和拍照权限，您需要在设置中打开权限")
                    }
                })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or missing data leaves imgs and pic untouched.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK && data != null) {
            val selectList = data.getSerializableExtra("android.intent.extra.RETURN_RESULT") as ArrayList<Uri>
            for (i in 0 until selectList.size) {
                // Drops the first six characters of the Uri string and keeps the rest as the local
                // path.
                val path = selectList[i].toString().substring(6, selectList[i].toString().length)
                // New paths go in front, so the marker stays last until the list reaches four. For
                // example, [p2, p1, 添加照片] plus p3 becomes [p3, p2, p1, 添加照片], and trimming the
                // last entry removes the marker, leaving three photos and no add tile.
                imgs.add(0, path)
                if (imgs.size >= 4) imgs.removeAt(imgs.lastIndex)
            }
            // Uploads every photo in the list each time; on success pic is replaced, not appended,
            // so it mirrors the latest upload.
            uploadPic(imgs.filter { !TextUtils.equals("添加照片", it) })
        }
    }
}
