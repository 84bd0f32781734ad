/**
 * Stand-in for RongCloud IMKit's UIConversation (not served): a row of the conversation list:
 * title, portrait, latest message summary and time, unread count and how it is shown.
 */
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;

import io.rong.imlib.model.Conversation;

public class UIConversation {

    public enum UnreadRemindType {
        /** No unread mark. */
        NO_REMIND,
        /** A dot only. */
        REMIND_ONLY,
        /** The unread count. */
        REMIND_WITH_COUNTING
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String title;
    private Uri iconUrl;
    private Spannable content;
    private long time;
    private int unreadCount;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;
    private Conversation.ConversationNotificationStatus notificationStatus =
            Conversation.ConversationNotificationStatus.NOTIFY;
    private boolean top;

    public UIConversation() {
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public void setConversationTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public void setUIConversationTitle(String title) {
        this.title = title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(Uri iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Spannable getConversationContent() {
        return content;
    }

    public void setConversationContent(Spannable content) {
        this.content = content;
    }

    public long getUIConversationTime() {
        return time;
    }

    public void setUIConversationTime(long time) {
        this.time = time;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public void setUnReadMessageCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }

    public Conversation.ConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(Conversation.ConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
