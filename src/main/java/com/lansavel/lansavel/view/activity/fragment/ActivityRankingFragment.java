/*
 * Shows one activity's ranking as a paged list, with a separate panel for the current user's own
 * rank. initView builds the list and registers with EventBus, and initData requests page 1. Each
 * load-more gesture increments page and calls loadRanking again, and every response is appended to
 * rankList, the list the adapter displays. A ZanNumberEvent raises a row's praise count at once
 * and sends the praise request; zanUser undoes that change if the server returns a non-zero code.
 * page is decremented when a load fails or returns no rows, so the next scroll asks for the same
 * page again.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RankingAdapter2;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.ActivityRangingInfo;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.eventbus.ZanNumberEvent;
import com.lansavel.lansavel.databinding.FragmentUngetBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ActivityRankingFragment extends BaseFragment<FragmentUngetBinding>{

    /**
     * Rows from every page loaded so far, kept in arrival order. Nothing here clears it, and event
     * positions index straight into it.
     */
    private List<ActivityRangingInfo.DataBean.ListBean> rankList;
    private RankingAdapter2 rankAdapter;
    private LinearLayoutManager layoutManager;

    private String activityId;
    /**
     * Page last requested, starting at 1. It is raised before a request and lowered when the
     * response is empty or fails. Example: page 3 comes back empty, so page returns to 2 and the
     * next scroll requests 3 again.
     */
    private int page;
    /**
     * Sent as the ranking type with every ranking request.
     */
    private static final String rankType = "2";
    /**
     * The current user's own entry, overwritten by every successful response whatever its code;
     * null hides the my-ranking panel.
     */
    private ActivityRangingInfo.DataBean.MeBean myRankInfo;

    /**
     * The event's position is used directly as an index into rankList, so it must lie within the
     * loaded rows or get throws. The count and flag change before the request is sent, so the row
     * updates immediately; zanUser reverses them if the server rejects the praise.
     */
    @Subscribe
    public void zanNumebrEvent(ZanNumberEvent zanNumberEvent){
        if(zanNumberEvent == null){
            return;
        }else{
            int position = zanNumberEvent.position;
            if(rankList.get(position)!=null){
                rankList.get(position).setZan(rankList.get(position).getZan()+1);
                rankList.get(position).setIs_zan(1);
                zanUser(rankList.get(position).getUser_id());
                rankAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so layout_ attributes on the layout's root element are not
        // applied.
        View view = View.inflate(getContext(), R.layout.fragment_unget, null);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The guard is needed because EventBus throws when a subscriber that is already registered
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rankList = new ArrayList<>();
        // Arguments must be present and carry "activity_id"; if there are no arguments, getString
        // is called on null and throws.
        activityId = getArguments().getString("activity_id");
        layoutManager = new LinearLayoutManager(getContext());
        getBinding().rvRanking.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankAdapter = new RankingAdapter2(getContext(), rankList);

        getBinding().rvRanking.setAdapter(rankAdapter);
        // Pull-to-refresh is disabled, leaving load-more as the only gesture, so the list only
        // grows and is never reloaded from page 1.
        getBinding().refreshLayout.setHeaderMaxDragRate(0.0f);
        getBinding().refreshLayout.setEnableRefresh(false);
    }

    public void setEmptyView(){
        // Checks the total accumulated size, so once any rows are loaded, a later empty page keeps
        // the list visible.
        if(rankList.size() == 0 ){
            getBinding().refreshLayout.setVisibility(View.GONE);
            getBinding().layoutEmpty.setVisibility(View.VISIBLE);
        }else{
            getBinding().refreshLayout.setVisibility(View.VISIBLE);
            getBinding().layoutEmpty.setVisibility(View.GONE);
        }
    }

    public void setMyRanking(){
        if (myRankInfo != null) {
            getBinding().layoutMyRanking.setVisibility(View.VISIBLE);
            // Appending an empty string makes each value text. A bare int passed to setText would
            // be read as a string resource id, and a null field would show as "null".
            getBinding().tvRanking.setText(myRankInfo.getRanking() + "");

            ImageUtils.loadRoundedImage(getBinding().ivHead, myRankInfo.getHead_url(), R.mipmap.nan_normal);
            getBinding().tvNickname.setText(myRankInfo.getNick_name() + "");
            getBinding().tvFat.setText(myRankInfo.getFat() + "");
            getBinding().tvPraise.setText(myRankInfo.getZan() + "");
        } else {
            getBinding().layoutMyRanking.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // Hidden again in both callbacks of loadRanking.
        showLoadingWithText("加载中");
        page = 1;
        loadRanking();
    }

    @SuppressLint("CheckResult")
    public void loadRanking(){
        // The request runs on an IO thread, and ioToMain delivers both callbacks on the main
        // thread, where they update views and rankList.
        RetrofitManager.getInstance(getContext()).create(ApiService.class)
                .getActivityRanking(activityId, rankType, "android", page)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<ActivityRangingInfo>() {
                    @Override
                    public void accept(ActivityRangingInfo activityRangingInfo) throws Exception {
                        hideLoading();
                        getBinding().refreshLayout.finishLoadMore();
                        // Read before the code is checked, so getData() must be non-null even when
                        // the code is not 0.
                        myRankInfo = activityRangingInfo.getData().getMe();
                        if (activityRangingInfo.getCode() == 0) {
                            // No rows on this page: the counter steps back so the next load-more
                            // retries it.
                            if(activityRangingInfo.getData().getList().size() == 0){
                                page --;
                            }
                            rankList.addAll(activityRangingInfo.getData().getList());
                            rankAdapter.setData(rankList);
                        }else{
                            CommonUtils.showToastImmediate(AppContext.context, "获取排名数据失败！");
                            page--;
                        }
                        // Both outcomes refresh the empty state and the own-rank panel.
                        setEmptyView();
                        setMyRanking();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        setEmptyView();
                        setMyRanking();
                        // A failed request also steps the page back, so scrolling again retries
                        // the same page.
                        page--;
                        getBinding().refreshLayout.finishLoadMore();
                        handleError(throwable, ActivityRankingFragment.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void zanUser(int zanUserId){
        // Only a response with a non-zero code undoes the optimistic change. It finds the first
        // row with the same user id, subtracts one praise and clears the flag. A thrown error only
        // goes to handleError and keeps the raised count.
        RetrofitManager.getInstance(getContext()).create(ApiService.class)
                .praiseActivity(activityId, zanUserId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) throws Exception {
                        if (booleanResultInfo.getCode() != 0) {
                            for (ActivityRangingInfo.DataBean.ListBean item : rankList) {
                                if (item != null && item.getUser_id() == zanUserId) {
                                    item.setZan(item.getZan() - 1);
                                    item.setIs_zan(0);
                                    break;
                                }
                            }
                            rankAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, ActivityRankingFragment.this);
                    }
                });
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);
        // Both row callbacks are empty, so tapping a row or its action does nothing here.
        rankAdapter.setOnItemClickListener(new RankingAdapter2.RankItemListener() {
            @Override
            public void onRankItemClick(int i) {
            }

            @Override
            public void onRankItemAction(int position) {

            }

        });
        // Load the next page when scrolled to the bottom
        getBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Raised before the request; loadRanking lowers it again if the page is empty or
                // fails.
                page++;
                loadRanking();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
