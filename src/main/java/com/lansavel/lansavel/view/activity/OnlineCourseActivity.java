/*
 * Builds a tabbed course screen from categories fetched over the network. Each top-level category
 * becomes a tab backed by its own CourseListFragment in a ViewPager. Tapping the already selected
 * tab toggles a drop-down popup listing that category's children. Picking a child arrives as an
 * EventBus MyTeamMemberTypeBean event, which marks the child selected and tells the current page's
 * fragment to load by the child's cate_id. selectedPosition links tab selection, the popup arrow
 * and the event handler. The tab views only exist after the response arrives, and the popup is
 * built earlier in initView.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.MemberTypeAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ExerciseCourseTitleBean;
import com.lansavel.lansavel.bean.eventbus.MyTeamMemberTypeBean;
import com.lansavel.lansavel.databinding.ActivityOnlineCourseBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.view.activity.fragment.CourseListFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 线上商学院
 */

public class OnlineCourseActivity extends BaseActivity<ActivityOnlineCourseBinding> {

    /**
     * After setupTabs this refers to the same list object as titleBeans, not a copy.
     */
    private List<ExerciseCourseTitleBean.DataBean> courseTitles;
    private List<String> tabTitles;
    /**
     * Built lazily in createCourseFragments; index i is the page for tab i and category i.
     */
    private List<Fragment> fragments;
    /**
     * Holds the last fragment created in the loop, not necessarily the page on screen.
     */
    private CourseListFragment currentFragment;


    private MemberTypeAdapter memberTypeAdapter;
    private PopupWindow memberTypePopupWindow;
    /**
     * Filled from the response. Each category with a non-null child list also gets an extra first
     * child that stands for the category itself.
     */
    private List<ExerciseCourseTitleBean.DataBean> titleBeans = new ArrayList<>();
    /**
     * Index of the tab whose popup and fragment the handlers act on; updated on every tab
     * selection.
     */
    private int selectedPosition = 0;

    /**
     * Attached to each tab's view in initTabs, whose tag holds the tab index. Tapping the selected
     * tab toggles the popup. Tapping another tab closes any open popup first, then selects the new
     * tab.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            TabLayout.Tab tab = getBinding().tablayout.getTabAt(position);
            if (position == getBinding().tablayout.getSelectedTabPosition()) {
                togglePopup(tab);
            } else {
                dismissPopup();
                if (tab != null) {
                    tab.select();
                    selectedPosition = getBinding().tablayout.getSelectedTabPosition();
                }
            }
        }
    };


    /**
     * The same list object is given to MemberTypeAdapter in initPopup and refilled in togglePopup,
     * so the popup always shows the children of the tab that opened it.
     */
    private List<ExerciseCourseTitleBean.DataBean.ChildrenBean> childBeans = new ArrayList<>();

    /**
     * Reads fragments and tabTitles directly, so both must be built before the adapter is
     * attached, as setupTabs does.
     */
    final class CoursePagerAdapter extends FragmentPagerAdapter {

        public CoursePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }

