/**
 * Part of the RongCloud message stand-ins (no such class in the SDK): the JSON encoding the
 * stand-in message contents share (user and mention info included).
 */
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.model.MessageContent;

final class Codec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private Codec() {
    }

    static byte[] finish(MessageContent content, JSONObject json) {
        try {
            json.putOpt("user", content.getJSONUserInfo());
            json.putOpt("mentionedInfo", content.getJsonMentionInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(UTF8);
    }

    static JSONObject start(MessageContent content, byte[] data) {
        JSONObject json;
        try {
            json = data == null ? new JSONObject() : new JSONObject(new String(data, UTF8));
        } catch (JSONException e) {
            json = new JSONObject();
        }
        content.setUserInfo(content.parseJsonToUserInfo(json.optJSONObject("user")));
        content.setMentionedInfo(content.parseJsonToMentionInfo(json.optJSONObject("mentionedInfo")));
        return json;
    }

    static String uri(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    static Uri uri(JSONObject json, String key) {
        String s = json.optString(key, null);
        return s == null || s.isEmpty() ? null : Uri.parse(s);
    }

    static String string(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
