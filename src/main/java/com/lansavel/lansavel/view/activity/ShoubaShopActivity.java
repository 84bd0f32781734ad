/*
 * Shows a shop's goods in a two-column grid, fetched page by page from the shop-list API for the
 * category, type and home type passed in the launching Intent. initView reads the extras and
 * builds the views, initData wires pull-to-refresh, load-more and the back button, and
 * initListener sends the request for the current page. The page and isRefresh fields are shared
 * state: each listener sets them before calling initListener, and the response handlers read
 * isRefresh to decide whether to replace or append the list and which refresh animation to end.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.GoodsAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ClassificationShopInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitHelper;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.widget.CommonUtilsSpacing;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 寿吧、寿社--店铺商品列表
 */
public class ShoubaShopActivity extends BaseActivity {


    private RelativeLayout backLayout;
    private TextView titleView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout noDataView;

    private int page;  // 加载更多的参数
    private boolean isRefresh = true;  // 是否刷新标识
    private int cateId;  // 分类id
    /**
     * Sent with the request and also handed to the adapter through setData on refresh; -1 when the
     * Intent lacks it.
     */
    private int type;
    private String titleName; // 标题
    private String homeType;

    private GoodsAdapter adapter;  // 适配器
    /**
     * Reassigned to the response's list on every refresh, which is why showShopList builds a new
     * adapter then; on load-more, items are appended to it in place.
     */
    private List<ClassificationShopInfo.DataBean.ListBean> shopList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shouba_shop;
    }

    @Override
    protected void initView(ViewDataBinding bind, Bundle savedInstanceState) {

        Intent intent = getIntent();
        titleName = intent.getStringExtra("titleName");
        homeType = intent.getStringExtra("home_type");

        // Missing extras fall back to -1, and that value is sent to the API as is.
        cateId = intent.getIntExtra("cate_id", -1);
        type = intent.getIntExtra("type", -1);

        // Paging starts at 1; load-more increments it and pull-to-refresh resets it.
        page = 1;
        showLoading();
        initShopListViews();


    }

    private void initShopListViews() {
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        titleView = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_shouba_shop);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        noDataView = (RelativeLayout) findViewById(R.id.tv_no_data);
        // Concatenating with an empty string shows the text null when the titleName extra is
        // absent, rather than passing null to setText.
        titleView.setText("" + titleName);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // The first adapter wraps the still-empty list, so the grid has an adapter before the
        // first response arrives.
        adapter = new GoodsAdapter(ShoubaShopActivity.this, R.layout.rlv_item_shouba_shop, shopList);
        // The 3 dp spacing is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new CommonUtilsSpacing(2, CommonUtils.dpToPx(this, 3.0F), false));  // 添加item间距
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Each call sends a new request using the page and isRefresh values that the caller set
        // just before it.
        RetrofitHelper.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getShopList(cateId, type, homeType, page)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<ClassificationShopInfo>() {
                    @Override
                    public void accept(ClassificationShopInfo info) throws Exception {

                        /**隐藏等待框*/
                        hideLoading();
                        // A code of 0 marks success; any other code is reported with the server
                        // message and the list is left untouched.
                        if (info.getCode() == 0) {
                            showShopList(info);
                        } else {
                            onError(info.getMessage());
                        }

                        // 结束刷新或加载更多
                        if (isRefresh) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                        onData(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                        // 结束刷新或加载更多
                        if (isRefresh) {
                            // Finishing with false tells the layout that the refresh or load
                            // failed.
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }

                        handleError(e, ShoubaShopActivity.this);
                        hideLoading();  // 隐藏等待框
                    }
                });
    }

    public void showShopList(final ClassificationShopInfo info) {
        // On refresh the list is swapped for the response's list and a new adapter is set, because
        // the old adapter still holds the previous list object.
        if (isRefresh) {
            shopList.clear();
            shopList = info.getData().getList();
            adapter = new GoodsAdapter(ShoubaShopActivity.this, R.layout.rlv_item_shouba_shop, shopList);
            adapter.setData(shopList, type);
            recyclerView.setAdapter(adapter);
        } else {
            shopList.addAll(info.getData().getList());
            adapter.notifyDataSetChanged();
            // Clamps page after it overshoots: with all_page 3 and page 4, page drops back to 3,
            // so the next load-more asks for page 4 again.
            if (this.page > info.getData().getAll_page()) {
                page = info.getData().getAll_page();
            }
            CommonUtils.showToastImmediate(AppContext.context, "没有更多数据!");
        }
        // An empty result hides the whole refresh layout and shows the no-data view; a null list
        // falls to the else branch.
        if (shopList != null && shopList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }

        // Set after every response because a refresh replaces the adapter; the handler reads the
        // shopList field at click time, so it indexes the latest list.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 跳转
                startActivity(new Intent(ShoubaShopActivity.this,
                        GoodsDetailActivity.class)
                        .putExtra("goods_id", shopList.get(position).getGoods_id()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Relies on initView having already assigned refreshLayout and backLayout; otherwise these
        // calls would throw NullPointerException.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() { // 下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1 and marks the request as a refresh, so the
                // response replaces the list.
                page = 1;
                isRefresh = true;
                initListener(null);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() { // 加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page and marks the request as an append.
                page++;
                isRefresh = false;
                initListener(null);
            }
        });

        setClickListeners(backLayout);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            default:
                break;
        }
    }
}
