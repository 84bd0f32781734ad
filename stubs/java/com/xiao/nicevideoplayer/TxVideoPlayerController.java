/**
 * Stand-in for NiceVideoPlayer's TxVideoPlayerController as the app's fork has it (not served):
 * shows the cover image, the title, a play button and a share button over the player. Play starts
 * the player and tells the play-click listener; share tells the share-click listener. The fork's
 * two callback interfaces are named here OnPlayClickListener and OnShareClickListener.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {
    private final ImageView cover;
    private final TextView title;
    private final TextView play;
    private NiceVideoPlayer player;
    private OnPlayClickListener playClick;
    private OnShareClickListener shareClick;

    public TxVideoPlayerController(Context context) {
        super(context);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        TextView share = new TextView(context);
        share.setText("分享");
        share.setTextColor(Color.WHITE);
        share.setPadding(pad, pad, pad, pad);
        addView(share, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        play = new TextView(context);
        play.setText("▶");
        play.setTextSize(36);
        play.setTextColor(Color.WHITE);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.getState() == NiceVideoPlayer.STATE_PLAYING) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
                if (playClick != null) playClick.onPlayClick();
            }
        });
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClick != null) shareClick.onShareClick();
            }
        });
    }

    public interface OnPlayClickListener {
        void onPlayClick();
    }

    public interface OnShareClickListener {
        void onShareClick();
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public ImageView imageView() {
        return cover;
    }

    public void setPlayClick(OnPlayClickListener listener) {
        playClick = listener;
    }

    public void setShareClick(OnShareClickListener listener) {
        shareClick = listener;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    /**
     * Only the cover and the play glyph follow the state here, while the library's controller also
     * shows loading, error and completion views.
     */
    void onPlayStateChanged(int state) {
        boolean playing = state == NiceVideoPlayer.STATE_PLAYING || state == NiceVideoPlayer.STATE_PREPARING
                || state == NiceVideoPlayer.STATE_PREPARED;
        cover.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
        play.setText(state == NiceVideoPlayer.STATE_PLAYING ? "❚❚" : "▶");
    }
}