    /**
     * The event position indexes the child list including the inserted first entry. For children
     * [category copy, A, B], position 0 loads the category's own cate_id and position 2 loads B's.
     * All other children in that category are cleared, so only one stays selected.
     */
    @Subscribe
    public void myTeamMemberTypeBean(MyTeamMemberTypeBean memberTypeBean) {
        if (memberTypeBean != null) {
            dismissPopup();
            int position = memberTypeBean.getPosition();
            for (int i = 0; i < titleBeans.get(selectedPosition).getChildren().size(); i++) {
                titleBeans.get(selectedPosition).getChildren().get(i).setSelected(false);
            }
            titleBeans.get(selectedPosition).getChildren().get(position).setSelected(true);
            ((CourseListFragment) fragments.get(selectedPosition)).loadByCateId(titleBeans.get(selectedPosition).getChildren().get(position).getCate_id());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_online_course;
    }

    @Override
    protected void initView(ActivityOnlineCourseBinding binding, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so the check lets this run
        // again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getBinding().baseTitle.tvTitle.setText("线上商学院");
        getBinding().baseTitle.layoutRight.setVisibility(View.GONE);
        // The popup is created before any data arrives; its adapter starts with the empty
        // childBeans list.
        initPopup();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // On code 0, titleBeans is replaced and the tabs are built. Then each category with
        // children gets a copy of itself, marked selected, prepended to its child list. The tabs
        // use only top-level names, so building them before the insert changes nothing. Categories
        // whose children are null get no entry. onData runs for both success and error codes.
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getCourseTitles()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ExerciseCourseTitleBean>() {
                    @Override
                    public void accept(ExerciseCourseTitleBean exerciseCourseTitleBean) {
                        hideLoading();
                        if (exerciseCourseTitleBean.getCode() == 0) {
                            titleBeans.clear();
                            titleBeans.addAll(exerciseCourseTitleBean.getData());
                            setupTabs(titleBeans);
                            for (ExerciseCourseTitleBean.DataBean dataBean : titleBeans) {
                                if (dataBean.getChildren() != null) {
                                    dataBean.getChildren().add(0, new ExerciseCourseTitleBean.DataBean.ChildrenBean(dataBean.getId(), dataBean.getCate_id(), dataBean.getName(), dataBean.getPid(), true));
                                }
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
                        handleError(throwable, OnlineCourseActivity.this);
                    }
                });
    }

    /**
     * Returns before touching tabTitles or fragments when data is null or empty, so no tabs or
     * pages are created.
     */
    private void setupTabs(List<ExerciseCourseTitleBean.DataBean> data) {
        this.courseTitles = data;
        if (courseTitles == null || courseTitles.size() == 0) {
            return;
        }
        tabTitles = new ArrayList<>();
        //添加tableLayout标题
        for (int i = 0; i < data.size(); i++) {
            tabTitles.add(data.get(i).getName());
        }
        createCourseFragments();
        //设置tab
        if (fragments.size() > 3) {
            getBinding().tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            getBinding().tablayout.setTabMode(TabLayout.MODE_FIXED);
        }

        CoursePagerAdapter pagerAdapter = new CoursePagerAdapter(fragmentManager);
        getBinding().vpOnlineCourse.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the tabs exist before initTabs
        // replaces their views.
        getBinding().tablayout.setupWithViewPager(getBinding().vpOnlineCourse);
        // A limit equal to the page count keeps every category's fragment alive, so switching tabs
        // does not recreate pages or reload lists.
        getBinding().vpOnlineCourse.setOffscreenPageLimit(fragments.size());

        initTabs();
        // Added after initTabs, so the first highlight of tab 0 comes from initTabs rather than
        // from this listener.
        getBinding().tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedPosition = tab.getPosition();
                resetTabHighlights();
                highlightTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                resetTabHighlights();
                highlightTab(tab.getPosition());
            }
        });
    }

    /**
     * Gives each tab a custom view holding the title, an arrow and an ellipse marker. It then
     * highlights tab 0 to match the pager's starting page.
     */
    private void initTabs() {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = getBinding().tablayout.getTabAt(i);
            View customView = LayoutInflater.from(this).inflate(R.layout.tab_item_course, null);
            tab.setCustomView(customView);
            ((TextView) customView.findViewById(R.id.tv_title)).setText(tabTitles.get(i));
            if (tab.getCustomView() != null) {
                // The custom view's parent is the tab's own view, so the click listener and index
                // tag cover the whole tab area.
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(i);
                tabView.setOnClickListener(tabClickListener);
            }
        }

        resetTabHighlights();
        highlightTab(0);
    }

    private void highlightTab(int position) {
        // Skips positions past the last tab; for example, with two tabs, position 2 returns
        // without changes.
        if (getBinding().tablayout.getTabCount() <= position) {
            return;
        }
        View customView = getBinding().tablayout.getTabAt(position).getCustomView();
        ((TextView) customView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(this, R.color.btn_bg3));
        ((ImageView) customView.findViewById(R.id.iv_arrow)).setImageResource(R.mipmap.arrow_down_seleted);
        customView.findViewById(R.id.ellipse).setVisibility(View.VISIBLE);
    }

    /**
     * Returns every tab to the normal colour and arrow and hides its ellipse. Callers then
     * highlight one tab, so exactly one stays marked.
     */
    private void resetTabHighlights() {
        for (int i = 0; i < getBinding().tablayout.getTabCount(); i++) {
            View customView = getBinding().tablayout.getTabAt(i).getCustomView();
            ((TextView) customView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(this, R.color.visitor_bg));
            ((ImageView) customView.findViewById(R.id.iv_arrow)).setImageResource(R.mipmap.arrow_down_normal);
            customView.findViewById(R.id.ellipse).setVisibility(View.INVISIBLE);
        }
    }

    public void createCourseFragments() {
        if (courseTitles != null && courseTitles.size() > 0) {
            for (int i = 0; i < courseTitles.size(); i++) {
                currentFragment = new CourseListFragment();
                Bundle bundle = new Bundle();
                // The fragment receives the category cate_id under the key "id"; child selections
                // later go through loadByCateId instead.
                bundle.putInt("id", courseTitles.get(i).getCate_id());
                currentFragment.setArguments(bundle);
                if (fragments == null) {
                    fragments = new ArrayList<>();
                }
                fragments.add(currentFragment);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getBinding().baseTitle.layoutArrowBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes any open popup and returns RESULT_OK, the same result as the title-bar back
        // arrow.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismissPopup();
            setResult(RESULT_OK);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void togglePopup(TabLayout.Tab tab) {
        // Closing rotates the arrow back to its resting angle. Opening loads the tab's children
        // into the shared list, or leaves it empty when they are null, then flips the arrow and
        // shows the list under the tab strip.
        if (memberTypePopupWindow.isShowing()) {
            rotateArrow(tab.getCustomView().findViewById(R.id.iv_arrow), 300, true);
            memberTypePopupWindow.dismiss();
        } else {
            childBeans.clear();
            if (titleBeans.get(tab.getPosition()).getChildren() != null) {
                childBeans.addAll(titleBeans.get(tab.getPosition()).getChildren());
            }
            memberTypeAdapter.setData(childBeans, true);
            rotateArrow(tab.getCustomView().findViewById(R.id.iv_arrow), 300, false);
            memberTypePopupWindow.showAsDropDown(getBinding().tablayout);
        }
    }

    private void initPopup() {
        View popupContentView = LayoutInflater.from(this).inflate(R.layout.pop_layout_my_team, null, false);
        RecyclerView rlv_member_type = popupContentView.findViewById(R.id.rlv_member_type);
        rlv_member_type.setLayoutManager(new LinearLayoutManager(this));
        memberTypeAdapter = new MemberTypeAdapter(this, R.layout.rlv_my_team_member_type, childBeans);
        rlv_member_type.setAdapter(memberTypeAdapter);
        // Full width and content height. Together with the transparent background and
        // setOutsideTouchable(false), this decides how touches outside the list are handled.
        memberTypePopupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        memberTypePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        memberTypePopupWindow.setOutsideTouchable(false);
        memberTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 隐藏弹出层
     */
    private void dismissPopup() {
        if (memberTypePopupWindow != null && memberTypePopupWindow.isShowing()) {
            // Uses the arrow of the tab at selectedPosition, because togglePopup opens the popup
            // only from the selected tab.
            rotateArrow(getBinding().tablayout.getTabAt(selectedPosition).getCustomView().findViewById(R.id.iv_arrow), 300, true);
            memberTypePopupWindow.dismiss();
        }
    }

    private void rotateArrow(View view, long duration, boolean up) {
        if (view == null) {
            return;
        }
        RotateAnimation rotate;
        if (up) {
            // Up turns from -180 to 0 degrees and down from 0 to 180, both around the view's
            // centre. setFillAfter keeps the final angle, so the arrow stays flipped while the
            // popup is open. Both directions run for the given 300 ms after a 10 ms start offset,
            // with linear timing.
            rotate = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        rotate.setDuration(duration);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(0);
        rotate.setFillAfter(true);
        rotate.setStartOffset(10);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(rotate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
