/*
 * Shows one student's weight-loss summary, profile and paged weight records, and lets the coach
 * edit a short remark about the student. The student id comes from the "user_id" intent extra.
 * initListener fires two independent requests: a summary statistics request and a student-detail
 * request. Records load through loadWeightRecords, driven by currentPage and the pull-to-refresh
 * and load-more listeners. The remark moves between the remark and originalRemark fields: keyboard
 * show and hide events edit it, and updateRemark saves it and hands the new value back through the
 * activity result.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.WeightRecordsAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.CoachsStudentInfo;
import com.lansavel.lansavel.bean.StudentRecordInfo;
import com.lansavel.lansavel.bean.StudentWeightRecordsInfo;
import com.lansavel.lansavel.databinding.ActivityStudentWeightRecordsBinding;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.helper.KeyboardHeightHelper;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.GlideCircleTransform;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class StudentWeightRecordsActivity extends BaseActivity<ActivityStudentWeightRecordsBinding> {


    /**
     * Read from the "user_id" intent extra; sent with every request and used as the private-chat
     * target.
     */
    private String userId;
    /**
     * 1-based page index of the last requested records page, sent as a string; 1 means replace the
     * list, higher values append.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the last successful records response; stays 0 until then, so a
     * load-more before the first response ends at once.
     */
    private int totalPages;
    private WeightRecordsAdapter recordsAdapter;
    /**
     * Backing list handed to the adapter at construction; the code changes this list in place and
     * then calls notifyDataSetChanged.
     */
    private List<StudentWeightRecordsInfo.DataBean.ListBean> recordList = new ArrayList<>();
    /**
     * Null until the detail request succeeds; the chat button checks it before opening a
     * conversation.
     */
    private CoachsStudentInfo.DataBean studentDetail;
    /**
     * Last remark known to be saved on the server, compared against remark when the keyboard hides
     * to decide whether to send an update.
     */
    private String originalRemark = "";
    /**
     * Working copy of the remark being edited; it can differ from originalRemark until an update
     * succeeds.
     */
    private String remark = "";


    @Override
    protected void initViews(ActivityStudentWeightRecordsBinding mBinding, Bundle savedInstanceState) {

        userId = getIntent().getStringExtra("user_id");
        // Vertical, non-reversed list of weight records.
        mBinding.rlvRecords.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recordsAdapter = new WeightRecordsAdapter(this, R.layout.rlv_items_weight_records, recordList, userId);
        // Both statistic views use the bundled condensed font loaded from assets.
        getBinding().tvDays.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
        getBinding().tvReduce.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/DINCond-Medium.otf"));
        mBinding.rlvRecords.setAdapter(recordsAdapter);

        //取消标题自动获取焦点
        getBinding().etRemark.setCursorVisible(false);

        // Loads page 1 of the records straight away; the refresh listeners registered in initData
        // only handle later reloads.
        loadWeightRecords();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Without a student id neither the statistics nor the detail request is sent; the screen
        // stays unfilled after the toast.
        if (TextUtils.isEmpty(userId)) {
            CommonUtils.showToastImmediate(AppContext.context, "获取学员数据异常，请退出重试！");
            return;
        }
        //获取学员体重统计信息
        showLoading();
        // Both requests run in parallel and each calls hideLoading when it finishes, so the first
        // response to arrive dismisses the loader.
        RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class)
                .getStudentRecordInfo(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<StudentRecordInfo>() {
                    @Override
                    public void accept(StudentRecordInfo dataBean) {
                        hideLoading();
                        if (dataBean.getCode() == 0) {
                            // Data holds up to three strings in positions 0..2: days, kilograms
                            // lost and body-fat drop; a missing or empty entry gets a zero
                            // default. For example ["30天内","减脂2kg"] gives the body-fat text
                            // "体脂率下降0%".
                            String currentDays = dataBean.getData().size() > 0 && !TextUtils.isEmpty(dataBean.getData().get(0)) ? dataBean.getData().get(0) : "0天内";
                            String reduceKgs = dataBean.getData().size() > 1 && !TextUtils.isEmpty(dataBean.getData().get(1)) ? dataBean.getData().get(1) : "减脂0kg";
                            String reduceBodyFat = dataBean.getData().size() > 2 && !TextUtils.isEmpty(dataBean.getData().get(2)) ? dataBean.getData().get(2) : "体脂率下降0%";
                            getBinding().tvDays.setText(CommonUtils.styleNumbersAndUnits(currentDays, 0));
                            // Kilograms and body-fat text share one view, separated by three
                            // spaces, before numbers and units are styled.
                            getBinding().tvReduce.setText(CommonUtils.styleNumbersAndUnits(reduceKgs + "   " + reduceBodyFat, 0));
                        } else {
                            onError(dataBean.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, StudentWeightRecordsActivity.this);
                        hideLoading();
                    }
                });


        //获取学员详情
        RetrofitManager.getApiService(getApplicationContext())
                .getStudentInfo(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CoachsStudentInfo>() {
                    @Override
                    public void accept(CoachsStudentInfo result) {
                        if (result.getCode() == 0) {
                            // Kept so the chat button can build its title from the nickname later.
                            studentDetail = result.getData();
                            showStudentInfo(result.getData());
                        } else {
                            onError(result.getMessage());
                        }
                        hideLoading();
                        onData(result.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, StudentWeightRecordsActivity.this);
                    }
                });

    }


    private void showStudentInfo(CoachsStudentInfo.DataBean data) {
        //用户头像
        int normal = data.getUserInfo().getSex() == 1 ? R.mipmap.nan_normal : R.mipmap.nv_normal;
        Glide.with(this)
                .load(data.getUserInfo().getHeadUrl())
                .transform(new GlideCircleTransform(this, 2.0F, this.getResources().getColor(R.color.white)))
                .placeholder(normal)
                .error(normal)
                .dontAnimate()
                .into(getBinding().ivHead);

        //年龄处理
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
        // Shrinks only the final character. For age 25 the text is "25岁" (length 3), so the span
        // covers [2,3).
        String ageText = data.getUserInfo().getAge() + "岁";
        SpannableString ageSpan = new SpannableString(ageText);
        ageSpan.setSpan(sizeSpan, ageText.length() - 1, ageText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getBinding().tvAge.setText(ageSpan);

        //学员信息
        String nameInfoText = data.getUserInfo().getNickName() + " ID:" + userId;
        SpannableString nameInfoSpan = new SpannableString(nameInfoText);
        // lastIndexOf finds the appended " ID:" suffix even if the nickname itself contains "ID:",
        // so only the id part is shrunk to 0.9.
        int indexID = nameInfoText.lastIndexOf("ID:");
        RelativeSizeSpan idSizeSpan = new RelativeSizeSpan(0.9f);
        nameInfoSpan.setSpan(idSizeSpan, indexID, nameInfoText.length(), 0);
        getBinding().tvName.setText(nameInfoSpan);

        //性别
        if (data.getUserInfo().getSex() == 1) {
            getBinding().ivSex.setImageResource(R.mipmap.indivi_man);
        } else {
            getBinding().ivSex.setImageResource(R.mipmap.indivi_woman);
        }

        //备注
        getBinding().etRemark.setText(data.getUserInfo().getRemark());
        // Both fields start from the server value; remark is what the editor shows and edits,
        // originalRemark is the baseline for change detection.
        originalRemark = data.getUserInfo().getRemark();
        remark = originalRemark;
        // An empty remark is displayed as the placeholder "无", but remark itself stays empty so
        // the placeholder is never saved.
        if (!TextUtils.isEmpty(remark)) {
            getBinding().etRemark.setText(remark);
        } else {
            getBinding().etRemark.setText("无");
        }

        //身高体重
        String heightText = data.getUserInfo().getHeight() + "cm";
        String weightText = data.getUserInfo().getStandardWeight() + "kg";
        SpannableString heightSpan = new SpannableString(heightText);
        SpannableString weightSpan = new SpannableString(weightText);
        // The span covers the two-letter unit. For height 170 the text is "170cm" (length 5), so
        // "cm" at [3,5) is shrunk to 0.8.
        heightSpan.setSpan(sizeSpan, heightText.length() - 2, heightText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        weightSpan.setSpan(sizeSpan, weightText.length() - 2, weightText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        getBinding().tvHeight.setText(heightSpan);
        getBinding().tvWeight.setText(weightSpan);

        //注册时间
        getBinding().tvRegTime.setText(data.getUserInfo().getRegTime());
    }


    /**
     * 获取学员体重记录
     */
    @SuppressLint("CheckResult")
    private void loadWeightRecords() {
        // Page 1 results replace the list and end the refresh animation; later pages are appended
        // and end the load-more animation, each after a 500 ms delay.
        RetrofitManager.getApiService(getApplicationContext())
                .getStudentWeightRecords(userId, currentPage + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<StudentWeightRecordsInfo>() {
                    @Override
                    public void accept(StudentWeightRecordsInfo result) {
                        if (result.getCode() == 0) {
                            if (currentPage == 1) {
                                recordList.clear();
                                recordList.addAll(result.getData().getList());
                                recordsAdapter.notifyDataSetChanged();
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishRefresh(500);
                                }
                            } else {
                                recordList.addAll(result.getData().getList());
                                recordsAdapter.notifyDataSetChanged();
                                if (getBinding().refreshLayout != null) {
                                    getBinding().refreshLayout.finishLoadMore(500);
                                }
                            }

                            //显示数据或者没有数据的布局
                            if (recordList.size() == 0) {
                                //显示没有数据的界面
                                getBinding().tvNoData.setVisibility(View.VISIBLE);
                                getBinding().rlvRecords.setVisibility(View.GONE);
                            } else {
                                getBinding().tvNoData.setVisibility(View.GONE);
                                getBinding().rlvRecords.setVisibility(View.VISIBLE);
                            }
                            // Updated on every successful page, so the load-more limit follows the
                            // server's latest page count.
                            totalPages = result.getData().getAll_page();
                        } else {
                            onError(result.getMessage());
                            // A non-zero code is handled like a network failure, so a failed
                            // load-more rolls currentPage back.
                            finishFailedLoad();
                        }
                        onData(result.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, StudentWeightRecordsActivity.this);
                        finishFailedLoad();
                    }
                });
    }

    /** Ends the refresh or load-more that failed; a failed load-more keeps the page it was on. */
    private void finishFailedLoad() {
        if (currentPage == 1) {
            if (getBinding().refreshLayout != null) {
                getBinding().refreshLayout.finishRefresh(500);
            }
        } else {
            // Stepping back means the next load-more requests the same page again instead of
            // skipping it.
            currentPage = currentPage - 1;
            if (getBinding().refreshLayout != null) {
                getBinding().refreshLayout.finishLoadMore(500);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setClickListeners(
                getBinding().ivBack,
                getBinding().ivShare,
                getBinding().tvTalk,
                getBinding().lltRemark
        );


        //下拉刷新
        getBinding().refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response replace the list rather than append to it.
                currentPage = 1;
                loadWeightRecords();
            }
        });

        //上拉加载
        getBinding().refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is advanced before the bound check. If it passes totalPages it is
                // not rolled back, so every later load-more also lands here until a
                // pull-to-refresh resets it to 1.
                currentPage = currentPage + 1;
                if (currentPage > totalPages) {
                    refreshLayout.finishLoadMore(500);
                    CommonUtils.showToastImmediate(AppContext.context, "没有更多数据了");
                } else {
                    loadWeightRecords();
                }
            }
        });

        //监听键盘弹起的高度改变事件
        KeyboardHeightHelper.setKeyboardListener(getBinding().layoutRoot, new KeyboardHeightHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                //键盘弹起
                getBinding().etRemark.setText(remark);
                getBinding().etRemark.setCursorVisible(true);//弹起的时候光标显示
                if (!TextUtils.isEmpty(remark)) {
                    getBinding().etRemark.setSelection(remark.length());
                }
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {

                //备注信息
                remark = getBinding().etRemark.getText().toString().trim();
                getBinding().etRemark.setCursorVisible(false);//光标隐藏

                //键盘落下
                if (!TextUtils.isEmpty(remark) && remark.length() > 6) {
                    CommonUtils.showToastImmediate(AppContext.context, "备注限制字数为6个!");
                } else {
                    //表示数据确确实实有变动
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
            }
        });


    }

    @SuppressLint("CheckResult")
    private void updateRemark(final String remark) {
        //更改学员备注信息
        showLoadingWithText("请稍候");
        RetrofitManager.getApiService(getApplicationContext())
                .updateStudentRemark(userId, remark)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        if (booleanResultInfo.getCode() == 0) {
                            ToastUtils.show("修改成功");
                            // Moving the baseline here means hiding the keyboard again without
                            // edits sends no second update.
                            originalRemark = remark;
                            // RESULT_REMARK_CHANGED returns the new remark under "remark".
                            setResult(IndividuaCentreActivity.RESULT_REMARK_CHANGED, new Intent().putExtra("remark", remark));
                        } else {
                            onError(booleanResultInfo.getMessage());
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, StudentWeightRecordsActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                Bundle bundle = new Bundle();
                // The share dialog receives the screen label under the "pic" argument.
                bundle.putString("pic", "学员详情");
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setArguments(bundle);
                shareDialog.showDialog(this, getSupportFragmentManager());
                break;
            case R.id.tv_talk:
                if (studentDetail != null && studentDetail.getUserInfo() != null) {
                    // The chat title is the nickname, followed by the current remark in
                    // parentheses when one exists. For example nickname "nick" and remark "abc"
                    // give "nick(abc)".
                    String title = TextUtils.isEmpty(remark) ? studentDetail.getUserInfo().getNickName() : studentDetail.getUserInfo().getNickName() + "(" + remark + ")";
                    // 启动私聊会话
                    RongIM.getInstance().startPrivateChat(this, userId, title);
                } else {
                    CommonUtils.showToastImmediate(AppContext.context, "网络异常，请刷新重试!");
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_weight_records;
    }

}
