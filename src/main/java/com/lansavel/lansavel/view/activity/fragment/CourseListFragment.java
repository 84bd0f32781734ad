/*
 * Shows a paged list of courses for one category id, with pull-to-refresh reloading page 1 and
 * load-more fetching the next page until the server's page count is reached. Each entry point
 * (view creation, the two gestures and loadByCateId) sets page and cateId and then calls
 * requestCourses, whose callbacks replace or extend the shared course list and keep page in step
 * with what actually loaded. Page 1 replaces the list, later pages append, and a failed request
 * steps page back so the same page is asked for again.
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

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.ExerciseCourseAdapter2;
import com.lansavel.lansavel.bean.ExerciseCourseListBean;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of one category of the business school, page by page. The category comes from the
 * argument "id" and changes with loadByCateId (a sub-category picked in the drop-down).
 */
public class CourseListFragment extends Fragment {
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private ExerciseCourseAdapter2 courseAdapter;
    private final List<ExerciseCourseListBean.DataBeanX.DataBean> courses = new ArrayList<>();
    /**
     * Comes from the "id" argument; stays 0 when there are no arguments.
     */
    private int cateId;
    /**
     * The page most recently asked for; rolled back by one when that request fails.
     */
    private int page = 1;
    /**
     * The server's page count from the last success; 1 until then, so load-more does nothing
     * before the first answer.
     */
    private int totalPages = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rlv_exercise);
        emptyLayout = view.findViewById(R.id.rlt_no_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        courseAdapter = new ExerciseCourseAdapter2(getContext(), R.layout.item_course_list_fragment, courses);
        recyclerView.setAdapter(courseAdapter);
        if (getArguments() != null) {
            cateId = getArguments().getInt("id");
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                requestCourses();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Example: with 3 pages and page 3 already shown, the gesture just stops its
                // spinner without a request.
                if (page >= totalPages) {
                    layout.finishLoadMore();
                    return;
                }
                page++;
                requestCourses();
            }
        });
        requestCourses();
        return view;
    }

    /** Shows the first page of another category. */
    public void loadByCateId(int cateId) {
        this.cateId = cateId;
        page = 1;
        // Before onCreateView the refresh layout and adapter do not exist, so only the new id and
        // page are stored.
        if (refreshLayout != null) {
            requestCourses();
        }
    }

    @SuppressLint("CheckResult")
    private void requestCourses() {
        RetrofitManager.getApiService(getContext())
                .getCourseList(cateId, page)
                .compose(RxSchedulers.<ExerciseCourseListBean>ioToMain())
                .subscribe(new Consumer<ExerciseCourseListBean>() {
                    @Override
                    public void accept(ExerciseCourseListBean bean) {
                        // Both spinners are stopped because either gesture, or neither, may have
                        // started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (bean.getCode() != 0) {
                            // Example: page went from 1 to 2 for load-more and the server refused;
                            // page returns to 1, so the next load-more asks for 2 again.
                            if (page > 1) {
                                page--;
                            }
                            return;
                        }
                        if (page == 1) {
                            courses.clear();
                        }
                        courses.addAll(bean.getData().getData());
                        totalPages = bean.getData().getAll_page();
                        courseAdapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                        // An empty result hides the list area and shows the no-data layout
                        // instead.
                        refreshLayout.setVisibility(courses.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
