/** Stand-in for the Aliyun VOD player 3.x (not served): the player's listener interfaces. */
package com.aliyun.vodplayer.media;

/**
 * Callback interfaces that the player's listener setters accept. Each is a plain interface without
 * default methods, so a listener implements every method its interface declares.
 */
public interface IAliyunVodPlayer {
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnErrorListener {
        void onError(int code, int extra, String msg);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }

    interface OnCircleStartListener {
        void onCircleStart();
    }

    interface OnAutoPlayListener {
        void onAutoPlayStarted();
    }

    interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    interface OnUrlTimeExpiredListener {
        void onUrlTimeExpired(String vid, String quality);
    }

    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnLoadingListener {
        void onLoadStart();

        void onLoadEnd();

        void onLoadProgress(int percent);
    }

    interface OnRePlayListener {
        void onReplaySuccess();
    }

    interface OnPcmDataListener {
        void onPcmData(byte[] data, int size);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }
}
