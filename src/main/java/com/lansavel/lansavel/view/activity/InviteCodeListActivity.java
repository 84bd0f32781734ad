/*
 * Pages through the invite codes of the activity whose id arrives in the "activity_id" extra and
 * shows them in a vertical list with pull-to-refresh and load-more. The page counter is shared:
 * refresh sets it to 1, load-more raises it, and initListener fetches whatever page it holds. A
 * successful first page replaces the accumulated list, while later pages are appended to it. A
 * failed later page is stepped back so that the next load-more asks for it again. The totalPages
 * value from the last response is the upper bound for load-more.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.adapter.InviteCodeListAdpter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.InviteCodeListInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.functions.Consumer;
import com.lansavel.lansavel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：邀请码列表
 */
public class InviteCodeListActivity extends BaseActivity {

    /**
     * Refresh and load-more callbacks are attached to this layout in initData, so bindInviteCodeViews
     * must have bound it before then.
     */
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private InviteCodeListAdpter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Parsed with Integer.valueOf on every request, so it must hold a decimal integer; a missing
     * or non-numeric extra makes that call throw NumberFormatException.
     */
    private String activityId;

    private int page = 1;//分页数
    private int pageSize = 10;//每一页显示的条目数

    /**
     * Stays 0 until the first successful response, so a load-more before then fails the page >
     * totalPages check and ends at once with the no-more-data toast.
     */
    private int totalPages;//服务器上返回总页数

    /**
     * Holds every loaded page in order; the same list is handed to the adapter after each
     * successful response.
     */
    private List<InviteCodeListInfo.DataBeanX.DataBean> inviteCodes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_invite_code_list_layout;
    }

    @Override
    protected void initView(ViewDataBinding dataBinding, Bundle savedInstanceState) {
        activityId = getIntent().getStringExtra("activity_id");
        bindInviteCodeViews();
        initRecyclerView();
    }


    private TextView titleView;
    private RelativeLayout backLayout;

    /**
     * Looks up the title, back button, refresh layout and list by id; initRecyclerView uses
     * titleView and recyclerView, so this must run first.
     */
    public void bindInviteCodeViews(){
        titleView = findViewById(R.id.tv_title);
        backLayout = findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        smartRefreshLayout = findViewById(com.lansavel.lansavel.R.id.smartRefreshLayout);
        recyclerView = findViewById(com.lansavel.lansavel.R.id.rlv_invite_code_list);
    }

    public void initRecyclerView() {
        titleView.setText("邀请码");
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new InviteCodeListAdpter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        backLayout.setOnClickListener(this);
        /**
         * 刷新功能,刷新时重新从头加载
         */
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting before the fetch makes the success branch take the page == 1 path,
                // which clears the old rows and finishes the refresh rather than load-more.
                page=1;
                initListener(null);
            }
        });
        /**
         * 加载功能
         */
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPages 3 and page 3 loaded, load-more makes page 4, which is
                // greater than 3, so the spinner is closed after a 1000 ms delay and no request is
                // sent.
                page++;
                if (page > totalPages) {
                    refreshlayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                    return;
                }
                initListener(null);
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.lansavel.lansavel.R.id.layout_arrow_back:
                finish();
                break;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getInviteCodeList(Integer.valueOf(activityId),page,pageSize)
                .compose(RxSchedulers.<InviteCodeListInfo>io_main())
                .subscribe(new Consumer<InviteCodeListInfo>() {
                    @Override
                    public void accept(InviteCodeListInfo invitCodeData) throws Exception {
                        hideLoading();
                        if (invitCodeData.getCode() == 0) {

                            // Updated on every success, so the load-more bound follows the
                            // server's latest count.
                            totalPages = invitCodeData.getData().getAll_page();

                            // Page 1 means a refresh or the first load, so earlier rows are
                            // dropped before the new ones are added.
                            if (page == 1) {
                                inviteCodes.clear();
                                smartRefreshLayout.finishRefresh();
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                            inviteCodes.addAll(invitCodeData.getData().getData());
                            // Passes the whole accumulated list and not just the new page.
                            adapter.setCodes(inviteCodes);

                        } else {
                            // A non-zero code is handled like a failure: the matching spinner ends
                            // unsuccessfully, and the server message is shown.
                            if (page == 1) {
                                smartRefreshLayout.finishRefresh(false);
                            } else {
                                smartRefreshLayout.finishLoadMore(false);
                                // Example: a failed request for page 3 sets page back to 2, so the
                                // next load-more requests page 3 again.
                                page--;
                            }
                            CommonUtils.showToastImmediate(AppContext.context, invitCodeData.getMessage() );
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        // Network or parsing errors roll back the same way as a non-zero code,
                        // then the shared error handler reports them.
                        if (page == 1) {
                            smartRefreshLayout.finishRefresh(false);
                        } else {
                            smartRefreshLayout.finishLoadMore(false);
                            page--;
                        }
                        handleError(throwable, InviteCodeListActivity.this);
                    }
                });
    }

}
