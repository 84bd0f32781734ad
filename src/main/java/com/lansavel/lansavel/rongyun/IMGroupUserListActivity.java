/*
 * Lists the members of one group, received as a Serializable extra, and narrows them by nickname
 * as the user types. groupUsers holds the full list and displayedUsers holds the shown subset.
 * Each filter pass clears displayedUsers, refills it from groupUsers, notifies the adapter and
 * rechecks the empty view. Tapping a member opens IMGroupByUserSearchActivity for that user in
 * this group. tv_cancle closes the screen and rl_del clears the search box.
 */
package com.lansavel.lansavel.rongyun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.GroupMemberSearchAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.lansavel.lansavel.databinding.ActivityImGroupUserListBinding;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Function:群成员列表
 */
public class IMGroupUserListActivity extends BaseActivity<ActivityImGroupUserListBinding> {
    private String keyword = "";  // 搜索框中的内容
    private String groupId = "";  //群ID
    private String groupName = ""; //群名字
    private long createTime = System.currentTimeMillis();
    private LinearLayoutManager layoutManager;

    private List<GetGroupUserInfo.DataBean.UserListBean> groupUsers = new ArrayList<>(); //群成员集合
    /**
     * Filled with every member in onCreate. It is the list the adapter, the click handler and
     * updateEmptyView read.
     */
    private List<GetGroupUserInfo.DataBean.UserListBean> displayedUsers = new ArrayList<>();

    //适配
    private GroupMemberSearchAdapter userAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_group_user_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("group_id");
        groupName = getIntent().getStringExtra("group_name");
        groupUsers = (List<GetGroupUserInfo.DataBean.UserListBean>) getIntent().getSerializableExtra("group_person");
        displayedUsers.clear();
        // All members are shown before any keyword is typed.
        displayedUsers.addAll(groupUsers);
        updateEmptyView();
    }

    @Override
    protected void initViews(ActivityImGroupUserListBinding dataBinding, Bundle savedInstanceState) {
        initUserList();
        //搜索框输入内容
        observeSearchInput();
    }

    //群成员配置
    private void initUserList() {
        userAdapter = new GroupMemberSearchAdapter(IMGroupUserListActivity.this, R.layout.item_im_user,displayedUsers);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        getBinding().recyclerView.setAdapter(userAdapter);
        // A header drag rate of 0 with refresh disabled means the layout only hosts the list, with
        // no pull-to-refresh.
        getBinding().refreshLayout.setHeaderMaxDragRate(0.0F);
        getBinding().refreshLayout.setEnableRefresh(false);
    }

    private void updateEmptyView(){
        // An empty group, or a keyword that matches no nickname, shows layoutEmpty instead of the
        // list.
        if (displayedUsers.size()==0){
            getBinding().refreshLayout.setVisibility(View.GONE);
            getBinding().layoutEmpty.setVisibility(View.VISIBLE);
        }else {
            getBinding().refreshLayout.setVisibility(View.VISIBLE);
            getBinding().layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getBinding().tvCancle,getBinding().rlDel);
        // Depends on userAdapter, which initUserList creates from initViews.
        userAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                try {
                    // position indexes displayedUsers, the filtered list, not groupUsers. Any
                    // exception in the lookup or the launch is caught and ignored.
                    GetGroupUserInfo.DataBean.UserListBean user = displayedUsers.get(position);
                    startActivity(new Intent(IMGroupUserListActivity.this,IMGroupByUserSearchActivity.class).putExtra("group_id",groupId).putExtra("group_name",groupName).putExtra("user_name",user.getNick_name()).putExtra("head_url",user.getHead_url()).putExtra("user_id", String.valueOf(user.getUser_id())));
                } catch (Exception e) {

                }

            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            //清除内容
            case R.id.rl_del:
                // Emptying the box reaches onKeywordChanged after the debounce and restores the
                // full list.
                getBinding().etSearch.setText("");
                break;
            case R.id.tv_cancle:
                finish();
                break;
        }
    }


    private void observeSearchInput() {
        RxTextView.textChanges(getBinding().etSearch)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .skip(1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Object o) {
                        onKeywordChanged((CharSequence) o);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull io.reactivex.disposables.Disposable cVar) {

                    }

                    public void onKeywordChanged(@io.reactivex.annotations.NonNull CharSequence charSequence) {
                        keyword = charSequence.toString();
                        if(!TextUtils.isEmpty(keyword)){
                            filterUsers();
                        }else {
                            showAllUsers();
                        }
                    }
                });
    }

    private void filterUsers() {
        displayedUsers.clear();
        for (GetGroupUserInfo.DataBean.UserListBean user : groupUsers) {
            // The match is a case-sensitive substring test on the nickname, and the order of
            // groupUsers is kept.
            if (user.getNick_name().contains(keyword)){
                displayedUsers.add(user);
            }
        }
        userAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void showAllUsers() {
        displayedUsers.clear();
        displayedUsers.addAll(groupUsers);
        userAdapter.notifyDataSetChanged();
        updateEmptyView();
    }
}
