/*
 * Shows a coach's students as a paged list fetched through getCoachStudents, using the "coach_id"
 * argument and a page size of 10. init binds a RecyclerView adapter over helpStuList. getData
 * loads the current page and replaces the list. refreshData serves the refresh and load-more
 * listeners, replacing the list on page 1 and appending otherwise. All three share page,
 * helpStuList and the disposables container. Each response switches between the list and the
 * no-data view depending on whether helpStuList is empty.
 */
package com.lansavel.lansavel.view.activity.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.lansavel.lansavel.MyApplication
import com.lansavel.lansavel.R
import com.lansavel.lansavel.adapter.RvLayoutAdapter
import com.lansavel.lansavel.base.BaseFragment
import com.lansavel.lansavel.bean.CoachContentsInfo
import com.lansavel.lansavel.bean.CoachStudentsInfo
import com.lansavel.lansavel.databinding.FragmentHelpStuLayoutBinding
import com.lansavel.lansavel.httplib.ApiService
import com.lansavel.lansavel.httplib.RetrofitManager
import com.lansavel.lansavel.httplib.error.ErrorHandler
import com.lansavel.lansavel.httplib.utils.RxSchedulers
import com.lansavel.lansavel.utils.CommonUtils
import com.lansavel.lansavel.utils.ImageUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class HelpStudentsFragment : BaseFragment<FragmentHelpStuLayoutBinding>() {
    private var helpStuList = mutableListOf<CoachContentsInfo.DataBean.ListBean.CommentBean>()
    /**
     * Scratch buffer shared by every bound row; it is cleared and refilled on each bind, so it
     * only ever holds the entries of the last row bound.
     */
    private var fatList = mutableListOf<CoachContentsInfo.DataBean.ListBean.CommentBean.FatArrBean>()
    private val disposables = CompositeDisposable()

    //上拉刷新
    private var page = 1

    override fun createXmlView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_help_stu_layout, container, false)
    }

    override fun init(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh and auto load-more are both off, so new pages come only when the user
        // drags past the end and triggers load-more.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setEnableAutoLoadMore(false)
        binding.refreshLayout.setEnableOverScrollBounce(false)
        binding.refreshLayout.setEnableOverScrollDrag(false)
        binding.rlvHelpStuContent.layoutManager = LinearLayoutManager(mActivity)
        binding.rlvHelpStuContent.adapter = RvLayoutAdapter<CoachContentsInfo.DataBean.ListBean.CommentBean>(
            R.layout.rlv_fragment_help_students, helpStuList) { itemView, data, _ ->
            val ivSex = if (data.gender == "女") R.mipmap.indivi_woman else R.mipmap.indivi_man
            ImageUtils.loadImage(itemView.findViewById(R.id.img_stu_heads), data.headUrl, R.mipmap.default_head_bg)
            itemView.findViewById<TextView>(R.id.tv_stu_names).text = data.name
            itemView.findViewById<ImageView>(R.id.iv_sexs).setImageResource(ivSex)
            itemView.findViewById<TextView>(R.id.tv_stu_ages).text = data.age.toString()
            // Copying into fatList before building the string means the loop below reads only this
            // row's entries.
            fatList.clear()
            fatList.addAll(data.fat_arr)

            // Pairs are joined title+value with two spaces between them and none after the last,
            // e.g. ("BMI","21") and ("Fat","18%") give "BMI21  Fat18%".
            var str = ""
            for (i in fatList.indices) {
                str += if (i == fatList.size - 1)
                    fatList[i].title + fatList[i].value
                else
                    fatList[i].title + fatList[i].value + "  "
            }
            itemView.findViewById<TextView>(R.id.tv_stu_contents).text = CommonUtils.formatText(str)
            // The font is created from assets again on every bind.
            itemView.findViewById<TextView>(R.id.tv_stu_contents).typeface = Typeface.createFromAsset(mActivity.assets, "fonts/DINCond-Medium.otf")
        }
    }

    @SuppressLint("CheckResult")
    override fun getData(view: View?, savedInstanceState: Bundle?) {
        // getData always requests the current page and replaces the whole list rather than
        // appending.
        disposables.add(RetrofitManager.getInstance(context).create(ApiService::class.java)
            .getCoachStudents(arguments?.getString("coach_id"), page.toString(), "10").compose(RxSchedulers.applySchedulers())
            .subscribe(Consumer<CoachStudentsInfo> { coachStuInfo ->
                if (coachStuInfo.code == 0) {
                    helpStuList.clear()
                    helpStuList.addAll(coachStuInfo.data.list)
                    binding.rlvHelpStuContent.adapter?.notifyDataSetChanged()
                } else {
                    // On a non-zero code the list keeps its previous contents, but the visibility
                    // check below still runs.
                    onError(coachStuInfo.message)
                }
                if (!helpStuList.isEmpty()) {
                    binding.scrollviewNoData.visibility = View.GONE
                    binding.refreshLayout.visibility = View.VISIBLE
                } else {
                    binding.scrollviewNoData.visibility = View.VISIBLE
                    binding.refreshLayout.visibility = View.GONE
                }
                onData(coachStuInfo.toString())
            }, Consumer<Throwable> { t ->
                onError(ErrorHandler.handleError(t, MyApplication.context, this@HelpStudentsFragment))
            }))
    }

    @SuppressLint("CheckResult")
    private fun refreshData() {
        disposables.add(RetrofitManager.getInstance(context).create(ApiService::class.java)
            .getCoachStudents(arguments?.getString("coach_id"), page.toString(), "10").compose(RxSchedulers.applySchedulers())
            .subscribe(Consumer<CoachStudentsInfo> { coachStuInfo ->
                if (coachStuInfo.code == 0) {
                    // Both indicators are finished with a 500 ms delay, since the same method
                    // serves refresh and load-more.
                    binding.refreshLayout.finishRefresh(500)
                    binding.refreshLayout.finishLoadMore(500)
                    // Page 1 clears first, so a refresh replaces the list. For a later page, an
                    // empty result steps page back: if page 3 comes back empty, page returns to 2
                    // and the next load-more asks for 3 again.
                    if (page == 1) {
                        helpStuList.clear()
                    } else if (coachStuInfo.data.list.isEmpty()) //判断是否是空数据，空数据不刷新页码
                        page--
                    helpStuList.addAll(coachStuInfo.data.list)
                    binding.rlvHelpStuContent.adapter?.notifyDataSetChanged()
                } else {
                    binding.refreshLayout.finishRefresh(false) //传入false表示刷新失败
                    binding.refreshLayout.finishLoadMore(false)
                    onError(coachStuInfo.message)
                    // Undoes the listener's increment so a failed page is requested again next
                    // time.
                    page--
                }
                if (!helpStuList.isEmpty()) {
                    binding.scrollviewNoData.visibility = View.GONE
                    binding.refreshLayout.visibility = View.VISIBLE
                } else {
                    binding.scrollviewNoData.visibility = View.VISIBLE
                    binding.refreshLayout.visibility = View.GONE
                }
                onData(coachStuInfo.toString())
            }, Consumer<Throwable> { t ->
                page--
                binding.refreshLayout.finishRefresh(false) //传入false表示刷新失败
                binding.refreshLayout.finishLoadMore(false)
                onError(ErrorHandler.handleError(t, MyApplication.context, this@HelpStudentsFragment))
            }))
    }


    override fun setListener(view: View?, savedInstanceState: Bundle?) {
        super.setListener(view, savedInstanceState)
        binding.refreshLayout.setOnRefreshListener(OnRefreshListener {
            // A refresh restarts paging from the first page.
            page = 1
            refreshData()
        })
        binding.refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // page is advanced before the request; refreshData walks it back when the page is
            // empty or the call fails.
            page++
            refreshData()
            // 刷新数据
        })
    }

    override fun onDestroyView() {
        // clear() disposes pending requests so callbacks no longer reach the destroyed binding,
        // and the container stays usable for a recreated view.
        disposables.clear()
        super.onDestroyView()
    }
}
