/*
 * Shows a paged list of students waiting on this user's decision, and lets the user accept or
 * refuse each pending one. The base class calls init, which builds the row binder, and then
 * getData, which loads the first page. The refresh layout's pull-down and load-more gestures move
 * the shared page counter and call refreshData. A confirmed dialog calls accept, which updates one
 * row in stuList and records a result code that finish hands back to the caller.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.NewStudentInfo2
import com.lansavel.lansavel.databinding.ActivityNewStudentBinding
import com.lansavel.lansavel.dialog.ConfirmDialog
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.widget.GlideCircleTransform

class NewStudentActivity : BaseActivity<ActivityNewStudentBinding>() {

    override fun setLayout(): Int = R.layout.activity_new_student

    /**
     * Starts at 0 and becomes 10 after any successful accept or refuse; finish passes it to
     * setResult, so the caller can tell whether anything changed.
     */
    private var resultCode = 0

    /**
     * One-based index of the last page requested; refreshData reads it after the listeners have
     * changed it, and steps it back when a load-more fails or returns nothing.
     */
    private var page = 1

    /**
     * Backing list owned by the adapter; the network callbacks change it in place and then notify
     * the adapter, so it is never reassigned.
     */
    private val stuList = mutableListOf<NewStudentInfo2.DataBean.ListBean>()

    override fun init(binding: ActivityNewStudentBinding?, savedInstanceState: Bundle?) {
        binding?.titleBar?.tvTitle?.text = "新学员"

        binding?.rvNewStu?.layoutManager = LinearLayoutManager(this)
        // Binds one row on every bind, including rows reused from other positions, so each branch
        // below resets every view it touches.
        val itemBinder = { itemView: View, data: NewStudentInfo2.DataBean.ListBean, index: Int ->
            if (index == 0) {
                // Only the first row shows the divider.
                itemView.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.view_line).visibility = View.GONE
            }

            Glide.with(this).load(data.head_url).transform(GlideCircleTransform(this, 0.5f, Color.parseColor("#f7f2f2")))
                .placeholder(R.mipmap.nan_normal)
                .error(R.mipmap.nan_normal)
                .into(itemView.findViewById<ImageView>(R.id.iv_stu_pic))

            val nickName = itemView.findViewById<TextView>(R.id.tv_stu_nick)
            nickName.text = data.nick_name

            val weight = itemView.findViewById<TextView>(R.id.tv_stu_weight)
            val typeface = Typeface.createFromAsset(mActivity.assets, "fonts/DINCond-Medium.otf")
            weight.typeface = typeface
            weight.text = CommonUtils.sizeUnitSpan(String.format("%skg",data.weight),0.75f)

            val time = itemView.findViewById<TextView>(R.id.tv_stu_time)
            time.text = data.created_at

            when (data.status) {
                // Status 0 is pending and shows both buttons; accept sends type 1 and refuse sends
                // type 3.
                0 -> {
                    //显示2个按钮
                    itemView.findViewById<TextView>(R.id.tv_accept).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_refuse).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_accept).text = "同意"
                    // Clears any gray background left on this view by a row that was bound to
                    // another status.
                    itemView.findViewById<TextView>(R.id.tv_accept).setBackgroundResource(0)

                    itemView.findViewById<TextView>(R.id.tv_accept).setOnClickListener {
                        showDialogS(data.user_id, index, 1, "您好，同意成为他的体脂师?")
                    }
                    itemView.findViewById<TextView>(R.id.tv_refuse).text = "拒绝"
                    itemView.findViewById<TextView>(R.id.tv_refuse).setBackgroundResource(R.drawable.shape_btn_coner_red_22)
                    itemView.findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
                        showDialogS(data.user_id, index, 3, "您好，拒绝成为他的体脂师?")
                    }
                }
                1 -> {
                    //显示一个已同意的按钮
                    itemView.findViewById<TextView>(R.id.tv_accept).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_refuse).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_accept).text = "已同意"
                    itemView.findViewById<TextView>(R.id.tv_accept).setBackgroundResource(R.drawable.shape_btn_corner_gray_22)
                    // The empty listener replaces one left by a pending row that used this view
                    // before, so a decided row cannot open the dialog.
                    itemView.findViewById<TextView>(R.id.tv_accept).setOnClickListener { }
                }
                else -> {
                    //显示没有同意
                    itemView.findViewById<TextView>(R.id.tv_accept).visibility = View.VISIBLE
                    // Any status other than 0 or 1 counts as refused, including the 3 that the
                    // refuse button stores through accept.
                    itemView.findViewById<TextView>(R.id.tv_refuse).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_accept).text = "已拒绝"
                    itemView.findViewById<TextView>(R.id.tv_accept).setBackgroundResource(R.drawable.shape_btn_corner_gray_22)
                    itemView.findViewById<TextView>(R.id.tv_accept).setOnClickListener { }
                }
            }
        }
        binding?.rvNewStu?.adapter =
            RvLayoutAdapter(R.layout.item_recycleview_new_stu, stuList, itemBinder)
    }

    /**
     * Initial load: it always replaces stuList with the current page, 10 rows at most, and does
     * not touch the refresh layout's indicators.
     */
    @SuppressLint("CheckResult")
    override fun getData(savedInstanceState: Bundle?) {
        showLoading()
        RetrofitManager.getApiService(applicationContext)
            .getNewStudentList(page.toString(), "10")
            .compose(RxSchedulers.ioMain())
            .subscribe({
                if (it.code == 0) {
                    stuList.clear()
                    val data = it.data
                    stuList.addAll(data.list)
                    binding.rvNewStu.adapter?.notifyDataSetChanged()
                } else {
                    onError(it.message)
                }
                // Runs on success and on an error code, so the empty-state view tracks the list
                // either way.
                updateRv()
                hideLoading()
                onData(it.toString())
            }, {
                handleError(it, this)
                hideLoading()
            })
    }


    /**
     * Serves both gestures: page 1 means pull-to-refresh and replaces the list, and any higher
     * page appends to it.
     */
    @SuppressLint("CheckResult")
    fun refreshData() {
        RetrofitManager.getApiService(applicationContext)
            .getNewStudentList(page.toString(), "10")
            .compose(RxSchedulers.ioMain())
            .subscribe({
                if (it.code == 0) {
                    //加载更多
                    if (page == 1) {
                        binding.refreshLayout.finishRefresh()
                        stuList.clear()
                    } else {
                        binding.refreshLayout.finishLoadMore()
                    }
                    val data = it.data
                    // An empty page means there is no more data, so page steps back. Then the next
                    // load-more asks for the same page again, not a later one.
                    if (data.list.size == 0) {
                        page--
                    }
                    stuList.addAll(data.list)
                    binding.rvNewStu.adapter?.notifyDataSetChanged()
                } else {
                    onError(it.message)
                    //加载更多
                    if (page == 1) {
                        binding.refreshLayout.finishRefresh(false)
                    } else {
                        binding.refreshLayout.finishLoadMore(false)
                        // On a failed load-more page steps back, for example from 3 to 2, so a
                        // retry requests page 3 again; a failed refresh stays at 1.
                        page--
                    }
                }
                updateRv()
                onData(it.toString())
            }, {
                //加载更多
                if (page == 1) {
                    binding.refreshLayout.finishRefresh(false)
                } else {
                    binding.refreshLayout.finishLoadMore(false)
                    page--
                }
                updateRv()
                handleError(it, this)
            })
    }

    override fun setListener(savedInstanceState: Bundle?) {
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            refreshData()
        }
        //上拉加载更多
        binding.refreshLayout.setOnLoadMoreListener {
            // Increments before the request; refreshData undoes this if the page comes back empty
            // or fails.
            page++
            refreshData()
        }

        setClickListeners(binding.titleBar?.layoutArrowBack)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layout_arrow_back -> {
                finish()
            }
        }
    }

    private fun updateRv() {
        // With an empty list the refresh layout is hidden and only the no-data text is shown.
        binding.refreshLayout.visibility = if (stuList.size == 0) View.GONE else View.VISIBLE
        binding.tvNoData.visibility = if (stuList.size == 0) View.VISIBLE else View.GONE
    }

    override fun finish() {
        // Set here so every exit path, the back arrow included, reports resultCode.
        setResult(this.resultCode)
        super.finish()
    }


    //弹窗
    private fun showDialogS(user_id: Int, index: Int, types: Int, content: String) {
        val fragment = ConfirmDialog()
        // It is shown before setup and setListener are called, so those two configure a dialog
        // that is already on screen.
        fragment.show(mActivity, fragmentManager)
        fragment.setup(
            1,
            "温馨提示",
            content,
            "取消", "确定"
        )
        fragment.setListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onResult(which: Int) {
                // Result 2 calls accept; result 1 and any other value do nothing.
                when (which) {
                    1 -> {
                    }
                    2 -> {
                        accept(user_id.toString(), types, index)
                    }
                }
            }
        })
    }

    /**
     * The type is sent to the server and, on success, stored as the row's new status. For example,
     * type 3 turns a status-0 row into a refused row when notifyItemChanged rebinds it.
     */
    private fun accept(id: String, type: Int, index: Int) {
        showLoading()
        RetrofitManager.getApiService(applicationContext)
            .updateStudentStatus(id, type)
            .compose(RxSchedulers.ioMain())
            .subscribe({
                if (it.code == 0) {
                    // Uses the position captured when the row was bound, so it assumes stuList has
                    // not been reordered since.
                    stuList[index].status = type
                    binding.rvNewStu.adapter?.notifyItemChanged(index)
                    resultCode = 10
                } else {
                    onError(it.message)
                }
                hideLoading()
                onData(it.toString())
            }, {
                // The loading indicator is hidden only on the success path.
                handleError(it, this)
            })

    }
}
