/*
 * Lets the signed-in user view and edit their profile: avatar, birthday, nickname, height, weight,
 * gender and an optional referee coach. initView builds the two number pickers and starts two
 * requests: one fills the form from the server and one fetches the coach's phone. Once the profile
 * has loaded, the birthday picker is built and the loaded flag opens the submit button. Choosing
 * an avatar asks for storage and camera permissions, opens a picture selector, then compresses and
 * uploads the image; the returned URL goes into headUrl. Submit validates the form, posts it,
 * saves the response locally, returns the gender to the caller and closes the screen.
 */
package com.lansavel.lansavel.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.GetPhoneByIdBean;
import com.lansavel.lansavel.bean.LoginInfo;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.bean.UploadFileInfo;
import com.lansavel.lansavel.bean.eventbus.EventBleConnectBean;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.databinding.ActivityEditPerlInfoBinding;
import com.lansavel.lansavel.db.Dao.UserDao;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.FileUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.GlideCircleTransform;

import io.reactivex.functions.Consumer;
import io.rong.imkit.MyPictureSelectorActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds the form's working state between server callbacks, picker callbacks and the submit step.
 */
public class EditPerlInfoActivity extends BaseActivity<ActivityEditPerlInfoBinding> {
    /**
     * Created in initView; pickAvatarImage uses it to ask for the permissions in the permissions
     * array.
     */
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    /**
     * Built once in initView; its options list is attached again on every tap before showing.
     */
    private OptionsPickerView heightPicker;
    private OptionsPickerView weightPicker;
    private TimePickerView timePicker;
    private UserEntity userEntity;
    /**
     * Set from the picker's returned Uri and deleted after the upload finishes, whether it
     * succeeds or fails.
     */
    private String imagePath;
    /**
     * Fallback avatar drawable chosen from the loaded gender; it stays 0 when the server gender is
     * neither 1 nor 2.
     */
    private int genderIconRes;
    /**
     * Current height and weight as text: first the server values, then whatever the pickers
     * choose; used to preselect a picker row.
     */
    private String height;
    private String weight;
    /**
     * 头像地址
     */
    private String headUrl = "";

    /**
     * 信息是否加载完成
     */
    private boolean loaded = false;

    /**
     * Storage and camera are requested together; the library emits a single true only when both
     * are granted.
     */
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pans the window instead of resizing it when the soft keyboard opens; this is set before
        // the base onCreate runs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }

