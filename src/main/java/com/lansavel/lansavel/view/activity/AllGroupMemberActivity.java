/*
 * Shows the members of one group chat in a five-column grid. initView binds the title bar and
 * list, reads the group id from the launching intent's "group_id" extra, and requests the member
 * list at once. A successful response replaces the members field, then installs a new grid layout
 * manager and a GroupMemberAdapter over that list. Tapping the back layout finishes the activity.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.adapter.GroupMemberAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;

import io.reactivex.functions.Consumer;
import com.lansavel.lansavel.R;

import java.util.ArrayList;
import java.util.List;

public class AllGroupMemberActivity extends BaseActivity {
    private TextView titleView;
    private RelativeLayout backLayout;
    private RecyclerView recyclerView;
    private String groupId;
    /**
     * Starts as an empty list but is swapped for the server's user list on each successful fetch,
     * so the adapter ends up holding the response's list object.
     */
    private List<GetGroupUserInfo.DataBean.UserListBean> members = new ArrayList<>();
    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        backLayout = findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        recyclerView = findViewById(com.lansavel.lansavel.R.id.rlv_all_group_member);
        titleView.setText("群聊成员");
        // Null when the launching intent lacks the extra; the value goes to getGroupUserInfo as
        // read.
        groupId = getIntent().getStringExtra("group_id");

        // The fetch happens once, when the view is first built; the screen has no refresh or retry
        // action.
        fetchGroupMembers();
    }

    @SuppressLint("CheckResult")
    private void fetchGroupMembers(){
        showLoading();
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .getGroupUserInfo(groupId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<GetGroupUserInfo>() {
                    @Override
                    public void accept(GetGroupUserInfo info) {
                        // The loading indicator shown before the request is hidden on the success
                        // path here and on the error path below.
                        hideLoading();
                        // A code of 0 means success; any other code shows the server message as a
                        // toast, and the list gets no layout manager or adapter.
                        if (info.getCode() == 0) {
                            members.clear();
                            members = info.getData().getUser_list();
                            // The layout manager and adapter are attached only after data arrives:
                            // five items per row, vertical scrolling, not reversed.
                            recyclerView.setLayoutManager(new GridLayoutManager(AllGroupMemberActivity.this, 5, GridLayoutManager.VERTICAL, false));
                            recyclerView.setAdapter(new GroupMemberAdapter(AllGroupMemberActivity.this,com.lansavel.lansavel.R.layout.rlv_group_setting_detail,members));
                        } else {
                            showToast(info.getMessage());

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parsing failures go to the base class's handleError, then the
                        // indicator is hidden.
                        handleError(throwable, AllGroupMemberActivity.this);
                        hideLoading();
                    }
                });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(backLayout);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.lansavel.lansavel.R.id.layout_arrow_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_all_group_member;
    }
}
