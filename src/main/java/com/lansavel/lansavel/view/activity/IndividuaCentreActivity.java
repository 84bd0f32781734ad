/*
 * Shows one student's details to a coach and lets the coach keep a short remark about that
 * student. initViews registers for EventBus, reads the student id from the "id" extra and builds
 * the sections behind rlvGuide. initListener then loads the profile and a record summary for that
 * id, and showStudentInfo fills the header views and the weight section. Keyboard callbacks drive
 * remark editing: remark holds the text being edited and originalRemark holds the saved value, and
 * updateRemark writes a changed remark to the server. EventBus events either load health-test
 * results into lltLose and rlvTestResult or open the weight-records screen, and
 * RESULT_REMARK_CHANGED is passed back to the caller whenever a remark may have changed.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.HealthTestResultAdapter;
import com.lansavel.lansavel.adapter.MultiTypeAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.CoachsStudentInfo;
import com.lansavel.lansavel.bean.HealthTestResult;
import com.lansavel.lansavel.bean.HealthTestResult2;
import com.lansavel.lansavel.bean.PersonalCenterInfo;
import com.lansavel.lansavel.bean.StudentRecordInfo;
import com.lansavel.lansavel.bean.eventbus.StudentWeightRecordsEvent;
import com.lansavel.lansavel.bean.eventbus.WeightRecordsEvent;
import com.lansavel.lansavel.databinding.ActivityIndividuaCenterBinding;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.keyboard.KeyboardHeightHelper;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.StatusBarUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.GlideCircleTransform;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 教练端 ------ 学员信息界面
 */
public class IndividuaCentreActivity extends BaseActivity<ActivityIndividuaCenterBinding> {

    /**
     * Result code this activity sets for its caller after a remark update. onActivityResult also
     * checks for it when StudentWeightRecordsActivity (request code 11) returns.
     */
    public static final int RESULT_REMARK_CHANGED = 996;

    /**
     * Last remark known to be stored on the server, compared with remark when the keyboard hides
     * to decide whether a request is needed. It is never null, because a null from the server or
     * from an intent extra is stored as "".
     */
    private String originalRemark = "";
    //备注信息
    private String remark = "";

    /**
     * Stays null until getStudentInfo succeeds and showStudentInfo runs. The chat button checks it
     * before opening a conversation.
     */
    private CoachsStudentInfo.DataBean studentData;

