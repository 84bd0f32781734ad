/*
 * Lists a user's medical exam reports in a paged, pull-to-refresh list, and for the signed-in
 * visitor allows adding, opening and deleting reports. initListener decides whose reports are
 * shown. It takes the "id" extra, falling back to the visitor id; when that equals the visitor id
 * it switches userId to "0" and uses getExamList, and any other id uses getUserExamList with the
 * add and manage controls hidden. loadReports repeats the same choice for refresh and load-more,
 * keeping pageIndex in step with the server replies. Deletion goes through a confirm dialog and
 * deleteReport, and updateEmptyView runs after each reply to swap between the list and the empty
 * page.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.MedicalReportAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.ExamListInfo;
import com.lansavel.lansavel.databinding.ActivityMedicalReportBinding;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.DeleteClickListener;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告Activity
 */
public class MedicalReportActivity extends BaseActivity<ActivityMedicalReportBinding> {

    /**
     * Created in initView. initData then sets its click and delete listeners, so initView has to
     * run first.
     */
    private MedicalReportAdapter adapter;

    /**
     * The list handed to the adapter in initView. Every load and delete changes this same list in
     * place and then notifies the adapter or updates its delete mode.
     */
    private List<ExamListInfo.DataBean.ListBean> reports = new ArrayList<>();// 体检报告集合
    private boolean manageMode = false;// 管理模式
    /**
     * Set to 1 on refresh and raised by one before each load-more. It is stepped back on empty or
     * failed pages, so the next load-more asks for the same page again.
     */
    private int pageIndex;// 上拉加载的页码，每页20条数据

    /**
     * After initListener this is either "0" for the visitor's own reports or another user's id.
     * loadReports and updateEmptyView branch on this value.
     */
    private String userId;// 传递进来的用户的id

