/** Stand-in for the Aliyun VOD player 3.x (not served): a video given by id and play auth; only its title is read. */
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    private String title;

    public String getTitle() {
        return title;
    }

    public static class AliyunPlayAuthBuilder {
        private String vid;

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setPlayAuth(String playAuth) {
        }

        public void setQuality(String quality) {
        }

        public void setForceQuality(boolean forceQuality) {
        }

        public AliyunPlayAuth build() {
            AliyunPlayAuth auth = new AliyunPlayAuth();
            auth.title = vid;
            return auth;
        }
    }
}
