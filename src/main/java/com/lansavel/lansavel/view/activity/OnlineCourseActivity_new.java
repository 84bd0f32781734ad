/*
 * Shows a paged list of online courses filtered by category, with two header tabs whose dropdown
 * popup lists each tab's subcategories. loadTitles fetches the category tree, builds leftItems and
 * rightItems, and loads the first category's courses. After that, every change ends in
 * loadCourses, which reads the shared pageNo, so callers set pageNo first. The sources are a popup
 * row chosen (delivered as a MyTeamMemberTypeBean event), a tab click, pull-to-refresh and
 * load-more. leftActive records which tab is current, and leftOpen/rightOpen stay true while that
 * tab's popup is closed and its arrow at rest.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.EdAllCourseListAdapter;
import com.lansavel.lansavel.adapter.MemberTypeAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.CourseTypeBean;
import com.lansavel.lansavel.bean.ExerciseCourseListBean;
import com.lansavel.lansavel.bean.ExerciseCourseTitleBean;
import com.lansavel.lansavel.bean.eventbus.MyTeamMemberTypeBean;
import com.lansavel.lansavel.databinding.ActivitiyOnlineCourseNewBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 线上商学院课程列表页
 */
public class OnlineCourseActivity_new extends BaseActivity<ActivitiyOnlineCourseNewBinding> {
    private LinearLayoutManager layoutManager;
    /**
     * pageNo is 1-based and shared by both tabs. loadCourses reads it when the request is built,
     * so it must be set before each load. Every category
     * switch and every refresh sets it back to 1.
     */
    private int pageNo = 1, totalPages = 1;
    private EdAllCourseListAdapter courseAdapter;
    /**
     * On a first page this is replaced by the list object from the response. Later pages are
     * appended to it, and it is then handed to courseAdapter.
     */
    private List<ExerciseCourseListBean.DataBeanX.DataBean> courseList = new ArrayList<>();
    private List<CourseTypeBean> courseTypes = new ArrayList<>();

    private PopupWindow memberTypePopupWindow;//标题popupwindow
    private MemberTypeAdapter typeAdapter;
    /**
     * leftOpen and rightOpen are true while the matching popup is closed and false while it shows.
     * leftActive is true when the left tab is current and decides which list refresh, load-more
     * and the backdrop tap act on.
     */
    private boolean leftOpen = true, rightOpen = true, leftActive = true;
    /**
     * The list given to typeAdapter at construction; onClick refills it from leftItems or
     * rightItems just before the popup is shown.
     */
    private List<ExerciseCourseTitleBean.DataBean.ChildrenBean> popupItems = new ArrayList<>();
    /**
     * Each tab's list holds an entry built from the parent category, followed by that category's
     * children. rightItems stays empty when the server returns only one category.
     */
    private List<ExerciseCourseTitleBean.DataBean.ChildrenBean> leftItems = new ArrayList<>();
    private List<ExerciseCourseTitleBean.DataBean.ChildrenBean> rightItems = new ArrayList<>();


