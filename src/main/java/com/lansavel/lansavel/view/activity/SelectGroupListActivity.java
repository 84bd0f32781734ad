/*
 * Lets the user pick people from a list and acts on the picks according to the integer "type"
 * extra. Type 0 adds the chosen contacts to group groupId, type 1 removes the checked members of
 * the passed-in list from that group, and type 2 mentions one group member through
 * RongMentionManager and closes. Any other value hands the chosen contact ids to
 * CreateGroupActivity. initViews reads the extras, sets the title and builds one of three
 * adapters; initData wires click listeners on whichever adapter exists. Item clicks collect picks
 * in selectedContacts or removeDatas, and the OK layout's click joins their ids and sends the
 * request. Requests go through RetrofitManager with RxSchedulers, and a response code of 0 closes
 * the screen with RESULT_OK.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.GroupUserAdapter;
import com.lansavel.lansavel.adapter.RemindGroupListAdapter;
import com.lansavel.lansavel.adapter.SelectGroupListAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.bean.ContactListInfo;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.App;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.Logger;
import com.lansavel.lansavel.utils.PrefsStore;

import io.reactivex.functions.Consumer;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupListActivity extends BaseActivity {
    private RelativeLayout backLayout, okLayout;
    private RecyclerView listView;
    private LinearLayoutManager layoutManager;
    private SelectGroupListAdapter selectGroupAdapter;
    private LinearLayout noDataLayout;
    /**
     * Contacts from getContactList; click positions reported by selectGroupAdapter are used
     * directly as indexes into this list.
     */
    private List<ContactListInfo.DataBean> contactList = new ArrayList<>();
    private TextView titleView;
    private FrameLayout searchLayout;
    private TextView groupOkText;
    private EditText searchEdit;
    /**
     * Full member list of the group for type 2. loadSelectableUsers replaces it with the response
     * list, and the search box filters from it.
     */
    private List<GetGroupUserInfo.DataBean.UserListBean> kSearchableUsers = new ArrayList<>();
    /**
     * Members currently shown by remindGroupListAdapter after filtering; mention clicks index into
     * this list, not into kSearchableUsers.
     */
    private List<GetGroupUserInfo.DataBean.UserListBean> kSearchedUsers = new ArrayList<>();
    private RemindGroupListAdapter remindGroupListAdapter;
    /**
     * Screen mode taken from the "type" extra; -1 when the extra is absent, which selects the
     * create-group path.
     */
    private int type = -1;
    private List<GetGroupUserInfo.DataBean.UserListBean> mDatas = new ArrayList<>();
    /**
     * Members checked for removal in type 1, kept in the same order as they were clicked.
     */
    private List<GetGroupUserInfo.DataBean.UserListBean> removeDatas = new ArrayList<>();
    private GroupUserAdapter userAdapter;
    private String groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_group_list;
    }

    @Override
    protected void initViews(ViewDataBinding mViewDataBinding, Bundle mSavedInstanceState) {
        backLayout = findViewById(R.id.layout_arrow_back);
        okLayout = findViewById(R.id.layout_group_ok);
        listView = findViewById(R.id.rlv_select_group_list);
        noDataLayout = findViewById(R.id.layout_no_data);
        titleView = findViewById(com.lansavel.lansavel.R.id.tv_title);
        groupOkText = findViewById(R.id.tv_group_ok);
        searchEdit = findViewById(R.id.et_search_group_member);
        okLayout.setVisibility(View.VISIBLE);
        searchLayout = findViewById(R.id.fl_search_food);

        // With no "type" extra the -1 default falls into the final else branches below, giving the
        // create-group title and behaviour.
        type = getIntent().getIntExtra("type", -1);
        // Unchecked cast of the serialized extra; when the extra is absent this becomes null and
        // replaces the empty list set at declaration.
        mDatas = (List<GetGroupUserInfo.DataBean.UserListBean>) getIntent().getSerializableExtra("mDatas");
        groupId = getIntent().getStringExtra("groupId");
        if (type == 0) {
            titleView.setText("选择联系人");
        } else if (type == 1) {
            titleView.setText("删除成员");
        } else if (type == 2) {
            // Type 2 hides the OK layout because a single item click already completes the
            // mention.
            okLayout.setVisibility(View.GONE);
            titleView.setText("选择提醒的人");
            groupOkText.setText("通告");
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("发起群聊");
        }

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        // Type 1 works only on the member list passed in and sends no request. The other modes
        // load their list through loadSelectableUsers.
        if (type == 1) {
            // The list is shown only when the passed-in members are non-empty; otherwise the
            // layout's initial visibility stays in place.
            if (mDatas != null && mDatas.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

            }
            userAdapter = new GroupUserAdapter(this, mDatas);
            listView.setAdapter(userAdapter);
        } else if (type == 2) {
            loadSelectableUsers();
            remindGroupListAdapter = new RemindGroupListAdapter(this);
            listView.setAdapter(remindGroupListAdapter);
        } else {
            // Type 0 and the default mode both load the account's contact list, then pick contacts
            // through SelectGroupListAdapter.
            loadSelectableUsers();
            selectGroupAdapter = new SelectGroupListAdapter(this);
            listView.setAdapter(selectGroupAdapter);
        }


    }

    /**
     * Attaches listeners only to whichever adapter initViews created, so initViews must already
     * have run; the two other adapter fields are still null here.
     */
    @Override
    protected void initData(Bundle mSavedInstanceState) {
        super.initData(mSavedInstanceState);
        backLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        //adapter 添加item点击回调
        if (selectGroupAdapter != null) {
            // After a click, the item's isSelect flag is mirrored into selectedContacts: true adds
            // the contact, false removes it if present. A contact is therefore listed once per
            // selected state, not once per click.
            selectGroupAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Logger.e("选中的item=", position);
                    Logger.e("选中的item名字=", contactList.get(position).getName());
                    if (contactList.get(position).isSelect()) {
                        selectedContacts.add(contactList.get(position));
                    } else {
                        if (selectedContacts.contains(contactList.get(position))) {
                            selectedContacts.remove(contactList.get(position));
                        }
                    }
                    selectGroupAdapter.notifyItemChanged(position);
                }
            });
        }
        if (userAdapter != null) {
            userAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Same mirroring for type 1: the member's isSelect flag decides whether it is
                    // added to or removed from removeDatas.
                    if (mDatas.get(position).isSelect()) {
                        removeDatas.add(mDatas.get(position));
                    } else {
                        if (removeDatas.contains(mDatas.get(position))) {
                            removeDatas.remove(mDatas.get(position));
                        }
                    }
                    userAdapter.notifyItemChanged(position);
                }
            });
        }

        if (remindGroupListAdapter != null) {
            // Before using the position, entries whose user_id equals the account id from
            // PrefsStore (parsed with Integer.valueOf) are removed from kSearchedUsers. For
            // example, with [7, 42, 9] and account 42, the list becomes [7, 9] and position 1
            // picks user 9. The picked user's nick name, head URL and id string become a Rong
            // UserInfo for mentionMember, and the screen closes.
            remindGroupListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    for (int i = 0; i < kSearchedUsers.size(); i++) {
                        if (kSearchedUsers.get(i).getUser_id() == Integer.valueOf(PrefsStore.getAccountId())) {
                            kSearchedUsers.remove(i);
                        }
                    }
                    GetGroupUserInfo.DataBean.UserListBean bean = kSearchedUsers.get(position);
                    String name = bean.getNick_name();
                    Uri url = Uri.parse(bean.getHead_url());
                    int chatId = bean.getUser_id();
                    String uid = String.valueOf(chatId);
                    UserInfo userInfo = new UserInfo(uid, name, url);
                    RongMentionManager.getInstance().mentionMember(userInfo);
                    finish();
                }
            });
        }

        // 监听文本框输入
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the filtered list from scratch on every edit. A non-empty query keeps
                // the names that contain it as a case-sensitive substring, so "an" keeps "Dan" but
                // not "DAN". An empty query restores every member.
                kSearchedUsers.clear();
                if (!TextUtils.isEmpty(s)) {
                    for (int i = 0; i < kSearchableUsers.size(); i++) {
                        String name = kSearchableUsers.get(i).getNick_name();
                        if (name.contains(s))
                            kSearchedUsers.add(new GetGroupUserInfo.DataBean.UserListBean(kSearchableUsers.get(i).getNick_name(), kSearchableUsers.get(i).getHead_url(), kSearchableUsers.get(i).getUser_id()));
                    }
                } else {
                    kSearchedUsers.addAll(kSearchableUsers);
                }
                // The adapter is handed the same kSearchedUsers object, which later clicks also
                // index into, then fully redrawn.
                remindGroupListAdapter.setUsers(kSearchedUsers);
                remindGroupListAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Contacts picked in type 0 or the default mode; filled by the selectGroupAdapter listener and
     * read by onClick.
     */
    private List<ContactListInfo.DataBean> selectedContacts = new ArrayList<>();

    /**
     * Back closes the screen. OK joins the ids of the current picks and sends them according to
     * type; type 2 does nothing here.
     */
    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.layout_group_ok:
                if (type == 1) {//删除群成员
                    // With nothing checked, a press on OK in type 1 does nothing and shows no
                    // message.
                    if (removeDatas.size() > 0) {
                        // Builds a comma-separated id string, then drops the trailing comma: ids 5
                        // and 8 give "5,8," and then "5,8".
                        String deleID = "";
                        for (int i = 0; i < removeDatas.size(); i++) {
                            deleID += removeDatas.get(i).getUser_id() + ",";//数字+字符串,将数字转字符串
                        }
                        removeMembers(deleID.substring(0, deleID.length() - 1));
                    }
                } else if (type == 2) {
                } else {
                    if (selectedContacts.size() > 0) {
                        String selectUserId = "";
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            selectUserId += selectedContacts.get(i).getUser_id() + ",";
                        }
                        Logger.e("selectUserId = ", selectUserId);
                        // Same trailing-comma trim as in type 1, so at least one contact must be
                        // selected before substring runs; the size check above ensures that.
                        selectUserId = selectUserId.substring(0, selectUserId.length() - 1);
                        Logger.e("selectUserId = ", selectUserId);
                        if (type == 0) {
                            addMembers(selectUserId);
                        } else {
                            // Any type other than 0 here starts group creation with the ids under
                            // "userid"; onActivityResult closes this screen when request 102
                            // returns RESULT_OK.
                            Intent intent = new Intent(this, CreateGroupActivity.class);
                            intent.putExtra("userid", selectUserId);
                            startActivityForResult(intent, 102);
                        }
                    } else {
                        // Shown when OK is pressed with no contact selected in type 0 or the
                        // default mode.
                        CommonUtils.showToastImmediate(App.context, "请选择好友!");
                    }
                }
                break;
        }
    }

    /**
     * Sends the comma-separated ids and groupId to removeGroupMembers under a loading dialog. Code
     * 0 sets RESULT_OK and finishes; any other code passes the server message to onError. Both the
     * success and error consumers hide the loading dialog.
     */
    @SuppressLint("CheckResult")
    private void removeMembers(String ids) {
        showLoadingWithText("加载中...");
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .removeGroupMembers(ids, groupId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo resultInfo) {
                        hideLoading();
                        if (resultInfo.getCode() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(resultInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        handleError(e, SelectGroupListActivity.this);
                        hideLoading();
                    }
                });
    }


    /**
     * Same flow as removeMembers, but through addGroupMembers, so the caller gets RESULT_OK once
     * the ids join groupId.
     */
    @SuppressLint("CheckResult")
    private void addMembers(String ids) {
        showLoadingWithText("加载中...");
        RetrofitManager.getInstance(getApplicationContext())
                .create(ApiService.class)
                .addGroupMembers(ids, groupId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BooleanResultInfo>() {
                    @Override
                    public void accept(BooleanResultInfo resultInfo) {
                        hideLoading();
                        if (resultInfo.getCode() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            onError(resultInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        handleError(e, SelectGroupListActivity.this);
                        hideLoading();
                    }
                });
    }

    /**
     * Type 2 fetches the members of groupId; every other type fetches the contact list of the
     * current account. The success and error callbacks switch between the list and the no-data
     * layout and hide the loading dialog.
     */
    @SuppressLint("CheckResult")
    public void loadSelectableUsers() {
        showLoadingWithText("加载中...");
        if (type == 2) {
            RetrofitManager.getInstance(getApplicationContext()).create(ApiService.class).getGroupUserInfo(groupId)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<GetGroupUserInfo>() {
                        @Override
                        public void accept(GetGroupUserInfo getGroupUserInfo) {
                            hideLoading();
                            if (getGroupUserInfo.getCode() == 0) {
                                // Both lists are emptied, then kSearchableUsers is replaced by the
                                // response list and copied into kSearchedUsers, so search starts
                                // from the full member set.
                                kSearchableUsers.clear();
                                kSearchedUsers.clear();
                                kSearchableUsers = getGroupUserInfo.getData().getUser_list();
                                kSearchedUsers.addAll(kSearchableUsers);
                                if (getGroupUserInfo.getData().getGroup_user_id() == Integer.valueOf(PrefsStore.getAccountId())) {
                                    okLayout.setVisibility(View.GONE);
                                } else {
                                    okLayout.setVisibility(View.GONE);
                                }
                                // The empty state appears only for a non-null empty list; a null
                                // list takes the else branch.
                                if (getGroupUserInfo.getData().getUser_list() != null && getGroupUserInfo.getData().getUser_list().size() == 0) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    noDataLayout.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    // At this point kSearchableUsers and kSearchedUsers hold the
                                    // same members.
                                    remindGroupListAdapter.setUsers(kSearchableUsers);
                                }
                            } else {
                                // A non-zero code shows the empty state and passes the server
                                // message to onError.
                                noDataLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                onError(getGroupUserInfo.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            handleError(throwable, SelectGroupListActivity.this);
                            hideLoading();
                        }
                    });
        } else {
            RetrofitManager.getInstance(getApplicationContext())
                    .create(ApiService.class)
                    .getContactList(PrefsStore.getAccountId()).compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<ContactListInfo>() {
                        @Override
                        public void accept(ContactListInfo contactListInfo) {
                            hideLoading();
                            contactList = contactListInfo.getData();
                            // Null data skips the empty state and reaches the else branch with a
                            // null list.
                            if (contactList != null && contactList.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                contactList = contactListInfo.getData();
                                // The default mode (-1) shows plain contacts; other types also
                                // pass mDatas to the adapter.
                                if (type == -1) {
                                    selectGroupAdapter.setContacts(contactList);
                                } else {
                                    selectGroupAdapter.setContactsWithSelection(contactList, mDatas);
                                }
                            }
                        }


                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            handleError(throwable, SelectGroupListActivity.this);
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * When a started screen returns RESULT_OK with request code 102 or 200, this screen closes
     * too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 200) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            finish();
        }
    }
}
