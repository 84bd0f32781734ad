/**
 * Stand-in for RongCloud IMKit's ConversationListFragment (not served): the list of the signed-in
 * user's conversations (newest first) with their latest message and unread count, kept up to date
 * while shown. The types listed come from {@link #setUri}: the query parameters named after
 * conversation types (e.g. {@code private=false}); without a URI, all types. Titles and portraits
 * come from the user/group info cache. A tap opens the conversation
 * ({@code RongIM.startConversation}).
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.KitSupport;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ConversationListAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    private final Runnable changeListener = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public ConversationListFragment() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    /** Uses this adapter for the rows (e.g. a subclass that changes how rows look). */
    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        listView = new ListView(context);
        listView.setId(KitSupport.id(context, "rc_list"));
        emptyView = new TextView(context);
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        if (adapter == null) {
            adapter = new ConversationListAdapter(context);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation c = adapter.getItem(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(),
                        c.getConversationTargetId(), c.getUIConversationTitle());
            }
        });
        RongIMClient.getInstance().addChangeListener(changeListener);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(changeListener);
        listView = null;
        super.onDestroyView();
    }

    private Conversation.ConversationType[] types() {
        if (uri == null) {
            return new Conversation.ConversationType[0];
        }
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            // Only whether the parameter is present counts here, and its value is ignored; in
            // IMKit a value of true folds every conversation of that type into a single aggregate
            // row.
            if (uri.getQueryParameter(t.getName()) != null) {
                types.add(t);
            }
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }

    private void refresh() {
        if (listView == null || adapter == null) {
            return;
        }
        final Context context = listView.getContext();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (listView == null) {
                    return;
                }
                List<UIConversation> rows = new ArrayList<>();
                for (Conversation c : conversations) {
                    rows.add(toUi(context, c));
                }
                adapter.clear();
                adapter.addCollection(rows);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types());
    }

    private static UIConversation toUi(Context context, Conversation c) {
        UIConversation ui = new UIConversation();
        ui.setConversationType(c.getConversationType());
        ui.setConversationTargetId(c.getTargetId());
        String title = c.getConversationTitle();
        if (c.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(c.getTargetId());
            if (group != null) {
                title = group.getName();
                ui.setIconUrl(group.getPortraitUri());
            }
        } else {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
            if (user != null) {
                title = user.getName();
                ui.setIconUrl(user.getPortraitUri());
            }
        }
        ui.setUIConversationTitle(title == null ? c.getTargetId() : title);
        ui.setConversationContent(KitSupport.summary(context, c.getLatestMessage()));
        ui.setUIConversationTime(Math.max(c.getSentTime(), c.getReceivedTime()));
        ui.setUnReadMessageCount(c.getUnreadMessageCount());
        ui.setNotificationStatus(c.getNotificationStatus());
        ui.setTop(c.isTop());
        return ui;
    }
}
