/*
 * Searches articles by keyword through the Retrofit API service with RxJava, shows the paged
 * results in a RecyclerView and opens FindDetailActivity for a tapped item. pageNum and lastPage
 * drive paging: the search button and pull-to-refresh restart at page 1, and load-more advances
 * until it passes lastPage. The search button requires a keyword and shows a loading indicator,
 * while the pull gestures fall back to the default keyword 知识. Each subscription goes into a
 * CompositeDisposable that onDestroy clears, so responses arriving after the screen is gone are
 * dropped.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.KnowledgeBaseSearchAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.RecommendFindInfo;
import com.lansavel.lansavel.databinding.ActivitiySearchKnowledgeBinding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.umeng.socialize.utils.ContextUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 百科搜索
 */
public class SearchKnowledgeActivity extends BaseActivity<ActivitiySearchKnowledgeBinding> {

    private KnowledgeBaseSearchAdapter knowledgeAdapter;
    /**
     * The list handed to the adapter: page 1 replaces it with the response's list object, later
     * pages append to that object, and item clicks index it by position.
     */
    private List<RecommendFindInfo.DataBeanX.ListBean.DataBean> knowledgeList = new ArrayList<>();
    /**
     * One-based page sent with each request; initView sets it to 1.
     */
    private int pageNum;
    private String keyword;
    /**
     * Built from the int extra "id" with a default of 3, e.g. no extra gives "3"; it is only
     * passed on to the detail screen, while the request itself sends a literal "3".
     */
    private String categoryId;
    /**
     * Comes from the last successful response; it is 0 before any, so a load-more then gives
     * pageNum 2 > 0 and only shows the no-more toast.
     */
    private int lastPage;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_search_knowledge;
    }

    @Override
    protected void initView(ActivitiySearchKnowledgeBinding viewBinding, Bundle savedInstanceState) {
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(ContextUtil.getContext()));
        knowledgeAdapter = new KnowledgeBaseSearchAdapter(ContextUtil.getContext());
        getBinding().recyclerView.setAdapter(knowledgeAdapter);
        categoryId = getIntent().getIntExtra("id", 3) + "";
        pageNum = 1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getBinding().backLayout, getBinding().searchLayout, getBinding().searchButton);
        knowledgeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the tapped article's id and thumbnail together with categoryId and an
                // isSearch flag.
                startActivity(new Intent(AppContext.context, FindDetailActivity.class)
                        .putExtra("article_id", knowledgeList.get(position).getId())
                        .putExtra("category_id", categoryId).putExtra("cover", knowledgeList.get(position).getThumbnail())
                        .putExtra("isSearch", true)
                );
            }
        });
        getBinding().refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Unlike the search button, refresh works with an empty field by falling back to
                // the default keyword, and always restarts at page 1.
                pageNum = 1;
                keyword = getBinding().searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    keyword = "知识";
                }
                searchKnowledgeArticles();
            }
        });
        getBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the check, e.g. lastPage 2 and pageNum 2 gives 3 > 2, so no
                // request is sent and the toast shows.
                pageNum++;
                keyword = getBinding().searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    keyword = "知识";
                }
                if (pageNum > lastPage) {
                    refreshlayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                } else {
                    searchKnowledgeArticles();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void searchKnowledgeArticles() {
        // Reads the keyword and pageNum fields, so callers set both first; the disposable is kept
        // so onDestroy can cancel it.
        disposables.add(RetrofitManager.getApiService(getApplicationContext())
                .searchArticles(keyword, "3", pageNum)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<RecommendFindInfo>() {
                    @Override
                    public void accept(RecommendFindInfo recommendFindInfo) {
                        hideLoading();
                        // Code 0 means success; any other code shows the server message and leaves
                        // the list and lastPage unchanged.
                        if (recommendFindInfo.getCode() == 0) {
                            if (pageNum == 1) {
                                knowledgeList.clear();
                                // After clearing the old list, the response's list object becomes
                                // the new backing list for later appends.
                                knowledgeList = recommendFindInfo.getData().getList().getData();
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishRefresh(true);
                                }
                            } else {
                                knowledgeList.addAll(recommendFindInfo.getData().getList().getData());
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishLoadMore(true);
                                }
                            }
                            // The empty view depends on the accumulated list, so a load-more never
                            // hides results that are already shown.
                            if (knowledgeList == null || knowledgeList.size() == 0) {
                                getBinding().emptyView.setVisibility(View.VISIBLE);
                                getBinding().recyclerView.setVisibility(View.GONE);
                            } else {
                                getBinding().emptyView.setVisibility(View.GONE);
                                getBinding().recyclerView.setVisibility(View.VISIBLE);
                            }
                            // Refreshed on every successful page so the load-more bound follows
                            // the server's current count.
                            lastPage = recommendFindInfo.getData().getList().getLast_page();
                            knowledgeAdapter.setItems(knowledgeList);
                        } else {
                            showMessage(recommendFindInfo.getMessage());

                            if (pageNum == 1) {
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishRefresh(true);
                                }
                            } else if (getBinding().refreshLayout != null) {
                                getBinding().refreshLayout.finishLoadMore(true);
                            }
                        }
                        printLog(recommendFindInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        hideLoading();
                        showMessage(ErrorHandler.INSTANCE.getErrorMessage(e, MyApplication.instance, SearchKnowledgeActivity.this));
                        // A failed load-more rolls pageNum back so the same page is requested again.
                        if (pageNum == 1) {
                            if (getBinding().refreshLayout != null) {
                                getBinding().refreshLayout.finishRefresh(true);
                            }
                        } else {
                            pageNum--;
                            if (getBinding().refreshLayout != null) {
                                getBinding().refreshLayout.finishLoadMore(true);
                            }
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy cancels in-flight requests so their callbacks never
        // touch the binding of a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                CommonUtils.hideKeyboard(getBinding().searchEdit);
                finish();
                break;
            // Tapping the search area only opens the keyboard; no request is made.
            case R.id.ll_search:
                CommonUtils.showKeyboard(getBinding().searchEdit);
                break;
            case R.id.tv_search:
                // The button needs a non-empty keyword; the loading indicator it shows is hidden
                // in both the success and error callbacks.
                keyword = getBinding().searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    CommonUtils.showToastImmediate(AppContext.context, "请输入您要搜索的关键词！");
                } else {
                    pageNum = 1;
                    showLoading();
                    searchKnowledgeArticles();
                    CommonUtils.hideKeyboard(getBinding().searchEdit);
                }

                break;
        }
    }
}
