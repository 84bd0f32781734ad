/*
 * Lets the user either create a medical report (pick a date, type a hospital, attach up to nine
 * pictures) or view an existing one passed in the intent. initView picks the mode from the "data"
 * extra, and initData wires the click handlers to match. In create mode the last grid tile opens
 * the picture selector, and onActivityResult feeds each returned picture through addPicture; in
 * view mode any tile opens PhotoViewActivity. Saving is two chained requests: uploadImages sends
 * the picture files, and on success submitReport posts the server's returned list with the date
 * and hospital. The picInfos list is shared by the adapter and by every step that counts or
 * uploads pictures.
 */
package com.lansavel.lansavel.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.UploadPicAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.ExamListInfo;
import com.lansavel.lansavel.bean.UploadFileInfo;
import com.lansavel.lansavel.bean.UploadPicInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.databinding.ActivityAddMedicalReportBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.DateUtils2;
import com.lansavel.lansavel.utils.FileUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.utils.ViewUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import io.rong.imkit.MyPictureSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddMedicalReportActivity extends BaseActivity<ActivityAddMedicalReportBinding> {

    /**
     * In create mode the last entry is the empty UploadPicInfo added in initView, which acts as
     * the "add" tile, and real pictures sit before it, so the real count is size() - 1. In view
     * mode there is no such entry and every element is a report image.
     */
    private List<UploadPicInfo> picInfos = new ArrayList<>();
    private UploadPicAdapter picAdapter;
    private TimePickerView datePicker;//时间选择器
    /**
     * Non-null only when the activity was opened with a "data" extra; the rest of the class uses
     * this to tell view mode from create mode.
     */
    private ExamListInfo.DataBean.ListBean medicalReport = null;
    List<String> imagePaths ;
    private RxPermissions rxPermissions;
    private static final int REQUEST_CODE = 101;
    /**
     * Requested together by openPictureSelector; the selector opens only when all of them are
     * granted.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void initView(ActivityAddMedicalReportBinding rootView, Bundle savedInstanceState) {
        rootView.titleBar.tvTitle.setText(R.string.util_medical_report);
        rxPermissions = new RxPermissions(this);
        medicalReport = (ExamListInfo.DataBean.ListBean) getIntent().getSerializableExtra("data");
        // View mode: fields are filled from the passed report and the hospital field is made
        // read-only, the save button is hidden, and no date picker is built, so initData also
        // leaves the date views without click handlers.
        if (medicalReport != null) {
            rootView.tvMedicalCalenderDate.setText(medicalReport.getExaminationTime());
            rootView.etHospital.setText(medicalReport.getHospital());
            rootView.etHospital.setFocusableInTouchMode(false);
            rootView.etHospital.setFocusable(false);
            rootView.etHospital.setCursorVisible(false);
            picInfos.addAll(toPicInfos(medicalReport.getImg()));
            rootView.btnSaveMedicalReport.setVisibility(View.INVISIBLE);
            picAdapter = new UploadPicAdapter(this, false);
        } else {
            String time = DateUtils2.getCurrentDate();
            rootView.tvMedicalCalenderDate.setText(time);
            // Placeholder tile; addPicture inserts new pictures in front of it so it stays last.
            picInfos.add(new UploadPicInfo());
            picAdapter = new UploadPicAdapter(this);
            initDatePicker();
        }

        // Four-column vertical grid of picture tiles.
        rootView.recyclerView.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        rootView.recyclerView.setAdapter(picAdapter);
        picAdapter.setPics(picInfos);
    }

    /**
     * Wraps each URL in its own UploadPicInfo, keeping order; an empty list gives an empty list.
     */
    private List<UploadPicInfo> toPicInfos(List<String> img) {
        List<UploadPicInfo> list = new ArrayList<>();
        for (String s : img) {
            list.add(new UploadPicInfo(s));
        }
        return list;
    }

    private void initDatePicker() {
        Calendar now = Calendar.getInstance();
        Calendar rangeStart = Calendar.getInstance();
        // Month 0 is January, so the lower bound of the picker is 1 January 1900.
        rangeStart.set(1900, 0, 1);
        Calendar selectedDate = Calendar.getInstance();
        String year = "" + selectedDate.get(Calendar.YEAR);
        String month = "" + selectedDate.get(Calendar.MONTH);
        String day = "" + selectedDate.get(Calendar.DAY_OF_MONTH);
        // Writes back the current year, zero-based month and day, so selectedDate stays today;
        // used as the upper end of the range, it keeps dates after today from being picked.
        selectedDate.set(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
        datePicker = new TimePickerView.Builder(AddMedicalReportActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Same yyyy-MM-dd text that submitReport later reads back from this view and
                // sends.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String date1 = sdf.format(date);
                getBinding().tvMedicalCalenderDate.setText(date1);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(22)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDate(now)
                .setRangDate(rangeStart, selectedDate)
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(Color.BLUE)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(true)
                .isDialog(false)
                .setLineSpacingMultiplier(2.0f)
                .build();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (medicalReport == null) {
            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Only the last tile, the placeholder, reacts; tapping a real picture does
                    // nothing in create mode.
                    if (picInfos.size() - 1 == position) {//添加新图片
                        // size() < 10 means fewer than nine real pictures besides the placeholder;
                        // at size 10 (nine pictures plus placeholder) the limit toast is shown
                        // instead.
                        if (picInfos.size() < 10) {
                            openPictureSelector();
                        } else {
                            CommonUtils.showToastImmediate(AppContext.context, "最多上传9张图片哦!");
                        }
                    }
                }
            });
            //日期和保存按钮的点击事件
            setClickListeners(getBinding().ivMedicalCalender, getBinding().tvMedicalCalenderDate, getBinding().btnSaveMedicalReport);
        } else {
            // View mode: every tile opens the full-size viewer at the tapped position, with the
            // report's whole image list.
            picAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //显示图片详情页面
                    Intent intent = new Intent(AddMedicalReportActivity.this, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataBean", medicalReport.getImg());
                    intent.putExtras(bundle);
                    intent.putExtra("currentPosition", position);
                    startActivity(intent);
                }
            });
        }
        getBinding().titleBar.layoutArrowBack.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void openPictureSelector() {
        // RxPermissions emits true only when every permission in the array is granted.
        rxPermissions.request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent photoPickerIntent = new Intent(AddMedicalReportActivity.this, MyPictureSelectorActivity.class);
                            photoPickerIntent.putExtra("sendName", "完成");
                            photoPickerIntent.putExtra("isSelect", true);
                            // Number of pictures already chosen, excluding the placeholder.
                            photoPickerIntent.putExtra("imgMaxNumberSelect", picInfos.size()-1);//已经选中的数量
                            // Remaining capacity: size 3 (two pictures plus placeholder) gives 7,
                            // so at most nine in total. A size above 10 would fall back to 9.
                            photoPickerIntent.putExtra("imgMaxNumber", 10 - picInfos.size() >= 0 ? 10 - picInfos.size() : 9);//默认可以选择的数量
                            // Request code 23 is the one onActivityResult checks.
                            startActivityForResult(photoPickerIntent, 23);
                        } else {
                            CommonUtils.showPermissionDialog(AddMedicalReportActivity.this, "轻盈需要存储和拍照权限，您需要在设置中打开权限");
                        }
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_save_medical_report://保存上传
                uploadImages();
                break;
            case R.id.layout_arrow_back://返回
                finish();
                break;
            case R.id.tv_medical_calender_date://选择日期
            case R.id.iv_medical_calender:
                // Each opening starts the wheels at today rather than at the previously chosen
                // date.
                datePicker.setDate(Calendar.getInstance());
                datePicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     */
    @SuppressLint("CheckResult")
    private void uploadImages() {
        // The hospital is required, then at least one real picture: size() < 2 means only the
        // placeholder is present.
        if (ViewUtils.isEmpty(getBinding().etHospital)) {
            ToastUtils.show("请输入医院");
            return;
        }
        if (picInfos.size() < 2) {
            ToastUtils.show("请上传照片");
            return;
        }
        showLoadingWithText("上传中...");
        List<MultipartBody.Part> parts = new ArrayList<>();
        int size = picInfos.size();
        // Stops before size - 1 so the placeholder tile is not uploaded.
        for (int i = 0; i < size - 1; i++) {
            File file = new File(ImageUtils.getUploadPath(picInfos.get(i).getPicUrl()));
            try {
                // A failure here is only logged; the part is still built from the same path.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Content type is guessed from the file name by getMimeType.
            RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(file.getPath())), file);
            // Every file goes under the same multipart field name "file[]", in list order.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file[]", file.getName(), requestBody);
            parts.add(part);
        }
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .uploadFiles(parts)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UploadFileInfo>() {
                    @Override
                    public void accept(UploadFileInfo uploadFileInfo) {
                        // The temporary picture directory is cleared whether or not the server
                        // accepted the upload. The error path below does the same.
                        FileUtils.deleteDirectory(ApiConfig.tempPicDir, false);
                        // On success the loading view stays up; submitReport hides it when its
                        // request ends.
                        if (uploadFileInfo.getCode() == 0) {
                            submitReport(uploadFileInfo.getData());
                        } else {
                            onError(uploadFileInfo.getMessage());
                            hideLoading();
                        }
                        // Runs after either branch.
                        onData(uploadFileInfo.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        FileUtils.deleteDirectory(ApiConfig.tempPicDir, false);
                        handleError(throwable, AddMedicalReportActivity.this);
                    }
                });
    }


    @SuppressLint("CheckResult")
    private void submitReport(List<String> data) {
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .addMedicalReport(data, getBinding().tvMedicalCalenderDate.getText().toString(), getBinding().etHospital.getText().toString())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        if (booleanResultInfo.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context,"您已成功保存体检报告");
                            // Result code 11 tells the caller a report was saved; on a non-zero
                            // code the activity stays open so saving can be retried.
                            setResult(11);
                            finish();
                        } else {
                            onError(booleanResultInfo.getMessage());
                        }
                        onData(booleanResultInfo.toString());
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, AddMedicalReportActivity.this));
                    }
                });
    }

    /**
     * Looks the content type up by file extension; names the map does not know fall back to the
     * generic binary type.
     */
    private String getMimeType(String path) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(path);
        if (type == null) {
            type = "application/octet-stream";
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles confirmed results with data from the request 23 sent by
        // openPictureSelector.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Uri> images = (ArrayList<Uri>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);//获取选择的图片集合
            for (int i = 0; i < images.size(); i++) {
                // Drops the first six characters of each URI string before storing it. Each
                // picture goes to index 0, so picking A then B leaves [B, A, placeholder].
                addPicture(images.get(i).toString().substring(6, images.get(i).toString().length()));//在图片集合中取出图片地址
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first grant result is checked before
        // CommonUtils opens its image picker.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限已授予
                    CommonUtils.openImagePicker(AddMedicalReportActivity.this);
                }
                break;
        }
    }


    private void addPicture(String url) {
        UploadPicInfo uploadPicInfo = new UploadPicInfo(url);
        // Inserting at index 0 keeps the placeholder last, which the upload loop and the tap check
        // in initData rely on.
        picInfos.add(0, uploadPicInfo);
        // Full refresh, since the insert shifts every position.
        picAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_medical_report;
    }
}
