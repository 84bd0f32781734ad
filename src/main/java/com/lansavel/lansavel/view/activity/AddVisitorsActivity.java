/*
 * Collects a new visitor's gender, nickname, age, height and optional diseases, then sends them in
 * one addVisitor request. Age and height come from two wheel pickers built once in initView from
 * string lists; each picker's callback stores the chosen value and shows it in a text view, and
 * submitVisitor later reads those text views. Gender is held twice: the selected state of the two
 * images, which validation checks, and the gender code that is sent. The request's Disposable is
 * kept so onDestroy can cancel it.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AddVisitorInfo;
import com.lansavel.lansavel.databinding.ActivityEditVisitorsBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AddVisitorsActivity extends BaseActivity<ActivityEditVisitorsBinding> {
    private OptionsPickerView birthPicker;//生日选择
    private OptionsPickerView heightPicker;//身高选择
    /**
     * Strings "5" to "100", 96 entries, so an age's index is age - 5.
     */
    private List<String> ageOptions = new ArrayList<>();//年龄
    /**
     * Strings "106" to "250", 145 entries, so a height's index is height - 106.
     */
    private List<String> heightOptions = new ArrayList<>();//身高
    /**
     * "1" after tapping the man image, "2" after the woman image; null until either is tapped.
     */
    private String gender;//性别标记
    /**
     * Last picked age, used to reopen the wheel at the same row.
     */
    private String ageValue;
    /**
     * Last picked height, used the same way for the height wheel.
     */
    private String heightValue;
    /**
     * Kept so onDestroy can dispose a request that has not finished.
     */
    private Disposable addVisitorDisposable;

    @Override
    protected void initView(ActivityEditVisitorsBinding binding, Bundle savedInstanceState) {
        binding.titleBar.tvTitle.setVisibility(View.VISIBLE);
        binding.titleBar.tvTitle.setText("新增访客");
        for (int i = 5; i < 101; i++) {
            ageOptions.add(i + "");
        }
        for (int i = 106; i < 251; i++) {
            heightOptions.add(i + "");
        }
        birthPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                ageValue = ageOptions.get(options1);
                getBinding().tvVisiBirth.setText(ageValue);
            }
        })
                .setCancelText("取消")//取消
                .setSubmitText("确定")//确认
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
                .setSelectOptions(ageOptions.indexOf("25"))
                .build();
        heightPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                heightValue = heightOptions.get(options1);
                getBinding().tvVisiHeightDetail.setText(heightValue);
            }
        })
                .setCancelText("取消")//取消
                .setSubmitText("确定")//确认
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
                .setSelectOptions(heightOptions.indexOf("160"))
                .build();
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back://返回
                finish();
                break;
            case R.id.img_man:
            case R.id.img_woman://性别
                selectGender(v);
                break;
            case R.id.tv_add_visitors_ok://提交
                submitVisitor();
                break;
            case R.id.tv_unit:
                // Forwards the unit label's tap to the height text view so the same
                // keyboard-hiding and picker path runs; the age unit below does the same for the
                // age view.
                getBinding().tvVisiHeightDetail.performClick();
                break;
            case R.id.tv_unit_age:
                getBinding().tvVisiBirth.performClick();
                break;
            case R.id.tv_visi_birth://选择生日
                // Hides the soft keyboard when either text field holds it, so it does not cover
                // the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive(getBinding().etNickname)) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (imm.isActive(getBinding().etDiseases)) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Options are set again on every opening, before the selected row is restored.
                birthPicker.setPicker(ageOptions);
                // Reopens at the last picked age, e.g. "30" gives index 25; the >= 0 check skips
                // values below the list's first entry.
                if (!TextUtils.isEmpty(ageValue) && (int) Float.parseFloat(ageValue) - 5 >= 0) {
                    birthPicker.setSelectOptions((int) Float.parseFloat(ageValue) - 5);
                }
                birthPicker.show();
                break;
            case R.id.tv_visi_height_detail://选择身高
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm1.isActive(getBinding().etNickname)) {
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (imm1.isActive(getBinding().etDiseases)) {
                    imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                heightPicker.setPicker(heightOptions);
                // Same restore for height, e.g. "170" gives index 64.
                if (!TextUtils.isEmpty(heightValue) && (int) Float.parseFloat(heightValue) - 106 >= 0) {
                    heightPicker.setSelectOptions((int) Float.parseFloat(heightValue) - 106);
                }
                heightPicker.show();
                break;
            default:
                break;
        }
    }


    private void selectGender(View v) {
        // The two gender images are kept mutually exclusive: the tapped one is selected and the
        // other cleared.
        v.setSelected(true);
        if (v == getBinding().imgMan) {
            gender = "1";
            getBinding().imgWoman.setSelected(false);
        } else {
            getBinding().imgMan.setSelected(false);
            gender = "2";
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //设置点击事件
        setClickListeners(getBinding().titleBar.layoutArrowBack, getBinding().tvAddVisitorsOk, getBinding().imgWoman, getBinding().imgMan, getBinding().tvVisiBirth, getBinding().tvVisiHeightDetail, getBinding().tvUnitAge, getBinding().tvUnit);
    }


    /**
     * 提交新增访客
     */
    @SuppressLint("CheckResult")
    public void submitVisitor() {
        String name = getBinding().etNickname.getText().toString().trim();
        String age = getBinding().tvVisiBirth.getText().toString().trim();
        String height = getBinding().tvVisiHeightDetail.getText().toString().trim();
        String custonDiseases = getBinding().etDiseases.getText().toString().trim();
        // Checks run in the order gender, nickname, age, height; the first failure shows a toast
        // and stops. Diseases may be empty.
        if (!getBinding().imgMan.isSelected() && !getBinding().imgWoman.isSelected()) {
            ToastUtils.show("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(age)) {
            ToastUtils.show("请选择生日");
            return;
        }
        if (TextUtils.isEmpty(height)) {
            ToastUtils.show("请输入身高");
            return;
        }
        showLoading();
        // The sent age and height are the text views' contents, which the picker callbacks fill.
        addVisitorDisposable = RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .addVisitor(gender, name
                        , age, height, custonDiseases
                )
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<AddVisitorInfo>() {
                    @Override
                    public void accept(AddVisitorInfo info) {
                        if (info.getCode() == 0) {
                            ToastUtils.show("添加访客成功");
                            // REFRESH_RESULT_CODE tells the caller a visitor was added.
                            setResult(VisitorsActivity.REFRESH_RESULT_CODE);
                            finish();
                        } else {
                            onError(info.getMessage());
                        }
                        // Runs after either branch, including after finish() on success.
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onError(ErrorHandler.INSTANCE.getErrorMessage(throwable, MyApplication.instance, AddVisitorsActivity.this));
                        hideLoading();
                    }
                });

    }


    @Override
    protected void onDestroy() {
        // Disposing stops the callbacks from touching the activity once it is being destroyed.
        if (addVisitorDisposable != null && !addVisitorDisposable.isDisposed()) {
            addVisitorDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_visitors;
    }
}
