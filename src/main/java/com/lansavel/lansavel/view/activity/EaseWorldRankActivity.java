/*
 * Shows an activity's ranking in two tabs, rb_get and rb_unGet, each with its own cached row list
 * and "me" summary, while displayList holds the rows the adapter draws. loadRankList fetches a
 * page for the checked tab. A page-1 reply replaces that tab's cache, a later page appends to it,
 * and displayList is copied from the cache only while the same tab is still checked. Switching
 * tabs rebuilds displayList from the cache without a request, except that an empty rb_unGet cache
 * triggers its first load. Like events from EventBus update a row locally and send a praise
 * request, so the activity must stay registered from initView to onDestroy.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RankingAdapter2;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ActivityRangingInfo;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.eventbus.ZanNumberEvent;
import com.lansavel.lansavel.databinding.ActivityEaseWorldRankBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 活动排行榜
 */
public class EaseWorldRankActivity extends BaseActivity<ActivityEaseWorldRankBinding> implements RadioGroup.OnCheckedChangeListener{

    /**
     * Built over displayList, so every change to displayList must be followed by a notify call on
     * this adapter.
     */
    private RankingAdapter2 adapter;
    /**
     * Rank types of the rb_get and rb_unGet tabs; loadRankList sends the checked tab's.
     */
    private static final String rankTypeGet = "1";
    private static final String rankTypeUnget = "2";
    /**
     * Page number sent with each ranking request: raised by load-more, reset to 1 by refresh, and
     * lowered again after an empty, failed or erroring page.
     */
    private int currentPage = 1;
    private int pageUnget = 1;
    private int pageGet = 1;
    private String activityId; //活动id
    private String activityName; //活动标题
    /**
     * displayList is what the RecyclerView shows; getList and ungetList keep each tab's rows so a
     * tab switch can refill displayList without a request.
     */
    private List<ActivityRangingInfo.DataBean.ListBean> displayList = new ArrayList<>();
    private List<ActivityRangingInfo.DataBean.ListBean> getList = new ArrayList<>();
    private List<ActivityRangingInfo.DataBean.ListBean> ungetList = new ArrayList<>();
    /**
     * Copied from the last "me" block by showMyRank; zanNumebrEvent compares a liked row's ranking
     * with this to spot the user's own row.
     */
    private int myRanking; //我的排名
    private int myZan; //我的点赞数
    /**
     * Last "me" block received per tab, kept so onCheckedChanged can show the matching summary bar
     * without a request.
     */
    private ActivityRangingInfo.DataBean.MeBean meGet=null;
    private ActivityRangingInfo.DataBean.MeBean meUnget=null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ease_world_rank;
    }

    @Override
    protected void initView(ActivityEaseWorldRankBinding binding, Bundle savedInstanceState) {
        // Registration lets zanNumebrEvent receive ZanNumberEvent posts; onDestroy unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        activityId = getIntent().getStringExtra("activity_id");
        activityName = getIntent().getStringExtra("activtyName");

        binding.includeTitle.tvTitle.setText(""+activityName);
        adapter = new RankingAdapter2(this, displayList);
        binding.rvRankList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvRankList.setAdapter(adapter);
        ((RadioGroup) binding.rbGet.getParent()).setOnCheckedChangeListener(this);
    }

    /**点赞*/
    @Subscribe
    public void zanNumebrEvent(ZanNumberEvent event){
        if (event!=null){
            // position indexes displayList, the list the adapter draws.
            int position = event.position;
            if (displayList.get(position)!=null){
                //被点赞的位置+1
                displayList.get(position).setIs_zan(1);
                // The like is applied locally first: the row is flagged as liked and its count
                // raised by one. praise then sends the row's user_id, and only that row is
                // redrawn.
                displayList.get(position).setZan(displayList.get(position).getZan() + 1);
                praise(displayList.get(position).getUser_id());
                adapter.notifyItemChanged(position);
            }
            //如果是我的话,我的点赞数+1
            if (displayList.get(position).getRanking() == myRanking) {
                myZan++;
                getBinding().tvMyZan.setText(myZan+"");
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        // isFirst is true here, so the first page is requested whichever tab is checked.
        showLoading();
        loadRankList(true);
    }

    @SuppressLint("CheckResult")
    private void loadRankList(boolean isFirst){
        // Besides the first load, requests only go out while rbGet is checked; otherwise the call
        // does nothing.
        if (isFirst||getBinding().rbGet.isChecked()){
            // The tab checked now names the list that the reply fills.
            final boolean get = getBinding().rbGet.isChecked();
            // The tab and its cache are captured now, so a reply that arrives after a tab switch
            // still fills the list it was asked for.
            final List<ActivityRangingInfo.DataBean.ListBean> tabList = get ? getList : ungetList;
            RetrofitManager.getApiService(getApplicationContext())
                    .getActivityRankingList(activityId, get ? rankTypeGet : rankTypeUnget, "android",
                            CommonUtils.getVersionName(AppContext.context),currentPage)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<ActivityRangingInfo>() {
                        @Override
                        public void accept(ActivityRangingInfo activityRangingInfo) {
                            // Page 1 is a refresh and higher pages are a load-more. finishRefresh() or finishLoadMore() is
                            // picked to match, on success and on error alike.
                            if (currentPage == 1) {
                                getBinding().refreshLayout.finishRefresh();
                            } else {
                                getBinding().refreshLayout.finishLoadMore();
                            }
                            hideLoading();
                            if (activityRangingInfo.getCode() == 0) {
                                // A unit from the server is shown in parentheses, otherwise the
                                // fixed default label is used; the error paths set the same
                                // default.
                                if (!TextUtils.isEmpty(activityRangingInfo.getData().getUnit())){
                                    getBinding().includeRankHeader.tvRankUnit.setText("("+activityRangingInfo.getData().getUnit()+")");
                                }else {
                                    getBinding().includeRankHeader.tvRankUnit.setText("(斤)");
                                }
                                // The "me" block is stored for the tab that was requested, then
                                // shown right away.
                                if (get) {
                                    meGet = activityRangingInfo.getData().getMe();
                                } else {
                                    meUnget = activityRangingInfo.getData().getMe();
                                }
                                showMyRank(activityRangingInfo.getData().getMe());
                                // Page 1 replaces the tab's list and later pages append to it.
                                if (currentPage == 1) {
                                    tabList.clear();
                                }
                                tabList.addAll(activityRangingInfo.getData().getList());
                                // An empty page after page 1 steps currentPage back so the next
                                // load-more asks for the same page. displayList is only rebuilt while the
                                // requested tab is checked, so a late reply does not overwrite the
                                // other tab's rows.
                                if (activityRangingInfo.getData().getList().size() ==0 && currentPage > 1){
                                    currentPage--;
                                }else if (getBinding().rbGet.isChecked() == get){
                                    displayList.clear();
                                    displayList.addAll(tabList);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                getBinding().includeRankHeader.tvRankUnit.setText("(斤)");
                                ToastUtils.show("获取排名数据失败");
                                // A non-zero code undoes the page change made by refresh or
                                // load-more.
                                currentPage--;
                            }
                            updateRankEmptyView();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            getBinding().includeRankHeader.tvRankUnit.setText("(斤)");
                            if (currentPage == 1) {
                                getBinding().refreshLayout.finishRefresh();
                            } else {
                                getBinding().refreshLayout.finishLoadMore();
                            }
                            // Errors also step the page back, so the next load-more repeats the
                            // failed page.
                            currentPage--;
                            updateRankEmptyView();
                            hideLoading();
                            handleError(throwable, EaseWorldRankActivity.this);
                        }

                    });
        }

    }

    /**
     * Shows the no-data view instead of the list whenever displayList is empty; called after each
     * reply, error and tab switch.
     */
    private void updateRankEmptyView() {
        if (displayList.size()==0){
            getBinding().refreshLayout.setVisibility(View.GONE);
            getBinding().layoutNoData.setVisibility(View.VISIBLE);
        }else {
            getBinding().refreshLayout.setVisibility(View.VISIBLE);
            getBinding().layoutNoData.setVisibility(View.GONE);
        }
    }

    /**
     * A null block hides the summary bar. Otherwise the bar is filled and myZan and myRanking are
     * reset from the block, which zanNumebrEvent relies on.
     */
    public void showMyRank(ActivityRangingInfo.DataBean.MeBean bean) {
        if (bean != null) {
            getBinding().layoutMyRank.setVisibility(View.VISIBLE);
            getBinding().tvMyRanking.setText(String.valueOf(bean.getRanking()));
            ImageUtils.loadRoundedImage(getBinding().ivMyHead, bean.getHead_url(), R.mipmap.nan_normal);
            getBinding().tvMyNickName.setText(bean.getNick_name());
            getBinding().tvMyWeight.setText(String.valueOf(bean.getWeight()));
            myZan = bean.getZan();
            getBinding().tvMyZan.setText(String.valueOf(myZan));
            myRanking = bean.getRanking();
        } else {
            getBinding().layoutMyRank.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞
     * @param activity_result_id 用户id
     */
    @SuppressLint("CheckResult")
    private void praise(int activity_result_id) {
        // Only reports the outcome; the caller has already raised the like count on screen.
        RetrofitManager.getInstance(activity.getApplicationContext()).create(ApiService.class)
                .praiseRankUser(activityId,activity_result_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo responseBody) {
                        if (responseBody.getCode() == 0) {
                            CommonUtils.showToastImmediate(EaseWorldRankActivity.this,"点赞成功！");
                        } else {
                            onError(responseBody.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, EaseWorldRankActivity.this);
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // displayList is emptied first and refilled from the newly checked tab's cache, so the
        // switch shows cached rows at once.
        displayList.clear();
        switch (checkedId) {
            case R.id.rb_get:
                pageGet=currentPage;
                currentPage = pageUnget;
                displayList.addAll(getList);
                showMyRank(meGet);
                break;
            case R.id.rb_unGet:
                pageUnget=currentPage;
                currentPage = pageGet;
                displayList.addAll(ungetList);
                showMyRank(meUnget);
                // The tab's first page is asked for the first time it shows.
                if (ungetList.isEmpty()) {
                    loadRankList(true);
                }
                break;
        }
        // Redraws the list and the empty state after the cached rows have been copied in.
        adapter.notifyDataSetChanged();
        updateRankEmptyView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // loadRankList sends nothing on the rb_unGet tab, so the header is closed here;
                // without this call the refresh spinner would keep running.
                if (!getBinding().rbGet.isChecked()) {
                    refreshLayout.finishRefresh();
                    return;
                }
                // Page 1 makes the reply clear and replace the tab's cache.
                currentPage = 1;
                loadRankList(false);
            }
        });
        getBinding().refreshLayout.setOnLoadMoreListener((new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Same guard as refresh: the footer is closed because no request would be sent.
                if (!getBinding().rbGet.isChecked()) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                currentPage++;
                loadRankList(false);
            }
        }));
        // The back arrow is the only view registered, so onClick finishes the activity without
        // checking the id.
        setClickListeners(new View[]{getBinding().includeTitle.layoutArrowBack});
    }

    @Override
    public void onClick(@NonNull View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
