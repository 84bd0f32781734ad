/**
 * Stand-in for RongCloud IMKit's PictureMimeType (not served): what a picture selector shows.
 */
package io.rong.imkit.picture.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
