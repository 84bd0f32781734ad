/*
 * Shows a paged ranking list for one activity, plus a panel for the current user's own entry.
 * initView reads activity_id from the arguments and sets up the list with pull-down refresh
 * disabled, so only load-more fetches more rows. initData loads page 1, and each load-more raises
 * page and appends the next page to rankList. A ZanNumberEvent raises a row's like count at once
 * and sends the like through likeUser, which undoes the change if the server answers with a
 * non-zero code. rankList, page and meInfo are shared by these callbacks.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.ActivityRankingAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.ActivityRangingInfo;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.eventbus.ZanNumberEvent;
import com.lansavel.lansavel.databinding.FragmentGetBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.AppContext;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment<FragmentGetBinding> {

    /**
     * Created in initView and given to the adapter. loadRanking appends to it and passes the same
     * list back through setData.
     */
    private List<ActivityRangingInfo.DataBean.ListBean> rankList;
    private ActivityRankingAdapter rankAdapter;
    private String activityId;
    private int page;
    private LinearLayoutManager layoutManager;
    /**
     * Fixed value sent as the ranking type argument of every ranking request.
     */
    private static final String RANK_TYPE = "1";
    /**
     * Replaced from every ranking response, error codes included; null hides the own-rank panel.
     */
    private ActivityRangingInfo.DataBean.MeBean meInfo;

    @org.greenrobot.eventbus.Subscribe
    public void zanNumebrEvent(ZanNumberEvent zanNumberEvent) {
        if (zanNumberEvent != null) {
            int position = zanNumberEvent.position;
            if (rankList.get(position) != null){
                rankList.get(position).setZan(rankList.get(position).getZan() + 1);
                rankList.get(position).setIs_zan(1);
                likeUser( rankList.get(position).getUser_id());
                rankAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragment_get,null);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        //初始化数据集合
        rankList = new ArrayList<>();
        // The fragment must be created with arguments holding "activity_id"; without arguments
        // getArguments returns null and this line throws.
        activityId = getArguments().getString("activity_id");
        layoutManager = new LinearLayoutManager(getContext());
        getBinding().rvRanking.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankAdapter = new ActivityRankingAdapter(getContext(),rankList);
        getBinding().rvRanking.setAdapter(rankAdapter);
        // A zero drag rate together with disabled refresh stops any pull-down, leaving load-more
        // as the only paging gesture.
        getBinding().refreshLayout.setHeaderMaxDragRate(0.0F);
        getBinding().refreshLayout.setEnableRefresh(false);
    }

    //刷新空白页
    public void refreshEmptyState(){
        // With no rows the whole refresh layout is hidden and emptyView shown in its place.
        if(rankList.size() == 0 ){
            getBinding().refreshLayout.setVisibility(View.GONE);
            getBinding().emptyView.setVisibility(View.VISIBLE);
        }else {
            getBinding().refreshLayout.setVisibility(View.VISIBLE);
            getBinding().emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the own-rank panel from meInfo, turning numbers into text by concatenating them with
     * an empty string, and hides the panel when meInfo is null.
     */
    public void updateMeView() {
        if(meInfo != null){
            getBinding().myRankLayout.setVisibility(View.VISIBLE);

            //更新排名和头像
            getBinding().tvRanking.setText(meInfo.getRanking() + "");
            ImageUtils.loadImage(getBinding().ivHead,meInfo.getHead_url(), R.mipmap.nan_normal);
            //更新昵称
            getBinding().tvNickName.setText(meInfo.getNick_name() + "");
            //更新 减重 | 点赞数
            getBinding().tvFat.setText(meInfo.getFat() + "");//减重
            getBinding().tvZan.setText(meInfo.getZan() + "");//点赞数
        }else {
            getBinding().myRankLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        showLoadingWithText("加载中");
        // Paging starts at 1, and each load-more raises it before calling loadRanking.
        page = 1;
        loadRanking();
    }

    @SuppressLint("CheckResult")
    public void loadRanking() {
        RetrofitManager.getInstance(activity.getApplicationContext())
                .create(ApiService.class)
                .getActivityRanking(activityId, RANK_TYPE,"android",page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ActivityRangingInfo>() {
                    @Override
                    public void accept(ActivityRangingInfo resultInfo) {
                        hideLoading();
                        // The load-more indicator is closed on every response before the code is
                        // checked.
                        getBinding().refreshLayout.finishLoadMore();
                        // Read before the code check, so the own-rank panel also updates on
                        // error-code responses.
                        meInfo = resultInfo.getData().getMe();
                        if (resultInfo.getCode() == 0) {
                            // An empty page rolls page back, so the next load-more asks for the
                            // same page again. For example, if page 4 is empty, page returns to 3
                            // and the next load-more requests 4.
                            if(resultInfo.getData().getList().size() == 0){
                                page--;
                            }
                            rankList.addAll(resultInfo.getData().getList());
                            rankAdapter.setData(rankList);
                        } else {
                            CommonUtils.showToast(AppContext.context, "获取排名数据失败！");
                            // An error code also rolls page back, keeping already loaded rows.
                            page--;
                        }
                        refreshEmptyState();
                        updateMeView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        refreshEmptyState();
                        updateMeView();
                        // A thrown error rolls page back the same way, after redrawing the empty
                        // state and panel from the current data.
                        page--;
                        getBinding().refreshLayout.finishLoadMore();
                        handleError(throwable,RankingFragment.this);
                    }
                });
    }


    @SuppressLint("CheckResult")
    public void likeUser(int like_user_id) {
        RetrofitManager.getInstance(activity.getApplicationContext())
                .create(ApiService.class)
                .zanUser(activityId,like_user_id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo resultInfo) {
                        // A non-zero code undoes the local like on the first row with this user
                        // id, subtracting one and clearing is_zan.
                        if (resultInfo.getCode() != 0) {
                            for (ActivityRangingInfo.DataBean.ListBean item : rankList) {
                                if (item != null && item.getUser_id() == like_user_id) {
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
                    public void accept(Throwable throwable) {
                        // On a thrown error only handleError runs, and the local increment is
                        // kept.
                        handleError(throwable,RankingFragment.this);
                    }
                });
    }

    @Override
    protected void initEvent(View rootView, Bundle savedInstanceState) {
        super.initEvent(rootView, savedInstanceState);
        rankAdapter.setOnItemClickListener(new ActivityRankingAdapter.RankItemListener() {
            @Override
            public void onRankItemClick(int position) {

            }
            @Override
            public void onRankItemAction(int position) {

            }
        });

        getBinding().refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request; loadRanking lowers it again when the page is empty or
                // the request fails.
                page++;
                loadRanking();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the destroyed fragment no longer receives
        // like events.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