    /**
     * Handles a row chosen in the popup. position indexes into leftItems when isLeft is true, else
     * rightItems, so it must lie within that list. The popup closes, the arrow turns back and the
     * open flag is reset. Every flag in the list is then cleared before the chosen one is set,
     * leaving exactly one selected entry for refresh and load-more to find. pageNo returns to 1 so
     * the response replaces the list rather than extending it.
     */
    @Subscribe
    public void myTeamMemberTypeBean(MyTeamMemberTypeBean bean) {
        if (bean != null) {
            boolean left = bean.isLeft();
            int position = bean.getPosition();
            memberTypePopupWindow.dismiss();
            if (left) {
                rotateArrow(getBinding().ivArrowOne, 300, true);
                leftOpen = true;
                for (int i = 0; i < leftItems.size(); i++) {
                    leftItems.get(i).setSelected(false);
                }
                leftItems.get(position).setSelected(true);
                getBinding().tvTypeOne.setText(leftItems.get(position).getName());
                pageNo = 1;
                loadCourses(leftItems.get(position).getCate_id());
            } else {
                rotateArrow(getBinding().ivArrowTwo, 300, true);
                rightOpen = true;
                for (int i = 0; i < rightItems.size(); i++) {
                    rightItems.get(i).setSelected(false);
                }
                rightItems.get(position).setSelected(true);
                getBinding().tvTypeTwo.setText(rightItems.get(position).getName());
                pageNo = 1;
                loadCourses(rightItems.get(position).getCate_id());
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_online_course_new;
    }


    @Override
    protected void initView(ActivitiyOnlineCourseNewBinding activitiyOnlineCourseNewBinding, Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(OnlineCourseActivity_new.this)) {
            EventBus.getDefault().register(OnlineCourseActivity_new.this);
        }
        activitiyOnlineCourseNewBinding.includeTitle.tvTitle.setText("线上商学院");
        activitiyOnlineCourseNewBinding.includeTitle.titleRight.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        courseAdapter = new EdAllCourseListAdapter(this);
        activitiyOnlineCourseNewBinding.rlvCourse.setLayoutManager(layoutManager);
        activitiyOnlineCourseNewBinding.rlvCourse.setAdapter(courseAdapter);

        initPopup();
    }

    private void initPopup() {//标题弹框
        // The popup content is inflated with no parent; blackView is the area around the list that
        // closes the popup when tapped.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_layout_my_team, null, false);
        View blackView = inflate.findViewById(R.id.view);
        RecyclerView rlv_type = inflate.findViewById(R.id.rlv_member_type);
        rlv_type.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new MemberTypeAdapter(this, R.layout.rlv_my_team_member_type, popupItems);
        rlv_type.setAdapter(typeAdapter);
        memberTypePopupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        memberTypePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//外边点击
        // With outside touches off, the popup closes through blackView, a tab header or a chosen
        // row. Each of these also puts the open flag and the arrow back.
        memberTypePopupWindow.setOutsideTouchable(false);
        memberTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        blackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberTypePopupWindow.dismiss();
                // Only the active tab's header can open the popup, so leftActive tells which tab's
                // arrow and flag to reset.
                if (leftActive) {
                    rotateArrow(getBinding().ivArrowOne, 300, true);
                    leftOpen = true;
                } else {
                    rotateArrow(getBinding().ivArrowTwo, 300, true);
                    rightOpen = true;
                }
            }
        });
    }

    /**
     * Turns a tab arrow about its centre. isanticlockwise true runs from -180 to 0, returning a
     * flipped arrow to rest; false runs from 0 to 180, flipping it. setFillAfter keeps the end
     * angle once the animation stops, so a flipped arrow stays flipped until the next call. A null
     * view returns without animating.
     */
    private void rotateArrow(final View child, long duration, boolean isanticlockwise) {
        if (null == child) {
            return;
        }
        RotateAnimation animation;
        if (isanticlockwise) {
            animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(duration);//动画持续时间
        animation.setRepeatMode(Animation.RESTART);
        // A repeat count of 0 plays the turn once, so the restart mode never comes into play.
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        animation.setStartOffset(10);//执行前的等待时间
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        child.startAnimation(animation);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);

        // Loading starts with the titles; their callback then triggers the first course request.
        loadTitles();
    }

    @SuppressLint("CheckResult")
    private void loadTitles() {
        // The loading indicator shown here is hidden in both of this request's callbacks.
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getCourseTitles()
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<ExerciseCourseTitleBean>() {
                    @Override
                    public void accept(ExerciseCourseTitleBean exerciseCourseBean) {
                        hideLoading();
                        // A code of 0 means success; any other code passes the server message to
                        // onError and builds no lists.
                        if (exerciseCourseBean.getCode() == 0) {
                            List<ExerciseCourseTitleBean.DataBean> data = exerciseCourseBean.getData();
                            // The first category names the left tab, so this branch needs at least
                            // one category. A second category, if present, shows and names the
                            // right tab; otherwise the right header is hidden.
                            getBinding().tvTypeOne.setText(data.get(0).getName());
                            if (data.size() >= 2) {
                                getBinding().rltTypeTwo.setVisibility(View.VISIBLE);
                                getBinding().tvTypeTwo.setText(data.get(1).getName());
                            } else {
                                getBinding().rltTypeTwo.setVisibility(View.GONE);
                            }

                            // measure(0, 0) passes an UNSPECIFIED spec, so the TextView reports
                            // its natural width. The indent is half of what is left when that
                            // width is taken from half the screen. For example, a 1080-pixel
                            // screen and a 200-pixel label give (540 − 200) / 2 = 170, which goes
                            // to typeAdapter.setIndent.
                            getBinding().tvTypeOne.measure(0, 0);
                            int measuredWidth1 = getBinding().tvTypeOne.getMeasuredWidth();
                            float divider_width = (CommonUtils.getDisplayWidth(AppContext.context) / 2.0f - measuredWidth1) / 2.0f;
                            LogUtils.e("exerciseCourseBean:", divider_width + "");

                            typeAdapter.setIndent(divider_width);

                            leftItems.clear();
                            rightItems.clear();
                            // Each tab's list starts with an entry copied from the parent
                            // category's own id, cate_id, name and pid, passing true as the last
                            // argument. Choosing that entry requests the parent's cate_id, while
                            // the entries after it are the parent's children.
                            ExerciseCourseTitleBean.DataBean.ChildrenBean allType = new ExerciseCourseTitleBean.DataBean.ChildrenBean(data.get(0).getId(), data.get(0).getCate_id(), data.get(0).getName(), data.get(0).getPid(), true);
                            leftItems.add(allType);
                            leftItems.addAll(data.get(0).getChildren());
                            if (data.size()>=2){
                                ExerciseCourseTitleBean.DataBean.ChildrenBean allType2 = new ExerciseCourseTitleBean.DataBean.ChildrenBean(data.get(1).getId(), data.get(1).getCate_id(), data.get(1).getName(), data.get(1).getPid(), true);
                                rightItems.add(allType2);
                                rightItems.addAll(data.get(1).getChildren());
                            }
                            // The first course request uses the first category's cate_id and
                            // relies on pageNo still being 1 at this point.
                            if (data != null && data.size() != 0) {
                                int cate_id = data.get(0).getCate_id();
                                loadCourses(cate_id);
                            }
                        } else {
                            onError(exerciseCourseBean.getMessage());
                        }
                        onData(exerciseCourseBean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, OnlineCourseActivity_new.this);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getBinding().includeTitle.layoutArrowBack.setOnClickListener(this);
        setClickListeners(new View[]{getBinding().includeTitle.layoutArrowBack, getBinding().rltTypeOne, getBinding().rltTypeTwo});
        //下拉刷新
        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the response replace the list. Only the active tab's
                // list is searched for a selected entry. If none is flagged, no request is sent
                // and this code does not finish the refresh indicator.
                pageNo = 1;
                if (leftActive) {
                    for (int i = 0; i < leftItems.size(); i++) {
                        ExerciseCourseTitleBean.DataBean.ChildrenBean childrenBean = leftItems.get(i);
                        if (childrenBean.isSelected()) {
                            loadCourses(leftItems.get(i).getCate_id());
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < rightItems.size(); i++) {
                        ExerciseCourseTitleBean.DataBean.ChildrenBean childrenBean = rightItems.get(i);
                        if (childrenBean.isSelected()) {
                            loadCourses(rightItems.get(i).getCate_id());
                            break;
                        }
                    }
                }
            }
        });

        getBinding().refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is advanced before the check. With totalPages 3 and pageNo 3 it becomes
                // 4, the toast shows and nothing is requested. pageNo then stays above totalPages,
                // so later pulls hit this branch again until a refresh or a tab or category change
                // sets it back to 1.
                pageNo++;
                if (pageNo > totalPages) {
                    // The argument is a delay in milliseconds before the load-more indicator
                    // closes.
                    refreshLayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                    return;
                }

                if (leftActive) {
                    for (int i = 0; i < leftItems.size(); i++) {
                        ExerciseCourseTitleBean.DataBean.ChildrenBean childrenBean = leftItems.get(i);
                        if (childrenBean.isSelected()) {
                            loadCourses(leftItems.get(i).getCate_id());
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < rightItems.size(); i++) {
                        ExerciseCourseTitleBean.DataBean.ChildrenBean childrenBean = rightItems.get(i);
                        if (childrenBean.isSelected()) {
                            loadCourses(rightItems.get(i).getCate_id());
                            break;
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadCourses(int cate_id) {
        // page keeps the value pageNo had when the request was built. pageNo may be reset or
        // incremented before the response arrives, so both callbacks decide by page.
        final int page = pageNo;

        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getCourseList(cate_id, page)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<ExerciseCourseListBean>() {
                    @Override
                    public void accept(ExerciseCourseListBean exerciseCourseListBean) {
                        hideLoading();
                        if (exerciseCourseListBean.getCode() == 0) {
                            // The first page replaces the list and later pages append to it. The
                            // branch depends on the page this request asked for, not on pageNo
                            // when the response arrives.
                            if (page == 1) {
                                courseList.clear();
                                // After the clear, the field refers to the response's own list
                                // object, so later pages are appended into that list.
                                courseList = exerciseCourseListBean.getData().getData();
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishRefresh(true);
                                }
                            } else {
                                courseList.addAll(exerciseCourseListBean.getData().getData());
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishLoadMore(true);
                                }
                            }

                            // The empty view replaces the refresh layout only when the combined
                            // list is null or has no items. A first page with no courses therefore
                            // hides the list entirely.
                            if (courseList == null || courseList.size() == 0) {
                                getBinding().layoutEmpty.setVisibility(View.VISIBLE);
                                getBinding().refreshLayout.setVisibility(View.GONE);
                            } else {
                                getBinding().layoutEmpty.setVisibility(View.GONE);
                                getBinding().refreshLayout.setVisibility(View.VISIBLE);
                            }

                            // totalPages is refreshed on every successful response, so load-more
                            // compares against the page count from the latest reply.
                            totalPages = exerciseCourseListBean.getData().getAll_page();
                            courseAdapter.setCourses(courseList, true);
                        } else {
                            // On a non-zero code the list and totalPages are left as they were.
                            // Only the matching indicator is finished, so the user can pull again.
                            onError(exerciseCourseListBean.getMessage());
                            if (page == 1) {
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishRefresh(true);
                                }

                            } else {
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishLoadMore(true);
                                }
                            }
                        }
                        onData(exerciseCourseListBean.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, OnlineCourseActivity_new.this);
                        hideLoading();
                        // A first page does not change pageNo, so a retry pull asks for page 1
                        // again.
                        if (page == 1) {
                            if (getBinding().refreshLayout != null) {
                                getBinding().refreshLayout.finishRefresh(true);
                            }
                        } else {
                            // On a failed later page the increment is undone so the next load-more
                            // asks for the same page. For example, pageNo 3 fails, drops back to
                            // 2, and the next pull requests 3 again. The undo happens only if
                            // pageNo still equals page, so a reset to 1 made while the request ran
                            // is kept.
                            if (pageNo == page) {
                                pageNo--;
                            }
                            if (getBinding().refreshLayout != null) {
                                getBinding().refreshLayout.finishLoadMore(true);
                            }
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the destroyed activity stops receiving popup
        // events.
        EventBus.getDefault().unregister(OnlineCourseActivity_new.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Both the back key and the back arrow return RESULT_OK.
            setResult(RESULT_OK);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                setResult(RESULT_OK);
                finish();
                break;
            // Any open right popup is closed first. Clicking the left header while the right tab
            // is current only restyles the tabs and reloads the left tab's selected entry from
            // page 1, without a popup. A click while the left tab is already current toggles the
            // popup instead.
            case R.id.rlt_type_one:
                if (!rightOpen) {
                    rotateArrow(getBinding().ivArrowTwo, 300, true);
                    rightOpen = true;
                    memberTypePopupWindow.dismiss();
                }

                if (!leftActive) {
                    getBinding().tvTypeOne.setTextColor(getResources().getColor(R.color.btn_bg3));
                    getBinding().lineTypeOne.setVisibility(View.VISIBLE);
                    getBinding().ivArrowOne.setImageResource(R.mipmap.arrow_down_seleted);
                    getBinding().tvTypeTwo.setTextColor(getResources().getColor(R.color.visitor_bg));
                    getBinding().lineTypeTwo.setVisibility(View.INVISIBLE);
                    getBinding().ivArrowTwo.setImageResource(R.mipmap.arrow_down_normal);

                    pageNo = 1;
                    for (int i = 0; i < leftItems.size(); i++) {
                        if (leftItems.get(i).isSelected()) {
                            loadCourses(leftItems.get(i).getCate_id());
                            break;
                        }
                    }
                } else {
                    // Flipping leftOpen to false fills the popup from leftItems, turns the arrow
                    // and shows the popup under the header. Flipping it back to true turns the
                    // arrow back and dismisses the popup.
                    if (leftOpen) {
                        leftOpen = false;
                    } else {
                        leftOpen = true;
                    }

                    if (leftOpen) {
                        rotateArrow(getBinding().ivArrowOne, 300, true);
                        memberTypePopupWindow.dismiss();
                    } else {
                        popupItems.clear();
                        popupItems.addAll(leftItems);
                        typeAdapter.setData(leftItems, true);
                        rotateArrow(getBinding().ivArrowOne, 300, false);
                        memberTypePopupWindow.showAsDropDown(getBinding().rltTypeOne);
                    }
                }
                // leftActive changes only after the branch above, so that branch sees which tab
                // was current before this click.
                leftActive = true;
                break;
            // Mirrors the left header: any open left popup is closed first. The first click
            // switches to the right tab and reloads its selected entry from page 1, and later
            // clicks toggle the popup filled from rightItems.
            case R.id.rlt_type_two:
                if (!leftOpen) {
                    rotateArrow(getBinding().ivArrowOne, 300, true);
                    leftOpen = true;
                    memberTypePopupWindow.dismiss();
                }

                if (leftActive) {
                    getBinding().tvTypeTwo.setTextColor(getResources().getColor(R.color.btn_bg3));
                    getBinding().lineTypeTwo.setVisibility(View.VISIBLE);
                    getBinding().ivArrowTwo.setImageResource(R.mipmap.arrow_down_seleted);
                    getBinding().tvTypeOne.setTextColor(getResources().getColor(R.color.visitor_bg));
                    getBinding().lineTypeOne.setVisibility(View.INVISIBLE);
                    getBinding().ivArrowOne.setImageResource(R.mipmap.arrow_down_normal);
                    pageNo = 1;
                    for (int i = 0; i < rightItems.size(); i++) {
                        if (rightItems.get(i).isSelected()) {
                            loadCourses(rightItems.get(i).getCate_id());
                            break;
                        }
                    }
                } else {
                    if (rightOpen) {
                        rightOpen = false;
                    } else {
                        rightOpen = true;
                    }

                    if (rightOpen) {
                        rotateArrow(getBinding().ivArrowTwo, 300, true);
                        memberTypePopupWindow.dismiss();
                    } else {
                        popupItems.clear();
                        popupItems.addAll(rightItems);
                        typeAdapter.setData(rightItems, false);
                        rotateArrow(getBinding().ivArrowTwo, 300, false);
                        memberTypePopupWindow.showAsDropDown(getBinding().rltTypeTwo);
                    }
                }
                // From here on, refresh, load-more and a backdrop tap all work on the right tab
                // until the left header is clicked.
                leftActive = false;
                break;
            default:
                break;
        }
    }


}
