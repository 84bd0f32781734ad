/*
 * Shows a group announcement and lets the user edit, publish or clear it. The Intent supplies the
 * group id, an is_group flag that decides whether the action button is shown, the poster's info,
 * the current notice and its time. A TextWatcher on the edit field keeps two flags: noChanges
 * decides whether leaving asks for confirmation, and isClearing decides whether the action button
 * opens the clear dialog or the publish dialog. Publishing first sends an @all group text message
 * through RongIM and only after that send succeeds calls submitNotice, while clearing calls
 * submitNotice directly. submitNotice posts the text to the backend and finishes with a result
 * code that tells the caller whether the notice was updated or emptied.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class GroupAnnouncementActivity extends BaseActivity implements TextWatcher {

    private EditText editArea;
    private TextView okText;
    private TextView titleText;
    private RelativeLayout okLayout;
    private RelativeLayout backLayout;
    private String groupId;
    private boolean isGroup = false;
    private RelativeLayout userInfoLayout;
    private TextView nicknameView;
    private TextView noticeTimeView;
    private ImageView headView;
    /**
     * Poster details read from the Intent; they are used only to fill the avatar, nickname and
     * time header in initView.
     */
    private GetGroupUserInfo.DataBean.UserListBean userBean = null;
    /**
     * Starts true and is set false by onTextChanged once the text differs from the original
     * notice. It is never set back to true, so typing text and then restoring the original still
     * makes leaving show the discard dialog.
     */
    private boolean noChanges = true;
    private String notice;
    private String noticeTime;
    /**
     * True only while the field is empty and the original notice was not, for example after
     * deleting all of "abc"; the action button then opens the clear dialog instead of the publish
     * dialog.
     */
    private boolean isClearing = false;
    private LinearLayout editLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_announcement_layout;
    }

    @Override
    protected void initView(final ViewDataBinding mViewDataBinding, Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        isGroup = getIntent().getBooleanExtra("is_group", false);
        userBean = (GetGroupUserInfo.DataBean.UserListBean) getIntent().getSerializableExtra("userListBean");
        notice = getIntent().getStringExtra("notice");
        noticeTime = getIntent().getStringExtra("notice_time");
        editArea = (EditText) findViewById(R.id.edit_area);
        okText = (TextView) findViewById(R.id.tv_group_ok);
        okLayout = ((RelativeLayout) findViewById(R.id.layout_group_ok));
        titleText = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        userInfoLayout = (RelativeLayout) findViewById(R.id.rlt_user_info);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        noticeTimeView = (TextView) findViewById(R.id.tv_time);
        headView = (ImageView) findViewById(R.id.iv_head_view);
        editLayout = (LinearLayout) findViewById(R.id.llt_edit);
        titleText.setText("群公告");

        // With no existing notice the screen opens ready for typing, with a disabled grey "完成"
        // button that onTextChanged enables once text is entered.
        if (TextUtils.isEmpty(notice)) {
            userInfoLayout.setVisibility(View.GONE);
            okText.setText("完成");
            okLayout.setEnabled(false);
            okText.setTextColor(getResources().getColor(android.R.color.darker_gray));
            // 当无群公告时，直接进入编辑模式
            editArea.setFocusable(true);
            editArea.setFocusableInTouchMode(true);
            editArea.requestFocus();

        } else {
            // With an existing notice the text is shown and the button reads "编辑"; its label is
            // the mode state that the click handler in initData checks.
            userInfoLayout.setVisibility(View.VISIBLE);
            editArea.setText(notice);
            okText.setText("编辑");
            okLayout.setEnabled(true);
            okText.setTextColor(Color.parseColor("#333333"));
        }

        // is_group only toggles the action button against editLayout; it does not change which
        // flags or dialogs are used.
        if (isGroup) {
            okLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        } else {
            okLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        }

        // The avatar is centre-cropped and then rounded with radius 8 and margin 0 on all corners,
        // with a placeholder image shown until it loads.
        Glide.with(this).load(userBean.getHead_url()).placeholder(R.mipmap.nan_normal)
                .transform(new Transformation[]{new CenterCrop(), new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL)}).into(headView);
        nicknameView.setText(userBean.getNick_name());
        noticeTimeView.setText(noticeTime);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        editArea.addTextChangedListener(this);
        okLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label doubles as the mode: "编辑" switches to editing and opens the keyboard.
                // This branch leaves the enabled state alone, and only onTextChanged changes it
                // afterwards.
                if (TextUtils.equals("编辑", okText.getText())) {
                    okText.setText("完成");
                    okText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    CommonUtils.focusAndShowKeyboard(GroupAnnouncementActivity.this, editArea);
                    //光标置于尾位
                    if (editArea.getText().toString().length() != 0)
                        editArea.setSelection(editArea.getText().toString().length());
                } else {
                    // Any other label means a confirm step, and the choice between dialogs rests
                    // only on the isClearing flag from the last text change.
                    if(!isClearing) {// 如果不是在清空公告的时候
                        showPublishDialog();
                    } else {
                        showClearDialog();
                    }
                }



            }

        });
        // 返回按钮
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same rule as onBackPressed, so the toolbar arrow and the system back
                // key behave alike.
                if (noChanges) {
                    finish();
                } else {
                    showDiscardEditDialog();
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        if (noChanges) {
            finish();
        } else {
            showDiscardEditDialog();
        }

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // Worked example with notice "abc": clearing the field takes this branch, typing "abcd"
        // takes the next one, and typing "abc" again takes the last one, which disables the button
        // but leaves noChanges false.
        if (TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(notice)) {
            okLayout.setEnabled(true);
            okText.setTextColor(getResources().getColor(R.color.visitor_bg));
            noChanges = false;
            isClearing = true;
        } else if (!TextUtils.equals(charSequence.toString(), notice)) {
            okLayout.setEnabled(true);
            okText.setTextColor(getResources().getColor(R.color.visitor_bg));
            noChanges = false;
            isClearing = false;
        } else {
            okLayout.setEnabled(false);
            okText.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            // setText resets the cursor, so the selection is saved here and put back after the
            // content is replaced.
            int start = editArea.getSelectionStart();
            int end = editArea.getSelectionEnd();
            // The watcher is removed while the text is replaced so that the setText call does not
            // run onTextChanged and afterTextChanged again and loop without end.
            editArea.removeTextChangedListener(this);
            // The field's content is replaced with the result of AndroidEmoji.ensure applied to
            // the plain string.
            editArea.setText(AndroidEmoji.ensure(editable.toString()));
            editArea.addTextChangedListener(this);
            editArea.setSelection(start, end);
        }
    }


    /**
     * 提示用户是否放弃未保存的编辑并退出
     */

    public void showDiscardEditDialog() {
        // All three dialogs inflate the same dialog_edit_edit layout. This one keeps the layout's
        // own texts, while the clear and publish dialogs overwrite them.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = View.inflate(this, R.layout.dialog_edit_edit, null);
        TextView content = (TextView) layout.findViewById(com.lansavel.lansavel.R.id.tv_content);
        TextView tv1 = (TextView) layout.findViewById(R.id.tv_exit);
        TextView tv2 = (TextView) layout.findViewById(R.id.tv_edit);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(layout);
        dialog.show();
        /*获取当前Activity所在的窗体*/
        android.view.Display d = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        /*获取对话框窗体参数*/
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The size is set after show() as a fraction of the display. For example, a 1080x1920
        // display gives a height of 441 px (1920 × 0.23) and a width of 939 px (1080 × 0.87), with
        // the int casts truncating.
        params.height = (int) (d.getHeight() * 0.23);
        params.width = (int) (d.getWidth() * 0.87);
        dialog.getWindow().setAttributes(params);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving, and the activity result is not set on this path.
                dialog.dismiss();
                finish();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    /**
     * 显示是否清空群公告Dialog
     */
    public void showClearDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = View.inflate(this, R.layout.dialog_edit_edit, null);
        TextView content = (TextView) layout.findViewById(com.lansavel.lansavel.R.id.tv_content);
        TextView tv1 = (TextView) layout.findViewById(R.id.tv_exit);
        TextView tv2 = (TextView) layout.findViewById(R.id.tv_edit);
        content.setText("确定清空群公告？");
        tv1.setText("取消");
        tv2.setText("清空");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(layout);
        dialog.show();
        /*获取当前Activity所在的窗体*/
        android.view.Display d = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        /*获取对话框窗体参数*/
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = (int) (d.getHeight() * 0.23);
        params.width = (int) (d.getWidth() * 0.87);
        dialog.getWindow().setAttributes(params);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing skips the group chat message and goes straight to the backend update
                // with the empty field text.
                submitNotice();
                dialog.dismiss();
            }
        });

    }



    /**
     * 显示是否发布群公告Dialog
     */
    public void showPublishDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View layout = View.inflate(this, R.layout.dialog_edit_edit, null);
        TextView content = (TextView) layout.findViewById(com.lansavel.lansavel.R.id.tv_content);
        TextView tv1 = (TextView) layout.findViewById(R.id.tv_exit);
        TextView tv2 = (TextView) layout.findViewById(R.id.tv_edit);
        content.setText("该公告会通知全部群成员，是否发布？");
        tv1.setText("取消");
        tv2.setText("发布");

        dialog.setCanceledOnTouchOutside(true);
        dialog.setView(layout);
        dialog.show();
        /*获取当前Activity所在的窗体*/
        android.view.Display d = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        /*获取对话框窗体参数*/
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Same sizing as the other dialogs except for a height of 28% of the display instead of
        // 23%.
        params.height = (int) (d.getHeight() * 0.28);
        params.width = (int) (d.getWidth() * 0.87);
        dialog.getWindow().setAttributes(params);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts the send; the backend is updated later in the send callback, not
                // here.
                sendGroupMessage();
                dialog.dismiss();
            }
        });

    }

    /**
     * 群公告消息
     */
    public void sendGroupMessage() {
        // The message body is the group_notice_prefix string followed by the field text.
        // MentionedType.ALL makes it an @all mention in the group conversation with groupId.
        TextMessage txtMessage = TextMessage.obtain(getString(R.string.group_notice_prefix) + editArea.getText().toString());
        MentionedInfo info = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, null);
        txtMessage.setMentionedInfo(info);
        Message textmessage = Message.obtain(groupId, Conversation.ConversationType.GROUP, txtMessage);
        // The two nulls are the push content and push data arguments; the callback chains the
        // backend update onto a successful send.
        RongIM.getInstance().sendMessage(textmessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onSuccess(io.rong.imlib.model.Message message) {
                submitNotice();
            }

            @Override
            public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                // On a failed send the backend is not updated and the activity stays open with the
                // user's text.
                CommonUtils.createCaptureIntent(AppContext.context, "群公告发送失败!");
            }

            @Override
            public void onAttached(io.rong.imlib.model.Message message) {

            }

        });
    }


    @SuppressLint("CheckResult")
    public void submitNotice() {
        // This local variable hides the field of the same name, so the server receives the current
        // edit text and not the original notice.
        String notice = editArea.getText().toString();
        if (TextUtils.isEmpty(notice)) {
            notice = "";
        }
        showLoading();
        RetrofitManager.getInstance(getApplicationContext()).
                create(ApiService.class).updateGroupNotice(groupId, notice).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo booleanResultInfo) {
                        hideLoading();
                        // Code 0 means success. The caller gets RESULT_OK when text remains and
                        // 1011 when the notice was emptied, which lets it tell an update from a
                        // clear.
                        if (booleanResultInfo.getCode() == 0) {
                            if (!TextUtils.isEmpty(editArea.getText().toString())) {
                                setResult(RESULT_OK);
                            } else {
                                setResult(1011);
                            }
                            finish();
                        } else {
                            // A non-zero code shows the server's message and keeps the screen open
                            // so the user can try again.
                            showMessage(booleanResultInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parsing errors go to the shared handler, then a failure
                        // message is shown and the loading indicator is hidden.
                        handleError(throwable, GroupAnnouncementActivity.this);
                        CommonUtils.createCaptureIntent(AppContext.context, "群公告发送失败!");
                        hideLoading();
                    }
                });
    }
}
