/**
 * Stand-in for RongCloud's ReferenceMessage (not served): a reply ("RC:ReferenceMsg") that quotes
 * another message's content and carries the reply text.
 */
package io.rong.message;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ReferenceMsg", flag = MessageTag.ISCOUNTED)
public class ReferenceMessage extends MessageContent {
    private String userId;
    private String editSendText;
    /**
     * This is held only in memory. Neither encode nor the byte[] constructor touches it, so after
     * a decode or a parcel round trip getReferenceContent returns null. RongCloud's
     * ReferenceMessage instead encodes the quoted content into its JSON under referMsg.
     */
    private transient MessageContent referenceContent;
    private String objName;
    private String extra;

    protected ReferenceMessage() {
    }

    public ReferenceMessage(byte[] data) {
        JSONObject json = Codec.start(this, data);
        userId = Codec.string(json, "referMsgUserId");
        editSendText = Codec.string(json, "content");
        objName = Codec.string(json, "objName");
        extra = Codec.string(json, "extra");
    }

    /** A reply quoting {@code content}, a message sent by {@code userId}. */
    public static ReferenceMessage obtainMessage(String userId, MessageContent content) {
        ReferenceMessage m = new ReferenceMessage();
        m.userId = userId;
        m.referenceContent = content;
        if (content != null) {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            m.objName = tag == null ? null : tag.value();
        }
        return m;
    }

    public String getUserId() {
        return userId;
    }

    public String getEditSendText() {
        return editSendText;
    }

    public void setEditSendText(String editSendText) {
        this.editSendText = editSendText;
    }

    public MessageContent getReferenceContent() {
        return referenceContent;
    }

    public String getObjName() {
        return objName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public List<String> getSearchableWord() {
        return editSendText == null ? null : Collections.singletonList(editSendText);
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject().putOpt("referMsgUserId", userId).putOpt("content", editSendText)
                    .putOpt("objName", objName).putOpt("extra", extra);
            return Codec.finish(this, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<ReferenceMessage> CREATOR = new Creator<ReferenceMessage>() {
        @Override
        public ReferenceMessage createFromParcel(Parcel in) {
            return new ReferenceMessage(in.createByteArray());
        }

        @Override
        public ReferenceMessage[] newArray(int size) {
            return new ReferenceMessage[size];
        }
    };
}
