/*
 * Shows a paged list of exercise courses with pull-to-refresh and load-more. currentPage names the
 * page to request, and loadCourses fetches it and either replaces courses on page 1 or appends to
 * it. totalPages from each good response caps how far load-more may go. When a response after page
 * 1 fails or has a non-zero code, currentPage is stepped back so the next load-more asks for the
 * same page again.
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

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class ExerciseCourseFragment extends Fragment {


    private RecyclerView recyclerView;
    private List<ExerciseCourseBean.DataBeanX.ListBean.DataBean> courses = new ArrayList<>();
    private ExerciseCourseAdapter courseAdapter;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyView;
    /**
     * Page count from the last good response. It is zero until then, so a load-more before any
     * response stops at once without a request.
     */
    private int totalPages;
    /**
     * One-based page to request next; a refresh sets it to 1 and each load-more raises it.
     */
    private int currentPage = 1;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        recyclerView = view.findViewById(R.id.rlv_exercise);
        emptyView = view.findViewById(R.id.rlt_no_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The first page is requested before the listeners are attached, with currentPage still 1.
        refreshCourses();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                loadCourses();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPages 3 and currentPage 3, the next pull makes it 4, which
                // exceeds 3. The footer then closes after 1000 ms and a toast is shown instead of
                // a request, and currentPage stays at 4 until a refresh resets it.
                currentPage += 1;
                if (currentPage > totalPages) {
                    refreshLayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                    return;
                }
                loadCourses();
            }
        });

        return view;
    }

    @SuppressLint("CheckResult")
    private void refreshCourses() {
        loadCourses();
    }

    @SuppressLint("CheckResult")
    private void loadCourses() {
        // The first and third arguments are fixed; only the page varies between calls.
        RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .getCourses(1, currentPage, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ExerciseCourseBean>() {
                    @Override
                    public void accept(ExerciseCourseBean coursesInfo) {
                        if (coursesInfo.getCode() == 0) {
                            // The layout manager and adapter are created on the first good
                            // response, over the courses list, which later responses change in
                            // place.
                            if (recyclerView.getAdapter() == null) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(ExerciseCourseFragment.this.getContext()));
                                courseAdapter = new ExerciseCourseAdapter(ExerciseCourseFragment.this.getContext(), R.layout.rv_fragment_exercise_course, courses);
                                recyclerView.setAdapter(courseAdapter);
                            }
                            // Page 1 replaces the list and closes the refresh header; later pages
                            // append and close the load-more footer, each after 500 ms.
                            if (currentPage == 1) {
                                courses.clear();
                                courses.addAll(coursesInfo.getData().getList().getData());
                                courseAdapter.notifyDataSetChanged();
                                if (refreshLayout!=null)
                                    refreshLayout.finishRefresh(500);
                            } else {
                                courses.addAll(coursesInfo.getData().getList().getData());
                                courseAdapter.notifyDataSetChanged();
                                if (refreshLayout!=null)
                                    refreshLayout.finishLoadMore(500);
                            }

                            // The refresh layout is hidden along with the list when nothing is
                            // loaded, so the empty view replaces both.
                            if (courses.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }

                            totalPages = coursesInfo.getData().getList().getAll_page();
                        } else if (currentPage == 1) {
                            refreshLayout.finishRefresh(500);
                        } else {
                            currentPage--;
                            refreshLayout.finishLoadMore(500);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        // Network errors unwind the paging state the same way a non-zero code
                        // does.
                        if (currentPage == 1) {
                            if (refreshLayout!=null)
                            refreshLayout.finishRefresh(500);
                        } else {
                            currentPage--;
                            if (refreshLayout!=null)
                            refreshLayout.finishLoadMore(500);
                        }
                    }
                });
    }
}
