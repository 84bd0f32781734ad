/*
 * Lists the activities the user has joined, one page at a time: initData loads page 1, the
 * load-more gesture advances pageNo, and each response is appended to activityList before the
 * adapter is refreshed. pageNo is rolled back when a page comes back empty or fails, so the next
 * load-more asks for the same page again. A JoinWorldEvent from the event bus reloads the list and
 * opens that activity's detail screen. Taps on the join button are passed to an outside listener.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.MineJoinActivitysListAdapter;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.ActivitysListInfo;
import com.lansavel.lansavel.bean.eventbus.JoinWorldEvent;
import com.lansavel.lansavel.databinding.FragmentJoinedBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.EaseWorldDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class JoinedActivityFragment extends BaseFragment<FragmentJoinedBinding> {
    private LinearLayoutManager layoutManager;
    private MineJoinActivitysListAdapter adapter;

    /**
     * Page last requested. It starts at 1 and moves with load-more and with the rollbacks in
     * loadJoinedActivities.
     */
    private int pageNo;

    /**
     * Holds every page loaded so far. Item clicks index into it, so its order must match the
     * adapter's.
     */
    private List<ActivitysListInfo.DataBean.ArrBean> activityList;

    /**
     * Holds the list requests so that onDestroy can cancel any still in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public interface OnJoinClickListener {
        void onJoinClick(View view);
    }

    /**
     * Receives join-button taps. It may be null, in which case taps do nothing.
     */
    private JoinWorldFragment.JoinActionListener listener;

    /**
     * 刷新我加入的活动数据
     */
    @Subscribe
    public void updataMineActivityListData(JoinWorldEvent event) {
        // Resets to page 1 and reloads, then opens the detail screen for the event's activity id
        // and finishes the host activity.
        if (event != null) {
            pageNo = 1;
            loadJoinedActivities();
            final int activity_id = event.activity_id;
            Intent intent = new Intent(activity, EaseWorldDetailActivity.class);
            intent.putExtra("activity_id", String.valueOf(activity_id));
            intent.putExtra("activity_type", 1);
            startActivity(intent);
            activity.finish();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_joined, container, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, so this check keeps a
        // repeated initView call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activityList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new MineJoinActivitysListAdapter(activity);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        getBinding().recyclerView.setAdapter(adapter);

        setClickListeners(getBinding().joinButton);

        // Pull-to-refresh is turned off, and only load-more is used.
        getBinding().refreshLayout.setHeaderMaxDragRate(0.0F);
        getBinding().refreshLayout.setEnableRefresh(false);
    }

    public JoinWorldFragment.JoinActionListener getListener() {
        return listener;
    }

    public void setListener(JoinWorldFragment.JoinActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_button:
                if (listener != null) {
                    listener.onJoin(getBinding().joinButton);
                }
                break;
        }
    }

    public void updateEmptyView() {
        // An empty list swaps the list for the empty view.
        if (activityList.size() == 0) {//显示空白页面
            getBinding().refreshLayout.setVisibility(View.GONE);
            getBinding().emptyView.setVisibility(View.VISIBLE);
        } else {
            getBinding().refreshLayout.setVisibility(View.VISIBLE);
            getBinding().emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        showLoadingWithText("加载中");
        pageNo = 1;
        loadJoinedActivities();
    }

    /**
     * 获取我加入的活动列表
     */
    @SuppressLint("CheckResult")
    public void loadJoinedActivities() {
        disposables.add(RetrofitManager.getInstance(getContext())
                .create(ApiService.class)
                .getJoinedActivities(pageNo, 2)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ActivitysListInfo>() {
                    @Override
                    public void accept(ActivitysListInfo activitysListInfo) {
                        hideLoading();
                        getBinding().refreshLayout.finishLoadMore();
                        if (activitysListInfo.getCode() == 0) {
                            // An empty page means there is no more data, so pageNo steps back and
                            // the next load-more retries that page. For example, an empty page 3
                            // leaves pageNo at 2.
                            if (activitysListInfo.getData().getArr().size() == 0) {
                                pageNo--;
                            }
                            // Results are added after what is already loaded, and the whole list
                            // is handed to the adapter again.
                            activityList.addAll(activitysListInfo.getData().getArr());
                            adapter.setItems(activityList);
                        } else {
                            CommonUtils.showToastImmediate(AppContext.context, "获取个人加入活动失败！");
                            // A non-zero code shows a toast and rolls pageNo back, as an empty
                            // page does.
                            pageNo--;
                        }
                        updateEmptyView();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        updateEmptyView();
                        // A failure rolls the page back and reports the load-more as failed.
                        pageNo--;
                        getBinding().refreshLayout.finishLoadMore(false);
                        handleError(throwable, JoinedActivityFragment.this);
                    }
                }));
    }

    @Override
    protected void initEvent(View view, Bundle savedInstanceState) {
        super.initEvent(view, savedInstanceState);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(activity, EaseWorldDetailActivity.class);
                intent.putExtra("activity_id", String.valueOf(activityList.get(position).getActivity_id()));
                intent.putExtra("activity_type", 1);
                startActivity(intent);
            }
        });
        // loads the next page
        getBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Requests the next page. The callbacks undo this increment when nothing usable
                // comes back.
                pageNo++;
                loadJoinedActivities();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests before the base teardown so that their callbacks do not run
        // after the view is gone, then unregisters from the event bus.
        disposables.clear();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
