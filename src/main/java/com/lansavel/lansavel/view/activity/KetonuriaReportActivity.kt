/*
 * Shows a list of ketonuria records for either the user whose id matches PrefsStore.getVisitorId()
 * or another user passed in by intent, and lets the owner add, open and delete entries.
 * initListener works out whose records to show, loads page 1 (20 items) into mList and calls
 * updateListState, which switches between the list and the empty layout and decides whether the
 * add button is visible. Pull-to-refresh and load-more go through loadPage, which shares the page
 * counter and winds it back when a page comes back empty or fails. The manage toggle flips
 * isManager, which changes how every row binds its image. Deleting, and any child screen that
 * returns result code 12, reloads from page 1.
 */
package com.lansavel.lansavel.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lansavel.lansavel.MyApplication
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseActivity
import com.lansavel.lansavel.bean.KetonuriaDetailInfo
import com.lansavel.lansavel.databinding.ActivityKetonuriaReportBinding
import com.lansavel.lansavel.dialog.ConfirmDialog
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.error.ErrorHandler
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.AppContext
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.PrefsStore
import com.lansavel.lansavel.utils.ToastUtils
import io.reactivex.functions.Consumer

class KetonuriaReportActivity : BaseActivity<ActivityKetonuriaReportBinding>() {
    /**
     * Read by the row binder to pick between the rl_ket_rep layout and the single image. The
     * manage button toggles it, and an empty own-record load resets it to false.
     */
    private var isManager = false//是否是管理
    /**
     * Taken from the "id" extra, with PrefsStore.getVisitorId() as the fallback. When it matches
     * the visitor id it is overwritten with "0". The own-record endpoints receive that "0", and
     * updateListState and loadPage treat it as meaning "own records".
     */
    private var userId: String? = null
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled in place and
     * then notified. Assigning a new list would leave the adapter showing stale data.
     */
    private var mList: MutableList<KetonuriaDetailInfo.DataBean> = ArrayList()
    /**
     * Comes from the "edit" extra and defaults to true. It gates the add and manage actions and is
     * passed on to the detail screen.
     */
    private var edit: Boolean = true
    override fun getLayoutId(): Int {
        return R.layout.activity_ketonuria_report
    }

