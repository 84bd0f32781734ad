/**
 * Stand-in for RongCloud IMKit's RongIM (not served): the kit's entry point over the in-memory
 * {@link RongIMClient}. It adds the send listener, unread-count observers, the user and group info
 * providers with their cache ({@link RongUserInfoManager}), message templates, the extension
 * modules' connect/receive hooks and starting conversation screens.
 * <p>
 * {@code startPrivateChat}/{@code startGroupChat}/{@code startConversation} start, like the kit,
 * an {@code android.intent.action.VIEW} intent for
 * {@code rong://<package>/conversation/<type>?targetId=<id>&title=<title>} limited to the app's
 * package; the app's conversation activity must declare the matching intent filter. When none
 * does, nothing is started.
 */
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    private static final String TAG = "RongIM";
    private static final RongIM INSTANCE = new RongIM();
    private static volatile RongIMClient.OnReceiveMessageListener appReceiveListener;

    private final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private final CopyOnWriteArrayList<Observer> unreadObservers = new CopyOnWriteArrayList<>();
    private volatile OnSendMessageListener sendMessageListener;

    public interface UserInfoProvider {
        /** Returns the user's info, or null and later calls refreshUserInfoCache. */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface OnSendMessageListener {
        /** May change the message before it is sent; returning null cancels the send. */
        Message onSend(Message message);

        /** After sending; errorCode is null on success. */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN(-1), NOT_IN_DISCUSSION(21406), NOT_IN_GROUP(22406), NOT_IN_CHATROOM(23406),
        REJECTED_BY_BLACKLIST(405), NOT_FOLLOWED(29106);

        private final int code;

        SentMessageErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    private static final class Observer {
        final IUnReadMessageObserver observer;
        final Conversation.ConversationType[] types;
        int last = -1;

        Observer(IUnReadMessageObserver observer, Conversation.ConversationType[] types) {
            this.observer = observer;
            this.types = types;
        }
    }

    static {
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                    module.onReceivedMessage(message);
                }
                RongIMClient.OnReceiveMessageListener l = appReceiveListener;
                return l != null && l.onReceived(message, left);
            }
        });
    }

    private RongIM() {
        RongIMClient.getInstance().addChangeListener(new Runnable() {
            @Override
            public void run() {
                updateUnreadObservers(false);
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- setup

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, String key) {
        RongExtensionManager.init(context, key);
    }

    /** Registers an app-defined message content class (kept for the kit's API; nothing to do here). */
    public static void registerMessageType(Class<? extends MessageContent> messageContentClass) {
    }

    /** Registers how a message content class is shown; the class comes from the provider's {@link ProviderTag}. */
    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException("ProviderTag not found on " + provider.getClass().getName());
        }
        synchronized (INSTANCE.templates) {
            INSTANCE.templates.put(tag.messageContent(), provider);
        }
    }

    /** The provider registered for a message content class, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        synchronized (templates) {
            return templates.get(type);
        }
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                    module.onConnect(token);
                }
                if (callback != null) {
                    callback.onSuccess(userId);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                if (callback != null) {
                    callback.onDatabaseOpened(status);
                }
            }
        });
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        appReceiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    // ---------------------------------------------------------------- session

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDisconnect();
        }
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDisconnect();
        }
    }

    // ---------------------------------------------------------------- user and group info

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    // ---------------------------------------------------------------- sending

    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final Message toSend = beforeSend(message);
        if (toSend == null) {
            return;
        }
        RongIMClient.getInstance().sendMessage(toSend, pushContent, pushData, wrap(callback));
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallback callback) {
        final Message toSend = beforeSend(message);
        if (toSend == null) {
            return;
        }
        RongIMClient.getInstance().sendMediaMessage(toSend, pushContent, pushData, wrap(callback));
    }

    private Message beforeSend(Message message) {
        OnSendMessageListener l = sendMessageListener;
        return l == null || message == null ? message : l.onSend(message);
    }

    private IRongCallback.ISendMediaMessageCallback wrap(final IRongCallback.ISendMessageCallback callback) {
        return new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onProgress(Message message, int progress) {
                if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, progress);
                }
            }

            @Override
            public void onCanceled(Message message) {
                if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onCanceled(message);
                }
            }

            @Override
            public void onAttached(Message message) {
                if (callback != null) {
                    callback.onAttached(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                OnSendMessageListener l = sendMessageListener;
                if (l != null) {
                    l.onSent(message, null);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                OnSendMessageListener l = sendMessageListener;
                if (l != null) {
                    l.onSent(message, SentMessageErrorCode.UNKNOWN);
                }
                if (callback != null) {
                    callback.onError(message, errorCode);
                }
            }
        };
    }

    // ---------------------------------------------------------------- unread counts

    /** Calls the observer with the unread count of the given conversation types now and on every change. */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        if (observer == null) {
            return;
        }
        unreadObservers.add(new Observer(observer, types));
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() { // the SDK answers after the call returns
            @Override
            public void run() {
                updateUnreadObservers(true);
            }
        });
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        for (Observer o : unreadObservers) {
            if (o.observer == observer) {
                unreadObservers.remove(o);
            }
        }
    }

    private void updateUnreadObservers(final boolean onlyNew) {
        for (final Observer o : unreadObservers) {
            if (onlyNew && o.last >= 0) {
                continue;
            }
            RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    if (count != o.last) {
                        o.last = count;
                        o.observer.onCountChanged(count);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            }, o.types);
        }
    }

    // ---------------------------------------------------------------- notification settings

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().setNotificationQuietHours(startTime, spanMinutes, callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeNotificationQuietHours(callback);
    }

    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        RongIMClient.getInstance().getNotificationQuietHours(callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    // ---------------------------------------------------------------- conversation screens

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || TextUtils.isEmpty(targetId)) {
            Log.e(TAG, "startConversation: context, targetId or conversationType is empty");
            return;
        }
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            builder.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w(TAG, "no activity handles " + intent.getData() + "; nothing started");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity handles " + intent.getData(), e);
        }
    }
}
