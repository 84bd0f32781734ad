/*
 * Lists certification materials in a paged, pull-to-refresh list and opens a detail screen for a
 * tapped item. initView builds the list and its adapter and shows the loading indicator;
 * initListener fetches the page named by pageNumber. The refresh and load-more handlers set
 * pageNumber to 1 or add one to it, then call initListener again. updateList replaces the list on
 * page 1, appends on later pages and switches to a no-data view when the list is empty. pageNumber
 * is the shared state, and it is moved back when a later page fails.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.CertificationMaterialsAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.CertificateIndexInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CertificationMaterialsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView titleView;
    private RelativeLayout backLayout;
    private LinearLayoutManager layoutManager;
    private CertificationMaterialsAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout noDataLayout;
    /**
     * The 1-based page of the latest request. Load-more adds one before requesting and the failure
     * paths subtract it again, so after a failed load-more it points back at the last page that
     * loaded.
     */
    private int pageNumber;
    /**
     * The click listener reads items from this list by position, so it has to stay the list the
     * adapter shows; updateList hands it to setItems after every change.
     */
    private List<CertificateIndexInfo.DataBean.ListBean> certificates = new ArrayList<>();

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rlv_certification_materials);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        noDataLayout = findViewById(R.id.tv_no_data);
        backLayout = findViewById(R.id.layout_arrow_back);
        titleView = findViewById(com.lansavel.lansavel.R.id.tv_title);
        titleView.setText("证照材料");
        pageNumber = 1;
        // Shown before the first request; both callbacks in initListener hide it.
        showLoading();
        layoutManager = new LinearLayoutManager(this);
        adapter = new CertificationMaterialsAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Also called directly, with a null bundle, by the refresh and load-more handlers; each
        // call sends one request for the current pageNumber.
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getCertificateIndex(pageNumber)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<CertificateIndexInfo>() {
                    @Override
                    public void accept(CertificateIndexInfo certificateIndexInfo) {
                        hideLoading();
                        // pageNumber tells which animation to end: page 1 came from a refresh, any
                        // later page from a load-more.
                        if (pageNumber == 1) {
                            smartRefreshLayout.finishRefresh(true);
                        }else {
                            smartRefreshLayout.finishLoadMore(true);
                        }
                        if (certificateIndexInfo.getCode() == 0) {
                            updateList(certificateIndexInfo);
                        } else {
                            // On a server error code a later page is moved back, so the next
                            // load-more asks for the same page again; page 1 stays at 1.
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            showToast(certificateIndexInfo.getMessage());
                        }
                        logResponse(certificateIndexInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        if (pageNumber == 1) {
                            smartRefreshLayout.finishRefresh(false);
                        }else {
                            smartRefreshLayout.finishLoadMore(false);
                            // Only reached when pageNumber is above 1, so the rollback never goes
                            // below page 1.
                            pageNumber--;
                        }
                        handleError(throwable, CertificationMaterialsActivity.this);
                    }
                });
    }

    public void updateList(CertificateIndexInfo certificateIndexInfo) {
        if (pageNumber == 1) {
            certificates.clear();
            // The old list is cleared and then replaced by the response's list object, which may
            // be null; the emptiness check below treats null as no data.
            certificates = certificateIndexInfo.getData().getList();
        } else {
            // With all_page 3, a load-more for page 3 sets pageNumber to 3 and shows a
            // no-more-data toast, yet that page's items are still appended. A further load-more
            // asks for page 4, is set back to 3 and shows the toast again.
            if (pageNumber >= certificateIndexInfo.getData().getAll_page()) {
                pageNumber = certificateIndexInfo.getData().getAll_page();
                CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
            }
            if (null != certificateIndexInfo.getData().getList()) {
                certificates.addAll(certificateIndexInfo.getData().getList());
            }
        }
        // A null or empty list shows the no-data view and hides the refresh layout, and with it
        // the list.
        if (null != certificates && certificates.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
        }
        adapter.setItems(certificates);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (null != adapter) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes certificates, so the adapter has to show that same list;
                    // the item's id and title go to the detail screen.
                    startActivity(new Intent(CertificationMaterialsActivity.this, CertificationMaterialsDetailActivity.class).putExtra("id",certificates.get(position).getId()).putExtra("title",certificates.get(position).getTitle()));
                }
            });
        }
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes updateList replace the list rather than append to it.
                pageNumber = 1;
                initListener(null);
            }
        });
        // load more: request the next page
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNumber++;
                initListener(null);
            }
        });

        // Back is wired straight to this activity's onClick, which finishes the activity.
        backLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                CertificationMaterialsActivity.this.finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_materials_layout;
    }
}
