package com.lansavel.lansavel.aliyun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/**
 * A surface that plays one Aliyun VOD video given by id and play auth, through AliyunVodPlayer.
 * Like Android's VideoView it remembers what was asked before the player is prepared: start() then
 * plays once prepared, seekTo() seeks then. The controls laid over it (setMediaController) drive
 * playback through its public methods; setVideoLayout sizes the view for the video as Vitamio's
 * layouts do.
 */
public class VideoView extends SurfaceView {
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private AliyunVodPlayer player;
    private View controller;
    private String quality = "HD";
    private String vid;

    private boolean prepared;
    private boolean startWhenPrepared;
    private long seekWhenPrepared = -1;
    private boolean paused;
    private int videoWidth;
    private int videoHeight;
    private int videoLayout = VIDEO_LAYOUT_SCALE;
    private float aspectRatio;

    private IAliyunVodPlayer.OnPreparedListener onPrepared;
    private IAliyunVodPlayer.OnCompletionListener onCompletion;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStart;
    private IAliyunVodPlayer.OnErrorListener onError;
    private IAliyunVodPlayer.OnInfoListener onInfo;
    private IAliyunVodPlayer.OnLoadingListener onLoading;
    private IAliyunVodPlayer.OnTimeExpiredErrorListener onTimeExpiredError;
    private IAliyunVodPlayer.OnUrlTimeExpiredListener onUrlTimeExpired;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Prepares the video with this id and play auth (a new auth replaces the old one; the player is
     * set up again). forceQuality keeps the quality set by setVideoQuality even where the video
     * lacks it.
     */
    public void setPlayAuth(Context context, String playAuth, String vid, boolean forceQuality) {
        this.vid = vid;
        releasePlayer();
        player = new AliyunVodPlayer(context);
        player.setAutoPlay(false); // onPrepared plays it unless paused, as the course screen expects
        listenToPlayer(player);
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
        AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        builder.setVid(vid);
        builder.setPlayAuth(playAuth);
        builder.setQuality(quality);
        builder.setForceQuality(forceQuality);
        player.prepareAsync(builder.build());
    }

    private void listenToPlayer(final AliyunVodPlayer player) {
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
                if (seekWhenPrepared >= 0) {
                    player.seekTo((int) seekWhenPrepared);
                    seekWhenPrepared = -1;
                }
                if (!paused) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                startWhenPrepared = false;
                paused = false;
                if (onCompletion != null) {
                    onCompletion.onCompletion();
                }
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                if (onFirstFrameStart != null) {
                    onFirstFrameStart.onFirstFrameStart();
                }
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int code, int extra, String msg) {
                if (onError != null) {
                    onError.onError(code, extra, msg);
                }
            }
        });
        // Buffering is also reported as info 101 (started) and 102 (ended).
        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                if (onLoading != null) {
                    onLoading.onLoadStart();
                }
                if (onInfo != null) {
                    onInfo.onInfo(101, 0);
                }
            }

            @Override
            public void onLoadEnd() {
                if (onLoading != null) {
                    onLoading.onLoadEnd();
                }
                if (onInfo != null) {
                    onInfo.onInfo(102, 0);
                }
            }

            @Override
            public void onLoadProgress(int percent) {
                if (onLoading != null) {
                    onLoading.onLoadProgress(percent);
                }
            }
        });
        // An expired auth is reported to both listeners, the URL one with this video and quality.
        player.setOnTimeExpiredErrorListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
                if (onTimeExpiredError != null) {
                    onTimeExpiredError.onTimeExpiredError();
                }
                if (onUrlTimeExpired != null) {
                    onUrlTimeExpired.onUrlTimeExpired(vid, quality);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new IAliyunVodPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                videoWidth = width;
                videoHeight = height;
                setVideoLayout(videoLayout, aspectRatio);
            }
        });
    }

    /** The controls shown over this view (e.g. WindowMediaController); they drive playback themselves. */
    public void setMediaController(View controller) {
        this.controller = controller;
    }

    /** The quality to ask for, e.g. "HD"; used by the next setPlayAuth. */
    public void setVideoQuality(String quality) {
        this.quality = quality;
    }

    // ---------------------------------------------------------------- playback

    public void start() {
        startWhenPrepared = true;
        paused = false;
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        paused = true;
        if (player != null && prepared) {
            player.pause();
        }
    }

    /** True after pause() until playback is started again. */
    public boolean isPaused() {
        return paused;
    }

    /** Plays again from the beginning. */
    public void replay() {
        seekTo(0);
        start();
    }

    public void seekTo(long position) {
        if (player != null && prepared) {
            player.seekTo((int) position);
        } else {
            seekWhenPrepared = position;
        }
    }

    public long getCurrentPosition() {
        if (player == null || !prepared) {
            return Math.max(0, seekWhenPrepared);
        }
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null || !prepared ? 0 : player.getDuration();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Stops and frees the player; a later setPlayAuth sets up a new one. */
    public void release() {
        releasePlayer();
        startWhenPrepared = false;
        paused = false;
    }

    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        prepared = false;
    }

    // ---------------------------------------------------------------- listeners

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        onFirstFrameStart = listener;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        onError = listener;
    }

    public void setOnInfoListener(IAliyunVodPlayer.OnInfoListener listener) {
        onInfo = listener;
    }

    public void setOnLoadingListener(IAliyunVodPlayer.OnLoadingListener listener) {
        onLoading = listener;
    }

    public void setOnTimeExpiredErrorListener(IAliyunVodPlayer.OnTimeExpiredErrorListener listener) {
        onTimeExpiredError = listener;
    }

    public void setOnUrlTimeExpiredListener(IAliyunVodPlayer.OnUrlTimeExpiredListener listener) {
        onUrlTimeExpired = listener;
    }

    // ---------------------------------------------------------------- layout

    /**
     * Sizes the view in its parent: ORIGIN keeps the video's own size (shrunk to fit), SCALE fits
     * it inside keeping its shape, STRETCH fills the parent, ZOOM fills it keeping its shape
     * (cropping). aspectRatio 0 takes the video's own. Until the video's size is known the view
     * fills its parent.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        this.videoLayout = layout;
        this.aspectRatio = aspectRatio;
        ViewGroup.LayoutParams params = getLayoutParams();
        View parent = (View) getParent();
        if (params == null || parent == null) {
            return;
        }
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || parentWidth <= 0 || parentHeight <= 0
                || layout == VIDEO_LAYOUT_STRETCH) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            float videoRatio = aspectRatio > 0 ? aspectRatio : (float) videoWidth / videoHeight;
            float parentRatio = (float) parentWidth / parentHeight;
            if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth <= parentWidth && videoHeight <= parentHeight) {
                params.width = videoWidth;
                params.height = videoHeight;
            } else if ((layout == VIDEO_LAYOUT_ZOOM) == (parentRatio > videoRatio)) {
                params.width = parentWidth;
                params.height = (int) (parentWidth / videoRatio);
            } else {
                params.width = (int) (parentHeight * videoRatio);
                params.height = parentHeight;
            }
        }
        setLayoutParams(params);
    }
}
