/*
 * Builds the form from the extra "data": null means a new record, whose time defaults to now. It
 * then loads the selectable ketone levels from the server and marks the one that matches the
 * record's result. The pics list always ends with a blank add slot, and picker results are
 * inserted just before it. On save the fields are checked, pictures whose URLs start with http are
 * kept, and local files go up in one multipart call. The merged URL list then goes to the add or
 * the edit request, depending on whether a record was passed.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.KetonuriaReportValuesAdapter;
import com.lansavel.lansavel.adapter.UploadPicAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.KetonuriaCheckInfo;
import com.lansavel.lansavel.bean.KetonuriaCheckListInfo;
import com.lansavel.lansavel.bean.KetonuriaDetailInfo;
import com.lansavel.lansavel.bean.UploadFileInfo;
import com.lansavel.lansavel.bean.UploadPicInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.listener.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.MyPictureSelectorActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds a urine-ketone record (test time, hospital, the measured level, photos of the test), or edits
 * the one passed as the extra "data". A saved record returns result code 12, on which the list and
 * detail reload. As on the medical report screen, the last picture slot adds pictures through the
 * picker, and pictures not yet on the server are uploaded before the record is saved.
 */
public class AddKetonuriaReportActivity extends BaseActivity<ViewDataBinding> {
    /**
     * Set only after the server accepts an add or an edit, in submit.
     */
    private static final int RESULT_SAVED = 12;
    /**
     * Record being edited, or null when adding. This one choice picks the title, the prefilled
     * fields and whether submit adds or edits.
     */
    private KetonuriaDetailInfo.DataBean report;
    private EditText timeInput, hospitalInput;
    private KetonuriaReportValuesAdapter valuesAdapter;
    /**
     * Levels as loaded from the server; save takes the name of the last one in list order that is
     * marked selected.
     */
    private final List<KetonuriaCheckInfo.DataBean> levels = new ArrayList<>();
    /**
     * Picture slots shown by the adapter. The final entry is always the blank add slot, so real
     * pictures sit at indexes 0 to size-2.
     */
    private final List<UploadPicInfo> pics = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ketonuria_report;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        report = (KetonuriaDetailInfo.DataBean) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_title)).setText(report == null ? "添加尿酮记录" : "修改尿酮记录");
        timeInput = findViewById(R.id.et_examination_time);
        hospitalInput = findViewById(R.id.et_hospital);
        RecyclerView values = findViewById(R.id.rlv_ketonuria_values);
        values.setLayoutManager(new GridLayoutManager(this, 4));
        valuesAdapter = new KetonuriaReportValuesAdapter(this);
        values.setAdapter(valuesAdapter);
        RecyclerView picList = findViewById(R.id.rlv_ketonuria_pics);
        picList.setLayoutManager(new GridLayoutManager(this, 4));
        UploadPicAdapter picAdapter = new UploadPicAdapter(this);
        picList.setAdapter(picAdapter);
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == pics.size() - 1) { // the add slot
                    // imgMaxNumber counts the add slot too, so at most nine pictures fit. For
                    // example, 3 pictures plus the slot give size 4, and the picker then allows 6
                    // more.
                    startActivityForResult(new Intent(AddKetonuriaReportActivity.this, MyPictureSelectorActivity.class)
                            .putExtra("imgMaxNumber", 10 - pics.size()), 23);
                }
            }
        });
        if (report != null) {
            timeInput.setText(report.getExaminationTime());
            hospitalInput.setText(report.getHospital());
            // When editing, every stored image URL becomes a slot before the add slot is appended.
            for (String img : report.getImg()) pics.add(new UploadPicInfo(img));
        } else {
            // A new record starts with the current local time as yyyy-MM-dd HH:mm:ss, which the
            // user may edit.
            timeInput.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        // The add slot goes in last, after any existing pictures, so position size-1 is always the
        // add slot.
        pics.add(new UploadPicInfo());
        picAdapter.setPics(pics);
        setClickListeners(findViewById(R.id.layout_arrow_back), findViewById(R.id.btn_save_ketonuria_report));
        // Levels load only after report is set, because the success handler compares each level
        // against report's result.
        loadLevels();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only answers from the picker started with request code 23 count; a cancelled pick or an
        // empty intent is ignored.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            ArrayList<Uri> images = (ArrayList<Uri>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
            // Each picked URI's path is inserted just before the add slot, which keeps the slot
            // last. A full refresh then redraws the grid.
            for (Uri image : images) pics.add(pics.size() - 1, new UploadPicInfo(image.getPath()));
            ((RecyclerView) findViewById(R.id.rlv_ketonuria_pics)).getAdapter().notifyDataSetChanged();
        }
    }

    @SuppressLint("CheckResult")
    private void loadLevels() {
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getKetonuriaCheckList()
                .compose(RxSchedulers.<KetonuriaCheckListInfo>ioToMain())
                .subscribe(new Consumer<KetonuriaCheckListInfo>() {
                    @Override
                    public void accept(KetonuriaCheckListInfo info) {
                        hideLoading();
                        // On a non-zero code the server's message is shown and the earlier levels
                        // stay untouched, because the return comes before the clear.
                        if (info.getCode() != 0) {
                            onError(info.getMessage());
                            return;
                        }
                        levels.clear();
                        levels.addAll(info.getData());
                        // Every level's selection is reset here. Only the level whose name equals
                        // the edited record's result name is preselected; for a new record none
                        // are.
                        for (KetonuriaCheckInfo.DataBean level : levels) {
                            level.setSelect(report != null && level.getName().equals(report.getResult().getName()));
                        }
                        valuesAdapter.setItems(levels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, AddKetonuriaReportActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void save() {
        // Checks run in the order time, hospital, level, picture. The first one that fails shows
        // its toast and stops the save.
        final String time = timeInput.getText().toString().trim();
        final String hospital = hospitalInput.getText().toString().trim();
        String result = null;
        for (KetonuriaCheckInfo.DataBean level : levels) {
            if (level.getSelect()) {
                result = level.getName();
            }
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtils.show("请填写检测时间");
            return;
        }
        if (TextUtils.isEmpty(hospital)) {
            ToastUtils.show("请填写检测机构");
            return;
        }
        if (result == null) {
            ToastUtils.show("请选择检测结果");
            return;
        }
        // The add slot always counts as one entry, so fewer than two entries means there is no
        // picture at all.
        if (pics.size() < 2) {
            ToastUtils.show("请上传照片");
            return;
        }
        final List<String> images = new ArrayList<>();
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Every slot except the add slot is sorted here. A URL starting with http is already on
        // the server and is kept as it is. Anything else is a local path, sent as a file[] part of
        // type image/jpeg.
        for (UploadPicInfo pic : pics.subList(0, pics.size() - 1)) {
            if (pic.getPicUrl().startsWith("http")) {
                images.add(pic.getPicUrl());
            } else {
                // The file uploaded is the one ImageUtils.getUploadPath returns for the picked
                // path, not the picked path itself.
                File file = new File(ImageUtils.getUploadPath(pic.getPicUrl()));
                parts.add(MultipartBody.Part.createFormData("file[]", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)));
            }
        }
        // result is assigned inside the loop, so it is not effectively final; this final copy lets
        // the anonymous callback use it.
        final String level = result;
        showLoading();
        // With nothing new to upload, the record is saved at once with the kept URLs, and the
        // upload request is skipped.
        if (parts.isEmpty()) {
            submit(time, hospital, level, images);
            return;
        }
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .uploadFiles(parts)
                .compose(RxSchedulers.<UploadFileInfo>ioToMain())
                .subscribe(new Consumer<UploadFileInfo>() {
                    @Override
                    public void accept(UploadFileInfo info) {
                        // Loading is hidden here on a refusal because submit will not run. On
                        // success it stays up until submit's answer arrives.
                        if (info.getCode() != 0) {
                            hideLoading();
                            onError(info.getMessage());
                            return;
                        }
                        // Server URLs of the new uploads are appended after the kept ones. Kept
                        // pictures therefore come first in the saved list, whatever their place in
                        // the grid.
                        images.addAll(info.getData());
                        submit(time, hospital, level, images);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, AddKetonuriaReportActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void submit(String time, String hospital, String result, List<String> images) {
        // A passed record is edited by its id; otherwise a new record is added. Both requests take
        // the same fields and image URL list.
        Observable<BooleanResultInfo> request = report == null
                ? RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).addKetonuriaReport(time, hospital, result, images)
                : RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).editKetonuriaReport(String.valueOf(report.getId()), time, hospital, result, images);
        request.compose(RxSchedulers.<BooleanResultInfo>ioToMain())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo info) {
                        hideLoading();
                        // Only code 0 counts as saved. RESULT_SAVED is set before finish so that
                        // the caller receives it.
                        if (info.getCode() == 0) {
                            ToastUtils.show("保存成功");
                            setResult(RESULT_SAVED);
                            finish();
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, AddKetonuriaReportActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_save_ketonuria_report:
                save();
                break;
        }
    }
}
