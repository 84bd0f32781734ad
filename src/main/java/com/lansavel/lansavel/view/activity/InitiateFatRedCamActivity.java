/*
 * Builds the form for creating a fat-loss activity, checks every field, and posts it to the
 * server. On start it asks the server whether the user has already published activities, and shows
 * the title-bar link to the activity list only when the answer is true. The cover image goes
 * through several steps: a permission request, a picker opened with request code 23, and
 * onActivityResult, which derives a path, compresses the file and uploads it. The returned URL is
 * kept in imageUrl, and submitActivity needs it before it will submit. Two TextWatchers share the
 * price field: one limits digits and the other adds a "¥" prefix, which submitActivity strips off
 * again.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView.Builder;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.bigkoo.pickerview.lib.WheelView;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.UploadFileInfo;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.databinding.ActivityInitiateFatRedBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.FileUtils;
import com.lansavel.lansavel.utils.ImageUtils;

import io.reactivex.functions.Consumer;
import io.rong.imkit.MyPictureSelectorActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class InitiateFatRedCamActivity extends BaseActivity<ActivityInitiateFatRedBinding> {

    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Local path taken from the URI that the picker returns. It is deleted after the upload
     * finishes, whether it succeeds or fails.
     */
    private String imagePath;
    /**
     * Server URL of the uploaded cover image. It stays null until an upload succeeds. A failed
     * upload leaves any earlier value in place, and submitActivity refuses to submit while it is
     * empty.
     */
    private String imageUrl;
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    /**
     * Requested together in one call, so pickCoverImage opens the picker only when RxPermissions
     * reports that both were granted.
     */
    String []permissions = new String[]{WRITE_EXTERNAL_STORAGE,CAMERA};
    private InputFilter decimalFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if ("".equals(source.toString())) {
                return null;
            }
            if (dend > 12) {
                return null;
            }

            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = dotValue.length() + 1 - 2;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }

            return null;
        }
    };

    @Override
    protected void initViews(ActivityInitiateFatRedBinding binding, Bundle savedInstanceState) {
        binding.titleBar.tvTitle.setText("发起减脂活动");
        binding.titleBar.tvRight.setText("已发布活动");
        // Created here so that it exists before any click can reach pickCoverImage.
        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // First of the two price watchers. It trims the text by deleting the last character, and
        // deleting re-enters the watcher until the text passes both checks.
        binding.etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String kb = s.toString();
                // Example: "¥12.345" splits into "¥12" and "345". Three decimals is more than two,
                // so the last character is deleted and the text becomes "¥12.34".
                if (kb.contains(".")) {
                    String[] splitArray = kb.split("\\.");
                    if (splitArray.length > 1 && splitArray[1].length() > 2) {
                        s.delete(kb.length() - 1, kb.length());
                    }
                }
                // Caps input with no decimal point at 12 characters. The count includes the "¥"
                // prefix that the watcher added in initData inserts.
                if (kb.length() > 12 && !kb.contains(".")) {
                    s.delete(kb.length() - 1, kb.length());
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        // Loading is hidden in the success consumer. Whenever the code is non-zero or the request
        // fails, the list link stays invisible.
        showLoading();
        RetrofitManager.getApiService(getApplicationContext()).checkPublishedActivity()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        if (booleanResultInfo.getCode() == 0) {
                            // getData() being true means the user has published at least one
                            // activity, so the link to ActListActivity is shown.
                            if (booleanResultInfo.getData()) {
                                getBinding().titleBar.layoutStartActivity.setVisibility(View.VISIBLE);
                            } else {
                                getBinding().titleBar.layoutStartActivity.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            showMessage(booleanResultInfo.getMessage());
                            getBinding().titleBar.layoutStartActivity.setVisibility(View.INVISIBLE);
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        getBinding().titleBar.layoutStartActivity.setVisibility(View.INVISIBLE);
                        handleError(throwable, InitiateFatRedCamActivity.this);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Every view passed here sends its clicks to onClick, which sorts them by view id.
        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().btnConfirm, getBinding().tvStartTime, getBinding().tvEndTime
                , getBinding().tvSignTime, getBinding().ivActImg,getBinding().titleBar.layoutStartActivity);
        getBinding().etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Moves the caret to the end before each change, so typed characters are appended
                // after the "¥" prefix.
                getBinding().etPrice.setSelection(getBinding().etPrice.getText().toString().length());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    // setText re-enters this watcher. The recursion stops because the second pass
                    // already contains "¥". Example: typing "5" into an empty field gives "¥5".
                    if (!s.toString().contains("¥")) {
                        getBinding().etPrice.setText(String.format("¥%s", s.toString()));
                    }

                    // Deleting the last digit leaves only "¥". Clearing it lets the hint show and
                    // makes the submit check see an empty price.
                    if ("¥".equals(s.toString())) {
                        getBinding().etPrice.setText("");
                    }
                }

                // setText puts the caret back at the start, so it is moved to the end again on
                // every pass.
                getBinding().etPrice.setSelection(getBinding().etPrice.getText().toString().length());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_initiate_fat_red;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.iv_act_img:
                pickCoverImage();
                break;
            case R.id.btn_confirm:
                submitActivity();
                break;
            case R.id.tv_sign_time:
                // The picker type codes are 0 for start time, 1 for end time and 2 for sign-up
                // deadline. They decide which TextView receives the picked value.
                showDateTimePicker(2);
                break;
            case R.id.tv_end_time:
                showDateTimePicker(1);
                break;
            case R.id.tv_start_time:
                showDateTimePicker(0);
                break;
            case R.id.layout_start_activity:
                startActivity(new Intent(this, ActListActivity.class));
                break;
            default:
                break;
        }
    }

    @SuppressLint("CheckResult")
    public void pickCoverImage(){
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isPermission) {
                if (isPermission){
                    // Request code 23 must match the check in onActivityResult, or the picked
                    // image would be ignored.
                    Intent intent = new Intent(InitiateFatRedCamActivity.this, MyPictureSelectorActivity.class);
                    intent.putExtra("sendName", "完成");
                    intent.putExtra("editheaad",true);
                    startActivityForResult(intent,23);
                }else {
                    CommonUtils.showPermissionDialog(InitiateFatRedCamActivity.this,"瘦哪儿需要存储和拍照权限，您需要在设置中打开权限");
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == RESULT_OK) {
            if (data != null) {
                // The picker returns a list of URIs under this key, and only the first one is
                // used.
                ArrayList<Uri> extras = (ArrayList<Uri>) data.getSerializableExtra("android.intent.extra.RETURN_RESULT");
                // Drops the first six characters of the URI string to form the file path. The
                // result is kept in imagePath so the upload callbacks can delete it later.
                imagePath = extras.get(0).toString().substring(6,extras.get(0).toString().length());
                // The compressed copy is the file that gets uploaded, not the original.
                String compressedImagePath = ImageUtils.compressAndSaveImage(imagePath);
                uploadImage(compressedImagePath);
            }
        }
    }
    /**
     * 上传封面
     *
     * @param compressedtempFile 压缩后的图片
     */
    @SuppressLint("CheckResult")
    private void uploadImage(final String compressedtempFile) {

        showLoading();
        File tempFile = new File(compressedtempFile);

        RequestBody requestFile = RequestBody.create(MediaType.parse(ImageUtils.getMimeType(compressedtempFile)),
                tempFile);
        // Sends a single multipart part under the form field "file[]", named after the compressed
        // file.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file[]", tempFile.getName(), requestFile);
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(body);
        RetrofitManager.getApiService(getApplicationContext()).uploadFiles(parts)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UploadFileInfo>() {
                    @Override
                    public void accept(UploadFileInfo uploadFileInfo) {
                        if (uploadFileInfo.getCode() == 0) {
                            // The server answers with a list of URLs, and the first one matches
                            // the single file sent. It is loaded into the cover view with the
                            // default activity image as placeholder and error image.
                            imageUrl = uploadFileInfo.getData().get(0);

                            com.bumptech.glide.Glide.with(InitiateFatRedCamActivity.this)
                                    .load(imageUrl)
                                    .placeholder(R.mipmap.activity_default)
                                    .error(R.mipmap.activity_default)
                                    .into(getBinding().ivActImg);

                        } else {
                            showMessage(uploadFileInfo.getMessage());
                        }

                        //删除缓存图片
                        FileUtils.deleteFile(imagePath);
                        // The success path deletes both the picked file and the contents of the
                        // temporary picture folder. The error path below does the same, so cleanup
                        // happens whatever the outcome.
                        FileUtils.deleteDirectory(ApiConfig.tempPicDir, false);
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        FileUtils.deleteFile(imagePath);
                        FileUtils.deleteDirectory(ApiConfig.tempPicDir, false);
                        handleError(throwable, InitiateFatRedCamActivity.this);
                    }
                });
    }

    // type=0 开始时间;type=1,结束时间type=2,报名截止时间
    public void showDateTimePicker(final int type) {
        // The wheels always open at the current moment. The allowed range runs from the first day
        // of 1900 to the same month and day two years from now.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        String year = endDate.get(Calendar.YEAR) + "";
        String month = endDate.get(Calendar.MONTH) + "";
        String day = endDate.get(Calendar.DAY_OF_MONTH) + "";
        // The month is read as a zero-based value and passed back unchanged, so only the year
        // moves forward by two.
        endDate.set(Integer.valueOf(year) + 2, Integer.valueOf(month), Integer.valueOf(day));
        // The wheels show year, month, day, hour and minute but no seconds, with empty labels. The
        // picker cannot be dismissed by tapping outside it.
        new Builder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked time is stored as text in "yyyy-MM-dd HH:mm" form, and that text is
                // what submitActivity sends.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                String selectTime = sdf.format(date);
                if (type == 0) {
                    getBinding().tvStartTime.setText(selectTime);
                } else if (type == 1) {
                    getBinding().tvEndTime.setText(selectTime);
                } else if (type == 2) {
                    getBinding().tvSignTime.setText(selectTime);
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(22)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setSubmitColor(0xff000000)
                .setCancelColor(0xff000000)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(0xff0000ff)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(true)
                .isDialog(false)
                .setLineSpacingMultiplier(2.0F)
                .build()
                .show();
    }

    @SuppressLint("CheckResult")
    public void submitActivity() {
        // The fields are checked in a fixed order: name, headcount, price, image, sign-up
        // deadline, start, end, rule, award. The first failure shows a toast and returns without
        // any request.
        String name = getBinding().etActName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToastImmediate(AppContext.context, "活动名称不能为空!");
            return;
        }
        String peopleNumber = getBinding().etPeopleNumber.getText().toString().trim();
        if (TextUtils.isEmpty(peopleNumber)) {
            CommonUtils.showToastImmediate(AppContext.context, "报名人数不能为空!");
            return;
        }
        // The "¥" added by the price watcher is removed, so the server gets only the number text.
        String price = getBinding().etPrice.getText().toString().trim().replace("¥","");
        if (TextUtils.isEmpty(price)) {
            CommonUtils.showToastImmediate(AppContext.context, "请输入活动价格");
            return;
        } else if (".".equals(price) || Double.parseDouble(price) <= 0) {
            CommonUtils.showToastImmediate(AppContext.context, "请输入有效的价格");
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            CommonUtils.showToastImmediate(AppContext.context, "活动图片不能为空!");
            return;
        }
        String signUpTime = getBinding().tvSignTime.getText().toString().trim();
        // A time view still showing its placeholder text counts as unset, the same as empty text.
        if (TextUtils.isEmpty(signUpTime) || TextUtils.equals("截止时间", signUpTime)) {
            CommonUtils.showToastImmediate(AppContext.context, "报名截止时间不能为空!");
            return;
        }
        String startTime = getBinding().tvStartTime.getText().toString().trim();
        if (TextUtils.isEmpty(startTime) || TextUtils.equals("开始时间", startTime)) {
            CommonUtils.showToastImmediate(AppContext.context, "开始时间不能为空!");
            return;
        }
        String endTime = getBinding().tvEndTime.getText().toString().trim();
        if (TextUtils.isEmpty(endTime) || TextUtils.equals("结束时间", endTime)) {
            CommonUtils.showToastImmediate(AppContext.context, "结束时间不能为空!");
            return;
        }
        String rule = getBinding().etRule.getText().toString().trim();
        if (TextUtils.isEmpty(rule)) {
            CommonUtils.showToastImmediate(AppContext.context, "活动规则不能为空!");
            return;
        }
        String award = getBinding().etAward.getText().toString().trim();
        if (TextUtils.isEmpty(award)) {
            CommonUtils.showToastImmediate(AppContext.context, "活动奖品不能为空!");
            return;
        }
        showLoading();

        // The headcount is sent as an Integer and the price as the stripped string. The times go
        // out in the text form the picker wrote.
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class).initiateActivity(name, startTime, endTime, rule, award, imageUrl
                , Integer.valueOf(peopleNumber), signUpTime, price).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        hideLoading();
                        // On success a toast says the activity awaits review, and the screen
                        // closes. Any other code shows the server's message and keeps the form for
                        // another try.
                        if (booleanResultInfo.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context, "提交后台审核，请等待，审核通过可以在轻世界看到您发布的活动!");
                            finish();
                        } else {
                            showMessage(booleanResultInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                        handleError(throwable, InitiateFatRedCamActivity.this);
                    }
                });
    }

}
