/*
 * Shows one ketonuria report, fetched by the "id" extra, with its examination time, hospital, a
 * result colour and a four-column grid of images. Tapping an image opens PhotoViewActivity at that
 * position. The update button opens AddKetonuriaReportActivity with the loaded detail for request
 * code 12; when any result with code 12 comes back, the detail is reloaded and result 12 is also
 * set here. The delete button asks for confirmation through a ConfirmDialog, then deletes on the
 * server and finishes with result 12. The "edit" extra, true by default, decides whether the
 * update and delete buttons can be seen.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.UploadPicAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.KetonuriaDetailInfo;
import com.lansavel.lansavel.bean.UploadPicInfo;
import com.lansavel.lansavel.databinding.ActivityKetonuriaReportDetailBinding;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class KetonuriaReportDetailActivity extends BaseActivity<ActivityKetonuriaReportDetailBinding> {

    private UploadPicAdapter picAdapter;
    /**
     * Backs the image grid; showReportDetail clears and refills this same list, then notifies the
     * adapter.
     */
    private List<UploadPicInfo> picInfos = new ArrayList<>();//上传的图片
    private String reportId;

    /**
     * Set only after a successful load; before then it is null, and the update button passes null
     * as the "data" extra.
     */
    private KetonuriaDetailInfo.DataBean reportDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ketonuria_report_details;
    }

    @Override
    protected void initView(ActivityKetonuriaReportDetailBinding dataBinding, Bundle savedInstanceState) {
        dataBinding.titleBar.tvTitle.setText(getString(R.string.activity_add_ketonuria_report_destails));
        picAdapter = new UploadPicAdapter(this, false);
        // A vertical grid with four images per row.
        dataBinding.rlvPics.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        dataBinding.rlvPics.setAdapter(picAdapter);
        picAdapter.setPics(picInfos);

        // INVISIBLE, not GONE, so the hidden buttons still take up their layout space.
        boolean canEdit = getIntent().getBooleanExtra("edit", true);
        int visible = canEdit ? View.VISIBLE : View.INVISIBLE;
        dataBinding.btnDeleteKetonuriaReport.setVisibility(visible);
        dataBinding.btnUpdataKetonuriaReport.setVisibility(visible);

        reportId = getIntent().getStringExtra("id");
    }

    private void showReportDetail(KetonuriaDetailInfo.DataBean reportDetail) {
        // Drops the last three characters of the examination time; for example "abcdefgh" becomes
        // "abcde", and a value shorter than three characters makes substring throw.
        getBinding().tvExaminationTime.setText(reportDetail.getExaminationTime().substring(0, reportDetail.getExaminationTime().length() - 3));
        getBinding().tvHospital.setText(reportDetail.getHospital());
        // The result's img field is read as a colour string; Color.parseColor throws
        // IllegalArgumentException if it cannot parse it.
        getBinding().tvResult.setBackgroundColor(Color.parseColor(reportDetail.getResult().getImg()));
        picInfos.clear();
        picInfos.addAll(toUploadPicInfos(reportDetail.getImg()));
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps each image url in an UploadPicInfo and keeps their order; an empty list gives an empty
     * list.
     */
    private List<UploadPicInfo> toUploadPicInfos(List<String> imgs) {
        List<UploadPicInfo> infoList = new ArrayList<>();
        for (String img : imgs) {
            infoList.add(new UploadPicInfo(img));
        }
        return infoList;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setClickListeners(getBinding().btnUpdataKetonuriaReport, getBinding().btnDeleteKetonuriaReport, getBinding().titleBar.layoutArrowBack);
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //图片浏览
                Intent intent = new Intent(KetonuriaReportDetailActivity.this, PhotoViewActivity.class);
                Bundle extras = new Bundle();
                // Passes the raw url list from reportDetail together with the tapped position, not
                // the UploadPicInfo wrappers.
                extras.putStringArrayList("dataBean", reportDetail.getImg());
                intent.putExtras(extras);
                intent.putExtra("currentPosition", position);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getKetonuriaDetail(reportId)
                .compose(RxSchedulers.<KetonuriaDetailInfo>io_main())
                .subscribe(new Consumer<KetonuriaDetailInfo>() {
                    @Override
                    public void accept(KetonuriaDetailInfo ketonuriaDetailInfo) throws Exception {
                        if (ketonuriaDetailInfo.getCode() == 0) {
                            // The view is filled first, then the detail is kept for the update and
                            // image-viewer actions.
                            showReportDetail(ketonuriaDetailInfo.getData());
                            reportDetail = ketonuriaDetailInfo.getData();
                        } else {
                            showMessage(ketonuriaDetailInfo.getMessage());
                        }
                        // The response is logged and loading is hidden after either branch.
                        logResponse(ketonuriaDetailInfo.toString());
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, KetonuriaReportDetailActivity.this);
                        hideLoading();
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_updata_ketonuria_report:
                // The loaded detail is sent as the "data" extra, with request code 12 and
                // FLAG_ACTIVITY_CLEAR_TOP.
                Intent intent = new Intent(this, AddKetonuriaReportActivity.class).putExtra("data", reportDetail);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 12);
                break;
            case R.id.btn_delete_ketonuria_report:
                showDeleteConfirmDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on the result code and not the request code: result 12 from any started activity
        // reloads the detail and passes 12 on to this screen's caller.
        if (resultCode == 12) {
            initListener(null);
            setResult(12);
        }
    }

    public void showDeleteConfirmDialog(){
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.init(1, getString(R.string.activity_prompt),
                getString(R.string.activity_ketonuria_report_record),
                getString(R.string.activity_cancel),
                getString(R.string.activity_ok));
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onChoice(int which) {
                // Choice 1 only closes the dialog; choice 2 starts the delete.
                if (which == 1) {
                    confirmDialog.dismiss();
                } else if (which == 2) {
                    deleteReport();
                }
            }
        });
        confirmDialog.showDialog(AppContext.context, fragmentManager);
    }

    @SuppressLint("CheckResult")
    private void deleteReport() {
        showLoadingWithText("删除中...");
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .deleteKetonuriaReport(reportId)
                .compose(RxSchedulers.<BooleanResultInfo>io_main())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) throws Exception {
                        hideLoading();
                        if (booleanResultInfo.getCode() == 0) {
                            // Result 12 is the same code the edit path uses, so the caller handles
                            // a deleted or an edited report the same way.
                            setResult(12);
                            finish();
                        } else {
                            showMessage(booleanResultInfo.getMessage());
                        }
                        logResponse(booleanResultInfo.toString());
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error text comes from ErrorHandler and is shown as a message; the
                        // screen stays open.
                        showMessage(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, KetonuriaReportDetailActivity.this));
                        hideLoading();
                    }
                });
    }
}
