/** Stand-in for the Aliyun VOD player 3.x (not served): what the player knows about the prepared video. */
package com.aliyun.vodplayer.media;

public class AliyunMediaInfo {
    private int duration;
    private String title;
    private String postUrl;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }
}