    /**
     * Picker entries, filled in initView: heights "106" to "250" and weights "25" to "150".
     */
    private List<String> heightOptions = new ArrayList<>();
    private List<String> weightOptions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_perl_info;
    }

    @Override
    protected void initView(final ActivityEditPerlInfoBinding binding, Bundle savedInstanceState) {
        rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        binding.titleBar.titleText.setText("编辑资料");
        // Runs after layout so that getMeasuredHeight returns the real root height rather than 0.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // On a root 1920 px tall, each normal row becomes 129 px (1920 × 0.0675), the
                // avatar row 158 px and the avatar image 111 px wide.
                int height = binding.getRoot().getMeasuredHeight();
                //高分辨率屏幕上按屏幕高度比例调整各行高度
                if (height > 1334) {
                    binding.labelAvatar.setHeight((int) (height * 0.0825));
                    binding.labelAccount.setHeight((int) (height * 0.0675));
                    binding.labelPhone.setHeight((int) (height * 0.0675));
                    binding.labelBirthday.setHeight((int) (height * 0.0675));
                    binding.labelNickname.setHeight((int) (height * 0.0675));
                    binding.labelHeight.setHeight((int) (height * 0.0675));
                    binding.labelWeight.setHeight((int) (height * 0.0675));
                    binding.labelGender.setHeight((int) (height * 0.0675));
                    binding.labelCoach.setHeight((int) (height * 0.0675));

                    binding.imgAvatar.getLayoutParams().width = (int) (height * 0.058);
                }

            }
        });
        // 126 weight entries, so a weight's row index is its value minus 25; for example 60 is
        // index 35.
        for (int i = 25; i <= 150; i++) {
            weightOptions.add(i + "");
        }
        // 145 height entries, so a height's row index is its value minus 106; for example 170 is
        // index 64.
        for (int i = 106; i < 251; i++) {
            heightOptions.add(i + "");
        }

        // Only the first wheel is used; the chosen index maps straight back into heightOptions and
        // updates both the field and the label.
        heightPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                height = heightOptions.get(options1);
                getBinding().tvHeightDetail.setText(height);

            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(22)
                .setCyclic(false, false, false)
                .setOutSideCancelable(false)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(Color.BLUE)
                .isCenterLabel(true)
                .isDialog(false)
                .setLineSpacingMultiplier(2.0f)
                .build();

        // Same single-wheel setup as the height picker, reading the chosen value from
        // weightOptions.
        weightPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                weight = weightOptions.get(options1);
                getBinding().tvWeightDetail.setText(weight);
            }
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(22)
                .setCyclic(false, false, false)
                .setOutSideCancelable(false)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerType(WheelView.DividerType.WRAP)
                .setDividerColor(Color.BLUE)
                .isCenterLabel(true)
                .isDialog(false)
                .setLineSpacingMultiplier(2.0f)
                .build();
        // The two requests run at the same time. If the profile response has is_edit_coach 1, it
        // clears etCoachId, which can wipe a phone that loadPhoneNumber already filled in.
        loadUserInfo();
        loadPhoneNumber();
    }

    /**
     * Fills the referee field with the phone number of the stored coach id; a stored id of "0"
     * means there is no coach, so no request is sent.
     */
    @SuppressLint("CheckResult")
    private void loadPhoneNumber() {
        String id = PrefsStore.getCoachId();
        if (!TextUtils.equals("0", id)) {
            RetrofitManager
                    .getApiService(getApplicationContext())
                    .getPhoneById(PrefsStore.getCoachId())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Consumer<GetPhoneByIdBean>() {
                        @Override
                        public void accept(GetPhoneByIdBean getPhoneByIdBean) {
                            // A code of 0 means success, and data then holds the phone string. Any
                            // other code is reported through onError, but onData still receives
                            // the response text either way.
                            if (getPhoneByIdBean.getCode() == 0) {
                                getBinding().etCoachId.setText(getPhoneByIdBean.getData());
                            } else {
                                onError(getPhoneByIdBean.getMessage());
                            }
                            onData(getPhoneByIdBean.toString());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable, EditPerlInfoActivity.this);
                        }
                    });
        }
    }

    /**
     * Gets the profile for the stored sub id and fills every field. Only a code-0 response sets
     * loaded, so a failed load keeps submitting blocked.
     */
    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        showLoading();
        RetrofitManager
                .getApiService(getApplicationContext())
                .getUserInfo(PrefsStore.getSubId())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<LoginInfo2>() {
                    @Override
                    public void accept(LoginInfo2 loginInfo2) {
                        if (loginInfo2.getCode() == 0) {
                            getBinding().tvUid.setText(String.valueOf(loginInfo2.getData().getId()));
                            // The account row shows the mobile number for phone logins and the
                            // email for all other logins, and its label changes to match.
                            if(PrefsStore.isPhoneLogin()){
                                getBinding().labelAccount.setText("手机号");
                                getBinding().tvAccount.setText(loginInfo2.getData().getMobile());
                            }
                            else{
                                getBinding().labelAccount.setText("邮箱");
                                getBinding().tvAccount.setText(loginInfo2.getData().getEmail());
                            }
                            // Gender 1 selects the male button and 2 the female one, and each also
                            // sets the fallback avatar icon; any other value leaves both buttons
                            // unselected.
                            if (loginInfo2.getData().getGender() == 1) {
                                genderIconRes = R.mipmap.nan_normal;
                                selectGender(getBinding().tvMan);
                            } else if (loginInfo2.getData().getGender() == 2) {
                                genderIconRes = R.mipmap.nv_normal;
                                selectGender(getBinding().tvWoman);
                            }

                            // The avatar is loaded with a circle crop, and the gender icon is
                            // shown if the image fails to load.
                            Glide.with(AppContext.context)
                                    .load(loginInfo2.getData().getHead_url())
                                    .transform(new GlideCircleTransform(AppContext.context))
                                    .dontAnimate()
                                    .error(genderIconRes)
                                    .into(getBinding().imgAvatar);
                            getBinding().etNickname.setText(loginInfo2.getData().getNick_name());
                            // Stored with String.valueOf, so the text follows the server field's
                            // type, for example "170" or "170.0"; onClick parses it with Float to
                            // allow for either form.
                            height = String.valueOf(loginInfo2.getData().getHeight());
                            weight = String.valueOf(loginInfo2.getData().getWeight());
                            getBinding().tvHeightDetail.setText(height);
                            getBinding().tvWeightDetail.setText(weight);
                            getBinding().tvPick.setText(loginInfo2.getData().getBirthday());

                            // With is_edit_coach 1 the referee field is cleared for input; with 0
                            // it is locked against focus and editing. Other values change nothing.
                            if (loginInfo2.getData().getIs_edit_coach() == 1) {
                                getBinding().etCoachId.setText("");
                            } else if (loginInfo2.getData().getIs_edit_coach() == 0) {
                                getBinding().etCoachId.setFocusable(false);
                                getBinding().etCoachId.setFocusableInTouchMode(false);
                                getBinding().etCoachId.setEnabled(false);
                            }
                            // The birthday picker exists only after a successful load; until then,
                            // tapping the date label does nothing.
                            showBirthdayPicker(loginInfo2.getData().getBirthday());
                            loaded = true;

                        } else {
                            onError(loginInfo2.getMessage());
                        }
                        // hideLoading is not called on the network-error path here; that path is
                        // left to handleError.
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, EditPerlInfoActivity.this);
                    }
                });
    }

    /**
     * Builds the date-only picker, opening on the given "yyyy-MM-dd" date. A null or unparsable
     * string opens it on today instead.
     */
    private void showBirthdayPicker(String dateStr) {
        Date date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException | NullPointerException e) {
            date = Calendar.getInstance().getTime();
        }

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);

        //时间选择器
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so this is 1 January 1900, the earliest date that can be
        // picked.
        startDate.set(1900, 0, 1);

        Calendar endDate = Calendar.getInstance();
        int currentYear = endDate.get(Calendar.YEAR);
        int currentMonth = endDate.get(Calendar.MONTH);
        int currentDay = endDate.get(Calendar.DAY_OF_MONTH);

        // Sets the end of the range to today's year, month and day, so future birthdays cannot be
        // chosen.
        endDate.set(Integer.valueOf(currentYear + ""), Integer.valueOf(currentMonth + ""), Integer.valueOf(currentDay + ""));

        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                getBinding().tvPick.setText(format.format(date));
            }
        })

                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(22)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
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
        // These views all go to onClick below. The nickname field gets its own listener.
        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().btnEditInfoOk, getBinding().tvMan, getBinding().tvWoman, getBinding().tvPick, getBinding().layoutUpdataImg, getBinding().tvHeightDetail, getBinding().tvWeightDetail);
        getBinding().etNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the nickname focuses it and moves the cursor to the end of any existing
                // text.
                getBinding().etNickname.requestFocus();
                getBinding().etNickname.requestFocusFromTouch();
                if (!TextUtils.isEmpty(getBinding().etNickname.getText()))
                    getBinding().etNickname.setSelection(getBinding().etNickname.getText().length());
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_edit_info_ok://确定修改，提交请求
                // Blocks submitting until a profile load has succeeded, so a half-filled form
                // cannot overwrite the server data.
                if (!loaded)
                    CommonUtils.showToastImmediate(AppContext.context, "请加载资料完成后再进行提交操作！");
                else
                    submitInfo();
                break;
            case R.id.tv_height_detail: //身高
                InputMethodManager minPuM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard if either text field has it open, so the picker is not
                // covered.
                if (minPuM.isActive(getBinding().etCoachId) || minPuM.isActive(getBinding().etNickname)) {//软键盘弹出时收起
                    minPuM.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Maps the current height to a row. For example "170.5" gives (int) 170.5 − 106 =
                // 64. A value below 106 gives a negative index, so no row is preselected.
                heightPicker.setPicker(heightOptions);
                if (!TextUtils.isEmpty(height)) {
                    int selectPosition = (int) Float.parseFloat(height) - 106;
                    if (selectPosition >= 0)
                        heightPicker.setSelectOptions(selectPosition);
                }
                heightPicker.show();
                break;
            case R.id.layout_updata_img:
                pickAvatarImage();
                break;
            case R.id.tv_weight_detail: //体重
                InputMethodManager minPuM1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (minPuM1.isActive(getBinding().etCoachId) || minPuM1.isActive(getBinding().etNickname)) {//软键盘弹出时收起
                    minPuM1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                weightPicker.setPicker(weightOptions);
                if (!TextUtils.isEmpty(weight)) {
                    // For example "60" gives 60 − 25 = 35. Values below 25 leave the preselection
                    // unchanged.
                    int selectPosition = (int) Float.parseFloat(weight) - 25;
                    if (selectPosition >= 0)
                        weightPicker.setSelectOptions(selectPosition);
                }
                weightPicker.show();
                break;
            case R.id.tv_man:
            case R.id.tv_woman:
                // Both buttons go to selectGender, which keeps exactly one of them selected.
                selectGender(v);
                break;
            case R.id.tv_pick: //日期选择
                InputMethodManager minPuM2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (minPuM2.isActive(getBinding().etCoachId) || minPuM2.isActive(getBinding().etNickname)) {//软键盘弹出时收起
                    minPuM2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Null until the profile has loaded and showBirthdayPicker has run.
                if (timePicker != null)
                    timePicker.show();
                break;
            default:
                break;

        }
    }

    //上传头像
    @SuppressLint("CheckResult")
    public void pickAvatarImage() {
        // Opens the picture selector only when both permissions are granted; otherwise it shows a
        // dialog pointing the user to the settings.
        rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(EditPerlInfoActivity.this, MyPictureSelectorActivity.class);
                    // The selector reads this flag to open in avatar mode; request code 23 is
                    // matched in onActivityResult.
                    intent.putExtra("editheaad", true);
                    startActivityForResult(intent, 23);
                } else {
                    //提示请选中允许相册访问权限;
                    CommonUtils.showPermissionDialog(EditPerlInfoActivity.this, "青禾需要存储和拍照权限，您需要在设置中打开权限");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful return from the avatar selector that carries data.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK && data != null) {
            // The selector sends back a list of Uris under this key, and only the first one is
            // used.
            ArrayList<Uri> barcodescan = (ArrayList<Uri>) data.getSerializableExtra("android.intent.extra.RETURN_RESULT");
            Uri filePath = barcodescan.get(0);
            imagePath = filePath.toString();
            // Drops the first six characters of the Uri's string form and uses the rest as a local
            // file path for compressing.
            imagePath = imagePath.substring(6);
            String compressAndSave = ImageUtils.compressAndSaveImage(imagePath);
            uploadAvatar(compressAndSave);

        }
    }

    /**
     * Clears both gender buttons before selecting the tapped one, so at most one is ever selected.
     */
    private void selectGender(View v) {
        getBinding().tvWoman.setSelected(false);
        getBinding().tvMan.setSelected(false);
        v.setSelected(true);
    }

    /**
     * Checks that the three required fields are filled in, then builds the form map for
     * updateUserInfo. Any failed check shows a toast and sends nothing.
     */
    @SuppressLint("CheckResult")
    private void submitInfo() {
        String nickname = getBinding().etNickname.getText().toString().trim();
        // Reads height and weight from the labels, not the fields, so the submitted text is
        // exactly what the user sees.
        String height = getBinding().tvHeightDetail.getText().toString().trim();
        String weight = getBinding().tvWeightDetail.getText().toString().trim();

        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(height)) {
            ToastUtils.show("请输入身高");
            return;
        }
        if (TextUtils.isEmpty(weight)) {
            ToastUtils.show("请输入体重");
            return;
        }

        showLoading();
        // Sends "1" when the male button is selected and "2" otherwise, including when neither
        // button is selected.
        String gender = getBinding().tvMan.isSelected() ? "1" : "2";

        Map<String, String> params = new HashMap<>();
        params.put("gender", gender);
        // The birthday is sent as the label text; it can be empty if the server had no birthday
        // and no date was picked.
        params.put("birthday", getBinding().tvPick.getText().toString());
        params.put("height", height);
        params.put("weight", weight);
        params.put("nick_name", nickname);
        params.put("referee", getBinding().etCoachId.getText().toString().trim());

        // headUrl is set only by a successful upload in this session; otherwise the stored avatar
        // URL is sent again so the current one is kept.
        if(TextUtils.isEmpty(headUrl)){
            params.put("head_url", PrefsStore.getHeadUrl());
        }else {
            params.put("head_url", headUrl);
        }


        updateUserInfo(params);
    }

    @SuppressLint("CheckResult")
    private void uploadAvatar(String imagePath) {
        showLoading();

        File file = new File(imagePath);

        // The content type is worked out from the file name; the multipart field name "file[]" is
        // what the upload endpoint receives.
        RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(imagePath)), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file[]", file.getName(), requestBody);
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(body);

        RetrofitManager.getApiService(getApplicationContext())
                .uploadFiles(parts)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<UploadFileInfo>() {
                    @Override
                    public void accept(UploadFileInfo response) {
                        if (response.getCode() == 0) {
                            // Only the first returned URL is kept. It is shown at once and sent on
                            // the next submit.
                            headUrl = response.getData().get(0);
                            Glide.with(AppContext.context)
                                    .load(headUrl)
                                    .transform(new GlideCircleTransform(AppContext.context))
                                    .dontAnimate()
                                    .error(genderIconRes)
                                    .into(getBinding().imgAvatar);
                        } else {
                            onError(response.getMessage());
                        }
                        // The picked file and the temporary picture folder are cleaned up on both
                        // success and failure, so repeated picks do not pile up files.
                        FileUtils.deleteFile(EditPerlInfoActivity.this.imagePath);
                        FileUtils.deleteDirectory(ApiConfig.tempPicDir, false);
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        FileUtils.deleteFile(EditPerlInfoActivity.this.imagePath);
                        FileUtils.deleteDirectory(ApiConfig.tempPicDir, false);
                        handleError(throwable, EditPerlInfoActivity.this);
                        hideLoading();
                    }
                });
    }


    /**
     * Posts the form. On success it saves the returned profile locally, returns the gender to the
     * caller and closes the screen.
     */
    @SuppressLint("CheckResult")
    private void updateUserInfo(Map<String, String> params) {
        RetrofitManager
                .getApiService(getApplicationContext())
                .editUserInfo(params)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(final LoginInfo loginInfo) {
                        if (loginInfo.getCode() == 0) {
                            ToastUtils.show("修改成功");
                            // The background thread holds the activity only through this weak
                            // reference, because the activity finishes before the thread is done.
                            final WeakReference<Context> weak = new WeakReference<Context>(EditPerlInfoActivity.this);
                            // The database and preference writes run off the main thread while the
                            // screen closes.
                            new Thread() {
                                @Override
                                public void run() {
                                    // userEntity is never set anywhere else in this class, so each
                                    // successful submit builds a new entity from the response.
                                    if (userEntity == null) {
                                        userEntity = new UserEntity();
                                    }
                                    userEntity.setBirthday(loginInfo.getData().getBirthday());
                                    userEntity.setEmail(loginInfo.getData().getEmail());
                                    userEntity.setHeadUrl(loginInfo.getData().getHeadUrl());
                                    userEntity.setHeight(String.valueOf(loginInfo.getData().getHeight()));
                                    userEntity.setNickName(loginInfo.getData().getNickName());
                                    userEntity.setMobile(loginInfo.getData().getMobile());
                                    userEntity.setWeight(String.valueOf(loginInfo.getData().getWeight()));
                                    userEntity.setType(String.valueOf(loginInfo.getData().getType()));
                                    userEntity.setSex(String.valueOf(loginInfo.getData().getSex()));
                                    userEntity.setUserId(String.valueOf(loginInfo.getData().getId()));
                                    userEntity.setAge(String.valueOf(loginInfo.getData().getAge()));

                                    UserDao userDao = new UserDao(weak.get());
                                    userDao.saveUser(userEntity);

                                    PrefsStore.setNickName(loginInfo.getData().getNickName());
                                    PrefsStore.setHeadUrl(loginInfo.getData().getHeadUrl());
                                    PrefsStore.setAccountId(String.valueOf(loginInfo.getData().getId()));
                                    PrefsStore.setUid(String.valueOf(loginInfo.getData().getId()));
                                    PrefsStore.setUserConfig("sex", loginInfo.getData().getGender());
                                    PrefsStore.setHeight(loginInfo.getData().getHeight());
                                    // The coach phone is stored from the submitted referee text,
                                    // while the coach id comes from the server response.
                                    PrefsStore.setCoachPhone(params.get("referee"));
                                    PrefsStore.setCoachId(loginInfo.getData().getMyCoachId());
                                    PrefsStore.setAge(String.valueOf(loginInfo.getData().getAge()));
                                    PrefsStore.setSex(loginInfo.getData().getSex());
                                    PrefsStore.setWeight(loginInfo.getData().getWeight() + "");
                                    PrefsStore.setSubId(String.valueOf(loginInfo.getData().getId()));

                                    // Posts a "sex" event to the app's event bus only when the
                                    // stored visitor id is "0".
                                    if (TextUtils.equals("0", PrefsStore.getVisitorId())) {
                                        EventBus.getDefault().post(new EventBleConnectBean("sex", "", 0));
                                    }
                                }
                            }.start();

                            // Result code 11 carries the submitted gender string, "1" or "2", back
                            // to the activity that opened this one.
                            setResult(11, new Intent().putExtra("gender", params.get("gender")));
                            EditPerlInfoActivity.this.finish();

                        } else {
                            onError(loginInfo.getMessage());
                        }
                        // Runs for both success and a non-zero code; on success the activity is
                        // already finishing.
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, EditPerlInfoActivity.this);
                        hideLoading();
                    }
                });
    }


    /**
     * 根据图片路径，获取文件mimeType
     *
     * @param filePath 文件路径
     * @return 文件的mimeType，无法识别时为application/octet-stream
     */
    private String getMimeType(String filePath) {
        // Looks up the file extension in the JDK's built-in file-name table; for example "a.png"
        // gives image/png.
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        String contentType = filenameMap.getContentTypeFor(filePath);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

}
