/*
 * Lists exercise courses page by page, with pull-to-refresh and load-more. onCreateView finds the
 * views, loads page 1 at once and registers the two listeners. loadCourses fetches
 * getExerciseCourses(4, pageIndex, 0) and replaces courseList for page 1 or appends to it for
 * later pages, recording all_page in totalPages. Load-more raises pageIndex first and makes no
 * request once the new value exceeds totalPages. A failed request restores pageIndex so the same
 * page is asked for again.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.ExerciseCourseAdapter;
import com.lansavel.lansavel.bean.ExerciseCourseBean;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ExerciseFragment2 extends Fragment {
    /**
     * One list instance for the fragment's whole life. It is cleared and refilled rather than
     * replaced, so the adapter built on it keeps seeing updates.
     */
    private List<ExerciseCourseBean.DataBeanX.ListBean.DataBean> courseList = new ArrayList<>();
    /**
     * pageIndex starts at 1. totalPages stays 0 until the first success, so a load-more before
     * then moves to page 2, finds 2 > 0 and makes no request.
     */
    private int pageIndex = 1, totalPages;
    private RecyclerView recyclerView;
    private RelativeLayout noDataView;
    private SmartRefreshLayout refreshLayout;
    private ExerciseCourseAdapter courseAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_exercise);
        noDataView = (RelativeLayout) view.findViewById(R.id.rlt_no_data);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // Loads page 1 right away; the adapter is created only when that response succeeds.
        refresh();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadCourses();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPages 3 and pageIndex 3, this moves to 4. Since 4 > 3, the
                // indicator closes after 1000 ms, a toast is shown and no request is sent.
                pageIndex = pageIndex + 1;
                if (pageIndex > totalPages) {
                    refreshLayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.appContext, "没有更多数据了");
                } else {
                    loadCourses();
                }
            }
        });
        return view;
    }

    @SuppressLint("CheckResult")
    private void refresh() {
        loadCourses();
    }

    @SuppressLint("CheckResult")
    private void loadCourses() {
        RetrofitManager.getInstance(getContext()).create(ApiService.class).getExerciseCourses(4, pageIndex, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ExerciseCourseBean>() {
                    @Override
                    public void accept(ExerciseCourseBean bean) {
                        if (bean.getCode() == 0) {

                            // The first successful response for the view creates the adapter,
                            // bound to the courseList instance that later pages fill.
                            if (recyclerView.getAdapter() == null) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                courseAdapter = new ExerciseCourseAdapter(getContext(), R.layout.rv_fragment_exercise_course,
                                        courseList);
                                recyclerView.setAdapter(courseAdapter);
                            }
                            // Page 1 means a refresh, so old rows are cleared before the new ones
                            // are added.
                            if (pageIndex == 1) {
                                courseList.clear();
                                courseList.addAll(bean.getData().getList().getData());
                                courseAdapter.notifyDataSetChanged();

                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh(500);
                                }
                            } else {
                                courseList.addAll(bean.getData().getList().getData());
                                courseAdapter.notifyDataSetChanged();

                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore(500);
                                }
                            }

                            // The empty view replaces the whole refresh layout when there are no
                            // courses, which also hides the pull gesture.
                            if (courseList.size() == 0) {
                                noDataView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                noDataView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            // Read again on every success, so the load-more limit follows the
                            // server's latest page count.
                            totalPages = bean.getData().getList().getAll_page();
                        } else if (pageIndex == 1) {
                            refreshLayout.finishRefresh(500);
                        } else {
                            pageIndex--;
                            refreshLayout.finishLoadMore(500);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure leaves courseList unchanged and calls finishRefresh or
                        // finishLoadMore with 500, depending on the page. A failed load-more steps
                        // pageIndex back so the next pull asks for it again.
                        if (pageIndex == 1) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh(500);
                            }
                        } else {
                            pageIndex--;
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore(500);
                            }
                        }
                    }
                });
    }
}
