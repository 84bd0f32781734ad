/*
 * Static helpers over RongIM notification settings. removeQuietHours and setQuietHours clear or
 * set a global quiet window. On success they store the enabled flag as the chat status in
 * PrefsStore and show a toast or write a log line, depending on isChat. On failure they rewrite
 * the stored status with its current value and report it through onChangeFailed.
 * toggleConversationNotify first reads a group conversation's status, then sets it to 1 or 0 and
 * stores the flag under the target id. One static listener receives failures; init and release do
 * nothing.
 */
package com.lansavel.lansavel.rongyun;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.PrefsStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationSettings {

    /**
     * Only one listener at a time: setListener replaces any earlier one, and clearListener drops
     * it.
     */
    private static QuietHoursListener listener;

    public static void init() {
    }

    public static void release() {
    }

    /**
     * All QuietHours operations
     * <p>
     * 关闭免打扰
     */

    public static void removeQuietHours(final boolean enabled, final boolean isChat) {
        RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // Stores exactly the caller's flag; the outcome is the same as
                // setChatStatus(enabled).
                if (enabled) {
                    PrefsStore.setChatStatus(true);
                } else {
                    PrefsStore.setChatStatus(false);
                }
                // isChat chooses between a toast for the chat screen and only a log line, used
                // from the launch screen per the log text.
                if (isChat) {
                    CommonUtils.showToastImmediate(MyApplication.instance, "开启");
                } else {
                    LogUtils.error("启动页设置开启");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The stored status is rewritten with its own value, so it does not change. The
                // listener gets that old value and code 0, not the RongIM error code.
                boolean oldChatStatus = PrefsStore.isChatStatus();
                if (oldChatStatus) {
                    PrefsStore.setChatStatus(true);
                } else {
                    PrefsStore.setChatStatus(false);
                }
                if (listener != null) {
                    listener.onChangeFailed(oldChatStatus, 0);
                }
            }
        });
    }

    /**
     * 开启免打扰
     */
    public static void setQuietHours(final boolean enabled, final boolean isChat) {

        // The window starts now, formatted as HH:mm:ss, and spans 23 * 60 = 1380 minutes. For
        // example, at 21:05:30 it starts "21:05:30" and ends at 20:05:30 the next day.
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("HH:mm:ss");
        String date = formatter.format(new Date());
        RongIM.getInstance().setNotificationQuietHours(date, 23 * 60, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

                if (enabled) {
                    PrefsStore.setChatStatus(true);
                } else {
                    PrefsStore.setChatStatus(false);
                }
                if (isChat) {
                    // Here "关闭" reports that notifications were turned off, since a quiet window
                    // was just set.
                    CommonUtils.showToastImmediate(MyApplication.instance, "关闭");
                } else {
                    LogUtils.error("启动页设置关闭");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                boolean oldChatStatus = PrefsStore.isChatStatus();

                if (oldChatStatus) {
                    PrefsStore.setChatStatus(true);
                } else {
                    PrefsStore.setChatStatus(false);
                }
                if (listener != null) {
                    listener.onChangeFailed(oldChatStatus, 0);
                }
            }
        });
    }


    /**
     * Per-conversation notification receipt settings
     * <p>
     * 单个会话的提示音和通知纪录
     */

    public static void toggleConversationNotify(final boolean enabled, final String targetId) {


        // The type is always GROUP, whatever conversation targetId names.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        // The fetched status is not compared with anything; a successful read
                        // always goes on to set the new status.
                        handleStatus(conversationNotificationStatus);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                        // Falls back to false when nothing is stored for targetId. The listener
                        // receives that unchanged value.
                        boolean oldStatus = (boolean) PrefsStore.getUserConfig(targetId, false);
                        PrefsStore.setUserConfig(targetId, oldStatus);
                        if (listener != null) {
                            listener.onChanged(oldStatus);
                        }
                    }

                    /**
                     * 处理单个获取的状态
                     */
                    public void handleStatus(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                        // `enabled` maps to status value 1 and disabled to value 0.
                        Conversation.ConversationNotificationStatus toStatus = enabled ?
                                Conversation.ConversationNotificationStatus.setValue(1):
                                Conversation.ConversationNotificationStatus.setValue(0);
                        // The new status is written to RongIM first; the local flag is only stored
                        // after this call succeeds.
                        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId,
                                toStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                                    @Override
                                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                        handleStatus(conversationNotificationStatus);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                        boolean oldStatus = (boolean) PrefsStore.getUserConfig(targetId, false);
                                        PrefsStore.setUserConfig(targetId, oldStatus);
                                        if (listener != null) {
                                            listener.onChanged(oldStatus);
                                        }
                                    }

                                    public void handleStatus(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                        // Stores the requested flag, not the returned status, so
                                        // the stored setting follows the caller's intent once the
                                        // server accepts it.
                                        PrefsStore.setUserConfig(targetId, enabled);
                                        if (enabled) {
                                            CommonUtils.showToastImmediate(MyApplication.instance, "开启");
                                        } else
                                            CommonUtils.showToastImmediate(MyApplication.instance, "关闭");
                                    }
                                });
                    }

                });
    }

    /**
     * Callbacks for notification changes: onChanged carries the per-conversation state after a
     * failure, and onChangeFailed carries the old global chat status with a code that is always 0
     * here.
     */
    public interface QuietHoursListener {

        void onChanged(boolean enable);

        void onChangeFailed(boolean enable, int code);
    }

    public static void setListener(QuietHoursListener l) {
        listener = l;
    }

    public static void clearListener() {
        listener = null;
    }
}
