package com.lansavel.lansavel.aliyun;

/**
 * The Aliyun player's controls share this callback: the controls (widget.window.WindowMediaController)
 * report the play position through it while playing.
 */
public class MediaController {

    /** Hears the play position, in milliseconds, once a second while playing. */
    public interface ShowNowTimeCallBack {
        void onShowNowTime(long nowTime);
    }
}
