/** Stand-in for the Aliyun VOD player 3.x (not served): a video given by URL or path (no title or cover is set). */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String source;

    private AliyunLocalSource(AliyunLocalSourceBuilder builder) {
        source = builder.source;
    }

    public String getTitle() {
        return null;
    }

    public String getCoverPath() {
        return null;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;

        public void setSource(String source) {
            this.source = source;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(this);
        }
    }
}
