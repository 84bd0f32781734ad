/*
 * Lets the user write a reply to an existing comment and posts it to the server. initView reads
 * the replied-to name, parent comment id and article id from the launching Intent. initData wires
 * the back and send buttons and a live character counter. onClick checks the text and the ids
 * before submitReply sends the request. On a code-0 response the activity hands RESULT_OK back to
 * its caller and closes; other codes and thrown errors go to the base class's error handlers.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.GetArticlePraise;
import com.lansavel.lansavel.databinding.ActivitiyReplyCommentBinding;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.utils.StatusBarUtils;

import io.reactivex.functions.Consumer;

/**
 * 评论回复页面
 */
public class ReplyCommentActivity extends BaseActivity<ActivitiyReplyCommentBinding>{
    /**
     * Comment being replied to; stays -1 when the Intent has no "parent_id" extra, and onClick
     * then refuses to submit.
     */
    private int parentId;
    /**
     * Article the reply belongs to; -1 when the extra is missing, which also blocks submission.
     */
    private int articleId;
    private String replyName;

    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_reply_comment;
    }

    @Override
    protected void initView(ActivitiyReplyCommentBinding binding, Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarMode(false,activity);
        //设置标题
        binding.tvTitle.setText("回复");

        replyName = getIntent().getStringExtra("name");
        // Both ids fall back to the -1 sentinel here, so a screen opened without them still shows
        // but can never post.
        parentId = getIntent().getIntExtra("parent_id",-1);
        articleId = getIntent().getIntExtra("article_id",-1);//文章id

        // The hint names the person being replied to, taken from the "name" extra.
        getBinding().etReplyContent.setHint("回复："+replyName);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both views are handled in onClick below, one branch per view id.
        setClickListeners(getBinding().layoutArrowBack,getBinding().tvUploadReply);
        //编辑框输入的字符个数动态变化
        getBinding().etReplyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit. For example, 12 characters show "12/140". The toast fires only
            // when the length is exactly 140, so a paste that jumps from 130 to 150 characters
            // shows no toast.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //如果输入为空，显示计数为 0/140
                if (TextUtils.isEmpty(s)){
                    getBinding().tvWordCount.setText("0/140");
                }else{
                    //显示当前留言的字数
                    getBinding().tvWordCount.setText(s.length()+"/140");
                    //达到140个字时提示
                    if (s.length() == 140){
                        CommonUtils.showToastImmediate(AppContext.context,"已达到字数限制!");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_arrow_back://点击返回按钮
                // The keyboard is hidden before finish so it does not stay on screen over the
                // previous page.
                CommonUtils.hideKeyboard(getBinding().etReplyContent);
                finish();
                break;
            case R.id.tv_upload_reply://点击上传回复按钮
                // Trimming first means input made only of spaces or newlines counts as empty and
                // is rejected.
                if (TextUtils.isEmpty(getBinding().etReplyContent.getText().toString().trim())){
                    CommonUtils.showToastImmediate(AppContext.context,"请输入回复内容哦！");
                }else{
                    //隐藏软键盘
                    CommonUtils.hideKeyboard(getBinding().etReplyContent);
                    //获取输入框内容
                    String replyContent = getBinding().etReplyContent.getText().toString().trim();
                    //开始上传评论到服务器
                    if (parentId!=-1 && articleId!=-1){
                        // Only reached when both ids came from the Intent; the trimmed text is
                        // what gets sent.
                        submitReply(replyContent);
                    }else{
                        CommonUtils.showToastImmediate(AppContext.context,"网络异常，请退出页面重试！");
                    }
                }
                break;
        }
    }

    /**
     * 提交回复
     */
    @SuppressLint("CheckResult")
    private void submitReply(String replyContent) {
        // The loader is hidden again in both the success and the error consumer.
        showLoading();
        // Posts the stored subscriber id, the two ids as decimal strings (articleId 57 becomes
        // "57") and the reply text. The response then reaches one of the two consumers below.
        RetrofitManager.getInstance(AppContext.context)
                .create(ApiService.class)
                .replyComment(PrefsStore.getSubId(), articleId + "", parentId + "", replyContent)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<GetArticlePraise>() {
                    @Override
                    public void accept(GetArticlePraise getArticlePraise) {
                        hideLoading();
                        // Code 0 means success: the server's message is shown, and setResult must
                        // come before finish so the caller receives RESULT_OK and can refresh its
                        // comments.
                        if (getArticlePraise.getCode() == 0) {
                            CommonUtils.showToastImmediate(AppContext.context,getArticlePraise.getData().getMessage());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(getArticlePraise.getMessage());
                        }
                        // onData gets every response, successful or not, after the branch above.
                        onData(getArticlePraise.toString());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Transport or parse failures arrive here instead of the consumer above.
                        handleError(throwable, ReplyCommentActivity.this);
                        hideLoading();
                    }
                });
    }
}
