/*
 * Searches one group chat two ways, toggled by the tv_cancle button: by keyword across the group's
 * messages through RongIMClient, or by nickname across the member list passed in the launching
 * Intent. Typing in etSearch is debounced and handled by applyKeyword, which runs either a paged
 * message search or an in-memory member filter. isUserSearchMode decides which list, adapter and
 * empty-view check are live. A mode switch rebuilds the adapter and clears the search box. Message
 * results page by sent time: each full page of pageSize moves lastSentTime and enables load-more.
 * Tapping a message opens the group conversation at that message's time, and tapping a member
 * opens IMGroupByUserSearchActivity.
 */
package com.lansavel.lansavel.rongyun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.GroupMemberSearchAdapter;
import com.lansavel.lansavel.adapter.MessageSearchAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.lansavel.lansavel.databinding.ActivityImGroupSearchBinding;
import com.lansavel.lansavel.utils.LogUtils;

import io.reactivex.Observer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Function:群搜索
 */
public class IMGroupSearchActivity extends BaseActivity<ActivityImGroupSearchBinding> {
    private String keyword = "";  // 搜索框中的内容
    private String groupId = "";  //群ID
    private String groupName = ""; //群名字
    private final int pageSize = 20;  //每页的大小
    /**
     * Passed as the beginTime of each message search. It is reset to the current time for a new
     * keyword, and after each full page it is set to the sent time of the last message in the
     * list.
     */
    private long lastSentTime = System.currentTimeMillis();  //发送的时间
    /**
     * Counts load-more requests and is reset to 1 for each new keyword.
     */
    private int pageIndex = 1;

    /**
     * Shared by messageAdapter and the search callbacks. A new keyword replaces its contents,
     * while load-more appends to it.
     */
    private List<Message> messages = new ArrayList<>();  //消息集合
    private List<GetGroupUserInfo.DataBean.UserListBean> groupUsers = new ArrayList<>(); //群成员集合

    /**
     * Holds the members of groupUsers whose nickname contains the keyword. It backs userAdapter in
     * member mode.
     */
    private List<GetGroupUserInfo.DataBean.UserListBean> filteredUsers = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    //消息
    private MessageSearchAdapter messageAdapter;
    //群成员
    private GroupMemberSearchAdapter userAdapter;

