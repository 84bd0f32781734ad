package com.lansavel.lansavel.rongyun;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A business-card message: the card's person (id, nick name, avatar and the profile figures shown
 * on the card) and who sent it. Encoded as JSON like the other message contents.
 */
@MessageTag(value = "RC:CardMsg", flag = MessageTag.ISCOUNTED)
public class ContactMessage extends MessageContent {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private String id;
    private String nick_name;
    private String imgUrl;
    private String sendUserId;
    private String sendUserName;
    private String extra;
    private String people;
    private String fat;
    private String grade;
    private String desc;
    private String sex;
    private String age;

    private ContactMessage() {
    }

    public ContactMessage(byte[] data) {
        JSONObject json;
        try {
            json = data == null ? new JSONObject() : new JSONObject(new String(data, UTF8));
        } catch (JSONException e) {
            json = new JSONObject();
        }
        id = json.optString("id", null);
        nick_name = json.optString("nick_name", null);
        imgUrl = json.optString("imgUrl", null);
        sendUserId = json.optString("sendUserId", null);
        sendUserName = json.optString("sendUserName", null);
        extra = json.optString("extra", null);
        people = json.optString("people", null);
        fat = json.optString("fat", null);
        grade = json.optString("grade", null);
        desc = json.optString("desc", null);
        sex = json.optString("sex", null);
        age = json.optString("age", null);
        setUserInfo(parseJsonToUserInfo(json.optJSONObject("user")));
    }

    public static ContactMessage obtain(String id, String nickName, String imgUrl, String sendUserId,
                                        String sendUserName, String extra, String people, String fat,
                                        String grade, String desc, String sex, String age) {
        ContactMessage m = new ContactMessage();
        m.id = id;
        m.nick_name = nickName;
        m.imgUrl = imgUrl;
        m.sendUserId = sendUserId;
        m.sendUserName = sendUserName;
        m.extra = extra;
        m.people = people;
        m.fat = fat;
        m.grade = grade;
        m.desc = desc;
        m.sex = sex;
        m.age = age;
        return m;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject()
                    .putOpt("id", id).putOpt("nick_name", nick_name).putOpt("imgUrl", imgUrl)
                    .putOpt("sendUserId", sendUserId).putOpt("sendUserName", sendUserName)
                    .putOpt("extra", extra).putOpt("people", people).putOpt("fat", fat)
                    .putOpt("grade", grade).putOpt("desc", desc).putOpt("sex", sex).putOpt("age", age)
                    .putOpt("user", getJSONUserInfo());
            return json.toString().getBytes(UTF8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getPeople() {
        return people;
    }

    public String getFat() {
        return fat;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<ContactMessage> CREATOR = new Creator<ContactMessage>() {
        @Override
        public ContactMessage createFromParcel(Parcel in) {
            return new ContactMessage(in.createByteArray());
        }

        @Override
        public ContactMessage[] newArray(int size) {
            return new ContactMessage[size];
        }
    };
}
