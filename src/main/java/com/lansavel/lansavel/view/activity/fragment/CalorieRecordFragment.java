/*
 * Shows the visitor's fat-loss history as a paged list with fat and weight totals,
 * pull-to-refresh, load-more and an edit mode for deleting entries. initView creates the refresh
 * layout and adapter that initEvent then wires up, so initEvent relies on initView having run
 * first. requestRecords serves the first load, refresh and load-more alike: page decides whether a
 * reply replaces recordList or is appended to it, and totalPages from the last successful reply
 * bounds load-more. A row is removed only after the server answers a delete with code 0, and list
 * replies, failures included, end by redrawing the empty or content layout.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.HistoricRecordAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.BooleanResultInfo3;
import com.lansavel.lansavel.bean.HistoryRecordInfo;
import com.lansavel.lansavel.bean.HistoryRecordListInfo;
import com.lansavel.lansavel.databinding.CalendarListBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>减脂记录</p>
 */
public class CalorieRecordFragment extends BaseFragment<CalendarListBinding> {
    /**
     * Created in setupRecyclerView; initEvent and the reply handlers use it, so they must not run
     * before initView.
     */
    private HistoricRecordAdapter recordAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * True while the manager button shows its done label; the same value is passed to the adapter
     * to switch its delete mode.
     */
    private boolean editMode;
    private SmartRefreshLayout refreshLayout;

    /**
     * Rows currently shown; refresh clears and refills it in place, load-more appends to it, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<HistoryRecordInfo.DataBean.DayDataBean> recordList = new ArrayList<>();

    /**
     * Page sent by requestRecords, starting at 1; refresh resets it to 1 and load-more raises it
     * before the request goes out.
     */
    private int page = 1;
    /**
     * all_page from the last code-0 reply and 0 before any, so a load-more before the first
     * success is refused, because page 2 > 0.
     */
    private int totalPages;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout's root element keeps no layout_ parameters from a parent.
        return View.inflate(getContext(), R.layout.fragment_calendar_list, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        setupTitle();
        // Must come before initEvent, which attaches the item listener to the adapter created
        // here.
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recordAdapter = new HistoricRecordAdapter(getActivity());


        getBinding().rvRecord.setLayoutManager(layoutManager);
        getBinding().rvRecord.setAdapter(recordAdapter);
        // recordList is handed over here; later code only changes this field in place and then
        // calls notifyDataSetChanged.
        recordAdapter.setData(recordList, getActivity().getSupportFragmentManager());
    }


    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        setClickListeners(
                getBinding().includeTitle.layoutArrowBack,
                getBinding().includeManager.tvManager
        );

        recordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any item click the adapter reports deletes the record at that position; no
                // confirmation is asked here.
                deleteRecord(position);
            }
        });

        /**
         * 刷新
         **/

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1 so its reply replaces the list.
                page = 1;
                requestRecords();
            }
        });

        /**
         * 加载更多
         * */
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the check: with totalPages 3 and page 3, a pull makes
                // page 4, finds 4 > 3, closes the indicator and shows a toast without a request,
                // and page stays 4 until a refresh sets it back to 1.
                page++;
                if (page > totalPages) {
                    refreshlayout.finishLoadMore(500);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                    return;
                }
                requestRecords();

            }
        });
    }

    /**
     * Sends the delete for the row's id and removes the row only after a code-0 reply; a thrown
     * error leaves the list and the empty state as they were.
     */
    @SuppressLint("CheckResult")
    private void deleteRecord(final int position) {
        // Captured before the request so the success handler removes this object rather than
        // whatever sits at position when the reply arrives.
        final HistoryRecordInfo.DataBean.DayDataBean record = recordList.get(position);
        RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .deleteHistoryRecord(record.getId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo3>() {
                    @Override
                    public void accept(BooleanResultInfo3 bean) {
                        // Only code 0 removes the row; any other code keeps it and reports the
                        // server message.
                        if (bean.getCode() == 0) {
                            recordList.remove(record);
                            recordAdapter.notifyDataSetChanged();
                        } else {
                            onError(bean.getMessage());
                        }
                        onData(bean.toString());
                        refreshEmptyState();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, CalorieRecordFragment.this);
                    }
                });
    }

    /**
     * Shows the no-data layout when recordList is empty and the content layout otherwise, then
     * redraws the list.
     */
    private void refreshEmptyState() {
        if (recordList.size() == 0) {
            getBinding().layoutNoData.setVisibility(View.VISIBLE);
            getBinding().layoutContent.setVisibility(View.GONE);
        } else {
            getBinding().layoutNoData.setVisibility(View.GONE);
            getBinding().layoutContent.setVisibility(View.VISIBLE);
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        // The loading view is shown only for the first load; refresh and load-more rely on the
        // pull indicators, and every reply or error hides loading.
        showLoading();
        requestRecords();
    }

    /**
     * Shared by the first load, refresh and load-more, each of which sets page before calling; the
     * handlers read page again to choose between replacing, appending or stepping back.
     */
    @SuppressLint("CheckResult")
    private void requestRecords() {
        RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .getHistoryRecordList(PrefsStore.getVisitorId(), "" + page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HistoryRecordListInfo>() {
                    @Override
                    public void accept(HistoryRecordListInfo bean) {
                        hideLoading();
                        if (bean.getCode() == 0) {
                            // The fat and weight summaries are rewritten from every code-0 page,
                            // not only the first.
                            getBinding().tvFat.setText(bean.getData().getFat()+"");
                            getBinding().tvWeight.setText(bean.getData().getWeight()+"");
                            // Page 1 replaces the list, for both the first load and a refresh; any
                            // other page is appended after the rows already shown.
                            if (page == 1) {
                                recordList.clear();
                                recordList.addAll(bean.getData().getData());
                                recordAdapter.notifyDataSetChanged();
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh(500);
                                }
                            } else {
                                recordList.addAll(bean.getData().getData());
                                recordAdapter.notifyDataSetChanged();

                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore(500);
                                }

                            }
                            // Updated after every code-0 page, so load-more is bounded by the
                            // newest count.
                            totalPages = bean.getData().getAll_page();
                        } else {
                            // A non-zero code is handled like a failure: the indicator is closed
                            // and a load-more page is stepped back.
                            finishFailedLoad();
                            onError(bean.getMessage());
                        }
                        onData(bean.toString());
                        refreshEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        finishFailedLoad();
                        handleError(throwable, CalorieRecordFragment.this);
                        refreshEmptyState();
                    }
                });
    }

    /** Ends the refresh or load-more that failed; a failed load-more keeps the page it was on. */
    private void finishFailedLoad() {
        if (page == 1) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(500);
            }
        } else {
            page--;
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(500);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                getActivity().finish();
                break;
            case R.id.tv_manager:
                // Toggles between edit and normal mode; the label, the background and the
                // adapter's delete mode are switched together.
                if (!editMode) {
                    getBinding().includeManager.tvManager.setText("完成");
                    getBinding().includeManager.tvManager.setBackgroundResource(R.drawable.shape_btn1);
                    editMode = true;
                    recordAdapter.setDeleteMode(editMode);
                } else {
                    getBinding().includeManager.tvManager.setText("管理");
                    getBinding().includeManager.tvManager.setBackgroundResource(R.drawable.shape_btn_corner_gray);
                    editMode = false;
                    recordAdapter.setDeleteMode(editMode);
                }
                break;
        }
    }

    public void setupTitle() {
        getBinding().includeTitle.tvTitle.setText("减脂记录");
    }
}