    /**
     * 用户能否编辑体检报告
     */
    private boolean editable = true;        // 编辑
    /**
     * Passed to the adapter and used to show the delete confirm dialog.
     */
    private FragmentManager supportFragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_report;
    }

    @Override
    protected void initView(ActivityMedicalReportBinding dataBinding, Bundle savedInstanceState) {

        dataBinding.titleBar.tvTitle.setText(getString(R.string.util_medical_report));
        dataBinding.titleBar.layoutRight.setVisibility(View.VISIBLE);

        dataBinding.noDataLayout.tvNoData.setText("暂无体检报告");

        // Taken from the "edit" extra, default true. When false, taps on the add and manage
        // buttons show a toast instead.
        editable = getIntent().getBooleanExtra("edit", true);

        supportFragmentManager = getSupportFragmentManager();
        adapter = new MedicalReportAdapter(this, supportFragmentManager);
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(MedicalReportActivity.this));
        dataBinding.recyclerView.setAdapter(adapter);
        // Attached before any request, so the list starts empty until the first reply arrives.
        adapter.setData(reports);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        // initListener also reruns from onActivityResult, so the page is reset to 1 here each
        // time.
        pageIndex = 1;
        userId = getIntent().getStringExtra("id");
        // A missing or empty "id" means the visitor's own reports.
        if (TextUtils.isEmpty(userId)) {
            userId = PrefsStore.getVisitorId();
        }

        showLoadingWithText("加载中...");

        // This check runs before userId is replaced by "0" in the other branch, so it compares the
        // real visitor id.
        if (!TextUtils.equals(PrefsStore.getVisitorId(), userId)) {// 查看的不是当前登录用户的体检报告
            getBinding().titleBar.tvTitle.setText(String.format("%s-%s", getIntent().getStringExtra("name"), getString(R.string.util_medical_report)));
            // 隐藏"管理"按钮
            getBinding().titleBar.tvManage.setVisibility(View.GONE);
            // 隐藏缺省页"添加体检报告"按钮
            getBinding().noDataLayout.btnAddReport.setVisibility(View.GONE);
            // 隐藏"添加体检报告"按钮
            getBinding().addReportView.setVisibility(View.GONE);

            // Requests the first page of 20. On code 0 it replaces the list and the account info.
            // updateEmptyView and hideLoading run for both outcomes.
            RetrofitManager.getInstance(getApplicationContext())
                    .create(ApiService.class)
                    .getUserExamList(userId, String.valueOf(pageIndex), "20")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<ExamListInfo>() {
                        @Override
                        public void accept(ExamListInfo info) throws Exception {
                            if (info.getCode() == 0) {
                                reports.clear();
                                reports.addAll(info.getData().getList());
                                adapter.setAccountInfo(info.getData().getAccountInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                onError(info.getMessage());
                            }
                            onData(info.toString());
                            updateEmptyView();

                            hideLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The failure path also clears the loading indicator and refreshes the
                            // empty view before the error message is shown.
                            hideLoading();
                            updateEmptyView();
                            onError(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance, MedicalReportActivity.this));
                        }
                    });
        } else {
            // "0" marks own-reports mode. The request then sends "0" rather than the visitor id,
            // and loadReports and updateEmptyView both test for it.
            userId = "0";
            // 显示"管理"按钮
            getBinding().titleBar.tvManage.setVisibility(View.VISIBLE);
            // 显示缺省页"添加体检报告"按钮
            getBinding().noDataLayout.btnAddReport.setVisibility(View.VISIBLE);
            // 显示"添加体检报告"按钮
            getBinding().addReportView.setVisibility(View.VISIBLE);

            // Same handling as the other-user branch, but through getExamList.
            RetrofitManager.getInstance(getApplicationContext())
                    .create(ApiService.class)
                    .getExamList(userId, String.valueOf(pageIndex), "20")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<ExamListInfo>() {
                        @Override
                        public void accept(ExamListInfo info) throws Exception {
                            if (info.getCode() == 0) {
                                reports.clear();
                                reports.addAll(info.getData().getList());
                                adapter.setAccountInfo(info.getData().getAccountInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                onError(info.getMessage());
                            }
                            onData(info.toString());
                            updateEmptyView();

                            hideLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideLoading();
                            updateEmptyView();

                            onError(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance, MedicalReportActivity.this));
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    private void deleteReport(int position) {
        showLoadingWithText("删除中...");
        // The position is turned into a report id when the request is built. The same index is
        // removed after a code-0 reply, which assumes the list has not changed in between.
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .deleteExam(reports.get(position).getId() + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo result) throws Exception {
                        if (result.getCode() == 0) {
                            reports.remove(position);
                            // Deleting the last report leaves manage mode, restores the title
                            // label and colour, and tells the adapter through setDeleteMode
                            // instead of notifyDataSetChanged.
                            if (reports != null && reports.size() == 0) {
                                manageMode = false;
                                getBinding().titleBar.tvManage.setText(getString(R.string.activity_manager));
                                getBinding().titleBar.tvManage.setTextColor(getResources().getColor(R.color.visitor_bg));
                                adapter.setDeleteMode(manageMode);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            onError(result.getMessage());
                        }
                        onData(result.toString());

                        // Runs after both outcomes, so the empty page appears as soon as the last
                        // report is gone.
                        updateEmptyView();
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();

                        updateEmptyView();
                        onError(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance, MedicalReportActivity.this));
                    }
                });
    }

    /**
     * 根据是否有体检报告切换列表与缺省页
     */
    public void updateEmptyView() {
        // A non-empty list hides the empty page and shows the list. An empty list hides both the
        // list and the bottom add view and shows the empty page, whose own add button was already
        // hidden for other users in initListener.
        if (reports.size() > 0) {
            getBinding().noDataContainer.setVisibility(View.GONE);

            getBinding().refreshLayout.setVisibility(View.VISIBLE);


            // userId is "0" for the visitor's own reports after initListener. The visitor-id check
            // covers calls made before that reassignment.
            if (TextUtils.equals("0", userId)) {
                getBinding().addReportView.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(PrefsStore.getVisitorId(), userId)) {
                getBinding().addReportView.setVisibility(View.VISIBLE);
            } else {
                getBinding().addReportView.setVisibility(View.GONE);
            }

        } else {
            getBinding().noDataContainer.setVisibility(View.VISIBLE);
            getBinding().noDataLayout.ivNoData.setImageResource(R.mipmap.ic_no_report);

            getBinding().refreshLayout.setVisibility(View.GONE);

            getBinding().addReportView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the tapped report under "data". No result is requested, so changes made
                // there do not reload this list.
                startActivity(new Intent(MedicalReportActivity.this, AddMedicalReportActivity.class)
                        .putExtra("data", reports.get(position)));
            }
        });

        adapter.setDeleteListener(new DeleteClickListener() {
            @Override
            public void onDeleteClick(final int position) {
                final ConfirmDialog confirmDialog = new ConfirmDialog();
                // Dialog type 1 is the cancel button and only dismisses. Type 2 deletes the report
                // at the captured position.
                confirmDialog.setup(1,
                        getString(R.string.activity_prompt),
                        getString(R.string.activity_manager_delete_ok),
                        getString(R.string.activity_cancel),
                        getString(R.string.activity_ok));
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(int type) {
                        if (1 == type) {
                            confirmDialog.dismiss();
                        } else if (2 == type) {
                            deleteReport(position);
                        }
                    }
                });
                // Shown only after the listener is set, so a confirm tap always reaches
                // deleteReport.
                confirmDialog.show(AppContext.context, supportFragmentManager);
            }
        });

        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1. loadReports clears the list only when page 1
                // succeeds, so a failed refresh keeps the old rows.
                pageIndex = 1;
                loadReports(pageIndex);
            }
        });

        // 上拉加载更多
        getBinding().refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request and loadReports undoes it on an empty or
                // failed page. For example, pageIndex 2 becomes 3, and if page 3 comes back empty
                // it returns to 2 with the rows unchanged.
                pageIndex++;
                loadReports(pageIndex);
            }
        });

        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().titleBar.tvManage, getBinding().noDataLayout.btnAddReport, getBinding().addReportView);
    }

    @SuppressLint("CheckResult")
    protected void loadReports(final int page) {
        // Another user is shown only when userId is neither the visitor id nor "0". Otherwise the
        // own-reports endpoint is used.
        if (!TextUtils.equals(PrefsStore.getVisitorId(), userId) && !TextUtils.equals("0", userId)) {
            RetrofitManager.getInstance(getApplicationContext())
                    .create(ApiService.class)
                    .getUserExamList(userId, String.valueOf(page), "20")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<ExamListInfo>() {
                        @Override
                        public void accept(ExamListInfo result) throws Exception {
                            if (result.getCode() == 0) {
                                // A successful page 1 ends the refresh and replaces the rows.
                                // Later pages end the load-more and append.
                                if (page == 1) {
                                    getBinding().refreshLayout.finishRefresh();
                                    reports.clear();
                                } else {
                                    getBinding().refreshLayout.finishLoadMore();
                                }

                                // An empty page steps pageIndex back one, so the next load-more
                                // asks for that page number again.
                                if (result.getData().getList().size() == 0) {
                                    pageIndex--;
                                }

                                reports.addAll(result.getData().getList());

                                adapter.setAccountInfo(result.getData().getAccountInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                onError(result.getMessage());

                                // After a server error, a page above 1 takes pageIndex back down
                                // from the load-more increment. Page 1 only ends the refresh as
                                // failed.
                                if (page == 1) {
                                    getBinding().refreshLayout.finishRefresh(false);
                                } else {
                                    getBinding().refreshLayout.finishLoadMore(false);

                                    pageIndex--;
                                }
                            }
                            onData(result.toString());

                            updateEmptyView();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A network failure uses the same rollback as a server error: failed
                            // refresh for page 1, failed load-more plus pageIndex back one for
                            // later pages.
                            if (page == 1) {
                                getBinding().refreshLayout.finishRefresh(false);
                            } else {
                                getBinding().refreshLayout.finishLoadMore(false);

                                pageIndex--;
                            }

                            updateEmptyView();

                            onError(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance, MedicalReportActivity.this));
                        }
                    });
        } else {
            // Own reports always go out with userId "0", matching what initListener set.
            userId = "0";
            RetrofitManager.getInstance(getApplicationContext())
                    .create(ApiService.class)
                    .getExamList(userId, String.valueOf(page), "20")
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<ExamListInfo>() {
                        @Override
                        public void accept(ExamListInfo result) throws Exception {
                            // Same paging rules as the other-user branch: page 1 replaces, later
                            // pages append, and empty or failed pages step pageIndex back.
                            if (result.getCode() == 0) {
                                if (page == 1) {
                                    getBinding().refreshLayout.finishRefresh();
                                    reports.clear();
                                } else {
                                    getBinding().refreshLayout.finishLoadMore();
                                }

                                if (result.getData().getList().size() == 0) {
                                    pageIndex--;
                                }

                                reports.addAll(result.getData().getList());

                                adapter.setAccountInfo(result.getData().getAccountInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                onError(result.getMessage());

                                if (page == 1) {
                                    getBinding().refreshLayout.finishRefresh(false);
                                } else {
                                    getBinding().refreshLayout.finishLoadMore(false);

                                    pageIndex--;
                                }
                            }
                            onData(result.toString());

                            updateEmptyView();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (page == 1) {
                                getBinding().refreshLayout.finishRefresh(false);
                            } else {
                                getBinding().refreshLayout.finishLoadMore(false);

                                pageIndex--;
                            }

                            updateEmptyView();

                            onError(ErrorHandler.INSTANCE.handle(throwable, MyApplication.instance, MedicalReportActivity.this));
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;

            // Both add buttons open the add screen with request code 0. onActivityResult ignores
            // the request code and reloads only when the result code is 11.
            case R.id.add_report_view:
            case R.id.btn_add_report:
                if (editable) {
                    // 添加体检报告
                    startActivityForResult(new Intent(this, AddMedicalReportActivity.class), 0);
                } else {
                    ToastUtils.showToast("你不能修改学员体检报告");
                }
                break;

            case R.id.tv_manage:
                if (editable) {
                    // 进入管理模式
                    if (reports != null && reports.size() == 0) {
                        CommonUtils.showToastImmediate(AppContext.context, "添加一份最新的体检报告");
                    } else {
                        // Toggles manage mode. The title label, its colour and the adapter's
                        // delete mode switch together, mirroring the reset in deleteReport.
                        if (!manageMode) {
                            manageMode = true;
                            getBinding().titleBar.tvManage.setText(getString(R.string.activity_compelte));
                            getBinding().titleBar.tvManage.setTextColor(getResources().getColor(R.color.base_title_tv_color4));
                            adapter.setDeleteMode(manageMode);
                        } else {
                            manageMode = false;
                            getBinding().titleBar.tvManage.setText(getString(R.string.activity_manager));
                            getBinding().titleBar.tvManage.setTextColor(getResources().getColor(R.color.visitor_bg));
                            adapter.setDeleteMode(manageMode);
                        }
                    }
                } else {
                    ToastUtils.showToast("你不能修改学员体检报告");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 11 reruns initListener, which resets to page 1, shows loading and
        // refetches. Any other result code leaves the list as it is.
        if (resultCode == 11) {
            initListener(null);
        }
    }
}
