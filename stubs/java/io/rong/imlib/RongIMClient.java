/**
 * Stand-in for RongCloud IMLib's RongIMClient (not served): an in-memory IM client. There is no
 * server: {@link #connect} accepts a token of the IM form ("...:USERID", as the backend stand-in
 * issues them) and signs in as the user id taken from it (the system property {@code rong.user_id}
 * when set, else what follows the token's last ':'); any other token (empty, or the app's session
 * token) fails with {@link ConnectionErrorCode#RC_CONN_TOKEN_INCORRECT}.
 * Each signed-in user has their own store (kept for the life of the process) of messages,
 * conversations with unread counts, notification settings and quiet hours. Sent messages are
 * stored, reported sent and arrive unread in the recipient's store (a group's: each member's, as
 * {@link #setGroupMembers} names them); {@link #insertIncomingMessage} is how a message from someone else
 * arrives (it is stored, counted as unread and handed to the receive listener). Callbacks run on
 * the main thread (at once when the call is made there).
 * <p>
 * Stand-in only: {@link #addChangeListener}, {@link #removeChangeListener} and
 * {@link #notifyChange()} let the kit's screens redraw when the store changes.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;

public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        IPC_DISCONNECT(-2, "not connected"),
        RC_NET_CHANNEL_INVALID(30001, "the connection is not available"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1),
        IPC_DISCONNECT(-2),
        RC_CONN_ID_REJECT(31002),
        RC_CONN_TOKEN_INCORRECT(31004),
        RC_CONN_USER_BLOCKED(31009),
        RC_DISCONN_KICK(31010),
        RC_CONN_TOKEN_EXPIRE(31020),
        RC_CONNECTION_EXIST(34001),
        RC_CONNECT_TIMEOUT(34006);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        public static ConnectionErrorCode valueOf(int code) {
            for (ConnectionErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0), DATABASE_OPEN_ERROR(33002);

        private final int code;

        DatabaseOpenStatus(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetNotificationQuietHoursCallback {
        /** startTime is "HH:mm:ss" (null when no quiet hours are set), spanMinutes their length. */
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            UNCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            CONN_USER_BLOCKED(6, "User blocked by admin"),
            SIGN_OUT(12, "user sign out"),
            SUSPEND(13, "Socket connection exception."),
            TIMEOUT(14, "auto-reconnect timeout");

            private final int code;
            private final String msg;

            ConnectionStatus(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }

            public int getValue() {
                return code;
            }

            public String getMessage() {
                return msg;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many received messages are still to come in this batch */
        boolean onReceived(Message message, int left);
    }

    private static final class Store {
        final List<Message> messages = new ArrayList<>();
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<String, Conversation.ConversationNotificationStatus> notification = new HashMap<>();
        String quietStart;
        int quietSpan;
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Pattern TIME = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d");
    private static Handler mainHandler;
    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile ConnectionStatusListener connectionListener;

    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Store> stores = new HashMap<>();
    private final Map<String, List<String>> groupMembers = new HashMap<>();
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private int nextMessageId = 1;
    private long lastTime;

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- connection

    public static void connect(final String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionListener = listener;
    }

    private void doConnect(String token, final ConnectCallback callback) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userIdFromToken(token))) {
            setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                    }
                }
            });
            return;
        }
        final String userId = userIdFromToken(token);
        synchronized (this) {
            currentUserId = userId;
            if (!stores.containsKey(userId)) {
                stores.put(userId, new Store());
            }
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // Like a real connection, the result arrives later on the main thread, not inside connect().
        synchronized (RongIMClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(userId);
                }
            }
        }, CONNECT_DELAY_MS);
        notifyChange();
    }

    private static String userIdFromToken(String token) {
        String fixed = System.getProperty("rong.user_id");
        if (!TextUtils.isEmpty(fixed)) {
            return fixed.trim();
        }
        String t = token.trim();
        int colon = t.lastIndexOf(':');
        if (colon >= 0 && colon < t.length() - 1) {
            return t.substring(colon + 1);
        }
        return "";
    }

    /** Signs out: the current user is forgotten (their store stays for a later sign-in). */
    public void logout() {
        disconnect();
    }

    public void disconnect() {
        synchronized (this) {
            currentUserId = null;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        notifyChange();
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        synchronized (this) {
            status = newStatus;
        }
        final ConnectionStatusListener l = connectionListener;
        if (l != null) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    l.onChanged(newStatus);
                }
            });
        }
    }

    // ---------------------------------------------------------------- messages

    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        send(message, callback, false);
    }

    public void sendMediaMessage(final Message message, String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallback callback) {
        send(message, callback, true);
    }

    private void send(final Message message, final IRongCallback.ISendMessageCallback callback, final boolean media) {
        if (message == null || message.getContent() == null || message.getConversationType() == null
                || TextUtils.isEmpty(message.getTargetId())) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(message, ErrorCode.PARAMETER_ERROR);
                    }
                }
            });
            return;
        }
        final boolean connected;
        synchronized (this) {
            Store store = store();
            connected = store != null;
            message.setSenderUserId(currentUserId);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSentTime(nextTime());
            message.setObjectName(objectName(message.getContent()));
            message.setMessageId(nextMessageId++);
            message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            if (connected && (flag(message.getContent()) & MessageTag.ISPERSISTED) != 0) {
                store.messages.add(message);
                updateConversation(store, message, false);
                deliverToRecipients(message);
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onAttached(message);
                if (!connected) {
                    callback.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
                    return;
                }
                if (media && callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100);
                }
                callback.onSuccess(message);
            }
        });
        notifyChange();
    }

    /**
     * Stores a message received from {@code senderUserId} in the given conversation, counts it as
     * unread (unless {@code receivedStatus} says read) and hands it to the receive listener. This is
     * how messages arrive in this in-memory client.
     */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      long sentTime, final ResultCallback<Message> callback) {
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        final Message message = Message.obtain(targetId, type, content);
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            long now = nextTime();
            message.setSenderUserId(senderUserId);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setReceivedStatus(receivedStatus == null ? new Message.ReceivedStatus(0) : receivedStatus);
            message.setSentTime(sentTime > 0 ? sentTime : now);
            message.setReceivedTime(now);
            message.setObjectName(objectName(content));
            message.setMessageId(nextMessageId++);
            if ((flag(content) & MessageTag.ISPERSISTED) != 0) {
                store.messages.add(message);
                updateConversation(store, message, !message.getReceivedStatus().isRead()
                        && (flag(content) & MessageTag.ISCOUNTED & ~MessageTag.ISPERSISTED) != 0);
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message);
                }
                OnReceiveMessageListener l = receiveListener;
                if (l != null) {
                    l.onReceived(message, 0);
                }
            }
        });
        notifyChange();
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content,
                                      ResultCallback<Message> callback) {
        insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, 0, callback);
    }

    public void getMessage(int messageId, ResultCallback<Message> callback) {
        Message found = null;
        synchronized (this) {
            Store store = store();
            if (store != null) {
                for (Message m : store.messages) {
                    if (m.getMessageId() == messageId) {
                        found = m;
                    }
                }
            }
        }
        succeed(callback, found);
    }

    /**
     * Up to {@code count} messages of a conversation older than {@code oldestMessageId} (-1 for the
     * newest), newest first.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            Store store = store();
            if (store != null) {
                for (Message m : newestFirst(store.messages)) {
                    if (m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId)
                            && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                        result.add(m);
                        if (count > 0 && result.size() >= count) {
                            break;
                        }
                    }
                }
            }
        }
        succeed(callback, result);
    }

    /**
     * Messages of a conversation whose text contains {@code keyword} (any case), sent before
     * {@code beginTime} (0 for no limit), newest first, at most {@code count} (0 for all).
     */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count,
                               long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            synchronized (this) {
                Store store = store();
                if (store != null) {
                    for (Message m : newestFirst(store.messages)) {
                        if (m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId)
                                && (beginTime <= 0 || m.getSentTime() < beginTime) && matches(m, keyword)) {
                            result.add(m);
                            if (count > 0 && result.size() >= count) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        succeed(callback, result);
    }

    /**
     * Messages of a conversation sent by {@code userId}, sent before {@code beginTime} (0 for no
     * limit), newest first, at most {@code count} (0 for all).
     */
    public void searchMessagesByUser(Conversation.ConversationType type, String targetId, String userId, int count,
                                     long beginTime, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            Store store = store();
            if (store != null && !TextUtils.isEmpty(userId)) {
                for (Message m : newestFirst(store.messages)) {
                    if (m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId)
                            && userId.equals(m.getSenderUserId())
                            && (beginTime <= 0 || m.getSentTime() < beginTime)) {
                        result.add(m);
                        if (count > 0 && result.size() >= count) {
                            break;
                        }
                    }
                }
            }
        }
        succeed(callback, result);
    }

    /**
     * Conversations of the given types with messages whose text contains {@code keyword} (any
     * case), counting only messages of the given object names (all when null or empty); most
     * recent conversation first.
     */
    public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames,
                                    ResultCallback<List<SearchConversationResult>> callback) {
        List<SearchConversationResult> result = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            List<String> names = objectNames == null || objectNames.length == 0 ? null : Arrays.asList(objectNames);
            synchronized (this) {
                Store store = store();
                if (store != null) {
                    for (Conversation c : sortedConversations(store, types)) {
                        int matches = 0;
                        for (Message m : store.messages) {
                            if (m.getConversationType() == c.getConversationType()
                                    && TextUtils.equals(m.getTargetId(), c.getTargetId())
                                    && (names == null || names.contains(m.getObjectName())) && matches(m, keyword)) {
                                matches++;
                            }
                        }
                        if (matches > 0) {
                            SearchConversationResult r = new SearchConversationResult();
                            r.setConversation(c.copy());
                            r.setMatchCount(matches);
                            result.add(r);
                        }
                    }
                }
            }
        }
        succeed(callback, result);
    }

    // ---------------------------------------------------------------- conversations and unread

    /** The conversations of the given types (all when none given), top ones first, then newest. */
    public void getConversationList(ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            Store store = store();
            if (store != null) {
                for (Conversation c : sortedConversations(store, types)) {
                    result.add(c.copy());
                }
            }
        }
        succeed(callback, result);
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                ResultCallback<Conversation> callback) {
        Conversation result = null;
        synchronized (this) {
            Store store = store();
            if (store != null) {
                Conversation c = store.conversations.get(key(type, targetId));
                result = c == null ? null : c.copy();
            }
        }
        succeed(callback, result);
    }

    /** The number of unread messages in conversations of the given types (all when none given). */
    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int count = 0;
        synchronized (this) {
            Store store = store();
            if (store != null) {
                for (Conversation c : sortedConversations(store, types)) {
                    count += c.getUnreadMessageCount();
                }
            }
        }
        succeed(callback, count);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        int count = 0;
        synchronized (this) {
            Store store = store();
            Conversation c = store == null ? null : store.conversations.get(key(type, targetId));
            if (c != null) {
                count = c.getUnreadMessageCount();
            }
        }
        succeed(callback, count);
    }

    /** Marks a conversation's messages read and its unread count 0. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        boolean changed = false;
        synchronized (this) {
            Store store = store();
            Conversation c = store == null ? null : store.conversations.get(key(type, targetId));
            if (c != null && c.getUnreadMessageCount() > 0) {
                c.setUnreadMessageCount(0);
                changed = true;
            }
            if (store != null) {
                for (Message m : store.messages) {
                    if (m.getConversationType() == type && TextUtils.equals(m.getTargetId(), targetId)
                            && m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        m.getReceivedStatus().setRead();
                    }
                }
            }
        }
        succeed(callback, Boolean.TRUE);
        if (changed) {
            notifyChange();
        }
    }

    // ---------------------------------------------------------------- notification settings

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus notificationStatus,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (type == null || TextUtils.isEmpty(targetId) || notificationStatus == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            store.notification.put(key(type, targetId), notificationStatus);
            Conversation c = store.conversations.get(key(type, targetId));
            if (c != null) {
                c.setNotificationStatus(notificationStatus);
            }
        }
        succeed(callback, notificationStatus);
        notifyChange();
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus s;
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            s = store.notification.get(key(type, targetId));
        }
        succeed(callback, s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s);
    }

    /**
     * Sets quiet hours starting at {@code startTime} ("HH:mm:ss") for {@code spanMinutes} minutes
     * (1 to 1439).
     */
    public void setNotificationQuietHours(String startTime, int spanMinutes, final OperationCallback callback) {
        if (startTime == null || !TIME.matcher(startTime).matches() || spanMinutes <= 0 || spanMinutes >= 1440) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            store.quietStart = startTime;
            store.quietSpan = spanMinutes;
        }
        succeed(callback);
    }

    public void removeNotificationQuietHours(final OperationCallback callback) {
        synchronized (this) {
            Store store = store();
            if (store == null) {
                fail(callback, ErrorCode.IPC_DISCONNECT);
                return;
            }
            store.quietStart = null;
            store.quietSpan = 0;
        }
        succeed(callback);
    }

    public void getNotificationQuietHours(final GetNotificationQuietHoursCallback callback) {
        final String start;
        final int span;
        synchronized (this) {
            Store store = store();
            if (store == null) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(ErrorCode.IPC_DISCONNECT);
                        }
                    }
                });
                return;
            }
            start = store.quietStart;
            span = store.quietSpan;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(start, span);
                }
            }
        });
    }

    /** The longest short video, in seconds. */
    public int getVideoLimitTime() {
        return 120;
    }

    // ---------------------------------------------------------------- stand-in hooks

    /** Stand-in only: runs {@code listener} on the main thread after every change to the store. */
    public void addChangeListener(Runnable listener) {
        if (listener != null && !changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    /** Stand-in only. */
    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    /** Stand-in only: tells the change listeners that something they show has changed. */
    public void notifyChange() {
        if (changeListeners.isEmpty()) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : changeListeners) {
                    r.run();
                }
            }
        });
    }

    // ---------------------------------------------------------------- internals

    /**
     * Stand-in only, for the app's server: the members of a group, as the server tells the IM
     * server when a group is made or its members change. Group messages go to these members.
     */
    public static void setGroupMembers(String groupId, List<String> userIds) {
        synchronized (INSTANCE) {
            INSTANCE.groupMembers.put(groupId, new ArrayList<>(userIds));
        }
    }

    /**
     * A sent message arrives, unread, in each recipient's store: the other user of a private
     * conversation, the other members of a group (conversation target: the sender, or the group).
     */
    private void deliverToRecipients(Message sent) {
        List<String> to = new ArrayList<>();
        if (sent.getConversationType() == Conversation.ConversationType.GROUP) {
            List<String> members = groupMembers.get(sent.getTargetId());
            if (members != null) {
                to.addAll(members);
            }
        } else if (sent.getConversationType() == Conversation.ConversationType.PRIVATE) {
            to.add(sent.getTargetId());
        }
        to.remove(currentUserId);
        for (String userId : to) {
            Store other = stores.get(userId);
            if (other == null) {
                other = new Store();
                stores.put(userId, other);
            }
            Message m = Message.obtain(sent.getConversationType() == Conversation.ConversationType.GROUP
                    ? sent.getTargetId() : currentUserId, sent.getConversationType(), sent.getContent());
            m.setSenderUserId(currentUserId);
            m.setMessageDirection(Message.MessageDirection.RECEIVE);
            m.setSentStatus(Message.SentStatus.RECEIVED);
            m.setReceivedStatus(new Message.ReceivedStatus(0));
            m.setSentTime(sent.getSentTime());
            m.setReceivedTime(sent.getSentTime());
            m.setObjectName(sent.getObjectName());
            m.setMessageId(nextMessageId++);
            other.messages.add(m);
            updateConversation(other, m, (flag(m.getContent()) & MessageTag.ISCOUNTED & ~MessageTag.ISPERSISTED) != 0);
        }
    }

    private Store store() {
        return currentUserId == null ? null : stores.get(currentUserId);
    }

    private long nextTime() {
        long now = System.currentTimeMillis();
        lastTime = Math.max(now, lastTime + 1);
        return lastTime;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return (type == null ? "?" : type.getName()) + ":" + targetId;
    }

    private void updateConversation(Store store, Message m, boolean countUnread) {
        String k = key(m.getConversationType(), m.getTargetId());
        Conversation c = store.conversations.get(k);
        if (c == null) {
            c = Conversation.obtain(m.getConversationType(), m.getTargetId(), null);
            Conversation.ConversationNotificationStatus s = store.notification.get(k);
            if (s != null) {
                c.setNotificationStatus(s);
            }
            store.conversations.put(k, c);
        }
        c.setLatestMessage(m.getContent());
        c.setLatestMessageId(m.getMessageId());
        c.setObjectName(m.getObjectName());
        c.setSenderUserId(m.getSenderUserId());
        c.setSentTime(m.getSentTime());
        c.setReceivedTime(m.getReceivedTime());
        c.setSentStatus(m.getSentStatus());
        if (countUnread) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        }
    }

    private static List<Conversation> sortedConversations(Store store, Conversation.ConversationType[] types) {
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : store.conversations.values()) {
            if (wanted == null || wanted.contains(c.getConversationType())) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                long ta = Math.max(a.getSentTime(), a.getReceivedTime());
                long tb = Math.max(b.getSentTime(), b.getReceivedTime());
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    private static List<Message> newestFirst(List<Message> messages) {
        List<Message> list = new ArrayList<>(messages);
        Collections.sort(list, new Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                if (a.getSentTime() != b.getSentTime()) {
                    return a.getSentTime() > b.getSentTime() ? -1 : 1;
                }
                return b.getMessageId() - a.getMessageId();
            }
        });
        return list;
    }

    private static boolean matches(Message m, String keyword) {
        List<String> words = m.getContent() == null ? null : m.getContent().getSearchableWord();
        if (words == null) {
            return false;
        }
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String w : words) {
            if (w != null && w.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    private static String objectName(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : content.getClass().getSimpleName();
    }

    private static int flag(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag != null ? tag.flag() : MessageTag.ISCOUNTED;
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback == null) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    private static void succeed(final OperationCallback callback) {
        if (callback == null) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private static void fail(final ResultCallback<?> callback, final ErrorCode code) {
        if (callback == null) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(code);
            }
        });
    }

    private static void fail(final OperationCallback callback, final ErrorCode code) {
        if (callback == null) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(code);
            }
        });
    }

    /** Runs at once on the main thread, else posts to it. */
    /** How long a connection takes to come up. */
    private static final long CONNECT_DELAY_MS = 300;

    private static void deliver(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            r.run();
            return;
        }
        synchronized (RongIMClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(main);
            }
        }
        mainHandler.post(r);
    }
}
