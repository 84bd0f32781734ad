/** Stand-in for the Aliyun VOD player 3.x (not served): a video given by id and play auth; only its title is read. */
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    private String title;

    public String getTitle() {
        return title;
    }
}
