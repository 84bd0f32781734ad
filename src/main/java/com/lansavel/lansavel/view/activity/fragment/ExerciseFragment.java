/*
 * Shows a paged list of exercise courses that can be pulled down to reload and pulled up to fetch
 * the next page. onCreateView finds the views, starts the first request and wires both gestures to
 * loadCourses. These share the page counter, the courses list and totalPages. Each successful
 * response either replaces the list (page 1) or extends it, switches between the list and the
 * no-data view, and ends the matching refresh animation. Every request goes into one
 * CompositeDisposable, which is cleared when the view is destroyed.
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

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class ExerciseFragment extends Fragment {

    private RecyclerView recyclerView;
    private ExerciseCourseAdapter adapter;
    /**
     * Page count from the last successful response. It is 0 until then, so a load-more before the
     * first success stops at once (page 2 > 0).
     */
    private int totalPages;
    /**
     * Owned here and given by reference to the adapter, so rows change through clear and addAll on
     * this list followed by notifyDataSetChanged.
     */
    private List<ExerciseCourseBean.DataBeanX.ListBean.DataBean> courses = new ArrayList<>();
    private RelativeLayout noDataView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page to request next. The refresh listener resets it and the load-more listener
     * advances it before loadCourses reads it.
     */
    private int page = 1;
    /**
     * Holds the pending requests so onDestroyView can cancel them before their callbacks reach the
     * views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_exercise);
        noDataView = (RelativeLayout) view.findViewById(R.id.rlt_no_data);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout); // 上拉加载下拉刷新控件

        // The first page is requested before the listeners are set. page starts at 1, so this
        // behaves like a pull-down refresh.
        refresh();

        // 设置下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadCourses();
            }
        });

        // 设置加载更多监听
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter moves first and is then checked against totalPages. With totalPages
                // 3 and page 3, page becomes 4, no request is sent and the footer closes after
                // 1000 ms. page stays 4 until a pull-down sets it back to 1.
                page++;
                if (page > totalPages) {
                    refreshLayout.finishLoadMore(1000);
                    CommonUtils.showToast(AppContext.context, "没有更多数据了");
                }else {
                    loadCourses();
                }
            }
        });
        return view;
    }

    @SuppressLint("CheckResult")
    private void refresh() {
        // 获取运动网课
        loadCourses();
    }

    @SuppressLint("CheckResult")
    private void loadCourses() {
        // getExerciseCourseList gets the fixed arguments 2 and 0 around the current page. page is
        // read here, when the request is built, not when the response arrives.
        disposables.add(RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .getExerciseCourseList(2, page, 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ExerciseCourseBean>() {
                    @Override
                    public void accept(ExerciseCourseBean exerciseCourseBean) {
                        // Non-zero codes leave the list and totalPages as they were.
                        if (exerciseCourseBean.getCode() == 0) {
                            // The layout manager and adapter are created only on the first
                            // successful response, with the courses list itself as the adapter's
                            // data.
                            if (recyclerView.getAdapter() == null) {
                                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                adapter = new ExerciseCourseAdapter(getContext(), R.layout.rv_fragment_exercise_course, courses);
                                recyclerView.setAdapter(adapter);
                            }
                            // Page 1 replaces the list and closes the pull-down header. Any other
                            // page appends and closes the load-more footer.
                            if (page == 1) {
                                courses.clear();
                                courses.addAll(exerciseCourseBean.getData().getList().getData());
                                adapter.notifyDataSetChanged();

                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh(500);
                                }
                            }else {
                                courses.addAll(exerciseCourseBean.getData().getList().getData());
                                adapter.notifyDataSetChanged();

                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore(500);
                                }
                            }

                            // With an empty result the refresh layout is hidden along with the
                            // list, and the no-data view takes its place.
                            if (courses.size() == 0) {
                                noDataView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }else {
                                noDataView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }

                            // Read last, from each successful response, so the next load-more
                            // check uses the newest page count.
                            totalPages = exerciseCourseBean.getData().getList().getAll_page();
                        } else if (refreshLayout != null) {
                            if (page == 1) {
                                refreshLayout.finishRefresh(500);
                            } else {
                                // A failed later page gives its number back. If page 3 fails, page
                                // returns to 2 and the next pull-up asks for 3 again.
                                page--;
                                refreshLayout.finishLoadMore(500);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parsing failures are handled like a non-zero code: page 1
                        // only closes the header, and later pages undo the page++ from onLoadMore.
                        if (page == 1) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh(500);
                            }
                        }else {
                            page--;
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore(500);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the pending requests but keeps the container usable, so a recreated view
        // can add new ones through loadCourses.
        disposables.clear();
    }

}
