/*
 * Finds which coach to show: the extra "coach_id", or else the stored account id. It fills the
 * list from one getCoachContents request with the fixed arguments "1" and "100", and shows an
 * empty label when the list holds nothing. The write panel is hidden when showEvaluate is false. A
 * submission needs a rating that rounds above zero and non-blank text. On success the form is
 * cleared and the list reloads from the server.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.CoachContentsInfo;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * All evaluations of a coach (extra "coach_id", by default the signed-in coach's own). Unless the
 * extra "showEvaluate" is false, the user can also rate the coach and write an evaluation.
 */
public class AllEvaluationActivity extends BaseActivity<ViewDataBinding> {
    /**
     * The coach whose evaluations are listed and who receives any new evaluation.
     */
    private String coachId;
    /**
     * The list the adapter holds. It is cleared and refilled in place, so the adapter keeps the
     * same reference and only needs notifyDataSetChanged.
     */
    private final List<CoachContentsInfo.DataBean.ListBean.CommentBean> comments = new ArrayList<>();
    private CommonAdapter<CoachContentsInfo.DataBean.ListBean.CommentBean> adapter;
    private View emptyView;
    private RatingBar scoreBar;
    private EditText contentInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_evaluation;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("全部评价");
        coachId = getIntent().getStringExtra("coach_id");
        // TextUtils.isEmpty treats an empty string like a missing extra, so both fall back to the
        // account id.
        if (TextUtils.isEmpty(coachId)) {
            coachId = PrefsStore.getAccountId();
        }
        // Defaults to true, so a caller must pass false to hide the write panel.
        boolean showEvaluate = getIntent().getBooleanExtra("showEvaluate", true);
        findViewById(R.id.ll_write_evaluation).setVisibility(showEvaluate ? View.VISIBLE : View.GONE);
        emptyView = findViewById(R.id.tv_evaluation_empty);
        scoreBar = findViewById(R.id.rb_evaluation_score);
        contentInput = findViewById(R.id.et_evaluation_content);
        RecyclerView list = findViewById(R.id.rlv_all_evaluation);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<CoachContentsInfo.DataBean.ListBean.CommentBean>(this, R.layout.rlv_fragment_user_evaluation, comments) {
            @Override
            protected void convert(ViewHolder holder, CoachContentsInfo.DataBean.ListBean.CommentBean comment, int position) {
                ImageUtils.loadRoundedImage((ImageView) holder.getView(R.id.img_stu_head), comment.getHeadUrl(), R.mipmap.default_head_bg);
                holder.setText(R.id.tv_stu_name, comment.getName());
                holder.setText(R.id.tv_stu_date, comment.getContentTime());
                ((com.lansavel.lansavel.widget.custom.RatingBar) holder.getView(R.id.rc_rate)).setStar(comment.getGrade());
                holder.setText(R.id.tv_rc_rate, comment.getGrade() + "分");
                holder.setText(R.id.tv_stu_evaluation, comment.getContent());
            }
        };
        list.setAdapter(adapter);
        setClickListeners(findViewById(R.id.layout_arrow_back), findViewById(R.id.btn_submit_evaluation));
        loadEvaluations();
    }

    @SuppressLint("CheckResult")
    private void loadEvaluations() {
        showLoading();
        RetrofitManager.getApiService(getApplicationContext())
                .getCoachContents(coachId, "1", "100")
                .compose(RxSchedulers.<CoachContentsInfo>ioToMain())
                .subscribe(new Consumer<CoachContentsInfo>() {
                    @Override
                    public void accept(CoachContentsInfo info) {
                        hideLoading();
                        // On a non-zero code the previous list is kept and only the server's
                        // message is shown.
                        if (info.getCode() == 0) {
                            comments.clear();
                            comments.addAll(info.getData().getList().getComment());
                            adapter.notifyDataSetChanged();
                        } else {
                            onError(info.getMessage());
                        }
                        // Runs after both success and refusal, so the empty label always matches
                        // what the list holds now.
                        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, AllEvaluationActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void submitEvaluation() {
        String content = contentInput.getText().toString().trim();
        // The rating is rounded to a whole score: 3.5 becomes 4, while 0.4 becomes 0 and is
        // refused as no rating.
        int score = Math.round(scoreBar.getRating());
        if (score == 0) {
            ToastUtils.show("请为教练评分");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入评价内容");
            return;
        }
        showLoading();
        RetrofitManager.getApiService(getApplicationContext())
                .comment(coachId, content, String.valueOf(score))
                .compose(RxSchedulers.<BooleanResultInfo>ioToMain())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            ToastUtils.show("评价成功");
                            // The form goes back to empty text and zero stars, then the list
                            // reloads so the new evaluation appears.
                            contentInput.setText("");
                            scoreBar.setRating(0);
                            loadEvaluations();
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, AllEvaluationActivity.this);
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.btn_submit_evaluation:
                submitEvaluation();
                break;
        }
    }
}
