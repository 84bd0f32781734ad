/**
 * Stand-in for Vitamio's MediaController as the app's copy has it (not served): a plain frame
 * that the app's own controllers extend and fill. It keeps whether it is showing (show(timeout)
 * hides again after the timeout) and, while its player plays, reports the position every second
 * to the ShowNowTimeCallBack.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    private static final int DEFAULT_TIMEOUT = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerControl player;
    private ShowNowTimeCallBack showNowTimeCallBack;
    private boolean showing;
    private boolean ticking;

    private final Runnable hideLater = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player == null || !player.isPlaying()) {
                ticking = false;
                return;
            }
            if (showNowTimeCallBack != null) showNowTimeCallBack.showTime(player.getCurrentPosition());
            handler.postDelayed(this, 1000);
        }
    };

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    public interface ShowNowTimeCallBack {
        void showTime(long time);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        startTicking();
    }

    public void setAnchorView(View view) {
    }

    public void setFileName(String name) {
    }

    public void setShowNowTimeCallBack(ShowNowTimeCallBack callBack) {
        showNowTimeCallBack = callBack;
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    public void show(int timeout) {
        showing = true;
        setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideLater);
        if (timeout > 0) handler.postDelayed(hideLater, timeout);
        startTicking();
    }

    public void hide() {
        showing = false;
        handler.removeCallbacks(hideLater);
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Called by VideoView when playback starts, so the time reports resume. */
    void startTicking() {
        if (ticking || player == null || !player.isPlaying()) return;
        ticking = true;
        handler.post(tick);
    }
}
