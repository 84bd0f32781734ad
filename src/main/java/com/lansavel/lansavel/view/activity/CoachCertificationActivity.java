/*
 * Collects a fat-loss trainer certification: a name, a phone number, an account number and a photo
 * of the qualification certificate. Tapping the certificate image hides the keyboard, asks for
 * storage and camera permission, and shows PhotoPopupWindow. The gallery or camera result arrives
 * in onActivityResult, which uploads the file and stores the returned remote URL in
 * uploadedImageUrl. Submitting checks every field and that URL, sends the certification, and on
 * success sends the service area built from ApiConfig location values, whose location lookup is
 * started in initView. The screen finishes only after both requests succeed.
 */
package com.lansavel.lansavel.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.RequestBuilder;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.UploadFileInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.databinding.ActivityCoachCertificationBinding;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.FileUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.PermissionUtil;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.utils.ViewUtils;
import com.lansavel.lansavel.widget.PhotoPopupWindow;
import com.lansavel.lansavel.widget.calender.LocationHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CoachCertificationActivity extends BaseActivity<ActivityCoachCertificationBinding> {
    /**
     * Stays empty until an upload succeeds, and is cleared again by the delete icon.
     * submitCertification refuses to send while it is empty.
     */
    private String uploadedImageUrl;
    private PhotoPopupWindow photoHelper;
    /**
     * Result code for a gallery pick. Camera results arrive with code 102 and are read from
     * photoHelper.cameraUri.
     */
    private static final int REQUEST_PICK_IMAGE = 101;

    /**
     * Both permissions are requested together before the photo popup is shown.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void initView(ActivityCoachCertificationBinding binding, Bundle savedInstanceState) {
        // Starts locating early so that the ApiConfig location fields read by submitServiceArea
        // have a chance to be filled before submission.
        LocationHelper.startLocation(false);
        binding.titleBar.tvTitle.setText("认证体脂师");
        // Users whose stored type is "5" see the alternate layout; everyone else sees the default
        // one.
        if ("5".equals(PrefsStore.getType())) {
            binding.layoutDefault.setVisibility(View.GONE);
            binding.layoutTypeFive.setVisibility(View.VISIBLE);
        } else {
            binding.layoutDefault.setVisibility(View.VISIBLE);
            binding.layoutTypeFive.setVisibility(View.GONE);
        }

        photoHelper = new PhotoPopupWindow(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // These four views send their clicks to onClick below.
        setClickListeners(new View[]{
                getBinding().titleBar.layoutArrowBack,
                getBinding().btnOk,
                getBinding().ivCertification,
                getBinding().ivDelete});
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_ok:
                submitCertification();
                break;
            case R.id.iv_certification:
                // Hides the keyboard first so it does not cover the photo popup.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The popup opens only once the permissions are granted. A denial just shows a
                // toast.
                PermissionUtil.getInstance().requestPermissions(this, permissions, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        photoHelper.show(getBinding().getRoot());

                    }

                    @Override
                    public void onDenied(String permission) {
                        ToastUtils.show("权限未开启");
                    }
                });


                break;
            case R.id.iv_delete:
                // Clearing the URL blocks submission again, since submitCertification rejects an empty
                // uploadedImageUrl. The placeholder and label are restored to match.
                uploadedImageUrl = "";
                getBinding().ivCertification.setImageResource(R.mipmap.ic_upload_certification);
                // v is the delete icon itself. INVISIBLE hides it but keeps its place in the
                // layout.
                v.setVisibility(View.INVISIBLE);
                getBinding().tvCertificationLabel.setText("上传减脂师资格证");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: // 命中响应 requestCode
                // Only the first permission in the result is checked before the popup is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoHelper.show(getBinding().getRoot());
                } else {
                    ToastUtils.show("未开启权限");
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // If no branch fills the path it stays empty, new File("") does not exist, and nothing is
        // uploaded. This covers cancelled picks, missing rows and unknown request codes.
        String path = "";
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                // The DATA column holds the file-system path of the picked image, which File needs
                // for the upload.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                if (uri != null) {
                    cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                }
                // 如果没有找到该图像,返回的cursor 为 null
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // moveToFirst is false when there are no rows, and getColumnIndex returns
                        // -1 when the column is absent. Either case leaves path empty.
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            String value = cursor.getString(columnIndex);
                            if (value != null) {
                                path = value;
                            }
                        }
                    } finally {
                        // The finally block closes the cursor even if reading from it throws.
                        cursor.close();
                    }
                }
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                path = FileUtils.getPathFromUri(this, photoHelper.cameraUri);
            }

        }


        // The single file is sent as a multipart part named "file[]", with its MIME type taken
        // from the file path.
        List<MultipartBody.Part> parts = new ArrayList<>();
        File imageFile = new File(path);
        if (imageFile.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse(ImageUtils.getMimeType(imageFile.getPath())), imageFile);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file[]", imageFile.getName(), requestFile);
            parts.add(part);

            showLoading();
            RetrofitManager.getApiService(getApplicationContext())
                    .uploadFiles(parts)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<UploadFileInfo>() {
                        @Override
                        public void accept(UploadFileInfo uploadFileInfo) {
                            if (uploadFileInfo.getCode() == 0) {
                                // This remote URL, not the local file, is what submitCertification
                                // submits.
                                uploadedImageUrl = uploadFileInfo.getData().get(0);
                                // Shows the uploaded image from its remote URL, with the upload
                                // placeholder displayed while it loads.
                                com.bumptech.glide.Glide.with(CoachCertificationActivity.this)
                                        .load(uploadFileInfo.getData().get(0)).placeholder(R.mipmap.ic_upload_certification)
                                        .fitCenter()
                                        .into(getBinding().ivCertification);
                                // The label and delete icon change to the uploaded state, which
                                // the delete branch in onClick reverses.
                                getBinding().tvCertificationLabel.setText("减脂师资格证");
                                getBinding().ivDelete.setVisibility(View.VISIBLE);
                            } else {
                                onError(uploadFileInfo.getMessage());
                            }
                            hideLoading();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable, CoachCertificationActivity.this);
                        }
                    });
        }

    }

    @SuppressLint("CheckResult")
    private void submitCertification() {
        // Trimming makes a name made only of spaces count as empty.
        String name = getBinding().etName.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }

        // The phone is checked only for emptiness; its format is not validated.
        if (ViewUtils.isEmpty(getBinding().etPhone)) {
            ToastUtils.show("请输入电话号码");
            return;
        }

        String phone = getBinding().etPhone.getText().toString().trim();
        String number = getBinding().etAccount.getText().toString().trim();

        // The order of these checks decides which toast appears first: name, then phone, then
        // account, then photo.
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show("请输入减脂师认证账号");
            return;
        }

        if (TextUtils.isEmpty(uploadedImageUrl)) {
            ToastUtils.show("请上传减脂师资格证");
            return;
        }

        showLoading();

        RetrofitManager.getApiService(getApplicationContext())
                .submitCoachCertification(name, phone, uploadedImageUrl, number)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo resultInfo) {

                        // On success the loading indicator stays up while submitServiceArea runs.
                        // That method hides it when it gets its response, so only the failure path
                        // hides it here.
                        if (resultInfo.getCode() == 0) {
                            ToastUtils.show("恭喜您认证成功");
                            submitServiceArea();
                        } else {
                            onError(resultInfo.getMessage());
                            hideLoading();
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, CoachCertificationActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void submitServiceArea() {

        HashMap<String, String> map = new HashMap<>();
        // Every value is sent as a string, with is_open set to "1" and the rest copied from the
        // location fields in ApiConfig.
        map.put("is_open", "1");
        map.put("province_name", ApiConfig.provinceName);
        map.put("city_name", ApiConfig.cityName);
        map.put("area_name", ApiConfig.areaName);
        map.put("latitude", ApiConfig.latitude);
        map.put("longitude", ApiConfig.longitude);

        RetrofitManager.getApiService(getApplicationContext())
                .updateServiceArea(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        if (booleanResultInfo.getCode() == 0) {
                            // Finishing only here means a certification that succeeded but a
                            // service-area update that failed leaves the user on this screen with
                            // the error.
                            finish();
                        } else {
                            onError(booleanResultInfo.getMessage());
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, CoachCertificationActivity.this);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coach_certification;
    }
}
