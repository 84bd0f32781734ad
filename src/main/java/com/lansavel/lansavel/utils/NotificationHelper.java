/*
 * Posts one continually replaced message notification and keeps the launcher badge in step with a
 * running message total. getInstance creates the shared instance along with the static
 * NotificationManager and the per-sender map. For each incoming message, showNotification records
 * the sender, bumps the total, derives a title and body from the accumulated senders, posts under
 * a fixed id, applies the badge and vibrates. resetCount clears the total, badge and senders so
 * the next message is shown on its own again.
 */
package com.lansavel.lansavel.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.lansavel.lansavel.MainActivity2;
import com.lansavel.lansavel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationHelper {
    /**
     * Every notification is posted under this id, so each new one replaces the previous one
     * instead of stacking.
     */
    private static final int NOTIFY_ID = 2000;
    private static final int NOTIFY_ID_ALT1 = 2001;
    private static final int NOTIFY_ID_ALT2 = 2002;

    public static NotificationHelper instance;
    private static NotificationManager notificationManager;
    private static Context context = AppContext.application;

    /**
     * Messages per sender since the last reset. The number of keys selects the title and summary,
     * while messageCount holds the overall total.
     */
    private static Map<String, Integer> sendersCountMap;
    private static int messageCount;

    /**
     * The lock and second null check stop two threads from each building an instance. The manager
     * and map are created only here, so showNotification and resetCount need this to have run
     * first.
     */
    public static NotificationHelper getInstance() {
        if (NotificationHelper.instance == null) {
            synchronized (NotificationHelper.class) {
                if (NotificationHelper.instance == null) {
                    NotificationHelper.instance = new NotificationHelper();
                    notificationManager = (NotificationManager)
                            AppContext.application.getSystemService(Context.NOTIFICATION_SERVICE);

                    sendersCountMap = new HashMap<>();
                }
            }
        }
        return NotificationHelper.instance;
    }

    public NotificationHelper showNotification(String senderPhone, String content, int type) {
        // Counts are updated before the texts are built, so both summaries already include this
        // message.
        recordSender(senderPhone);
        incrementCount();
        String contactName = buildContactTitle();
        String summaryString = buildSummaryText();
        // An empty title means only one sender so far, and that sender's phone string becomes the
        // title.
        if ("".equals(contactName))
            contactName = senderPhone;
        // Trace: A sends once, giving title A and the raw text. A sends again, giving title A and
        // a summary of 2 messages. Then B sends, giving the fixed title and a summary of 2
        // contacts and 3 messages.
        if (!"".equals(summaryString))
            content = summaryString;

        String title = contactName;
        String msg = content;
        Intent intent = new Intent(context, MainActivity2.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // Runs on every call. Below API 26 it returns null, which the compat builder accepts
        // because channels do not exist there.
        String channel = createChannel("com.lansavel.lansavel_1", "消息通知", NotificationManager.IMPORTANCE_HIGH);
        Notification nf = new NotificationCompat.Builder(context, channel)
        .setContentTitle(title).setContentText(msg).setWhen(System.currentTimeMillis())
        .setSmallIcon(R.mipmap.icon_notification_small).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo_new))
        .setContentIntent(pendingIntent).setAutoCancel(true).setPriority(Notification.PRIORITY_MAX)
        .setVibrate(new long[]{1000, 500, 2000})
        .build();
        ShortcutBadger.applyNotification(context, nf, messageCount);
        notificationManager.notify(NOTIFY_ID, nf);

        // Adds a short vibration of its own, separate from the channel's pattern.
        vibrate(context);
        return this;
    }

    /**
     * Sets the default notification sound, the vibration pattern, lights and public lock-screen
     * visibility, then returns the id for the builder.
     */
    private static String createChannel(String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(soundUri, audioAttributes);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{1000, 500, 2000});
            channel.enableLights(true);
            notificationManager.createNotificationChannel(channel);
            return channelId;
        } else {
            return null;
        }
    }

    private static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Starts at once, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms. Repeat index -1
        // plays it only once.
        long[] pattern = {0, 180, 80, 120};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            vibrator.vibrate(pattern, -1, audioAttributes);
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * showNotification already calls this, so an outside call adds one extra to the next badge.
     */
    public NotificationHelper incrementCount() {
        messageCount++;
        return this;
    }

    /**
     * Also forgets all senders, so the next notification is treated as a first message again.
     */
    public NotificationHelper resetCount() {
        messageCount = 0;
        ShortcutBadger.applyCount(context, messageCount);
        sendersCountMap.clear();
        return this;
    }

    public static int getCount() {
        return messageCount;
    }

    private void recordSender(String phoneNum) {
        // A new number stores 1, and a known one adds one to its count.
        Integer messagesCount = sendersCountMap.get(phoneNum) == null ?
                0 : sendersCountMap.get(phoneNum);
        sendersCountMap.put(phoneNum, ++messagesCount);
    }

    private String buildContactTitle() {
        try {
            StringBuilder sb = new StringBuilder();

            if (sendersCountMap.size() > 1) {
                sb.append("轻体助手");
                return sb.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    private String buildSummaryText() {
        try {
            StringBuilder sb = new StringBuilder();

            // A single first message gives an empty string, so the caller keeps the original
            // content.
            if (sendersCountMap.size() == 1) {
                ArrayList<String> senderList = new ArrayList<>(sendersCountMap.keySet());
                int sendersCount = sendersCountMap.get(senderList.get(0));
                if (sendersCount > 1) {
                    sb.append(senderList.get(0))
                            .append("发来了")
                            .append(sendersCount)
                            .append("条消息。");
                    return sb.toString();
                } else {
                    return "";
                }
            } else if (sendersCountMap.size() > 1) {
                sb.append("有")
                        .append(sendersCountMap.size())
                        .append("个联系人发来了")
                        .append(messageCount)
                        .append("条消息。");
                return sb.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

}
