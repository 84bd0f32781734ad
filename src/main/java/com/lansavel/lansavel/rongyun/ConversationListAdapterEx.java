/*
 * Adjusts the stock conversation list adapter so that discussion conversations show only a remind
 * dot rather than an unread count, while every other conversation type binds unchanged.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View v, final int position, UIConversation data) {
        // Discussions only show a remind dot instead of an unread count
        if(data != null && data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }
        // The unread type has to be set before the base adapter binds the row, because that
        // binding reads it to decide how to draw the badge.
        super.bindView(v, position, data);
    }
}
