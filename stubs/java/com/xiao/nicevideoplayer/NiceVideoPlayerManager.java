/** Stand-in for NiceVideoPlayer (not served): keeps the one player that plays at a time. */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) instance = new NiceVideoPlayerManager();
        return instance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return current;
    }

    /** Releases the player that played before, if another one starts. */
    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }

    public void suspendNiceVideoPlayer() {
        if (current != null && current.getState() == NiceVideoPlayer.STATE_PLAYING) current.pause();
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** The stand-in has no full-screen or small-window mode to leave, so Back is never used up. */
    public boolean onBackPressd() {
        return false;
    }
}
