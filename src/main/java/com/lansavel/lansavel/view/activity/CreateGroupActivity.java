/*
 * Creates a chat group. The creator's id comes from the "userid" extra and the name from a text
 * field. A click on the create button sends createGroup(userId, name) while a loading indicator is
 * shown. On error_code 0 it opens the Rong group chat with the returned group id, sets RESULT_OK
 * and finishes; other outcomes leave the screen open.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.CreateGroupInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;

//创建群组
public class CreateGroupActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private EditText groupNameInput;
    private TextView createButton, titleView;
    /**
     * Sent as the group creator. It is null if the caller did not supply the "userid" extra.
     */
    private String userId;
    /**
     * Kept in a field so the success callback can use the typed name as the chat title.
     */
    private String groupName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    protected void initViews(ViewDataBinding binding, Bundle savedInstanceState) {
        userId = getIntent().getStringExtra("userid");
        backLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        groupNameInput = (EditText) findViewById(R.id.edit_input_group_name);
        createButton = (TextView) findViewById(R.id.tv_start_create_group);
        titleView = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        titleView.setText("");
    }

    /**
     * The listeners are attached here to views found in initViews, so initViews must run before
     * initData or these calls fail on null fields.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        createButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        // Dispatches by view id: back closes the screen, and the create button starts the request.
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.tv_start_create_group:
                createChatGroup();
                break;
        }
    }

    @SuppressLint("CheckResult")
    public void createChatGroup() {
        groupName = groupNameInput.getText().toString();
        // Rejects only an empty name; a name made of spaces passes and is sent.
        if (TextUtils.isEmpty(groupName)) {
            CommonUtils.showToastImmediate(AppContext.context, "群组不能为空");
            return;
        }
        // The loading indicator is hidden again in both the success and the error consumers.
        showLoadingWithText("");
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .createGroup(
                        userId,
                        groupName
                )
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CreateGroupInfo>() {
                    @Override
                    public void accept(CreateGroupInfo createGroupInfo) {
                        hideLoading();
                        // A nonzero error_code shows a toast and keeps the screen open so the user
                        // can try again.
                        if (createGroupInfo.getError_code() == 0) {
                            RongIM.getInstance().startGroupChat(CreateGroupActivity.this, createGroupInfo.getData().getGroup_id(), groupName);
                            // RESULT_OK tells the calling screen that a group was created before
                            // this one closes.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            CommonUtils.showToastImmediate(AppContext.context, "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The throwable is reported through the base class's handleError before
                        // loading is hidden.
                        handleError(throwable, CreateGroupActivity.this);
                        hideLoading();
                    }
                });
    }

}
