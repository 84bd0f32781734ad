/**
 * Stand-in for RongCloud IMKit's RongMentionManager (not served): "@" mentions in the open
 * conversation's input bar. {@link #mentionMember} writes "@name " into the input; when the text is
 * sent, {@link #onSendToggleClick} attaches the mentioned users still named in it. An "@" typed in a
 * group conversation is handed to the {@link IMentionedInputListener} the app set.
 */
package io.rong.imkit.mention;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private WeakReference<EditText> input = new WeakReference<>(null);
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final Map<String, String> mentioned = new LinkedHashMap<>();
    private IMentionedInputListener mentionedInputListener;

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        this.mentionedInputListener = listener;
    }

    /** Called by the input bar when it opens a conversation. */
    public synchronized void createInstance(final Conversation.ConversationType type, final String targetId, EditText editText) {
        this.conversationType = type;
        this.targetId = targetId;
        this.input = new WeakReference<>(editText);
        mentioned.clear();
        if (editText != null && type == Conversation.ConversationType.GROUP) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    IMentionedInputListener listener = mentionedInputListener;
                    if (count == 1 && s.charAt(start) == '@' && listener != null) {
                        listener.onMentionedInput(type, targetId);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /** Called by the input bar when its conversation closes. */
    public synchronized void destroyInstance(Conversation.ConversationType type, String targetId) {
        if (type == conversationType && (targetId == null ? this.targetId == null : targetId.equals(this.targetId))) {
            input = new WeakReference<>(null);
            conversationType = null;
            this.targetId = null;
            mentioned.clear();
        }
    }

    /** Adds "@name " for the user to the open conversation's input. */
    public void mentionMember(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        EditText editText;
        synchronized (this) {
            editText = input.get();
            if (editText == null) {
                return;
            }
            String name = userInfo.getName() == null ? userInfo.getUserId() : userInfo.getName();
            mentioned.put(userInfo.getUserId(), "@" + name);
        }
        String name = userInfo.getName() == null ? userInfo.getUserId() : userInfo.getName();
        Editable text = editText.getText();
        int at = Math.max(0, editText.getSelectionStart());
        String insert = "@" + name + " ";
        if (at > 0 && text.charAt(at - 1) == '@') {
            insert = name + " ";
        }
        text.insert(at, insert);
    }

    /**
     * Before a text message is sent: attaches the users mentioned in {@code editText} to the
     * message's content and forgets them.
     */
    public void onSendToggleClick(Message message, EditText editText) {
        List<String> ids = new ArrayList<>();
        String text = editText == null ? "" : editText.getText().toString();
        synchronized (this) {
            for (Map.Entry<String, String> e : mentioned.entrySet()) {
                if (text.contains(e.getValue())) {
                    ids.add(e.getKey());
                }
            }
            mentioned.clear();
        }
        if (!ids.isEmpty() && message != null && message.getContent() != null) {
            message.getContent().setMentionedInfo(new MentionedInfo(MentionedInfo.MentionedType.PART, ids, null));
        }
    }
}
