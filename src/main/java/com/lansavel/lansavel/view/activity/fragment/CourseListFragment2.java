/*
 * Lists exercise courses in a pull-to-refresh view with paged load-more, and asks for the first
 * page as soon as the view is created. requestCourses handles every load: page decides whether a
 * code-0 reply replaces courseList or is appended to it, and totalPages from the last such reply
 * bounds load-more. The adapter is attached lazily over courseList, and the empty layout replaces
 * the refresh layout whenever the list ends up empty. Failures and non-zero codes only close the
 * active indicator and undo a load-more's page step.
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

/**
 * 课程列表
 */
public class CourseListFragment2 extends Fragment {

    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private ExerciseCourseAdapter courseAdapter;
    /**
     * Passed to the adapter when it is created and afterwards only changed in place, never
     * reassigned, with notifyDataSetChanged after each change.
     */
    private List<ExerciseCourseBean.DataBeanX.ListBean.DataBean> courseList = new ArrayList<>();
    /**
     * Page of the current request, starting at 1; refresh resets it and load-more raises it before
     * sending.
     */
    private int page = 1;
    /**
     * all_page of the last code-0 reply and 0 before any, so a load-more before the first success
     * is refused, because page 2 > 0.
     */
    private int totalPages;
    private RecyclerView recyclerView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        recyclerView = view.findViewById(R.id.rlv_exercise);
        emptyLayout = view.findViewById(R.id.rlt_no_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The first request goes out before the pull listeners are set; its handlers use only the
        // views found just above.
        reload();

        /**
         * 刷新
         **/
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts over at page 1 so its reply replaces the list.
                page = 1;
                requestCourses();
            }
        });
        /**
         * 加载更多
         * */
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the check: with totalPages 2 on page 2, a pull makes page 3, sees
                // 3 > 2, closes the indicator after 1000 ms and shows a toast without sending a
                // request, and page stays 3 until a refresh.
                page++;
                if (page > totalPages) {
                    refreshlayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                    return;
                }
                requestCourses();
            }
        });
        return view;
    }

    @SuppressLint("CheckResult")
    private void reload(){
        requestCourses();
    }

    /**
     * Shared by the first load, refresh and load-more, each of which sets page before calling; the
     * request sends the current page with two fixed arguments, and the handlers read page again to
     * choose between replacing, appending or stepping back.
     */
    @SuppressLint("CheckResult")
    private void requestCourses() {
        RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .getExerciseCourses(3, page, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ExerciseCourseBean>() {
                    @Override
                    public void accept(ExerciseCourseBean courseBean) {
                        if (courseBean.getCode() == 0) {
                            // The layout manager and adapter are built once for the view, on its
                            // first successful response, over the courseList that later pages fill.
                            if (recyclerView.getAdapter() == null) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                courseAdapter = new ExerciseCourseAdapter(getContext(), R.layout.rv_fragment_exercise_course, courseList);
                                recyclerView.setAdapter(courseAdapter);
                            }

                            // Page 1 swaps the whole list for the reply's rows; later pages are
                            // appended after those already shown.
                            if (page == 1) {
                                courseList.clear();
                                courseList.addAll(courseBean.getData().getList().getData());
                                courseAdapter.notifyDataSetChanged();
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh(500);
                                }
                            } else {
                                courseList.addAll(courseBean.getData().getList().getData());
                                courseAdapter.notifyDataSetChanged();

                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore(500);
                                }

                            }
                            // On an empty list the empty layout takes the place of the whole
                            // refresh layout, not only the list inside it.
                            if (courseList.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                            // totalPages changes only when the code is 0. Other codes leave the
                            // list, the page count and the empty state untouched, close the
                            // indicator and step a load-more's page back.
                            totalPages = courseBean.getData().getList().getAll_page();
                        } else if (page == 1) {
                            refreshLayout.finishRefresh(500);
                        } else {
                            page--;
                            refreshLayout.finishLoadMore(500);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure closes the indicator for the current direction. The list is
                        // unchanged, and a failed load-more steps page back so the next pull asks
                        // for it again.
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
                });
    }
}
