/**
 * Stand-in for RongCloud's ImageMessage (not served): an image message ("RC:ImgMsg") with a
 * thumbnail and the local image.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MediaMessageContent {
    /**
     * Only the thumbnail's URI is encoded, under thumUri. The public RC:ImgMsg format carries the
     * thumbnail image itself as Base64 in a content field, which this stub neither writes nor
     * reads.
     */
    private Uri thumUri;
    private boolean full;
    private String extra;

    protected ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject json = Codec.start(this, data);
        thumUri = Codec.uri(json, "thumUri");
        setLocalPath(Codec.uri(json, "localPath"));
        setMediaUrl(Codec.uri(json, "imageUri"));
        setName(Codec.string(json, "name"));
        full = json.optBoolean("isFull");
        extra = Codec.string(json, "extra");
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return obtain(thumUri, localUri, false);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.setLocalPath(localUri);
        m.full = isFull;
        if (localUri != null) {
            m.setName(localUri.getLastPathSegment());
        }
        return m;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public boolean isFull() {
        return full;
    }

    public void setIsFull(boolean full) {
        this.full = full;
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
            JSONObject json = new JSONObject().putOpt("thumUri", Codec.uri(thumUri))
                    .putOpt("localPath", Codec.uri(getLocalPath())).putOpt("imageUri", Codec.uri(getMediaUrl()))
                    .putOpt("name", getName()).put("isFull", full).putOpt("extra", extra);
            return Codec.finish(this, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in.createByteArray());
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
