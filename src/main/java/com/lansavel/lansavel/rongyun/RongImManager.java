/*
 * Process-wide singleton that registers itself with Rong IM as the receive, send and
 * connection-status listener. Its only active work is stamping the current account's id, nickname
 * and avatar from PrefsStore onto every outgoing message. The sent, received and connection
 * callbacks do nothing, and the two boolean ones return false.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Context;
import android.net.Uri;

import com.lansavel.lansavel.utils.PrefsStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongImManager implements RongIM.OnSendMessageListener, RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener {

    private final Context context;
    private static RongImManager instance;


    /**
     * Double-checked lazy creation: only the first call builds the instance, and later calls with
     * another Context change nothing. getInstance returns null until init has run.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RongImManager.class) {
                if (instance == null) {
                    instance = new RongImManager(context);
                }
            }
        }
    }

    private RongImManager(Context context) {
        // Listeners are registered during construction, so RongIM.getInstance() must already be
        // usable when init is first called.
        this.context = context;
        registerListeners();
    }

    public static RongImManager getInstance() {
        return instance;
    }

    /**
     * 注册IM 连接状态监听 消息监听 消息发送监听
     */
    private void registerListeners() {
        RongIM.setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);
        RongIM.setConnectionStatusListener(this);
    }

    @Override
    public Message onSend(Message message) {
        // PrefsStore is read on every send, so a changed nickname or avatar appears on the next
        // outgoing message.
        message.getContent().setUserInfo(new UserInfo(PrefsStore.getAccountId(), PrefsStore.getNickName(), Uri.parse(PrefsStore.getHeadUrl())));//设置自己
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return false;
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

    }

    @Override
    public boolean onReceived(Message message, int i) {
        return false;
    }
}
