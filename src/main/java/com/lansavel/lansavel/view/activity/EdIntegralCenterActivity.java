/*
 * Shows the user's score summary and a paged list of score log entries, filtered by a type chosen
 * from a popup. The request in initListener always uses the current page and logType fields.
 * Pull-to-refresh and a filter choice set page to 1 before calling it, and load-more increments
 * page first. The response handlers either replace or extend dataList, toggle the empty view,
 * refresh and load-more, and undo the page step when a request fails. scoreLogDisposable holds the
 * one request in flight; it is disposed before each new request and in onDestroy.
 */
package com.lansavel.lansavel.view.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.EdIntegralCenterAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.EdScoreLogInfo;
import com.lansavel.lansavel.databinding.ActivityEdIntegralCenterBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.StatusBarUtils;
import com.lansavel.lansavel.widget.popwindow.CustomPopupWindow;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 积分中心
 */
public class EdIntegralCenterActivity extends BaseActivity<ActivityEdIntegralCenterBinding> {
    private LinearLayoutManager layoutManager;
    private EdIntegralCenterAdapter adapter;
    /**
     * Every entry loaded so far across pages. It is replaced by the response list on page 1,
     * appended to on later pages, and handed to the adapter.
     */
    List<EdScoreLogInfo.DataBeanX.DataBean> dataList = new ArrayList<>();
    /**
     * One-based page of the latest request. It is raised before a load-more request and lowered
     * again when that request fails, so the next load-more asks for the same page.
     */
    private int page = 1;
    //筛选类别
    private int logType = 0;
    /**
     * Only the latest subscription is kept, so an older request cannot be disposed once this field
     * is overwritten.
     */
    private Disposable scoreLogDisposable;


    @Override
    protected void initData(ActivityEdIntegralCenterBinding binding, Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarMode(false, activity);
        setupScoreLogList();
    }

    /**
     * Creates the adapter. initData(Bundle) dereferences adapter, so this has to run before it.
     */
    private void setupScoreLogList() {
        getBinding().titleText.setText("积分中心");

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        adapter = new EdIntegralCenterAdapter(this);
        getBinding().recyclerView.setAdapter(adapter);

        // Cleared by whichever consumer of the first request runs.
        showLoading();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Drops an unfinished earlier request so its response cannot arrive after a newer one. The
        // handlers read page and dataList at delivery time, so a late reply from another filter
        // would be merged as if it were current.
        if (scoreLogDisposable != null) {
            scoreLogDisposable.dispose();
        }
        scoreLogDisposable = RetrofitHelper.getInstance(AppContext.context)
                .create(ApiService.class).getScoreLog(page, logType)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<EdScoreLogInfo>() {
            @Override
            public void accept(EdScoreLogInfo responseBean) {
                hideLoading();
                // Page 1 means the request came from pull-to-refresh, the first load or a filter
                // change, so that gesture is the one finished.
                if (page == 1) {
                    getBinding().refreshLayout.finishRefresh(true);
                } else {
                    getBinding().refreshLayout.finishLoadMore(true);
                }
                if (responseBean.getCode() == 0) {
                    showScoreLog(responseBean);
                } else {
                    onError(responseBean.getMessage());
                    // Undoes the load-more step: a failed page 3 sets page back to 2, and the next
                    // load-more asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    // Fewer than 5 loaded entries is taken to mean there is nothing more to page
                    // through.
                    if (dataList != null && dataList.size() < 5) {
                        getBinding().refreshLayout.setEnableLoadMore(false);
                    }
                    // Pull-to-refresh is turned off when dataList is null or empty, and back on
                    // otherwise.
                    if (dataList != null && dataList.size() == 0 || dataList == null) {
                        getBinding().refreshLayout.setEnabled(false);
                    } else {
                        getBinding().refreshLayout.setEnabled(true);
                    }
                }
                onData(responseBean.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                hideLoading();
                if (dataList != null && dataList.size() < 5) {
                    getBinding().refreshLayout.setEnableLoadMore(false);
                }
                if (dataList != null && dataList.size() == 0 || dataList == null) {
                    getBinding().refreshLayout.setEnabled(false);
                } else {
                    getBinding().refreshLayout.setEnabled(true);
                }
                // Here page is only lowered on the load-more path, so it stays at 1 or above.
                if (page == 1) {
                    getBinding().refreshLayout.finishRefresh(false);
                } else {
                    getBinding().refreshLayout.finishLoadMore(false);
                    page--;
                }
                handleError(throwable, EdIntegralCenterActivity.this);
            }
        });
    }

