/**
 * Stand-in for RongCloud IMKit's ConversationFragment (not served): one conversation's messages
 * (oldest at the top; own messages on the right) above the input bar ({@link RongExtension}).
 * The conversation comes, as in the kit, from the hosting activity's intent data
 * {@code rong://<package>/conversation/<type>?targetId=<id>&title=<title>}. Messages whose content
 * has a registered provider ({@code RongIM.registerMessageTemplate}) are drawn and clicked through
 * it, others as their summary text; a location message opens the app's activity for
 * {@link #LOCATION_PREVIEW}. The view is a RelativeLayout; the input bar carries the app's
 * id {@code rc_extension} when the app defines one. While the screen is shown its unread count is
 * cleared, and it follows new messages. Activity results and permission answers for plugins are
 * passed to the input bar.
 */
package io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.KitSupport;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.message.LocationMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements IExtensionClickListener {
    /** The action of the app's activity that previews a location message (extra "location"). */
    public static final String LOCATION_PREVIEW = "io.rong.imkit.intent.action.LOCATION_PREVIEW";
    private static final String TAG = "ConversationFragment";

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;
    private RongExtension extension;
    private ListView messageList;
    private MessageAdapter adapter;
    private boolean resumed;
    private final Runnable changeListener = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public ConversationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readConversation();
    }

    private void readConversation() {
        Activity activity = getActivity();
        Uri uri = activity == null || activity.getIntent() == null ? null : activity.getIntent().getData();
        if (uri == null) {
            return;
        }
        targetId = uri.getQueryParameter("targetId");
        title = uri.getQueryParameter("title");
        String type = uri.getLastPathSegment();
        if (type != null) {
            try {
                conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unknown conversation type " + type);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        if (conversationType == null) {
            readConversation();
        }
        RelativeLayout root = new RelativeLayout(context);

        extension = new RongExtension(context);
        int extensionId = context.getResources().getIdentifier("rc_extension", "id", context.getPackageName());
        extension.setId(extensionId != 0 ? extensionId : View.generateViewId());
        RelativeLayout.LayoutParams extParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        extParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(extension, extParams);

        messageList = new ListView(context);
        messageList.setId(KitSupport.id(context, "rc_list"));
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageList.setStackFromBottom(true);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.ABOVE, extension.getId());
        root.addView(messageList, listParams);

        adapter = new MessageAdapter(context);
        messageList.setAdapter(adapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIMessage ui = adapter.getItem(position);
                IContainerItemProvider.MessageProvider provider = providerFor(ui);
                if (provider != null && view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
                    provider.onItemClick(((ViewGroup) view).getChildAt(0), position, ui.getContent(), ui);
                } else if (ui.getContent() instanceof LocationMessage) {
                    Intent preview = new Intent(LOCATION_PREVIEW).setPackage(getContext().getPackageName())
                            .putExtra("location", ui.getContent());
                    if (preview.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivity(preview);
                    }
                }
            }
        });

        extension.setFragment(this);
        extension.setExtensionClickListener(this);
        if (conversationType != null) {
            extension.setConversation(conversationType, targetId);
        }
        RongIMClient.getInstance().addChangeListener(changeListener);
        refresh();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        refresh();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeListener(changeListener);
        if (extension != null) {
            extension.onDestroy();
        }
        super.onDestroyView();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) {
            extension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (extension == null || !extension.onRequestPermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Sends the typed text as a text message (with any "@" mentions). */
    @Override
    public void onSendToggleClick(View v, String text) {
        if (conversationType == null || targetId == null) {
            return;
        }
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        RongMentionManager.getInstance().onSendToggleClick(message, extension.getInputEditText());
        RongIM.getInstance().sendMessage(message, null, null, null);
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup extensionBoard) {
    }

    private void refresh() {
        if (adapter == null || conversationType == null || targetId == null) {
            return;
        }
        if (resumed) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
        // Only the latest 200 messages are fetched, and scrolling up loads no older ones, unlike
        // IMKit's conversation view, which pages back through older history.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, 200,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        List<UIMessage> rows = new ArrayList<>();
                        for (Message m : messages) {
                            rows.add(UIMessage.obtain(m));
                        }
                        Collections.reverse(rows);
                        adapter.set(rows);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private static IContainerItemProvider.MessageProvider providerFor(UIMessage ui) {
        return ui.getContent() == null ? null : RongIM.getInstance().getMessageTemplate(ui.getContent().getClass());
    }

    private static final class MessageAdapter extends BaseAdapter {
        private final Context context;
        private final List<UIMessage> rows = new ArrayList<>();

        MessageAdapter(Context context) {
            this.context = context;
        }

        void set(List<UIMessage> list) {
            rows.clear();
            rows.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public UIMessage getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return rows.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UIMessage ui = rows.get(position);
            IContainerItemProvider.MessageProvider provider = providerFor(ui);
            Object kind = provider != null ? provider : "text";
            FrameLayout row;
            View child;
            if (convertView instanceof FrameLayout && convertView.getTag() == kind
                    && ((FrameLayout) convertView).getChildCount() == 1) {
                row = (FrameLayout) convertView;
                child = row.getChildAt(0);
            } else {
                row = new FrameLayout(context);
                row.setTag(kind);
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                child = provider != null ? provider.newView(context, row) : new TextView(context);
                if (provider == null) {
                    child.setId(KitSupport.id(context, "rc_text"));
                }
                row.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            params.gravity = ui.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START;
            child.setLayoutParams(params);
            if (provider != null) {
                try {
                    provider.bindView(child, position, ui);
                } catch (RuntimeException e) {
                    Log.w(TAG, "cannot show " + ui.getContent(), e);
                }
            } else {
                UserInfo sender = RongUserInfoManager.getInstance().getUserInfo(ui.getSenderUserId());
                String name = sender != null && sender.getName() != null ? sender.getName() : ui.getSenderUserId();
                ((TextView) child).setText((name == null ? "" : name + ": ") + KitSupport.summary(context, ui.getContent()));
            }
            return row;
        }
    }
}
