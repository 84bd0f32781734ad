/*
 * Shows a coach's view of one student: a profile header, a four-item guide grid, a paged list of
 * weight records and an editable remark. The student id read from the intent in initView is sent
 * by the profile, weight-list and remark requests. initListener starts the profile request and the
 * first weight page together. The load-more listener advances pageNum and loadStudentWeightList
 * appends later pages, bounded by totalPages from the latest reply. remarkText holds the remark
 * last shown from the server or last saved; the edit box falls back to it, and back navigation
 * compares against it to offer saving.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.PersonalCenterAdapter2;
import com.lansavel.lansavel.adapter.WeightRecordAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.CoachsStudentInfo;
import com.lansavel.lansavel.bean.PersonalCenterInfo;
import com.lansavel.lansavel.bean.StudentWeightInfo;
import com.lansavel.lansavel.databinding.ActivityIndividuaCenter2Binding;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.StatusBarUtils;
import com.lansavel.lansavel.utils.ToastUtils;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class IndividuaCentreActivity2 extends BaseActivity<ActivityIndividuaCenter2Binding>  {
    private PersonalCenterAdapter2 guideAdapter;
    private WeightRecordAdapter weightAdapter;
    private List<PersonalCenterInfo> personalItems;
    /**
     * guideItems are the four fixed grid entries. weightItems is the list WeightRecordAdapter was
     * built over, so it is changed in place and followed by notifyDataSetChanged rather than
     * replaced.
     */
    private List<PersonalCenterInfo.ItemBean> guideItems,weightItems,reportItems;
    /**
     * Holds the default until the profile reply arrives; after that it is always the
     * "备注:"-prefixed text shown for the profile or the text last accepted by updateRemark.
     */
    private String remarkText="备注:无";
    private String studentId;
    private CoachsStudentInfo.DataBean studentInfo;
    /**
     * pageNum is 1-based and is the page last requested. totalPages stays 0 until a weight reply
     * succeeds, so a load-more before then moves pageNum to 2, which is greater than 0, and sends
     * nothing.
     */
    private int pageNum=1,totalPages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_individua_center2;
    }

    @Override
    protected void initView(ActivityIndividuaCenter2Binding binding, Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(false,activity);
        // getStringExtra returns null when the caller put no "id" extra, and that null would then
        // be passed to every request and guide item.
        studentId=getIntent().getStringExtra("id");
        personalItems=new ArrayList<>();
        weightItems=new ArrayList<>();
        guideItems=new ArrayList<>();
        reportItems=new ArrayList<>();

        // Each guide entry carries the student id for its target screen; showStudentInfo later
        // sets each entry's name to the student's nickname.
        guideItems.add(new PersonalCenterInfo.ItemBean(R.mipmap.ic_coach_stu_reduce_fat,"减脂计划",studentId));
        guideItems.add(new PersonalCenterInfo.ItemBean(R.mipmap.ic_coach_stu_result,"禁忌结果",studentId));
        guideItems.add(new PersonalCenterInfo.ItemBean(R.mipmap.ic_coach_stu_record,"尿酮记录",studentId));
        guideItems.add(new PersonalCenterInfo.ItemBean(R.mipmap.ic_coach_stu_report,"体检报告",studentId));

        guideAdapter=new PersonalCenterAdapter2(this,R.layout.rlv_items_guide_situation,guideItems);
        // Four columns fit the four guide items in one row, and disabling vertical scrolling keeps
        // the grid from scrolling inside the page.
        LinearLayoutManager manager2=new GridLayoutManager(this,4,GridLayoutManager.VERTICAL,false){ //默认的是竖直
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.rlvGuide.setLayoutManager(manager2);
        binding.rlvGuide.setAdapter(guideAdapter);
        LinearLayoutManager manager3=new LinearLayoutManager(this);
        binding.rlvWeightRecords.setLayoutManager(manager3);
        weightAdapter=new WeightRecordAdapter(this, R.layout.rlv_items_weight_records,weightItems);
        binding.rlvWeightRecords.setAdapter(weightAdapter);
        // Done action plus single-line text input makes the keyboard show a Done key, which fires
        // the editor-action listener set in initData.
        binding.etRemark.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.etRemark.setSingleLine(true);
        binding.etRemark.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Expects data.getUserInfo() and its remark to be non-null, since the remark is read with
     * startsWith.
     */
    private void showStudentInfo(CoachsStudentInfo.DataBean data) {
        if(guideItems!=null){
            for(PersonalCenterInfo.ItemBean b:guideItems){
                b.setName(data.getUserInfo().getNickName());
            }
        }
        studentInfo=data;
        int resId;
        // The avatar fallback follows the locally stored "sex" setting, read with default "1", not
        // a field of the student data.
        if("1".equals(PrefsStore.getUserConfig("sex", "1"))){
            resId = R.mipmap.nan_normal;
        }else {
            resId = R.mipmap.nv_normal;
        }
        com.bumptech.glide.Glide.with(this)
                .load(data.getUserInfo().getHeadUrl())
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .into(getBinding().ivAvatar);
        // One 0.8x span shrinks the unit suffix of age, height and weight. For age 25 the text is
        // "25岁" and the span covers index 2 to 3, the single "岁" character.
        RelativeSizeSpan sizeSpan=new RelativeSizeSpan(0.8f);
        String ageText=data.getUserInfo().getAge()+"岁";
        SpannableString ageString = new SpannableString(ageText);
        ageString.setSpan(sizeSpan,ageText.length()-1,ageText.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getBinding().tvAge.setText(ageString);
        getBinding().tvName.setText(data.getUserInfo().getNickName());
        //备注统一以“备注:”开头显示
        if(!data.getUserInfo().getRemark().startsWith("备注:")){
            getBinding().etRemark.setText(String.format("备注:%s",data.getUserInfo().getRemark()));
            remarkText=String.format("备注:%s",data.getUserInfo().getRemark());
        }else {
            getBinding().etRemark.setText(data.getUserInfo().getRemark());
            remarkText=data.getUserInfo().getRemark();
        }
        String heightText=data.getUserInfo().getHeight()+"cm";
        String weightText=data.getUserInfo().getStandardWeight()+"kg";
        SpannableString heightString = new SpannableString(heightText);
        SpannableString weightString = new SpannableString(weightText);
        // The last two characters are the "cm" or "kg" suffix; for height 170 the text "170cm"
        // gets the span over indexes 3 to 5.
        heightString.setSpan(sizeSpan,heightText.length()-2,heightText.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        weightString.setSpan(sizeSpan,weightText.length()-2,weightText.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getBinding().tvHeight.setText(heightString);
        getBinding().tvStandardWeight.setText(weightString);
        getBinding().tvRegTime.setText(data.getUserInfo().getRegTime());
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        // hideLoading is called only in the success consumer, for both code 0 and error codes; the
        // throwable path hands off to handleError.
        showLoading();
        RetrofitManager.getApiService(getApplicationContext())
                .getStudentInfo(studentId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CoachsStudentInfo>() {
                    @Override
                    public void accept(CoachsStudentInfo o) throws Exception {
                        if(o.getCode()==0){
                            showStudentInfo(o.getData());
                        }else{
                            onError(o.getMessage());
                        }
                        hideLoading();
                        onData(o.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable,IndividuaCentreActivity2.this);
                    }
                });
        // Runs without waiting for the profile reply, so the weight list may fill before the
        // header does.
        loadStudentWeightList();
    }
    //分页加载学员的体重记录
    @SuppressLint("CheckResult")
    private void loadStudentWeightList() {
        // pageNum is sent as a string and must already hold the wanted page; onLoadMore increments
        // it before calling here.
        RetrofitManager.getApiService(getApplicationContext())
                .getStudentWeightList(studentId,""+pageNum)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<StudentWeightInfo>() {
                    @Override
                    public void accept(StudentWeightInfo o) throws Exception {
                        if(o.getCode()==0){
                            // Page 1 replaces the whole list. Later pages append and close the
                            // load-more footer after 500 ms.
                            if(pageNum ==1){
                                weightItems.clear();
                                for(CoachsStudentInfo.DataBean.WeightListBean w:o.getData().getList()){
                                    weightItems.add(new PersonalCenterInfo.ItemBean(w.getWeight(),w.getDay(),String.valueOf(w.getId()),w.getFatRate(),studentId));
                                }
                                weightAdapter.notifyDataSetChanged();
                            }else {
                                for(CoachsStudentInfo.DataBean.WeightListBean w:o.getData().getList()){
                                    weightItems.add(new PersonalCenterInfo.ItemBean(w.getWeight(),w.getDay(),String.valueOf(w.getId()),w.getFatRate(),studentId));
                                }
                                weightAdapter.notifyDataSetChanged();
                                if(getBinding().refreshLayout!=null){
                                    getBinding().refreshLayout.finishLoadMore(500);
                                }
                            }
                            // The empty-state text replaces the list only when no records have
                            // been loaded across all pages so far.
                            if(weightItems.size()==0){
                                getBinding().tvNoData.setVisibility(View.VISIBLE);
                                getBinding().rlvWeightRecords.setVisibility(View.GONE);
                            }else {
                                getBinding().tvNoData.setVisibility(View.GONE);
                                getBinding().rlvWeightRecords.setVisibility(View.VISIBLE);
                            }
                            // Refreshed on every successful reply, so onLoadMore always compares
                            // against the latest page count.
                            totalPages = o.getData().getAllPage();
                        }else{
                            onError(o.getMessage());
                        }
                        onData(o.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable,IndividuaCentreActivity2.this);
                        if(pageNum ==1){
                            SmartRefreshLayout refreshLayout=getBinding().refreshLayout;

                        }else {
                            if(getBinding().refreshLayout!=null){
                                getBinding().refreshLayout.finishLoadMore(500);
                            }
                            // A failed later page rolls pageNum back, so the next pull requests
                            // the same page again instead of skipping it.
                            pageNum--;
                        }
                    }
                });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //备注输入框：点击完成时更新备注，失去焦点时恢复原备注
        getBinding().etRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Whatever the user typed is sent as is, with no "备注:" prefix added; empty text
                // sends the default "备注:无". Returning false lets the default Done handling
                // continue.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    String rmk=textView.getText().toString();
                    if(!TextUtils.isEmpty(rmk)){
                        updateRemark(rmk,false);
                    }else {
                        updateRemark("备注:无",false);
                    }

                }
                return false;
            }
        });
        getBinding().etRemark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus clears the box so a new remark is typed from scratch. Losing focus
                // without saving puts remarkText back.
                if(hasFocus){
                    getBinding().etRemark.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state rather than forcing it open.
                    imm.toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);
                }else {
                    getBinding().etRemark.setText(remarkText);
                }
            }
        });
        // These three views are dispatched to onClick below.
        setClickListeners(getBinding().ivBack,getBinding().ivShare,getBinding().btnTalk);

        getBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is advanced before the request, and loadStudentWeightList reads it. After page 3
                // of 3, pageNum becomes 4, which is greater than totalPages, so no request is
                // sent.
                pageNum++;
                if (pageNum > totalPages){
                    refreshLayout.finishLoadMore(1000);
                    CommonUtils.showToastImmediate(AppContext.context,"没有更多数据了");
                }else {
                    loadStudentWeightList();
                }

            }
        });
    }



    @SuppressLint("CheckResult")
    private void updateRemark(String remark, boolean isBack) {
        showLoadingWithText("请稍候");
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .updateRemark(studentId,remark)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo o) throws Exception {
                        if(o.getCode()==0){
                            ToastUtils.show("修改成功");
                            // Setting both the box and remarkText to the same text keeps
                            // handleBackNavigation from seeing a pending change afterwards.
                            getBinding().etRemark.setText(remark);
                            remarkText=remark;
                        }else{
                            onError(o.getMessage());
                            getBinding().etRemark.setText(remarkText);
                        }
                        hideLoading();
                        // Hiding the cursor marks the edit as done without dropping focus.
                        getBinding().etRemark.setCursorVisible(false);
                        if(isBack){
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable,IndividuaCentreActivity2.this);
                        // Clearing focus fires the focus listener, which already writes remarkText
                        // back; the next line sets it again.
                        getBinding().etRemark.clearFocus();
                        getBinding().etRemark.setText(remarkText);
                        hideLoading();
                    }
                });
    }
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.iv_share://分享
                // The share dialog reads its content from the "pic" argument.
                Bundle bundle=new Bundle();
                bundle.putString("pic","学员详情");
                ShareDialog shareDialog=new ShareDialog();
                shareDialog.setArguments(bundle);
                shareDialog.showDialog(IndividuaCentreActivity2.this,getSupportFragmentManager());
                break;
            case R.id.iv_back://返回
                handleBackNavigation();
                break;
            case R.id.btn_talk:
                // Chat needs the loaded profile for the nickname, so it is refused until the
                // profile request has succeeded. studentId is used as the chat target id.
                if(studentInfo==null||studentInfo.getUserInfo()==null){
                    CommonUtils.showToastImmediate(AppContext.context,"请重新请求!");
                }else {
                    RongIM.getInstance().startPrivateChat(IndividuaCentreActivity2.this, studentId, studentInfo.getUserInfo().getNickName());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }
    //处理返回按钮操作
    private void handleBackNavigation() {
        //网格列表正显示体重记录时，先切回指导项；否则备注有改动时提示是否保存
        if (getBinding().rlvGuide.getAdapter()==weightAdapter) {
            getBinding().rlvGuide.setAdapter(guideAdapter);
        } else {
            // Example: the user taps the box, which clears it to "", and presses back. "" differs
            // from remarkText, so the prompt appears, and saving sends "备注:无".
            if(!remarkText.equals(getBinding().etRemark.getText().toString())){
                //已经修改,按返回键后询问用户是否保存,保存时发送更改数据给服务器
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.show(this,getSupportFragmentManager());
                dialog.setup(1,"温馨提示","您还没有保存备注,是否保存?","取消","确定");
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onClick(int type) {
                        // Type 2 saves with isBack true, so finishing waits for the server reply.
                        // Any other type finishes without saving.
                        if (2 == type) {
                            String rmk=getBinding().etRemark.getText().toString();
                            updateRemark(TextUtils.isEmpty(rmk)?"备注:无":rmk,true);
                        } else {
                            finish();
                        }
                    }
                });
            }else {
                finish();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs only for request code 1. Each denied permission whose rationale check returns false
        // gets its own dialog pointing to the app's system settings page, which is opened with
        // request code 2.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                //判断是否勾选禁止后不再询问
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//(拒绝)
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!showRequestPermission) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("瘦哪儿需要存储权限，您需要在设置中打开权限")//提示消息
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 2);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        builder.create().dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                }
            }
        }
    }
}