    /**
     * Applies a successful response: updates both score labels, merges the page into dataList,
     * then sets the empty view, refresh and load-more states from the merged size.
     */
    private void showScoreLog(EdScoreLogInfo responseBean) {
        if (responseBean == null) {
            return;
        }
        getBinding().tvMyScore.setText(responseBean.getData().getMy_score() + "");
        getBinding().tvTodayScore.setText(responseBean.getData().getToday_score() + "");
        // On page 1 the response's own list object becomes dataList; later pages are appended to
        // it.
        if (page == 1) {
            dataList = responseBean.getData().getData();
        } else {
            dataList.addAll(responseBean.getData().getData());
            // Clamps page when the server reports fewer pages. With all_page 3 and page 4, page
            // becomes 3 and the toast shows. The entries from page 4 are still appended first.
            if (page > responseBean.getData().getAll_page()) {
                page = responseBean.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了!");
            }
        }
        // The page-1 list from the response may be null. It is replaced with an empty list so the
        // size checks below and the adapter get a list.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() == 0) {
            getBinding().emptyLayout.setVisibility(View.VISIBLE);
            getBinding().refreshLayout.setEnabled(false);
        } else {
            getBinding().emptyLayout.setVisibility(View.GONE);
            getBinding().refreshLayout.setEnabled(true);
        }
        // For example, 3 entries disables load-more, while 12 enables it.
        if (dataList != null && dataList.size() < 5) {
            getBinding().refreshLayout.setEnableLoadMore(false);
        } else {
            getBinding().refreshLayout.setEnableLoadMore(true);
        }
        adapter.setItems(dataList);
    }

    /**
     * Wires the clicks and the refresh and load-more listeners. Each of these re-issues the
     * request through initListener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = 23)
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getBinding().layoutBack,
                getBinding().tvExchangeMall,
                getBinding().layoutDropDown);

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                initListener(null);
            }
        });
        getBinding().refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request. Both failure paths lower it again.
                page++;
                initListener(null);
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.tv_exchange_mall_top: //积分商城
                startActivity(new Intent(this, EdExchangeMallActivity.class));
                break;
            case R.id.layout_drop_down:
                // Turns the arrow from 0 to 180 degrees while the popup is shown.
                rotateArrowOpen(getBinding().arrowImage, 180.0f);

                // A 154 by 123 dp focusable popup centred on the arrow view. A touch outside it
                // dismisses it.
                CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(this)
                        .setView(R.layout.window_popup_ed_integral_center_layout)
                        .setWidth(CommonUtils.dpToPx(this, 154))
                        .setHeight(CommonUtils.dpToPx(this, 123))
                        .setFocusable(true)
                        .setOutsideTouchable(true)
                        .build()
                        .showAtLocation(getBinding().arrowImage, Gravity.CENTER, CommonUtils.dpToPx(this, 1), CommonUtils.dpToPx(this, 0));
                // Picking income sets logType to 1 and spending sets it to 2. Either choice
                // restarts at page 1 with the loading view shown. Dismissing here also fires the
                // dismiss listener set below.
                popupWindow.getItemView(R.id.layout_income).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBinding().tvFilter.setText(((TextView) popupWindow.getItemView(R.id.tv_income)).getText().toString());
                        logType = 1;
                        page = 1;
                        popupWindow.dismiss();
                        rotateArrowClose(getBinding().arrowImage, -180.0f);
                        showLoading();
                        initListener(null);
                    }
                });
                popupWindow.getItemView(R.id.layout_spending).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBinding().tvFilter.setText(((TextView) popupWindow.getItemView(R.id.tv_spending)).getText().toString());
                        logType = 2;
                        page = 1;
                        popupWindow.dismiss();
                        rotateArrowClose(getBinding().arrowImage, -180.0f);
                        showLoading();
                        initListener(null);
                    }
                });
                // Handles a dismissal by an outside touch, so the arrow also turns back when no
                // filter is picked.
                popupWindow.window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        rotateArrowClose(getBinding().arrowImage, -180.0f);
                    }
                });
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Stops a pending request so its consumers do not touch the views after the activity is
        // destroyed.
        if (scoreLogDisposable != null) {
            scoreLogDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ed_integral_center_layout;
    }

    // 旋转动画
    public void rotateArrowOpen(View view, float angle) {
        // Animates the rotation property from 0 to the given angle over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, angle);
        animator.setDuration(400);
        animator.start();
    }

    public void rotateArrowClose(View view, float angle) {
        // Animates from the given angle to -360. With -180 it turns from -180 to -360, which looks
        // the same as 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", angle, -360f);
        animator.setDuration(400);
        animator.start();
    }
}
