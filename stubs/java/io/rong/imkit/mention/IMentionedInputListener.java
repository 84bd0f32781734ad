/**
 * Stand-in for RongCloud IMKit's IMentionedInputListener (not served): told when "@" is typed into
 * a group conversation's input; it answers true when the app lets the user pick the member itself.
 */
package io.rong.imkit.mention;

import io.rong.imlib.model.Conversation;

public interface IMentionedInputListener {
    boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId);
}