    //群成员显示状态
    boolean isUserSearchMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_group_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("group_id");
        groupName = getIntent().getStringExtra("group_name");
        // The member list arrives as a Serializable extra. The tv_user button forwards it to
        // IMGroupUserListActivity under the same key.
        groupUsers = (List<GetGroupUserInfo.DataBean.UserListBean>) getIntent().getSerializableExtra("group_person");
        updateEmptyView();
    }

    @Override
    protected void initViews(ActivityImGroupSearchBinding dataBinding, Bundle savedInstanceState) {
        initListLayout();
        initMessageAdapter();
    }

    //列表与刷新配置
    private void initListLayout() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        // A header drag rate of 0 with refresh disabled leaves pull-up load-more as the only
        // gesture on this layout.
        getBinding().refreshLayout.setHeaderMaxDragRate(0.0F);
        getBinding().refreshLayout.setEnableRefresh(false);
    }

    //消息适配
    private void initMessageAdapter() {
        // Called again by switchSearchMode each time message mode is restored, so a fresh adapter
        // and click listener are set on the shared RecyclerView.
        messageAdapter = new MessageSearchAdapter(IMGroupSearchActivity.this, R.layout.item_im_group_search, messages);
        getBinding().recyclerView.setAdapter(messageAdapter);

        messageAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                long indexTime;
                // indexTime ends up as the tapped message's sent time. It is handed to the
                // conversation screen as the indexMessageTime extra.
                if (messages.get(position).getSentTime()!=0) {
                    indexTime = messages.get(position).getSentTime();
                }else {
                    indexTime = 0;
                }
                startConversation(IMGroupSearchActivity.this, Conversation.ConversationType.GROUP, groupId, groupName, indexTime);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getBinding().layoutArrowBack,getBinding().tvCancle,getBinding().rlDel,getBinding().tvUser);
        //搜索框输入内容
        observeSearchInput();
        //加载更多
        getBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Load-more repeats the current keyword from lastSentTime, which updateLoadState
                // set to the last shown message's time. The results are appended with isadd set to
                // true.
                pageIndex++;
                searchGroupMessages(keyword, lastSentTime,true);
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            //返回
            case R.id.layout_arrow_back:
                finish();
                break;
                //清除内容
                case R.id.rl_del:
                    // Clearing the text fires the debounced watcher, which empties the results for
                    // the current mode.
                    getBinding().etSearch.setText("");
                    break;
                //群成员列表
                case R.id.tv_user:
                    startActivity(new Intent(IMGroupSearchActivity.this,IMGroupUserListActivity.class).putExtra("group_id",groupId).putExtra("group_name",groupName).putExtra("group_person", (Serializable) groupUsers));
                    break;
            //切换模式
            case R.id.tv_cancle:
                isUserSearchMode =!isUserSearchMode;
                switchSearchMode();
                break;
        }
    }

    //融云搜索
    private void searchGroupMessages(String keywords, long beginTime,boolean isadd) {
        // isadd chooses between appending (load-more) and replacing (new keyword). pageSize caps
        // each request at 20 messages.
        RongIMClient.getInstance().searchMessages(Conversation.ConversationType.GROUP, groupId, keywords, pageSize, beginTime, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messageList) {
                if (isadd) {
                    messages.addAll(messageList);
                    messageAdapter.notifyDataSetChanged();
                    updateLoadState();
                    // An empty page turns load-more off even when the list size is a multiple of
                    // pageSize. For example, 40 shown messages followed by an empty page:
                    // updateLoadState sees 40 % 20 == 0 and enables load-more, and this line then
                    // disables it.
                    if (messageList.isEmpty()) {
                        getBinding().refreshLayout.setEnableLoadMore(false);
                    }
                }else {
                    // For a new keyword the old results are dropped before the first page is
                    // shown. The empty view is rechecked because the list may now be empty.
                    messages.clear();
                    messages.addAll(messageList);
                    messageAdapter.notifyDataSetChanged();
                    updateLoadState();
                    updateEmptyView();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On failure the refresh layout is reset. When paging, results already shown stay
                // in the list; for a new keyword the list is cleared.
                getBinding().refreshLayout.finishLoadMore();
                if (!isadd) {
                    messages.clear();
                    messageAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        });
    }

    //加载状态
    private void updateLoadState() {
        // The load-more footer is finished before the size checks, so it also stops when the list
        // is empty.
        getBinding().refreshLayout.finishLoadMore();
        if (messages.size() == 0) {
            return;
        }
        // A list size that is an exact multiple of pageSize is taken to mean another page may
        // exist. With 40 messages, load-more is enabled and message 40's sent time becomes the
        // next beginTime. With 35 messages, load-more is disabled.
        if(messages.size() % pageSize == 0) {
            lastSentTime = messages.get(messages.size() - 1).getSentTime();
            getBinding().refreshLayout.setEnableLoadMore(true);
        } else {
            getBinding().refreshLayout.setEnableLoadMore(false);
        }
    }

    //跳转聊天界面
    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title, long indexTime) {
        // Needs a context, a non-empty target id and a conversation type. If any is missing, it
        // logs an error and opens nothing.
        if (context == null || TextUtils.isEmpty(targetId) || conversationType == null) {
            LogUtils.e("startConversation. context, targetId or conversationType can not be empty!!!");
            return;
        }

        String packageName = context.getApplicationInfo().packageName;
        Uri uri = Uri.parse("rong://" + packageName).buildUpon()
                .appendPath("conversation2")
                .appendPath(conversationType.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("indexMessageTime", indexTime);
        // setPackage limits the ACTION_VIEW intent to activities in this app that handle the rong
        // URI.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }


    /**
     * Setting the text to empty fires the debounced text watcher. The watcher then redraws the
     * list for whichever mode is active by that time.
     */
    private void clearResults() {
        messages.clear();
        filteredUsers.clear();
        getBinding().etSearch.setText("");

    }
    /**
     * The button label names the mode the next tap switches to: 群成员 while searching messages and
     * 关键字 while searching members.
     */
    private void switchSearchMode() {
        clearResults();
        if (!isUserSearchMode){
            getBinding().tvCancle.setText("群成员");
            initMessageAdapter();
        } else {
            getBinding().tvCancle.setText("关键字");
            initUserAdapter();
        }
        updateEmptyView();
    }

    //群成员适配
    private void initUserAdapter() {
        // Recreated on each switch to member mode. It is built over filteredUsers, which
        // clearResults has just emptied.
        userAdapter = new GroupMemberSearchAdapter(IMGroupSearchActivity.this, R.layout.item_im_user,filteredUsers);
        getBinding().recyclerView.setAdapter(userAdapter);

        userAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any exception from the position lookup or the intent launch is caught and
                // ignored, so the tap then does nothing.
                try {
                    GetGroupUserInfo.DataBean.UserListBean user = filteredUsers.get(position);
                    // user_id is sent as a String through String.valueOf.
                    startActivity(new Intent(IMGroupSearchActivity.this,IMGroupByUserSearchActivity.class).putExtra("group_id",groupId).putExtra("group_name",groupName).putExtra("user_name",user.getNick_name()).putExtra("head_url",user.getHead_url()).putExtra("user_id", String.valueOf(user.getUser_id())));
                } catch (Exception ignored) {

                }

            }
        });
    }

    //搜索框
    private void observeSearchInput() {
        // Waits 300 ms after the last edit before emitting. skip(1) drops the first debounced
        // value, normally the text already present when the subscription starts. Results are
        // observed on the main thread because the handlers update views.
        RxTextView.textChanges(getBinding().etSearch)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .skip(1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Object o) {
                        applyKeyword((CharSequence) o);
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

                    public void applyKeyword(@io.reactivex.annotations.NonNull CharSequence charSequence) {
                        keyword = charSequence.toString();
                        // In message mode, a non-empty keyword restarts paging from the current
                        // time. An empty keyword clears the results without sending a query.
                        if (!isUserSearchMode) {
                            pageIndex = 1;
                            lastSentTime = System.currentTimeMillis();
                            if (!TextUtils.isEmpty(keyword)) {
                                messageAdapter.setKeyword(keyword);
                                searchGroupMessages(keyword, lastSentTime,false);
                            } else {
                                messageAdapter.setKeyword("");
                                messages.clear();
                                messageAdapter.notifyDataSetChanged();
                                updateEmptyView();
                            }
                        } else {
                            // In member mode, filtering is done locally, and an empty box lists
                            // every member.
                            if (!TextUtils.isEmpty(keyword)) {
                                filterUsers();
                            } else {
                                showAllUsers();
                            }
                        }
                    }
                });
    }

    private void filterUsers() {
        filteredUsers.clear();
        for (GetGroupUserInfo.DataBean.UserListBean user : groupUsers) {
            // The match is a case-sensitive substring test on the nickname: keyword "an" matches
            // "Dan" but not "DAN". Members keep their order from groupUsers.
            if (user.getNick_name().contains(keyword)){
                filteredUsers.add(user);
            }
        }
        userAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void showAllUsers() {
        filteredUsers.clear();
        filteredUsers.addAll(groupUsers);
        userAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Both modes share refreshLayout and layoutEmpty. The list checked is the one for the current
     * mode, so this must run after that mode's list changes.
     */
    private void updateEmptyView() {
        if (!isUserSearchMode) {
            if (messages.size() == 0) {
                getBinding().refreshLayout.setVisibility(View.GONE);
                getBinding().layoutEmpty.setVisibility(View.VISIBLE);
            } else {
                getBinding().refreshLayout.setVisibility(View.VISIBLE);
                getBinding().layoutEmpty.setVisibility(View.GONE);
            }
        } else {
            if (filteredUsers.size() == 0) {
                getBinding().refreshLayout.setVisibility(View.GONE);
                getBinding().layoutEmpty.setVisibility(View.VISIBLE);
            } else {
                getBinding().refreshLayout.setVisibility(View.VISIBLE);
                getBinding().layoutEmpty.setVisibility(View.GONE);
            }
        }
    }
}
