/**
 * Stand-in for RongCloud's SightMessage (not served): a short video message ("RC:SightMsg") with
 * its duration in seconds.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MediaMessageContent {
    /**
     * This stub keeps no thumbnail. The public RC:SightMsg format also carries a Base64 thumbnail
     * in a content field, which this stub neither writes nor reads.
     */
    private int duration;
    private long size;
    private String extra;

    protected SightMessage() {
    }

    public SightMessage(byte[] data) {
        JSONObject json = Codec.start(this, data);
        duration = json.optInt("duration");
        size = json.optLong("size");
        setName(Codec.string(json, "name"));
        setLocalPath(Codec.uri(json, "localPath"));
        setMediaUrl(Codec.uri(json, "sightUrl"));
        extra = Codec.string(json, "extra");
    }

    public static SightMessage obtain(Uri localUrl, int duration) {
        SightMessage m = new SightMessage();
        m.setLocalPath(localUrl);
        m.duration = duration;
        if (localUrl != null) {
            m.setName(localUrl.getLastPathSegment());
            if ("file".equals(localUrl.getScheme())) {
                m.size = new File(localUrl.getPath()).length();
            }
        }
        return m;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Uri getSightUrl() {
        return getMediaUrl();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject().put("duration", duration).put("size", size).putOpt("name", getName())
                    .putOpt("localPath", Codec.uri(getLocalPath())).putOpt("sightUrl", Codec.uri(getMediaUrl()))
                    .putOpt("extra", extra);
            return Codec.finish(this, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<SightMessage> CREATOR = new Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel in) {
            return new SightMessage(in.createByteArray());
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };
}
