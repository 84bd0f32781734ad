/*
 * Shows the settings screen of one group chat. initView reads the group id and name from the
 * intent and then starts two independent requests. loadGroupInfo fills in the name, the notice
 * text and time, and the avatar. loadMembers fills the member list, finds the owner and decides
 * whether the current account owns the group. showMembers sets members, shownMembers, owner and
 * isOwner, and the click handlers later read these, so they see whatever the last successful
 * member load left. Member changes made on SelectGroupListActivity come back through
 * onActivityResult and trigger a member reload, and returning to the screen reloads the group
 * info.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.GroupMemberAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.GetGroupInfo;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.rongyun.IMGroupSearchActivity;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.PrefsStore;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one group chat (extras "group_id", "group_name"): the group's avatar and name, the
 * first members (the owner also gets add and remove cells), and the entries to all members, the
 * group notice and the chat-record search.
 */
public class GroupSettingDetailActivity extends BaseActivity<ViewDataBinding> {
    /**
     * Cap on real members placed in the grid. With the owner's two extra cells a full grid holds 8
     * + 2 = 10 cells, which is two rows of the 5-column layout.
     */
    private static final int SHOWN_MEMBERS = 8;
    /**
     * Both SelectGroupListActivity launches use this request code. onActivityResult reloads
     * members only for this code together with RESULT_OK.
     */
    private static final int REQUEST_MEMBERS = 1;

