/*
 * Shows exercise course categories as a horizontal strip and the selected category's courses as a
 * paged vertical list. initView requests the categories; the first one starts selected, and page 1
 * of its course list is requested. Tapping a category, pulling to refresh and loading more all
 * call requestCourseList with the cate_id of the selected entry in courseTypes and the shared
 * pageNo. totalPages from the latest successful reply stops load-more. Each new course-list
 * request disposes the previous one, so at most one is pending.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.adapter.CourseTypeAdapter;
import com.lansavel.lansavel.adapter.EdAllCourseListAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.CourseTypeBean;
import com.lansavel.lansavel.bean.ExerciseCourseListBean;
import com.lansavel.lansavel.bean.ExerciseCourseTitleBean;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.lansavel.lansavel.R;

import java.util.ArrayList;
import java.util.List;

public class EdAllCourseActivity extends BaseActivity {

    private RecyclerView courseTypeRecycler;//课程类型recycler
    private RecyclerView courseListRecycler;//课程列表recycler
    private LinearLayoutManager typeLayoutManager;
    private LinearLayoutManager listLayoutManager;
    private CourseTypeAdapter courseTypeAdapter;
    private EdAllCourseListAdapter courseListAdapter;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout backLayout;
    private TextView titleText;
    private View titleLine;
    private RelativeLayout noDataLayout;
    /**
     * Parallel lists: entry i of typeWidths is the width measured for the name in entry i of
     * courseTypes, and both go to the adapter together.
     */
    private List<CourseTypeBean> courseTypes = new ArrayList<>();
    /**
     * Accumulated rows of the selected category, handed to the adapter after every successful
     * reply.
     */
    private List<ExerciseCourseListBean.DataBeanX.DataBean> courseList = new ArrayList<>();
    private List<Float> typeWidths = new ArrayList<>();
    private int screenWidth;
    /**
     * Default Paint used only to measure category names.
     */
    private Paint textPaint;
    private int pageNo = 1;//当前请求页
    /**
     * Total page count from the latest successful reply; load-more compares the raised pageNo
     * against it.
     */
    private int totalPages = 1;//总页数
    /**
     * Handle of the pending course-list request, disposed before each new one.
     */
    private Disposable courseListDisposable;


    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        // Read before initUIControl because the CourseTypeAdapter constructor takes the screen
        // width.
        screenWidth = CommonUtils.getDisplayWidth(this);
        textPaint = new Paint();
        initUIControl();
        // The loading dialog stays up until the category request answers.
        showLoading();
        //请求课程分类数据
        requestCourseTypes();
    }

    private void initUIControl() {
        titleText = findViewById(R.id.tv_title);
        backLayout = findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        titleLine = findViewById(com.lansavel.lansavel.R.id.view_base_title_line);
        courseTypeRecycler = findViewById(com.lansavel.lansavel.R.id.rlv_course_type);
        courseListRecycler = findViewById(com.lansavel.lansavel.R.id.rlv_course_list);
        refreshLayout = findViewById(com.lansavel.lansavel.R.id.refreshLayout);
        noDataLayout = findViewById(com.lansavel.lansavel.R.id.tv_no_data);
        titleText.setText("课程");
        titleLine.setVisibility(View.GONE);
        //初始化课程类型控件
        typeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        courseTypeAdapter = new CourseTypeAdapter(this, screenWidth);
        courseTypeRecycler.setLayoutManager(typeLayoutManager);
        courseTypeRecycler.setAdapter(courseTypeAdapter);
        //初始化课程列表控件
        listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        courseListAdapter = new EdAllCourseListAdapter(this);
        courseListRecycler.setLayoutManager(listLayoutManager);
        courseListRecycler.setAdapter(courseListAdapter);
    }

    @SuppressLint("CheckResult")
    private void requestCourseTypes() {
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).getExerciseCourseTitles()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ExerciseCourseTitleBean>() {
                    @Override
                    public void accept(ExerciseCourseTitleBean exerciseCourseTitleBean) {
                        hideLoading();
                        if (exerciseCourseTitleBean.getCode() == 0) {
                            final List<ExerciseCourseTitleBean.DataBean> datas = exerciseCourseTitleBean.getData();
                            // The null check is part of the loop condition, so null data adds no
                            // categories. Only index 0 is created selected, which is the category
                            // requested below.
                            for (int i = 0; datas != null && i < datas.size(); i++) {
                                if (i == 0) {
                                    // The measured text width is passed through dpToPx before it
                                    // is stored.
                                    typeWidths.add((float) CommonUtils.dpToPx(EdAllCourseActivity.this, textPaint.measureText(datas.get(i).getName())));
                                    courseTypes.add(new CourseTypeBean(datas.get(i).getName(), true, datas.get(i).getCate_id()));
                                } else {
                                    typeWidths.add((float) CommonUtils.dpToPx(EdAllCourseActivity.this, textPaint.measureText(datas.get(i).getName())));
                                    courseTypes.add(new CourseTypeBean(datas.get(i).getName(), false, datas.get(i).getCate_id()));
                                }
                            }
                            // Called even when no categories arrived, so the strip is set to empty
                            // lists.
                            courseTypeAdapter.setData(courseTypes, typeWidths);
                            // Requests only when at least one category exists; pageNo is still 1
                            // at this point.
                            if (datas != null && datas.size() != 0) {
                                //课程类型请求成功后，根据数据集合中的第一条数据的id去请求课程列表，初始默认加载第一条
                                //分页，默认第一页
                                requestCourseList(datas.get(0).getCate_id());
                            }
                        } else {
                            onError(exerciseCourseTitleBean.getMessage());
                        }
                        onData(exerciseCourseTitleBean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, EdAllCourseActivity.this);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        backLayout.setOnClickListener(this);
        courseTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // All flags are cleared before the tapped entry is set, leaving exactly one
                // selected, which refresh and load-more look up.
                for (int i = 0; i < courseTypes.size(); i++) {
                    courseTypes.get(i).isSelect = false;
                }
                courseTypes.get(position).isSelect = true;
                // Resetting to page 1 makes the reply replace courseList instead of appending to
                // it.
                pageNo = 1;
                showLoading();
                requestCourseList(courseTypes.get(position).getCate_id());
                courseTypeAdapter.notifyDataSetChanged();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                // With no categories there is nothing to request, so the header is finished as a
                // failed refresh.
                if (courseTypes.isEmpty()) {
                    refreshLayout.finishRefresh(false);
                    return;
                }
                //找出当前点击的是什么，然后根据课程类型去请求相应的数据
                for (int i = 0; i < courseTypes.size(); i++) {
                    if (courseTypes.get(i).isSelect) {
                        requestCourseList(courseTypes.get(i).getCate_id());
                        break;
                    }
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                // pageNo has already been raised here. Past the last page from the latest response,
                // it stops and shows the toast.
                if (pageNo > totalPages) {
                    // Example: totalPages is 3 and pageNo was 3, so it is now 4; no request is
                    // sent, and the footer is closed after a 1000 ms delay.
                    refreshLayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                } else {
                    for (int i = 0; i < courseTypes.size(); i++) {
                        if (courseTypes.get(i).isSelect) {
                            requestCourseList(courseTypes.get(i).getCate_id());
                            break;
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void requestCourseList(int typeId) {
        // Disposing drops the earlier reply; for example, tapping a new category while the old
        // one's page is still loading keeps the old rows from landing in courseList.
        if (courseListDisposable != null) {
            courseListDisposable.dispose();
        }
        courseListDisposable = RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).getExerciseCourseList(typeId, pageNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ExerciseCourseListBean>() {
                    @Override
                    public void accept(ExerciseCourseListBean exerciseCourseListBean) {
                        hideLoading();
                        if (exerciseCourseListBean.getCode() == 0) {
                            // Updated on every successful reply, so it always reflects the
                            // category requested last.
                            totalPages = exerciseCourseListBean.getData().getAll_page();
                            // Page 1 replaces courseList's contents with the list from the
                            // response, and later pages append to it.
                            if (pageNo == 1) {
                                courseList.clear();
                                if (exerciseCourseListBean.getData().getData() != null) {
                                    courseList.addAll(exerciseCourseListBean.getData().getData());
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh(true);//传入false表示刷新失败
                                }
                            } else {
                                courseList.addAll(exerciseCourseListBean.getData().getData());
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore(true);//传入false表示加载失败
                                }
                            }
                            // An empty list swaps the refresh layout for the no-data view, and any
                            // rows swap it back.
                            if (courseList != null && courseList.size() != 0) {
                                noDataLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                            courseListAdapter.setCourses(courseList, true);
                        } else {
                            onError(exerciseCourseListBean.getMessage());
                            // Same page-based choice as on success: page 1 calls finishRefresh(true) and later
                            // pages call finishLoadMore(true).
                            if (pageNo == 1) {
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh(true);//传入false表示刷新失败
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore(true);//传入false表示加载失败
                                }
                            }
                        }
                        onData(exerciseCourseListBean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, EdAllCourseActivity.this);
                        hideLoading();
                        // A failed page 1 leaves pageNo at 1. A failed later page steps it back,
                        // so after a failure on page 3 the next load-more asks for page 3 again.
                        if (pageNo == 1) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh(true);//传入false表示刷新失败
                            }
                        } else {
                            pageNo--;
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore(true);//传入false表示加载失败
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        // Only the back arrow is given this listener in initData.
        if (v.getId() == com.lansavel.lansavel.R.id.layout_arrow_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        // Views are looked up by id in initUIControl, so this layout must contain every id used
        // there.
        return com.lansavel.lansavel.R.layout.activity_ed_all_course_layout;
    }
}
