/*
 * Shows a paged ranking list for one activity, whose id and title come from the intent extras
 * "activity_id" and "activtyName". initListener shows a loading dialog and requests page 1. Each
 * load-more gesture raises pageNo and calls requestRankList again. Every successful reply appends
 * its rows to rankList, the same list the adapter was built over. pageNo is stepped back when a
 * page comes back empty, with a non-zero code or with an error, so the next load-more asks for
 * that page again. Pull-to-refresh is disabled, so rows are only ever added.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.RankingAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ActivityRangingInfo;
import com.lansavel.lansavel.databinding.ActivityEaseWorldFreeRankBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EaseWorldFreeRankActivity extends BaseActivity<ActivityEaseWorldFreeRankBinding> {

    private RankingAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rank type sent with every request; nothing in this screen changes it.
     */
    private static final String rankTypeDefault = "0";
    private String activityId; //活动id
    private String activityName; //活动标题
    /**
     * Owned by this activity and handed to RankingAdapter at construction. Replies append here,
     * then replaceData is called with this same list.
     */
    private List<ActivityRangingInfo.DataBean.ListBean> rankList = new ArrayList<>();
    /**
     * Page number sent with each request; set to 1 in initListener before the first call.
     */
    private int pageNo;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ease_world_free_rank;
    }

    @Override
    protected void initView(ActivityEaseWorldFreeRankBinding binding, Bundle savedInstanceState) {
        activityId = getIntent().getStringExtra("activity_id");
        activityName = getIntent().getStringExtra("activtyName");

        binding.includeTitle.tvTitle.setText(""+activityName);
        binding.includeRankHeader.tvHeaderTitle.setText(getString(R.string.activity_share_reduced_fat2));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new RankingAdapter(this, rankList);
        binding.rvRankList.setLayoutManager(layoutManager);
        binding.rvRankList.setAdapter(adapter);
        // A zero header drag rate together with disabled refresh leaves load-more as the only
        // gesture on this layout.
        getBinding().refreshLayout.setHeaderMaxDragRate(0.0F);
        getBinding().refreshLayout.setEnableRefresh(false);
    }

    /**
     * Swaps the list area for the no-data view when rankList is empty; called at the end of both
     * the success and error paths.
     */
    public void updateRankEmptyView(){
        if (rankList.size()==0){
            getBinding().refreshLayout.setVisibility(View.GONE);
            getBinding().layoutNoData.setVisibility(View.VISIBLE);
        }else {
            getBinding().refreshLayout.setVisibility(View.VISIBLE);
            getBinding().layoutNoData.setVisibility(View.GONE);

        }
    }


    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        showLoadingWithText("加载中");
        pageNo=1;
        requestRankList();
    }

    @SuppressLint("CheckResult")
    public void requestRankList() {
        // The subscription is kept in disposables so onDestroy can cancel it; without that a late
        // reply would still run these callbacks.
        disposables.add(RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getActivityRanking(activityId, rankTypeDefault, "android", pageNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ActivityRangingInfo>() {
                    @Override
                    public void accept(ActivityRangingInfo activityRangingInfo) {
                        hideLoading();
                        // The load-more footer is closed before the code is checked, so it stops
                        // spinning on every reply.
                        getBinding().refreshLayout.finishLoadMore();
                        if (activityRangingInfo.getCode() == 0) {
                            // Example: load-more raises pageNo from 2 to 3 and page 3 is empty, so
                            // pageNo drops back to 2 and the next load-more asks for page 3 again.
                            if (activityRangingInfo.getData().getList().size()==0){
                                pageNo--;
                            }
                            rankList.addAll(activityRangingInfo.getData().getList());
                            adapter.replaceData(rankList);
                        } else {
                            CommonUtils.showToastImmediate(AppContext.context,"获取排名数据失败！");
                                pageNo--;
                        }
                        updateRankEmptyView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        updateRankEmptyView();
                        // Any transport or parsing error also undoes the raise made by onLoadMore.
                        pageNo--;
                        getBinding().refreshLayout.finishLoadMore();
                        handleError(throwable, EaseWorldFreeRankActivity.this);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // clear() disposes every pending request in the composite, so no callback reaches the
        // binding after the activity is gone.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setClickListeners(getBinding().includeTitle.layoutArrowBack);
        getBinding().refreshLayout.setOnLoadMoreListener((new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; the reply handlers lower it again if the page brings
                // nothing.
                pageNo++;
                requestRankList();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }
}