    private String groupId;
    private String groupName;
    /**
     * Until loadGroupInfo succeeds these hold empty strings, and that is what the notice screen
     * receives if it is opened earlier.
     */
    private String notice = "";
    private String noticeTime = "";
    private ImageView groupHead;
    private TextView groupNameView, memberCountView;
    private RecyclerView memberGrid;
    /**
     * Full member list from the last successful load. shownMembers is the grid's data: at most
     * SHOWN_MEMBERS of these, plus two blank beans for the owner.
     */
    private final List<GetGroupUserInfo.DataBean.UserListBean> members = new ArrayList<>();
    private final List<GetGroupUserInfo.DataBean.UserListBean> shownMembers = new ArrayList<>();
    /**
     * The listed member whose user id equals the group's owner id, or null when no listed member
     * matches. otherMembers compares against this object by reference.
     */
    private GetGroupUserInfo.DataBean.UserListBean owner;
    /**
     * True when the group's owner id, as a string, equals the stored account id. It gates the two
     * extra cells and their clicks, and it is passed to the notice screen.
     */
    private boolean isOwner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_setting_detail;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("group_id");
        groupName = getIntent().getStringExtra("group_name");
        ((TextView) findViewById(R.id.tv_title)).setText("群聊设置");
        groupHead = findViewById(R.id.iv_group_head);
        groupNameView = findViewById(R.id.tv_group_name);
        memberCountView = findViewById(R.id.tv_group_member_count);
        memberGrid = findViewById(R.id.rlv_group_member);
        // Five member cells per row.
        memberGrid.setLayoutManager(new GridLayoutManager(this, 5));
        // The name from the intent shows at once; loadGroupInfo replaces it with the server's name
        // when it succeeds.
        groupNameView.setText(groupName);
        setClickListeners(findViewById(R.id.layout_arrow_back), findViewById(R.id.rl_all_group_member),
                findViewById(R.id.rl_group_notice), findViewById(R.id.rl_search_chat_record));
        // The two requests may finish in either order, since each one writes different fields.
        loadGroupInfo();
        loadMembers();
    }

    @SuppressLint("CheckResult")
    private void loadGroupInfo() {
        RetrofitManager.getApiService(getApplicationContext())
                .getGroupInfo(groupId)
                .compose(RxSchedulers.<GetGroupInfo>ioToMain())
                .subscribe(new Consumer<GetGroupInfo>() {
                    @Override
                    public void accept(GetGroupInfo info) {
                        // Only a zero error code updates the screen. Any other code is dropped
                        // here without a message, unlike loadMembers, which reports it.
                        if (info.getError_code() == 0) {
                            groupName = info.getData().getGroup_name();
                            groupNameView.setText(groupName);
                            // onClick reads these when it opens the notice screen.
                            notice = info.getData().getNotice();
                            noticeTime = info.getData().getNotice_time();
                            ImageUtils.loadRoundedImage(groupHead, info.getData().getHead_url(), R.mipmap.group_member_default);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, GroupSettingDetailActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadMembers() {
        // The loader is hidden on a response of either code.
        showLoading();
        RetrofitManager.getApiService(getApplicationContext())
                .getGroupUserInfo(groupId)
                .compose(RxSchedulers.<GetGroupUserInfo>ioToMain())
                .subscribe(new Consumer<GetGroupUserInfo>() {
                    @Override
                    public void accept(GetGroupUserInfo info) {
                        hideLoading();
                        if (info.getCode() == 0) {
                            showMembers(info.getData());
                        } else {
                            onError(info.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable, GroupSettingDetailActivity.this);
                    }
                });
    }

    /**
     * Rebuilds all member state from one response and replaces the grid's adapter with a new one
     * bound to shownMembers.
     */
    private void showMembers(GetGroupUserInfo.DataBean data) {
        // Clearing first keeps a reload after onActivityResult from appending to the old list.
        members.clear();
        members.addAll(data.getUser_list());
        owner = null;
        // The loop does not stop at the first match, so if several members carried the owner's id,
        // the last one would be kept.
        for (GetGroupUserInfo.DataBean.UserListBean member : members) {
            if (member.getUser_id() == data.getGroup_user_id()) {
                owner = member;
            }
        }
        // Ownership is decided by the group's owner id against the logged-in account, not by
        // whether owner was found in the list.
        isOwner = String.valueOf(data.getGroup_user_id()).equals(PrefsStore.getAccountId());
        memberCountView.setText("全部成员(" + members.size() + ")");
        shownMembers.clear();
        // Math.min keeps subList within bounds: 3 members give 3 cells, and 12 members give the
        // first 8.
        shownMembers.addAll(members.subList(0, Math.min(SHOWN_MEMBERS, members.size())));
        if (isOwner) {
            // The owner's grid ends with the add and remove cells.
            shownMembers.add(new GetGroupUserInfo.DataBean.UserListBean());
            shownMembers.add(new GetGroupUserInfo.DataBean.UserListBean());
        }
        GroupMemberAdapter adapter = new GroupMemberAdapter(this, R.layout.rlv_group_setting_detail, shownMembers, isOwner);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Non-owners get no click action. For the owner, member cells do nothing either;
                // only the last two positions react.
                if (!isOwner) {
                    return;
                }
                // Example: an owner with 12 members has 10 cells, so position 8 opens
                // SelectGroupListActivity with type 0 and position 9 opens it with type 1.
                if (position == shownMembers.size() - 2) {
                    // otherMembers builds a new ArrayList for the extra. The outcome returns to
                    // onActivityResult under REQUEST_MEMBERS.
                    startActivityForResult(new Intent(GroupSettingDetailActivity.this, SelectGroupListActivity.class)
                            .putExtra("type", 0).putExtra("groupId", groupId)
                            .putExtra("mDatas", (Serializable) otherMembers()), REQUEST_MEMBERS);
                } else if (position == shownMembers.size() - 1) {
                    startActivityForResult(new Intent(GroupSettingDetailActivity.this, SelectGroupListActivity.class)
                            .putExtra("type", 1).putExtra("groupId", groupId)
                            .putExtra("mDatas", (Serializable) otherMembers()), REQUEST_MEMBERS);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        memberGrid.setAdapter(adapter);
    }

    /** The members the owner can remove (and can't add again): everyone but the owner. */
    private ArrayList<GetGroupUserInfo.DataBean.UserListBean> otherMembers() {
        // The comparison is by reference with owner. When owner is null, every member is included.
        ArrayList<GetGroupUserInfo.DataBean.UserListBean> others = new ArrayList<>();
        for (GetGroupUserInfo.DataBean.UserListBean member : members) {
            if (member != owner) {
                others.add(member);
            }
        }
        return others;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.rl_all_group_member:
                // The all-members screen receives only the group id.
                startActivity(new Intent(this, AllGroupMemberActivity.class).putExtra("group_id", groupId));
                break;
            case R.id.rl_group_notice:
                // This local variable named notice hides the field, which is why the notice text
                // is read as this.notice.
                Intent notice = new Intent(this, GroupAnnouncementActivity.class)
                        .putExtra("groupId", groupId)
                        .putExtra("is_group", isOwner)
                        .putExtra("notice", this.notice).putExtra("notice_time", noticeTime);
                // The owner bean is attached only when the owner was found among the listed
                // members.
                if (owner != null) {
                    notice.putExtra("userListBean", (Serializable) owner);
                }
                startActivity(notice);
                break;
            case R.id.rl_search_chat_record:
                // The search screen receives a new ArrayList copy of members, not the field
                // itself.
                startActivity(new Intent(this, IMGroupSearchActivity.class)
                        .putExtra("group_id", groupId)
                        .putExtra("group_name", groupName)
                        .putExtra("group_person", new ArrayList<>(members)));
                break;
        }
    }

    /** Back from the notice screen: the notice may have been published or cleared. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the group info is reloaded here; member changes reach the screen through
        // onActivityResult instead.
        loadGroupInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection leaves the grid as it was.
        if (requestCode == REQUEST_MEMBERS && resultCode == RESULT_OK) {
            loadMembers();
        }
    }
}
