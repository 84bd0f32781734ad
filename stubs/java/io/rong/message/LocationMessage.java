/**
 * Stand-in for RongCloud's LocationMessage (not served): a location message ("RC:LBSMsg") with
 * latitude, longitude, place name and a map thumbnail.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    /**
     * Only this URI is encoded, under imgUri. The public RC:LBSMsg format carries the map
     * thumbnail itself as Base64 in a content field, which this stub neither writes nor reads.
     */
    private Uri imgUri;
    private String extra;

    protected LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        JSONObject json = Codec.start(this, data);
        lat = json.optDouble("latitude", 0);
        lng = json.optDouble("longitude", 0);
        poi = Codec.string(json, "poi");
        imgUri = Codec.uri(json, "imgUri");
        extra = Codec.string(json, "extra");
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.lat = lat;
        m.lng = lng;
        m.poi = poi;
        m.imgUri = imgUri;
        return m;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public List<String> getSearchableWord() {
        return poi == null ? null : Collections.singletonList(poi);
    }

    @Override
    public byte[] encode() {
        try {
            JSONObject json = new JSONObject().put("latitude", lat).put("longitude", lng).putOpt("poi", poi)
                    .putOpt("imgUri", Codec.uri(imgUri)).putOpt("extra", extra);
            return Codec.finish(this, json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        @Override
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in.createByteArray());
        }

        @Override
        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
