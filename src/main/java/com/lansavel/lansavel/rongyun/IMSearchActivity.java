/*
 * Searches the user's private and group conversations for the text in etSearch and writes the
 * results to the log. Each edit reaches afterTextChanged, which stores the keyword and calls
 * searchConversations2 with no debounce, so every keystroke sends its own query.
 * searchUserMessages wraps a per-user message search in a private conversation, and its results go
 * to an empty handler.
 */
package com.lansavel.lansavel.rongyun;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivitiyImSearchBinding;
import com.lansavel.lansavel.utils.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.SearchConversationResult;

import java.util.List;

public class IMSearchActivity extends BaseActivity<ActivitiyImSearchBinding> {
    private String keyword = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activitiy_im_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(ActivitiyImSearchBinding dataBinding, Bundle savedInstanceState) {

        dataBinding.etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    keyword = s.toString();
                LogUtils.print("消息搜索： " +keyword);
                // Runs on every change, including when the box becomes empty.
                searchConversations2(keyword);
            }
        });
    }


    //搜索单聊和群聊会话，并打印结果
    private void searchConversations2(String keyWord){
        // The search is limited to the PRIVATE and GROUP conversation types. It covers text,
        // image-text and file messages, named by their RC object names.
        RongIMClient.getInstance().searchConversations(keyWord, new Conversation.ConversationType[]{
                        Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP},
                new String[]{"RC:TxtMsg", "RC:ImgTextMsg", "RC:FileMsg"},
                new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
            @Override
            public void onSuccess(List<SearchConversationResult> searchConversationResults) {
                showConversations(searchConversationResults);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.log("onError search"+errorCode.getMessage());
            }

            private void showConversations(List<SearchConversationResult> results) {
                // Each log line holds the total result count, this conversation's match count, its
                // title, its object name, its received time and its latest message.
                for (SearchConversationResult r :results){
                    Conversation c = r.getConversation();

                    LogUtils.log(results.size()+" "+r.getMatchCount() +" " +r.getConversation().getConversationTitle()
                    +" \n"+r.getConversation().getObjectName()
                    +" "+c.getReceivedTime()+" "+c.getLatestMessage());
                }
            }
        });
    }

    /**
     * Asks for at most count messages matching keyword in the private conversation with targetId,
     * starting from beginTime. Errors are ignored.
     */
    private void searchUserMessages(String targetId, String keyword, int count, long beginTime){
        RongIMClient.getInstance().searchMessagesByUser(Conversation.ConversationType.PRIVATE, targetId, keyword, count,
                beginTime, new RongIMClient.ResultCallback<List<Message>>() {

                    @Override
                    public void onSuccess(List<Message> messages) {
                        handleMessages(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }

                    private void handleMessages(List<Message> messages) {
                    }
                });
    }
}