    private LinearLayoutManager layoutManager;
    private MultiTypeAdapter adapter;
    /**
     * The same list instance is handed to HealthTestResultAdapter in initViews, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<HealthTestResult2.DataBean> testResults = new ArrayList<>();

    //数据相关
    private String studentId;
    /**
     * Data for the MultiTypeAdapter on rlvGuide: the menu section (type 1) followed by the weight
     * section (type 0).
     */
    private List<PersonalCenterInfo> sections;
    /**
     * weightItems is shared by reference with its section, so entries added in showStudentInfo
     * appear after notifyDataSetChanged. extraItems is created but never put into sections.
     */
    private List<PersonalCenterInfo.ItemBean> weightItems, menuItems, extraItems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_individua_center;
    }

    /**
     * Runs when a WeightRecordsEvent is posted. It requests the fat-loss range with
     * getHealthTestResult(2, studentId) and the record list with getHealthTestRecords(1,
     * studentId). Only the first request's callbacks hide the loading indicator.
     */
    @Subscribe
    @SuppressLint("CheckResult")
    public void weightRecordsEvent(WeightRecordsEvent event) {
        if (event != null) {
            showLoading();
            // Two independent requests. Their callbacks can finish in either order, and each one
            // sets the visibility of lltLose and rlvGuide itself.
            RetrofitManager.getApiService(this.getApplicationContext())
                    .getHealthTestResult(2, studentId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HealthTestResult>() {
                        @Override
                        public void accept(HealthTestResult result) {
                            hideLoading();
                            // A code of 0 means success. The range is shown only if max, min and
                            // company are all non-empty; otherwise the views keep their current
                            // visibility.
                            if (result.getCode() == 0) {
                                String max = result.getData().getMax();
                                String min = result.getData().getMin();
                                String company = result.getData().getCompany();
                                if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(min) && !TextUtils.isEmpty(company)) {
                                    getBinding().lltLose.setVisibility(View.VISIBLE);
                                    getBinding().lltResult.setVisibility(View.VISIBLE);
                                    getBinding().rlvGuide.setVisibility(View.INVISIBLE);
                                    // Example: max "3" and company "kg" produce 可减掉3kg脂肪 with the
                                    // 3 in the highlight colour. tvMinLose is built the same way
                                    // from min.
                                    getBinding().tvMaxLose.setText(Html.fromHtml("可减掉" + "<font color='#7fd6be'>" + max + "</font>" + company + "脂肪"));
                                    getBinding().tvMinLose.setText(Html.fromHtml("可减掉" + "<font color='#7fd6be'>" + min + "</font>" + company + "脂肪"));
                                }
                            } else {
                                showMessage(result.getMessage());
                                hideLoading();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            hideLoading();
                            showMessage(ErrorHandler.INSTANCE.getErrorMessage(e, MyApplication.instance, IndividuaCentreActivity.this));
                            // On failure the result views are hidden and the guide list is shown
                            // again.
                            getBinding().lltLose.setVisibility(View.INVISIBLE);
                            getBinding().lltResult.setVisibility(View.GONE);
                            getBinding().rlvGuide.setVisibility(View.VISIBLE);
                        }
                    });
            RetrofitManager.getApiService(this.getApplicationContext())
                    .getHealthTestRecords(1, studentId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<HealthTestResult2>() {
                        @Override
                        public void accept(HealthTestResult2 result) {
                            // On success the result area replaces the guide list, and testResults
                            // is replaced with the returned records.
                            if (result.getCode() == 0) {
                                getBinding().lltLose.setVisibility(View.VISIBLE);
                                getBinding().rlvGuide.setVisibility(View.INVISIBLE);
                                testResults.clear();
                                testResults.addAll(result.getData());
                                // An empty record list shows tvNoData in place of rlvTestResult.
                                if (testResults.isEmpty()) {
                                    getBinding().tvNoData.setVisibility(View.VISIBLE);
                                    getBinding().rlvTestResult.setVisibility(View.GONE);
                                } else {
                                    getBinding().tvNoData.setVisibility(View.GONE);
                                    getBinding().rlvTestResult.setVisibility(View.VISIBLE);
                                    // This adapter is the HealthTestResultAdapter built over
                                    // testResults, so a refresh is enough to show the new
                                    // contents.
                                    getBinding().rlvTestResult.getAdapter().notifyDataSetChanged();
                                }
                            } else {
                                showMessage(result.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            handleError(e, IndividuaCentreActivity.this);
                            // A failed record request also reverts to the guide list and shows the
                            // no-data text.
                            getBinding().lltLose.setVisibility(View.INVISIBLE);
                            getBinding().rlvGuide.setVisibility(View.VISIBLE);
                            getBinding().tvNoData.setVisibility(View.VISIBLE);
                            getBinding().rlvTestResult.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Opens the weight-records screen for this student, with the id in the "user_id" extra.
     * Request code 11 lets onActivityResult pick up a remark changed there.
     */
    @Subscribe
    @SuppressLint("CheckResult")
    public void studentWeightRecordsEvent(StudentWeightRecordsEvent event) {
        if(event != null) {
            Intent intent = new Intent(this, StudentWeightRecordsActivity.class);
            intent.putExtra("user_id", studentId);
            this.startActivityForResult(intent, 11);
        }
    }

    @Override
    protected void initViews(ActivityIndividuaCenterBinding binding, Bundle bundle) {
        // Paired with the unregister in onDestroy. Events posted in between reach
        // weightRecordsEvent and studentWeightRecordsEvent.
        EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBar(false, activity);
        setViewsVisibility(new View[]{getBinding().tvTalk});
        // Every request, menu item and weight item below uses this id, so it must be read before
        // those are built or sent.
        studentId = getIntent().getStringExtra("id");

        sections = new ArrayList<>();
        weightItems = new ArrayList<>();
        menuItems = new ArrayList<>();
        extraItems = new ArrayList<>();

        // Each menu entry carries studentId so it can act for this student. showStudentInfo later
        // calls setName on each entry with the nickname.
        menuItems.add(new PersonalCenterInfo.ItemBean(R.mipmap.ic_coach_stu_reduce_fat, "减脂计划", studentId));
        menuItems.add(new PersonalCenterInfo.ItemBean(R.mipmap.ic_coach_stu_result, "健康报告", studentId));
        menuItems.add(new PersonalCenterInfo.ItemBean(R.mipmap.ic_coach_stu_record, "尿酮记录", studentId));
        menuItems.add(new PersonalCenterInfo.ItemBean(R.mipmap.ic_coach_stu_report, "体检报告", studentId));
        // The menu section is added first so it is displayed above the weight section.
        sections.add(new PersonalCenterInfo(menuItems, 1));
        sections.add(new PersonalCenterInfo(weightItems, 0));

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new MultiTypeAdapter(this, sections);
        getBinding().rlvGuide.setLayoutManager(layoutManager);
        getBinding().rlvGuide.setAdapter(adapter);

        // The remark field is a single-line text input with a Done action. Its cursor stays hidden
        // until the keyboard opens.
        getBinding().etRemark.setImeOptions(EditorInfo.IME_ACTION_DONE);
        getBinding().etRemark.setSingleLine(true);
        getBinding().etRemark.setInputType(InputType.TYPE_CLASS_TEXT);
        getBinding().etRemark.setCursorVisible(false);

        // rlvTestResult gets its own adapter, separate from rlvGuide's.
        getBinding().rlvTestResult.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rlvTestResult.setAdapter(new HealthTestResultAdapter(this, R.layout.rlv_item_health_test_result, testResults));
        // Both summary values use the same font loaded from the assets folder.
        getBinding().tvMaxResult.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
        getBinding().tvMinResult.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
    }

    /**
     * 显示学员基本信息
     */
    private void showStudentInfo(CoachsStudentInfo.DataBean data) {
        // Every menu entry's name is overwritten with the student's nickname.
        if (menuItems != null) {
            for (PersonalCenterInfo.ItemBean item : menuItems) {
                item.setName(data.getUserInfo().getNickName());
            }
        }

        this.studentData = data;
        int drawable;
        // A sex value of 1 selects the male icon and placeholder. Any other value selects the
        // female ones.
        if (data.getUserInfo().getSex() == 1) {
            drawable = R.mipmap.nan_normal;
            getBinding().ivSex.setImageResource(R.mipmap.indivi_man);
        } else {
            drawable = R.mipmap.nv_normal;
            getBinding().ivSex.setImageResource(R.mipmap.indivi_woman);
        }
        // Loads the avatar cropped into a circle with a white outline, and shows the sex-specific
        // drawable while loading or on failure.
        com.bumptech.glide.Glide.with(this)
                .load(data.getUserInfo().getHeadUrl())
                .centerCrop()
                .transform(new GlideCircleTransform(this, 1.0f, getResources().getColor(R.color.white)))
                .placeholder(drawable)
                .error(drawable)
                .dontAnimate()
                .into(getBinding().ivAvatar);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
        String age = data.getUserInfo().getAge() + "岁";
        SpannableString ageSpann = new SpannableString(age);
        // Shrinks only the last character, the unit 岁. Example: age 28 gives "28岁", and the span
        // covers index 2 to 3.
        ageSpann.setSpan(sizeSpan, age.length() - 1, age.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getBinding().tvAge.setText(ageSpann);
        String ID = data.getUserInfo().getNickName() + " ID:" + studentId;
        SpannableString spin = new SpannableString(ID);
        // Shrinks the " ID:" suffix. Example: nickname "Amy" and id "123" give "Amy ID:123", with
        // the span from index 4 to 10. lastIndexOf keeps a nickname that itself contains "ID:" at
        // normal size.
        spin.setSpan(new RelativeSizeSpan(0.9f), ID.lastIndexOf("ID:"), ID.length(), 0);
        getBinding().tvName.setText(spin);
        getBinding().etRemark.setText(data.getUserInfo().getRemark());
        // Both remark fields start from the server value, with null becoming "".
        originalRemark = data.getUserInfo().getRemark() == null ? "" : data.getUserInfo().getRemark();
        remark = originalRemark;
        // An empty remark is displayed as the placeholder 无, while remark itself stays "".
        if (!TextUtils.isEmpty(remark)) {
            getBinding().etRemark.setText(remark);
        } else {
            getBinding().etRemark.setText("无");
        }
        if (getIntent().getBooleanExtra("follow", false)) {
            getBinding().tvRemarkHint.setVisibility(View.VISIBLE);
        } else {
            getBinding().tvRemarkHint.setVisibility(View.GONE);
        }

        getBinding().tvRemarkHint.setVisibility(View.GONE);
        String tall = data.getUserInfo().getHeight() + "cm";
        String weight = data.getUserInfo().getStandardWeight() + "kg";
        SpannableString tallSpann = new SpannableString(tall);
        SpannableString weightSpann = new SpannableString(weight);
        // Shrinks the two-letter unit. Example: height 170 gives "170cm", and the span covers
        // index 3 to 5. The same RelativeSizeSpan object is used for age, height and weight.
        tallSpann.setSpan(sizeSpan, tall.length() - 2, tall.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        weightSpann.setSpan(sizeSpan, weight.length() - 2, weight.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getBinding().tvHeight.setText(tallSpann);//身高
        getBinding().tvStandardWeight.setText(weightSpann);//标准体重
        getBinding().tvRegTime.setText(data.getUserInfo().getRegTime());
        // Each weight entry from the server becomes an item in the weight section, carrying its id
        // as a string, its fat rate and studentId.
        for (CoachsStudentInfo.DataBean.WeightListBean item : data.getWeightList()) {
            weightItems.add(new PersonalCenterInfo.ItemBean(item.getWeight(), item.getDay(),
                    String.valueOf(item.getId()), item.getFatRate(), studentId));
        }
        // Redraws rlvGuide so the renamed menu entries and the new weight entries appear.
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts two independent requests for the profile and the record summary. Only the profile's
     * success callback hides the loading indicator.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void initListener(Bundle bundle) {
        showLoading();
        RetrofitManager.getApiService(this.getApplicationContext())
                .getStudentInfo(studentId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CoachsStudentInfo>() {
                    @Override
                    public void accept(CoachsStudentInfo info) {
                        if (info.getCode() == 0) {
                            // Only a code of 0 fills the views. Any other code only shows the
                            // server message.
                            showStudentInfo(info.getData());
                        } else {
                            showMessage(info.getMessage());
                        }
                        hideLoading();
                        printLog(info.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        handleError(e, IndividuaCentreActivity.this);
                    }
                });
        RetrofitManager.getInstance(this.getApplicationContext())
                .create(ApiService.class)
                .getStudentRecord(studentId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<StudentRecordInfo>() {
                    @Override
                    public void accept(StudentRecordInfo info) {
                        if (info.getCode() == 0) {
                            //0天内   减脂0kg   体脂率下降0%
                            String s1 = info.getData().size() > 0 && !TextUtils.isEmpty(info.getData().get(0)) ? info.getData().get(0) : "0天内";
                            String s2 = info.getData().size() > 1 && !TextUtils.isEmpty(info.getData().get(1)) ? info.getData().get(1) : "减脂0kg";
                            String s3 = info.getData().size() > 2 && !TextUtils.isEmpty(info.getData().get(2)) ? info.getData().get(2) : "体脂率下降0%";
                            getBinding().tvMaxResult.setText(CommonUtils.formatText(s1, 0));
                            // The second line joins the fat-loss and fat-rate strings with three
                            // spaces.
                            getBinding().tvMinResult.setText(CommonUtils.formatText(s2 + "   " + s3, 0));
                        } else {
                            showMessage(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        handleError(e, IndividuaCentreActivity.this);
                    }
                });
    }

    @Override
    protected void initData(Bundle bundle) {
        // Keyboard visibility drives editing: opening the keyboard puts the real remark into the
        // field for editing, and closing it validates the remark and saves it if it changed.
        KeyboardHeightHelper.setListener(getBinding().layoutRoot, new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void keyboardShow(int height) {
                // Replaces the 无 placeholder with the actual remark, which may be empty, and
                // places the cursor at the end.
                getBinding().etRemark.setText(remark);
                getBinding().etRemark.setCursorVisible(true);
                if (!TextUtils.isEmpty(remark)) {
                    getBinding().etRemark.setSelection(remark.length());
                }
            }

            @Override
            public void keyboardHide(int height) {
                // The edited text is trimmed before it is validated and compared.
                remark = getBinding().etRemark.getText().toString().trim();
                getBinding().etRemark.setCursorVisible(false);
                // More than 6 characters shows a toast and stops without a request. Example: a
                // 7-character remark is left in the field, and originalRemark is unchanged.
                if (!TextUtils.isEmpty(remark) && remark.length() > 6) {
                    CommonUtils.showToast(AppContext.context, "备注限制字数为6个!");
                    return;
                }
                // A changed remark is sent to the server. An unchanged one is only redisplayed,
                // with the placeholder if it is empty.
                if (!TextUtils.equals(originalRemark, remark)) {
                    updateRemark(remark);
                } else {
                    if (TextUtils.isEmpty(remark)) {
                        getBinding().etRemark.setText("无");
                    } else {
                        getBinding().etRemark.setText(remark);
                    }
                }
            }
        });

        setClickListeners(getBinding().ivBack, getBinding().ivShare, getBinding().lltRemark,
                getBinding().tvTalk, getBinding().etRemark);
    }

    @SuppressLint("CheckResult")
    private void updateRemark(final String remark) {
        showLoadingWithText("请稍候");
        // Moves focus off the remark field etRemark before the request starts.
        getBinding().ivBack.requestFocus();
        RetrofitManager.getInstance(this.getApplicationContext())
                .create(ApiService.class)
                .updateStudentRemark(studentId, remark)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo info) {
                        if (info.getCode() == 0) {
                            ToastUtils.show("修改成功");
                            if (TextUtils.isEmpty(remark)) {
                                getBinding().etRemark.setText("无");
                            } else {
                                getBinding().etRemark.setText(remark);
                            }
                            originalRemark = remark;
                            // Qualified with the class name because the parameter has the same
                            // name as the field.
                            IndividuaCentreActivity.this.remark = remark;
                        } else {
                            showMessage(info.getMessage());
                        }
                        hideLoading();
                        setResult(RESULT_REMARK_CHANGED);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        handleError(e, IndividuaCentreActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_back:
                handleBackNavigation();
                break;
            case R.id.iv_share:
                bundle = new Bundle();
                // The share dialog receives its settings through a Bundle set as its arguments.
                bundle.putString("pic", "学员详情");
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setArguments(bundle);
                shareDialog.showDialog(IndividuaCentreActivity.this, getSupportFragmentManager());
                break;

            case R.id.tv_talk:
                // The chat title needs the loaded profile, so before it loads a toast asks the
                // coach to refresh.
                if (studentData == null || studentData.getUserInfo() == null) {
                    CommonUtils.showToast(AppContext.context, "网络异常，请刷新重试!");
                    return;
                }
                // The title is the nickname, or the nickname followed by the remark in brackets
                // when remark is non-empty. Example: "Amy(VIP)".
                String title = TextUtils.isEmpty(remark) ? studentData.getUserInfo().getNickName()
                        : studentData.getUserInfo().getNickName() + "(" + remark + ")";
                RongIM.getInstance().startPrivateChat(this, studentId, title);
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same two-step logic as the back icon.
        handleBackNavigation();
    }

    private void handleBackNavigation() {
        // Back first leaves the result view and returns to the list rlvGuide. Only a second back, with rlvGuide
        // already visible, finishes the activity.
        if (getBinding().rlvGuide.getVisibility() != View.VISIBLE) {
            getBinding().rlvGuide.setVisibility(View.VISIBLE);
            getBinding().lltLose.setVisibility(View.INVISIBLE);
            getBinding().lltResult.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1. On PERMISSION_DENIED, the settings dialog appears only when no
        // rationale would be shown, i.e. the system will not ask again, and there is one dialog
        // per such permission.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                // A new builder is created for each permission, so each denied permission gets its
                // own dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        builder.setMessage("轻体宝需要存储权限，您需要在设置中打开权限")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this app's details page in system settings through
                                        // a package: URI. Request code 2 is not handled in
                                        // onActivityResult.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package",
                                                IndividuaCentreActivity.this.getPackageName(), null));
                                        startActivityForResult(intent, 2);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create().dismiss();
                            }
                        });
                        builder.create().show();
                    }

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 is handled, and only when that screen returns
        // RESULT_REMARK_CHANGED. The change is then passed on to this activity's own caller.
        if (requestCode == 11) {
            if (resultCode == RESULT_REMARK_CHANGED) {
                setResult(RESULT_REMARK_CHANGED);
                // The returned remark becomes both the saved and the edited value. A missing extra
                // leaves the field empty rather than showing 无, and is stored as "".
                getBinding().etRemark.setText(data.getStringExtra("remark"));
                String changedRemark = data.getStringExtra("remark");
                originalRemark = changedRemark == null ? "" : changedRemark;
                remark = originalRemark;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus once super.onDestroy has run, so the subscriber methods get no
        // events after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
