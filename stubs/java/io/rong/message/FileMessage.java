/**
 * Stand-in for RongCloud's FileMessage (not served): a file message ("RC:FileMsg") with the
 * file's name, size and type.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MediaMessageContent {
    private long size;
    private String type;
    private String extra;

    protected FileMessage() {
    }

    public FileMessage(byte[] data) {
        JSONObject json = Codec.start(this, data);
        setName(Codec.string(json, "name"));
        size = json.optLong("size");
        type = Codec.string(json, "type");
        setLocalPath(Codec.uri(json, "localPath"));
        setMediaUrl(Codec.uri(json, "fileUrl"));
        extra = Codec.string(json, "extra");
    }

    /**
     * A file message for a local file. For a {@code file:} URI the file must exist (else null) and
     * gives the name, size and type (its extension); for other URIs the name is the last path
     * segment and the size 0.
     */
    public static FileMessage obtain(Uri localUrl) {
        if (localUrl == null) {
            return null;
        }
        FileMessage m = new FileMessage();
        if ("file".equals(localUrl.getScheme()) || localUrl.getScheme() == null) {
            File file = new File(localUrl.getPath());
            if (!file.exists() || !file.isFile()) {
                return null;
            }
            m.setName(file.getName());
            m.size = file.length();
        } else {
            m.setName(localUrl.getLastPathSegment());
        }
        String name = m.getName();
        if (name != null && name.lastIndexOf('.') > 0) {
            m.type = name.substring(name.lastIndexOf('.') + 1);
        }
        m.setLocalPath(localUrl);
        return m;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Uri getFileUrl() {
        return getMediaUrl();
    }

    public void setFileUrl(Uri fileUrl) {
        setMediaUrl(fileUrl);
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public List<String> getSearchableWord() {
        return getName() == null ? null : Collections.singletonList(getName());
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject().putOpt("name", getName()).put("size", size).putOpt("type", type)
                    .putOpt("localPath", Codec.uri(getLocalPath())).putOpt("fileUrl", Codec.uri(getMediaUrl()))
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

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        @Override
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.createByteArray());
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
