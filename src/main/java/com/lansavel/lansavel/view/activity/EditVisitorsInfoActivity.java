/*
 * Edits one visitor's profile, identified by the account_id extra. Setup builds the age and height
 * option lists and two single-column wheel pickers, then fetches the visitor's current data and
 * fills the form. It also stores birthday and height so the pickers can open on the stored value.
 * Every click first hides the soft keyboard, then opens a picker, sets the gender or submits.
 * Submitting checks that name, birthday and height are filled in and sends the edit request. On
 * code 0 it sets the refresh result, posts a GetDbEvent when the edited account is the stored
 * visitor id, and closes the screen.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.UpdataVisitorShowInfo;
import com.lansavel.lansavel.bean.eventbus.GetDbEvent;
import com.lansavel.lansavel.databinding.ActivityEditVisitorsBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EditVisitorsInfoActivity extends BaseActivity<ActivityEditVisitorsBinding> {
    /**
     * 1 for man and 2 for woman, set only through selectGender; it stays 0 until that runs, and
     * submit sends whatever value it holds.
     */
    private int gender;
    private String accountId;
    private InputMethodManager inputMethodManager;
    /**
     * Text shown in tvVisiBirth, taken from the server in fillVisitorInfo or from ageOptions when
     * the picker confirms; onClick parses it back into a picker index.
     */
    private String birthday;
    /**
     * Text shown in tvVisiHeightDetail, taken from the server height or from heightOptions;
     * onClick parses it back into a picker index.
     */
    private String height;
    /**
     * Holds "106" to "250", so the entry at index i is the number i + 106; the height picker
     * offset in onClick depends on this.
     */
    private List<String> heightOptions = new ArrayList<>();
    /**
     * Holds "5" to "100", so the entry at index i is the number i + 5; the age picker offset in
     * onClick depends on this.
     */
    private List<String> ageOptions = new ArrayList<>();


    private OptionsPickerView birthdayPicker;
    private OptionsPickerView heightPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_visitors;
    }

    @Override
    protected void initView(ActivityEditVisitorsBinding binding, Bundle savedInstanceState) {
        binding.titleBar.tvTitle.setVisibility(View.VISIBLE);
        binding.titleBar.tvTitle.setText("编辑访客");

        Intent intent = getIntent();
        if (intent != null) {
            accountId = intent.getStringExtra("account_id");
        }
        //键盘管理器
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //添加年龄
        for (int i = 5; i < 101; i++) {
            // 96 entries, 5 through 100 inclusive.
            ageOptions.add(i + "");
        }
        //添加身高
        for (int i = 106; i < 251; i++) {
            // 145 entries, 106 through 250 inclusive.
            heightOptions.add(i + "");
        }
        // Only one column is ever set, so only options1 matters; it indexes ageOptions, and the
        // picked text replaces both the field and the label.
        birthdayPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                birthday = ageOptions.get(options1);
                getBinding().tvVisiBirth.setText(birthday);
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
        // Same setup as the age picker; options1 indexes heightOptions.
        heightPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                height = heightOptions.get(options1);
                getBinding().tvVisiHeightDetail.setText(height);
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
        // Runs after accountId is read from the intent, since the request uses it; with no extra,
        // accountId is still null here.
        loadVisitorInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The two unit labels are registered too; onClick forwards their taps to the matching
        // picker field.
        setClickListeners((getBinding()).titleBar.layoutArrowBack
                , getBinding().tvAddVisitorsOk
                , getBinding().imgMan
                , getBinding().imgWoman
                , getBinding().tvVisiBirth
                , getBinding().tvVisiHeightDetail,
        getBinding().tvUnitAge
        , getBinding().tvUnit);
    }


    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();

        // The keyboard is hidden for either text field before the click is handled, so a picker
        // does not open underneath it.
        if (inputMethodManager.isActive(getBinding().etNickName)) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (inputMethodManager.isActive(getBinding().etMobile)) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        switch (id) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.tv_unit_age:
                // Forwards to tvVisiBirth's click, which comes back through this same method and
                // opens the age picker.
                getBinding().tvVisiBirth.performClick();
                break;
            case R.id.tv_unit:
                getBinding().tvVisiHeightDetail.performClick();
                break;
            case R.id.img_man:
            case R.id.img_woman:
                selectGender(v);
                break;
            case R.id.tv_add_visitors_ok:
                submit();
                break;
            case R.id.tv_visi_birth:
                // Options are set again on every open; the lists themselves never change after
                // initView.
                birthdayPicker.setPicker(ageOptions);
                // Turns the stored value back into a list index: birthday "30" gives 30 - 5 = 25,
                // the entry "30". Values below 5 give a negative index and no preselection is
                // made.
                if (!TextUtils.isEmpty(birthday) && (Integer.parseInt(birthday) - 5) >= 0) {
                    birthdayPicker.setSelectOptions(Integer.parseInt(birthday) - 5);
                }
                birthdayPicker.show();
                break;
            case R.id.tv_visi_height_detail:
                heightPicker.setPicker(heightOptions);
                // Same mapping with offset 106: height "170" gives index 64, the entry "170"; a
                // server height of 0 gives -106 and is not preselected.
                if (!TextUtils.isEmpty(height) && (Integer.parseInt(height) - 106) >= 0) {
                    heightPicker.setSelectOptions(Integer.parseInt(height) - 106);
                }
                heightPicker.show();
                break;
            default:
                break;
        }

    }

    /**
     * Marks the tapped view selected and clears the other one. Any view other than imgMan counts
     * as woman, so gender becomes 2.
     */
    private void selectGender(View v) {
        v.setSelected(true);
        if (v == getBinding().imgMan) {
            gender = 1;
            getBinding().imgWoman.setSelected(false);
        } else {
            getBinding().imgMan.setSelected(false);
            gender = 2;
        }
    }

    /**
     * 提交表单
     */
    @SuppressLint("CheckResult")
    public void submit() {
        // Values are read from the visible views rather than the birthday and height fields, so
        // either the server value or the last picked one is sent.
        String name = getBinding().etNickName.getText().toString().trim();
        String birth = getBinding().tvVisiBirth.getText().toString().trim();
        String heig = getBinding().tvVisiHeightDetail.getText().toString().trim();
        // The mobile number is not validated and may be sent empty.
        String mobile = getBinding().etMobile.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(birth)) {
            ToastUtils.show("请选择生日");
            return;
        }
        if (TextUtils.isEmpty(heig)) {
            ToastUtils.show("请输入身高");
            return;
        }
        // Gender goes as the current field value; nickname, birthday, height and mobile go as
        // trimmed text.
        RetrofitManager.getApiService(getApplicationContext())
                .editVisitorInfo(accountId, gender, name, birth, heig,mobile)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo info) {
                        // Code 0 means success; any other code shows the server message and keeps
                        // the screen open.
                        if (info.getCode() == 0) {
                            ToastUtils.show("编辑成功");
                            // REFRESH_RESULT_CODE tells the caller that the edit succeeded.
                            setResult(VisitorsActivity.REFRESH_RESULT_CODE);
                            // The change is broadcast only when the edited account is the one
                            // saved in PrefsStore. The event carries birthday and height parsed to
                            // int, so both must be plain integers here.
                            if (PrefsStore.getVisitorId().equals(accountId)) {
                                //发送变更事件
                                EventBus.getDefault().post(new GetDbEvent(accountId, Integer.parseInt(birth), gender, Integer.parseInt(heig)));
                            }
                            // Finishing after setResult delivers the refresh code to the caller.
                            finish();
                        } else {
                            showMessage(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, EditVisitorsInfoActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadVisitorInfo() {
        // hideLoading is called on both the success and the error path, so the loader is dismissed
        // once the request ends either way.
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getVisitorInfo(accountId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UpdataVisitorShowInfo>() {
                    @Override
                    public void accept(UpdataVisitorShowInfo info) {
                        if (info.getCode() == 0) {
                            fillVisitorInfo(info);
                        } else {
                            showMessage(info.getMessage());
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, EditVisitorsInfoActivity.this);
                        hideLoading();
                    }
                });
    }

    /**
     * Copies the server record into the form. birthday and height are kept in the fields as well,
     * so opening a picker preselects the stored value; height is numeric, so 170 becomes "170".
     */
    public void fillVisitorInfo(UpdataVisitorShowInfo info) {
        UpdataVisitorShowInfo.DataBean data = info.getData();
        String nickName = data.getNick_name();
        birthday = data.getBirthday();
        height = String.valueOf(data.getHeight());
        // Local variable; the gender field is set only through selectGender below.
        int gender = data.getGender();
        String mobile=info.getData().getMobile();

        if (!TextUtils.isEmpty(nickName)) {
            getBinding().etNickName.setText(nickName);
            getBinding().etNickName.setSelection(nickName.length());
        }

        getBinding().tvVisiBirth.setText(birthday);
        getBinding().tvVisiHeightDetail.setText(height);
        // A mobile of "0" is treated like none and leaves the field blank.
        if (!TextUtils.isEmpty(mobile)&& !TextUtils.equals("0",mobile)) {
            getBinding().etMobile.setText(mobile);
        }
        // Any gender other than 1, including 0, selects woman and so sets the field to 2.
        if (gender == 1) {
            selectGender(getBinding().imgMan);
        } else {
            selectGender(getBinding().imgWoman);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference to the system service when the screen is destroyed.
        if (inputMethodManager != null)
            inputMethodManager = null;
    }
}