    override fun initView(binding: ActivityKetonuriaReportBinding, savedInstanceState: Bundle?) {
        binding.titleBar?.tvTitle?.setText(R.string.util_ketonuria_record)
        binding.titleBar?.layoutManage?.visibility = View.VISIBLE
        edit = intent.getBooleanExtra("edit", true)

        binding.rlvKetonuriaReport.layoutManager = LinearLayoutManager(this)
        // Row binder. The date text keeps everything up to lastIndex - 2, which drops the last
        // three characters. For example, a 19-character value keeps its first 16 characters.
        binding.rlvKetonuriaReport.adapter = RvLayoutAdapter(
            R.layout.rlv_item_ketonuria_report,
            mList
        ) { view, data, position ->
            view.findViewById<TextView>(R.id.tv_ket_rep_date).text =
                data.examinationTime.substring(0, data.examinationTime.lastIndex - 2)
            view.findViewById<TextView>(R.id.tv_ket_rep).text = data.result.name
            // result.img must be a colour string that Color.parseColor accepts, such as "#RRGGBB".
            // Any other text makes parseColor throw while the row is being bound.
            view.findViewById<TextView>(R.id.tv_ket_rep_color_value).setBackgroundColor(
                Color.parseColor(
                    data.result.img
                )
            )
            // Rows are recycled, so each branch clears Glide's request on the ImageView it hides.
            // This stops a load started in the other mode from landing in the hidden view.
            if (isManager) {
                view.findViewById<RelativeLayout>(R.id.rl_ket_rep).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.img_ket_rep_single).visibility = View.GONE
                Glide.with(view.findViewById<ImageView>(R.id.img_ket_rep_single).context)
                    .clear(view.findViewById<ImageView>(R.id.img_ket_rep_single))
                // Needs at least one entry in data.img, because only index 0 is read. The image is
                // centre-cropped with 2dp corners. A 10%-size thumbnail shows first, and
                // dontAnimate skips the crossfade.
                Glide
                    .with(mActivity)
                    .load(data.img[0])
                    .transform(
                        CenterCrop(),
                        RoundedCornersTransformation(CommonUtils.dpToPx(mActivity, 2f), 0, RoundedCornersTransformation.CornerType.ALL)
                    )
                    .placeholder(R.mipmap.default_picture)
                    .error(R.mipmap.default_picture)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(view.findViewById<ImageView>(R.id.img_ket_rep))
            } else {
                view.findViewById<RelativeLayout>(R.id.rl_ket_rep).visibility = View.GONE
                view.findViewById<ImageView>(R.id.img_ket_rep_single).visibility = View.VISIBLE

                // Mirror of the manage branch: clears the rl_ket_rep image and loads the same
                // first image into the single ImageView.
                Glide.with(view.findViewById<ImageView>(R.id.img_ket_rep).context)
                    .clear(view.findViewById<ImageView>(R.id.img_ket_rep))
                Glide
                    .with(mActivity)
                    .load(data.img[0])
                    .transform(
                        CenterCrop(),
                        RoundedCornersTransformation(CommonUtils.dpToPx(mActivity, 2f), 0, RoundedCornersTransformation.CornerType.ALL)
                    )
                    .placeholder(R.mipmap.default_picture)
                    .error(R.mipmap.default_picture)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .into(view.findViewById<ImageView>(R.id.img_ket_rep_single))
            }
            // Captures the adapter position at bind time. showDeleteDialog later uses it directly
            // as an index into mList.
            view.findViewById<ImageView>(R.id.img_delete_ket_rep).setOnClickListener {
                showDeleteDialog(position)
            }
            // Opens the detail screen with request code 0. onActivityResult ignores the request
            // code and reloads only when resultCode is 12.
            view.setOnClickListener {
                startActivityForResult(
                    Intent(
                        this,
                        KetonuriaReportDetailActivity::class.java
                    ).putExtra("id", data.id.toString()).putExtra("edit", edit), 0
                )
            }
        }
        binding.emptyState?.btnAddMedicalReport?.text = "添加尿酮记录"
        binding.emptyState?.tvEmpty?.text = "暂无尿酮记录"
    }

    /**
     * One-based page index shared by initListener, refresh and load-more. The loadPage callbacks
     * decrement it when a page is empty or fails.
     */
    private var page = 1
    @SuppressLint("CheckResult")
    override fun initListener(savedInstanceState: Bundle?) {
        // The intent is read again on every call, including reloads. This restores the real id
        // after a previous own-record load replaced it with "0".
        userId = intent.getStringExtra("id");
        if (TextUtils.isEmpty(userId)) {
            userId = PrefsStore.getVisitorId()
        }
        showLoadingWithText("加载中...")
        page = 1
        // Viewing someone else's records: the title is prefixed with the "name" extra, and the add
        // and manage controls are hidden.
        if (!TextUtils.equals(PrefsStore.getVisitorId(), userId)) {
            binding.titleBar?.tvTitle?.text =
                intent.getStringExtra("name") + "-" + getString(R.string.util_ketonuria_record)
            binding.btnAddKetonuriaReport.visibility = View.GONE
            binding.titleBar?.layoutManage?.visibility = View.GONE
            binding.emptyState?.btnAddMedicalReport?.visibility = View.GONE
            RetrofitManager.getApiService(applicationContext)
                .getKetonuriaReports(userId, page.toString(), "20")
                .compose(RxSchedulers.ioMain())
                .subscribe(Consumer {
                    hideLoading()
                    if (it.code == 0) {
                        mList.clear()
                        mList.addAll(it.data.list)
                        binding.rlvKetonuriaReport.adapter?.notifyDataSetChanged()
                    } else {
                        onError(it.message)
                    }
                    // -1 removes nothing. It only re-evaluates the empty and list layouts against
                    // the new mList.
                    updateListState(-1)
                    hideLoading()
                    onData(it.toString())
                }, Consumer {
                    onError(ErrorHandler.handle(it, MyApplication.context, this))
                    hideLoading()
                    updateListState(-1)
                })
        } else {
            // From here on userId no longer equals the visitor id, so later checks in
            // updateListState and loadPage rely on the "0" marker instead.
            userId = "0"
            binding.titleBar?.layoutManage?.visibility = View.VISIBLE
            RetrofitManager.getApiService(applicationContext)
                .getMyKetonuriaReports(userId, page.toString(), "20")
                .compose(RxSchedulers.ioMain())
                .subscribe(Consumer {
                    hideLoading()
                    if (it.code == 0) {
                        mList.clear()
                        mList.addAll(it.data.list)
                        // With no records there is nothing to manage, so manage mode and its label
                        // and colour are reset. Rows that appear later then bind in normal mode.
                        if (mList.size == 0) {
                            isManager = false
                            binding.titleBar?.tvManage?.text = getString(R.string.activity_manager)
                            binding.titleBar?.tvManage?.setTextColor(resources.getColor(R.color.visitor_bg));
                        }
                        binding.rlvKetonuriaReport.adapter?.notifyDataSetChanged()
                    } else {
                        onError(it.message)
                    }
                    updateListState(-1)
                    hideLoading()
                    onData(it.toString())
                }, Consumer {
                    onError(ErrorHandler.handle(it, MyApplication.context, this))
                    hideLoading()
                    updateListState(-1)
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Used both after adding (request 11) and after the detail screen (request 0). Any caller
        // that returns 12 triggers a fresh page-1 load.
        if (resultCode == 12) {
            initListener(null)
        }
    }


    /**
     * 更新列表状态
     * @param i 删除的索引
     */
    private fun updateListState(i: Int) {
        // A non-negative index removes that item locally. Every caller in this class passes -1, so
        // in practice only the visibility switching runs.
        if (i >= 0) {
            mList.removeAt(i)
            binding.rlvKetonuriaReport.adapter?.notifyDataSetChanged()
        }
        // The empty layout has its own add button, so the floating add button is hidden along with
        // the refresh layout.
        if (mList.size == 0) {
            binding.layoutKetonuriaReportNoData.visibility = View.VISIBLE
            binding.emptyState?.ivEmpty?.setImageResource(R.mipmap.ic_no_report)
            binding.refreshLayout.visibility = View.GONE
            binding.btnAddKetonuriaReport.visibility = View.GONE
        } else {
            binding.layoutKetonuriaReportNoData.visibility = View.GONE
            binding.refreshLayout.visibility = View.VISIBLE
            // The add button is shown only for own records, marked either by the "0" id or by an
            // id equal to the visitor id.
            if (TextUtils.equals("0", userId)) {
                binding.btnAddKetonuriaReport.visibility = View.VISIBLE
            } else {
                if (TextUtils.equals(PrefsStore.getVisitorId(), userId)) {
                    binding.btnAddKetonuriaReport.visibility = View.VISIBLE
                } else {
                    binding.btnAddKetonuriaReport.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 显示删除确认框
     */
    private fun showDeleteDialog(c: Int) {
        val dialog = ConfirmDialog()
        dialog.setup(
            1, getString(R.string.activity_prompt),
            getString(R.string.activity_ketonuria_report_record),
            getString(R.string.activity_cancel),
            getString(R.string.activity_ok)
        )
        // The dialog reports 1 for the cancel choice and 2 for confirm. Only 2 starts the delete
        // for index c.
        dialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onResult(code: Int) {
                when (code) {
                    1 -> dialog.dismiss()
                    2 -> deleteKetonuriaReport(c)
                }
            }
        })
        dialog.show(AppContext.context, mFragmentManager)
    }

    @SuppressLint("CheckResult")
    private fun deleteKetonuriaReport(i: Int) {
        showLoadingWithText("删除中...")
        // Deletes by the id of the item at index i. On success the list is reloaded from page 1
        // through initListener rather than removing the row locally.
        RetrofitManager.getInstance(
            applicationContext
        ).create(ApiService::class.java)
            .deleteKetonuriaReport(mList[i].id.toString())
            .compose(RxSchedulers.ioMain())
            .subscribe(Consumer {
                hideLoading()
                if (it.code == 0) {
                    ToastUtils.show("删除成功")
                    initListener(null)
                } else {
                    onError(it.message)
                }
                onData(it.toString())
                hideLoading()
            }, Consumer {
                onError(ErrorHandler.handle(it, MyApplication.context, this))
                hideLoading()
            })
    }

    @SuppressLint("CheckResult")
    fun loadPage(pageIndex: Int) {
        // Another user's records are fetched only when userId is neither the visitor id nor the
        // "0" own-record marker.
        if (!TextUtils.equals(PrefsStore.getVisitorId(), userId) && !TextUtils.equals("0", userId)) {
            RetrofitManager.getInstance(applicationContext).create(ApiService::class.java)
                .getKetonuriaReports(userId, pageIndex.toString(), "20")
                .compose(RxSchedulers.ioMain())
                .subscribe(Consumer {
                    hideLoading()
                    if (it.code == 0) {
                        // Page 1 replaces the list and ends the refresh animation. Any later page
                        // is appended and ends the load-more animation.
                        if (pageIndex == 1) {
                            binding.refreshLayout.finishRefresh()
                            mList.clear()
                        } else {
                            binding.refreshLayout.finishLoadMore()
                        }
                        // An empty page steps the counter back so the next load-more asks for the
                        // same index again. For example, an empty page 3 sets page back to 2, and
                        // the next load-more requests 3 again.
                        if (it.data.list.isEmpty()) {
                            page--;
                        }
                        mList.addAll(it.data.list)
                        binding.rlvKetonuriaReport.adapter?.notifyDataSetChanged()
                    } else {
                        onError(it.message)
                        // A failed refresh leaves page at 1. A failed load-more decrements it to
                        // undo the page++ done in onLoadMore.
                        if (pageIndex == 1) {
                            binding.refreshLayout.finishRefresh(false)
                        } else {
                            binding.refreshLayout.finishLoadMore(false)
                            page--
                        }
                    }
                    updateListState(-1)
                    onData(it.toString())
                }, Consumer {
                    if (pageIndex == 1) {
                        binding.refreshLayout.finishRefresh(false)
                    } else {
                        binding.refreshLayout.finishLoadMore(false)
                        page--
                    }
                    onError(ErrorHandler.handle(it, MyApplication.context, this))
                    updateListState(-1)
                })
        } else {
            // Any case that is not another user's records falls through here and forces the "0"
            // marker before calling the own-record endpoint.
            userId = "0"
            RetrofitManager.getInstance(applicationContext).create(ApiService::class.java)
                .getMyKetonuriaReports(userId, pageIndex.toString(), "20")
                .compose(RxSchedulers.ioMain())
                .subscribe(Consumer {
                    hideLoading()
                    if (it.code == 0) {
                        if (pageIndex == 1) {
                            binding.refreshLayout.finishRefresh()
                            mList.clear()
                        } else {
                            binding.refreshLayout.finishLoadMore()
                        }
                        if (it.data.list.isEmpty()) {
                            page--;
                        }
                        mList.addAll(it.data.list)
                        binding.rlvKetonuriaReport.adapter?.notifyDataSetChanged()
                    } else {
                        onError(it.message)
                        if (pageIndex == 1) {
                            binding.refreshLayout.finishRefresh(false)
                        } else {
                            binding.refreshLayout.finishLoadMore(false)
                            page--
                        }
                    }
                    updateListState(-1)
                    onData(it.toString())
                }, Consumer {
                    if (pageIndex == 1) {
                        binding.refreshLayout.finishRefresh(false)
                    } else {
                        binding.refreshLayout.finishLoadMore(false)
                        page--
                    }
                    onError(ErrorHandler.handle(it, MyApplication.context, this))
                    updateListState(-1)
                })
        }
    }

    override fun dataBindingSet(savedInstanceState: Bundle?) {
        page = 1
        // A refresh always restarts at page 1, and loadPage clears mList when that page succeeds.
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadPage(page)
            }
        })
        binding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is advanced before the request, and loadPage's callbacks roll it
                // back on an empty or failed page.
                page++
                loadPage(page)
            }
        })
        // The titleBar and emptyState bindings are nullable, so some of these views may be null.
        // Clicks on the listed views arrive in onClick.
        setClickListeners(
            binding.titleBar?.layoutArrowBack,
            binding.titleBar?.layoutManage,
            binding.btnAddKetonuriaReport,
            binding.emptyState?.btnAddMedicalReport
        )
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.layout_arrow_back -> {
                finish()
            }
            // Both add buttons open the same add screen with request code 11. When edit is false
            // they only show a toast.
            R.id.btn_add_medical_report,
            R.id.btn_add_ketonuria_report -> {
                if (edit) {
                    val intent = Intent(this, AddKetonuriaReportActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivityForResult(
                        intent,
                        11
                    )
                } else {
                    ToastUtils.show("你不能修改学员尿酮记录")
                }
            }
            R.id.layout_manage -> {
                if (edit) {
                    // Manage mode needs at least one record. With an empty list the user is only
                    // prompted to add one.
                    if (mList.size == 0) {
                        CommonUtils.showToastImmediate(
                            AppContext.context,
                            "添加一份最新的尿酮记录"
                        )
                    } else {
                        // Flips the mode and updates the label and colour, then notifies the
                        // adapter so every row rebinds with the new image layout.
                        isManager = !isManager
                        binding.titleBar?.tvManage?.text =
                            if (isManager) getString(R.string.activity_compelte) else getString(R.string.activity_manager)

                        binding.titleBar?.tvManage?.setTextColor(
                            resources.getColor(
                                if (isManager) R.color.base_title_tv_color4 else R.color.visitor_bg
                            )
                        );
                        binding.rlvKetonuriaReport.adapter?.notifyDataSetChanged()
                    }
                }else{
                    ToastUtils.show("你不能修改学员尿酮记录")
                }
            }
        }
    }
}
