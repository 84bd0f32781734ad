/*
 * Shows one user's messages within a group and pages through them 20 at a time with
 * RongIMClient.searchMessagesByUser. A time cursor, lastSentTime, marks where each search starts.
 * A text change resets the cursor to now and replaces the list, and a load-more request appends
 * the next page. finishLoadMore then moves the cursor to the last loaded message and decides
 * whether further pages can exist. Tapping a result opens the group conversation positioned at
 * that message's sent time.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.MessageSearchAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivityImGroupByUserSearchBinding;
import com.lansavel.lansavel.utils.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IMGroupByUserSearchActivity extends BaseActivity<ActivityImGroupByUserSearchBinding> {

    private MessageSearchAdapter searchAdapter;
    /**
     * Holds the current search text; the code only checks it for emptiness before searching.
     */
    private String keyword = "";
    private String groupId = "";
    private String groupName = "";
    private String userId = "";
    private String headUrl = "";
    private LinearLayoutManager layoutManager;
    /**
     * Used both as the page size requested from the search and as the test for whether a full page
     * came back.
     */
    private final int pageSize = 20;
    /**
     * Time cursor passed to load-more searches; it starts at activity creation, is reset to now on
     * every text change and advances after each full page.
     */
    private long lastSentTime = System.currentTimeMillis();

    /**
     * Backs the adapter directly, so callbacks and item clicks index into this same list.
     */
    private List<Message> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing extra, replacing the empty-string defaults.
        groupId = getIntent().getStringExtra("group_id");
        groupName = getIntent().getStringExtra("group_name");
        userId = getIntent().getStringExtra("user_id");
        headUrl = getIntent().getStringExtra("head_url");
    }

    @Override
    protected void initView(ActivityImGroupByUserSearchBinding binding, Bundle savedInstanceState) {
        initMessageList();
        // The first load uses append mode on the still-empty list, starting from the creation
        // time.
        searchMessages(lastSentTime, true);

    }

    private void initMessageList() {
        searchAdapter = new MessageSearchAdapter(this, R.layout.item_im_group_search, messages);
        searchAdapter.setHeadUrl(headUrl);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        getBinding().recyclerView.setAdapter(searchAdapter);
        // Pull-down refresh is disabled, so only load-more at the bottom triggers paging.
        getBinding().refreshLayout.setHeaderMaxDragRate(0.0f);
        getBinding().refreshLayout.setEnableRefresh(false);
    }

    private void updateEmptyView() {
        if (messages.size() == 0) {
            getBinding().refreshLayout.setVisibility(View.GONE);
            getBinding().emptyView.setVisibility(View.VISIBLE);
        } else {
            getBinding().refreshLayout.setVisibility(View.VISIBLE);
            getBinding().emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(getBinding().tvCancle, getBinding().rlDel);

        getBinding().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                LogUtils.debug("消息搜索： " + keyword);
                // Resetting the cursor restarts paging from the newest messages for the new text.
                lastSentTime = System.currentTimeMillis();
                if (!TextUtils.isEmpty(keyword)) {
                    // Non-append mode makes the result replace whatever the list showed before.
                    searchMessages(lastSentTime, false);
                } else {
                    // Empty text clears the results locally without querying.
                    messages.clear();
                    searchAdapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            }
        });
        getBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Uses the field cursor that finishLoadMore advanced after the previous full page.
                searchMessages(lastSentTime, true);
            }
        });
        searchAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Adapter positions map one-to-one onto this list because the adapter was built
                // from it.
                long sentTime = messages.get(position).getSentTime();
                startConversation(IMGroupByUserSearchActivity.this, Conversation.ConversationType.GROUP, groupId, groupName, sentTime);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.rl_del:
                getBinding().etSearch.setText("");
                break;
        }
    }

    /**
     * Example: 40 messages loaded gives 40 % 20 == 0, so the cursor moves to the 40th message's
     * sent time and load-more stays on; 35 messages turns load-more off.
     */
    private void finishLoadMore() {
        getBinding().refreshLayout.finishLoadMore();
        // With nothing loaded, only the spinner stops and the load-more state and cursor stay as
        // they were.
        if (messages.size() == 0) {
            return;
        }
        // A full page means there may be more messages before the oldest one loaded
        if (messages.size() % pageSize == 0) {
            lastSentTime = messages.get(messages.size() - 1).getSentTime();
            getBinding().refreshLayout.setEnableLoadMore(true);
        } else {
            getBinding().refreshLayout.setEnableLoadMore(false);
        }
    }

    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title, long indexMessageTime) {
        if (context == null || TextUtils.isEmpty(targetId) || conversationType == null) {
            LogUtils.e("startConversation. context, targetId or conversationType can not be empty!!!");
            return;
        }
        String packageName = context.getApplicationInfo().packageName;
        // Lowercasing with Locale.US keeps the path segment independent of the device language.
        Uri uri = Uri.parse("rong://" + packageName).buildUpon().appendPath("conversation2").appendPath(conversationType.getName().toLowerCase(Locale.US)).appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("indexMessageTime", indexMessageTime);
        // Restricting the intent to this app's package keeps another app from handling the
        // conversation URI.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * The lastSentTime parameter shadows the field, so the value passed in is the one sent to the
     * search.
     */
    private void searchMessages(long lastSentTime, boolean loadMore) {
        RongIMClient.getInstance().searchMessagesByUser(Conversation.ConversationType.GROUP, groupId, userId, pageSize, lastSentTime, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (loadMore) {
                    // Load-more appends the page after the messages already shown.
                    IMGroupByUserSearchActivity.this.messages.addAll(messages);
                    searchAdapter.notifyDataSetChanged();
                    finishLoadMore();
                } else {
                    // A new search discards earlier results before adding the fresh page.
                    IMGroupByUserSearchActivity.this.messages.clear();
                    IMGroupByUserSearchActivity.this.messages.addAll(messages);
                    searchAdapter.notifyDataSetChanged();
                    finishLoadMore();
                }
                updateEmptyView();
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // On error the list and the cursor stay unchanged, and only the load-more spinner
                // is stopped.
                getBinding().refreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_group_by_user_search;
    }

}
