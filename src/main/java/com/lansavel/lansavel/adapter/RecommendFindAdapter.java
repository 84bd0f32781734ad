/*
 * Supplies a RecyclerView with feed entries, optionally preceded by one header view.
 * getItemViewType sorts each row into one of four kinds using show_mode, video_url and
 * is_big_show: header, knowledge-base card, picture card or video card. onCreateViewHolder
 * inflates the layout for that kind, and the holder looks up only that layout's views;
 * onBindViewHolder then fills them. Row taps reach OnItemClickListener with a dataList index.
 * Praise, share and video play taps are posted on EventBus's default bus with the bind-time
 * adapter position and currentUserId. A header shifts every data index by one, so both
 * setHeaderView and setDataList refresh the whole list.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.RecommendFindInfo;
import com.lansavel.lansavel.bean.eventbus.RecommendFindPraiseInfo;
import com.lansavel.lansavel.bean.eventbus.RecommendFindShareInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.ScreenUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RecommendFindAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts, start Glide loads, read colors and measure the screen width for
     * sizing video rows.
     */
    private Context context;

    /**
     * Backing rows for every non-header position. It starts empty, so getItemCount is 0, or 1 with
     * a header, until setDataList runs.
     */
    private List<RecommendFindInfo.DataBeanX.ListBean.DataBean> dataList = new
            ArrayList<>();

    /**
     * Copied into each holder at bind time. While it is null, row taps do nothing.
     */
    private OnItemClickListener clickListener;

    private String placeholder = "";

    /**
     * When non-null, this view fills adapter position 0 and pushes every data row down by one
     * position.
     */
    private View headerView;

    /**
     * Sent inside every praise and share event so subscribers can tell which user acted.
     */
    private String currentUserId;

    public RecommendFindAdapter(Context context, String currentUserId) {
        this.context = context;
        this.currentUserId = currentUserId;
    }

    /**
     * Adding or removing the header changes the item count and the mapping of every position to
     * dataList, so a full notifyDataSetChanged is used. Passing null removes the header row.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * Keeps the passed list reference itself as the backing list, then rebinds every row.
     */
    public void setDataList(List<RecommendFindInfo.DataBeanX.ListBean
            .DataBean>
                                    dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * No refresh happens here. Holders pick up the new listener the next time they are bound,
     * because onBindViewHolder copies it into holder.clickListener.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // -1: header, 0: knowledge base item, 1: recommend item with picture, 2: recommend item with video
    @Override
    public int getItemViewType(int position) {
        // Both branches apply the same rule, and only the index differs. show_mode 2 with a
        // non-empty video_url gives 2, while show_mode 2 with an empty URL falls back to the
        // picture card 1. Any other show_mode gives 0 when is_big_show is 0 and 1 otherwise. With
        // a header, position 3 reads dataList.get(2).
        if (headerView == null) {
            if (dataList.get(position).getShow_mode() == 2) {
                if (TextUtils.isEmpty(dataList.get(position).getVideo_url())) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                if (dataList.get(position).getIs_big_show() == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        } else {
            // The header always occupies position 0 whenever it is set.
            if (position == 0) {
                return -1;
            } else {
                // The index is position-1 because the header takes slot 0.
                if (dataList.get(position-1).getShow_mode() == 2) {
                    if (TextUtils.isEmpty(dataList.get(position-1).getVideo_url())) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    if (dataList.get(position-1).getIs_big_show() == 0) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header case reuses the single shared headerView instead of inflating a new layout.
        View view = null;
        RecommendFindViewHolder holder = null;
        // Java matches case labels by value, not by order, so -1 still reaches its own case even
        // though it comes after default. The default branch catches type 2 and any other value,
        // and it builds a video holder.
        switch (viewType) {

            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.rlv_item_knowledge_base, parent, false);
                holder = new RecommendFindViewHolder(view, viewType);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.rlv_recommend_find, parent, false);
                holder = new RecommendFindViewHolder(view, viewType);
                break;
            default:

                view = LayoutInflater.from(context).inflate(R.layout.rlv_recommend_find_play_video, parent, false);
                holder = new RecommendFindViewHolder(view, viewType);
                // Each video holder gets its own controller, attached to its player here, before
                // any bind. bindVideo depends on videoController already being set.
                TxVideoPlayerController controller = new TxVideoPlayerController(context);
                holder.setController(controller);
                break;
            case -1:
                holder = new RecommendFindViewHolder(headerView, viewType);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from onCreateViewHolder, so the cast to RecommendFindViewHolder
        // holds.
        RecommendFindViewHolder holder = (RecommendFindViewHolder) viewHolder;
        // The header view is supplied fully built by the caller, so there is nothing to bind.
        if (getItemViewType(i) == -1) {
            return;
        }
        // The data index comes from getDataPosition, which removes the header offset from the
        // holder's layout position.
        int dataPosition = getDataPosition(holder);
        final RecommendFindInfo.DataBeanX.ListBean.DataBean dataBean = dataList.get(dataPosition);
        // Click handlers read this field when the tap happens, so a listener set before the latest
        // bind is the one called.
        holder.clickListener = clickListener;
        if (holder.viewType == 0) {
            Glide.with(context).load(dataBean.getThumbnail()).dontAnimate().centerCrop().into(holder.knowledgeCover);
            holder.knowledgeTitle.setText(dataBean.getTitle());
            // Counts of 10000 or more are shown in units of 万 (ten thousand), truncated to one
            // decimal. For example, 123456 clicks becomes BigDecimal.valueOf(123456, 4) = 12.3456,
            // which "#.0" with RoundingMode.DOWN formats as "12.3", shown as "12.3万阅读". A count of
            // 9999 stays "9999阅读".
            if (dataBean.getClicks() >= 10000) {
                BigDecimal tempData = BigDecimal.valueOf(dataBean.getClicks(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.readCountText.setText(dataBean.getAuthor_name() + "  " + decimalFormat.format(tempData) + "万阅读");
            } else {
                holder.readCountText.setText(dataBean.getAuthor_name() + "  " + dataBean.getClicks() + "阅读");
            }
            holder.knowledgeItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.clickListener != null) {
                        // This passes the dataList index, the same as the picture and video rows.
                        holder.clickListener.onItemClick(getDataPosition(holder));
                    }
                }
            });
        } else if (holder.viewType == 1) {
            // This is the picture card branch. The avatar is loaded rounded, with default_head_bg
            // as its fallback.
            ImageUtils.loadRoundedImage(holder.headImage, dataBean.getAuthor_headurl(), R.mipmap.default_head_bg);
            holder.nicknameText.setText(dataBean.getAuthor_name());
            holder.dateText.setText(dataBean.getCreated_at());
            holder.titleText.setText(dataBean.getTitle());
            // The thumbnail gets corner radius 10 and margin 0 on all four corners, and
            // video_bg_default_new is shown if loading fails.
            Glide.with(context).load(dataBean.getThumbnail()).error(R.mipmap.video_bg_default_new).transform(new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL)).into(holder.coverImage);
            // Shares, clicks, comments and likes all use the same 万 truncation. For example, 25000
            // becomes "2.5万", and 10099 becomes "1.0万" because DOWN drops the 0.0099.
            if (dataBean.getShares() >= 10000) {
                BigDecimal tempData = BigDecimal.valueOf(dataBean.getShares(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.shareCountText.setText(decimalFormat.format(tempData) + "万");
            } else {
                holder.shareCountText.setText(dataBean.getShares() + "");
            }
            if (dataBean.getClicks() >= 10000) {
                BigDecimal tempData = BigDecimal.valueOf(dataBean.getClicks(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.watchCountText.setText(decimalFormat.format(tempData) + "万");
            } else {
                holder.watchCountText.setText(dataBean.getClicks() + "");
            }
            if (dataBean.getComments() >= 10000) {
                BigDecimal tempData = BigDecimal.valueOf(dataBean.getComments(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.commentCountText.setText(decimalFormat.format(tempData) + "万");
            } else {
                holder.commentCountText.setText(dataBean.getComments() + "");
            }
            if (dataBean.getLikes() >= 10000) {
                BigDecimal tempData = BigDecimal.valueOf(dataBean.getLikes(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.praiseCountText.setText(decimalFormat.format(tempData) + "万");
            } else {
                holder.praiseCountText.setText(dataBean.getLikes() + "");
            }
            // Both branches set the icon and the text color. Holders are recycled, so a branch
            // that left one of them unset would show the previous row's praise state. Any isLikes
            // value other than 1 counts as not liked.
            if (dataBean.getIsLikes() == 1) {
                holder.praiseIcon.setImageResource(R.mipmap.praise_pressed);
                holder.praiseCountText.setTextColor(context.getResources().getColor(R.color.btn_bg3));
            } else {
                holder.praiseIcon.setImageResource(R.mipmap.praise_normal);
                holder.praiseCountText.setTextColor(context.getResources().getColor(R.color.visitor_bg));
            }
            // The index is computed when the tap happens, from the holder's current layout
            // position, rather than from the bind-time i.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.clickListener != null) {
                        holder.clickListener.onItemClick(getDataPosition(holder));
                    }
                }
            });
            // This handler only plays the zan_animator animation and posts an event. It does not
            // change the count or icon, which change only when the row is bound again.
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.praiseIcon.startAnimation(AnimationUtils.loadAnimation(AppContext.context, R.anim.zan_animator));
                    // i is the adapter position captured at bind time, so it includes the header
                    // row when one is set, unlike the dataList index given to onItemClick.
                    EventBus.getDefault().post(new RecommendFindPraiseInfo(i, currentUserId));
                }
            });
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new RecommendFindShareInfo(i, currentUserId));
                }
            });
        } else {
            // The video container is sized to the screen width minus 35dp, at a 16:9 ratio. For
            // example, a 1080px screen where dpToPx returns 105 gives 975 wide and 975*9/16 = 548
            // high, with integer division dropping 0.4375.
            RelativeLayout.LayoutParams params = (RelativeLayout
                    .LayoutParams) holder.videoLayout.getLayoutParams();
            params.width = ScreenUtils
                    .getScreenWidth(context) - CommonUtils
                    .dpToPx(context, 35.0F);
            params.height = params.width * 9 / 16;
            holder.videoLayout.setLayoutParams(params);
            // This sets the controller title, cover image and player URL for the entry.
            holder.bindVideo(dataBean);

            ImageUtils.loadRoundedImage(holder.videoHeadImage, dataBean
                    .getAuthor_headurl(), R.mipmap.default_head_bg);
            holder.videoNicknameText.setText(dataBean.getAuthor_name());
            holder.videoDateText.setText(dataBean.getCreated_at());
            holder.videoTitleText.setText(dataBean.getTitle());
            // This uses the same 万 formatting as the picture card, applied to the video card's own
            // views.
            if (dataBean.getShares() >= 10000) {
                BigDecimal tempData = BigDecimal.valueOf(dataBean.getShares(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.videoShareCountText.setText(decimalFormat.format
                        (tempData)
                        + "万");
            } else {
                holder.videoShareCountText.setText(dataBean.getShares() + "");
            }
            if (dataBean.getClicks() >= 10000) {
                BigDecimal tempData = BigDecimal.valueOf(dataBean.getClicks(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.videoWatchText.setText(decimalFormat.format
                        (tempData)
                        + "万");
            } else {
                holder.videoWatchText.setText(dataBean.getClicks() + "");
            }
            if (dataBean.getComments() >= 10000) {
                BigDecimal tempData = BigDecimal.valueOf(dataBean.getComments(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.videoCommentText.setText(decimalFormat.format
                        (tempData)
                        + "万");
            } else {
                holder.videoCommentText.setText(dataBean.getComments() + "");
            }
            if (dataBean.getLikes() >= 10000) {
                BigDecimal tempData = BigDecimal.valueOf(dataBean.getLikes(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.videoPraiseCountText.setText(decimalFormat.format
                        (tempData)
                        + "万");
            } else {
                holder.videoPraiseCountText.setText(dataBean.getLikes() +
                        "");
            }
            // As in the picture card, both branches set the icon and the color so recycled holders
            // don't keep stale praise state.
            if (dataBean.getIsLikes() == 1) {
                holder.videoPraiseIcon.setImageResource(R.mipmap
                        .praise_pressed);
                holder.videoPraiseCountText.setTextColor(context.getResources
                        ().getColor(R.color.btn_bg3));
            } else {
                holder.videoPraiseIcon.setImageResource(R.mipmap
                        .praise_normal);
                holder.videoPraiseCountText.setTextColor(context.getResources
                        ().getColor(R.color.visitor_bg));
            }
            holder.videoItemLayout.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.clickListener != null) {
                        holder.clickListener.onItemClick(getDataPosition(holder));
                    }
                }
            });
            // This mirrors the picture card's praise handler: animate, then post with the
            // bind-time position i.
            holder.videoPraiseLayout.setOnClickListener(new
                                                                View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.videoPraiseIcon.startAnimation(AnimationUtils
                            .loadAnimation(AppContext
                                    .context, R.anim.zan_animator));
                    EventBus.getDefault().post(new RecommendFindPraiseInfo
                            (i, currentUserId));
                }
            });
            holder.videoShareLayout.setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new RecommendFindShareInfo(i,
                            currentUserId));
                }
            });
            // Tapping play in the controller posts a RecommendFindShareInfo, the same event type
            // the share button posts, carrying the bind-time position i and currentUserId.
            holder.videoController.setPlayClick(new TxVideoPlayerController
                    .OnPlayClickListener() {
                @Override
                public void onPlayClick() {
                    EventBus.getDefault().post(new RecommendFindShareInfo(i, currentUserId));
                }
            });
        }
    }

    // Index into dataList, skipping the header row when there is one
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // This uses the layout position, so taps handled after rows shift still map to the data
        // the holder shows now. With a header, layout position 4 becomes dataList index 3.
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 5 entries plus a header gives 6.
        return headerView == null ? dataList.size() : dataList.size() + 1;
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an item's id changes whenever rows shift, for example when a
        // header is added.
        return i;
    }

    /**
     * Declares fields for all three card kinds, but the constructor looks up only the views for
     * its own viewType. Fields for the other kinds stay null, so bind code must branch on viewType
     * before touching them.
     */
    public class RecommendFindViewHolder extends RecyclerView.ViewHolder {

        /**
         * The picture-card fields that follow are set only when viewType is 1.
         */
        private RelativeLayout itemLayout;
        private LinearLayout praiseLayout;
        private LinearLayout shareLayout;
        ImageView headImage;
        TextView nicknameText;
        TextView dateText;
        TextView titleText;
        ImageView coverImage;
        ImageView praiseIcon;
        TextView watchCountText;
        TextView commentCountText;
        TextView praiseCountText;
        TextView shareCountText;

        /**
         * Set only for video cards. onBindViewHolder resizes it on every bind.
         */
        private RelativeLayout videoLayout;

        /**
         * The knowledge-card fields that follow are set only when viewType is 0.
         */
        private RelativeLayout knowledgeItemLayout;
        private ImageView knowledgeCover;
        private TextView knowledgeTitle;
        private TextView readCountText;

        /**
         * The video-card fields that follow are set only when viewType is 2, or any other type
         * except -1.
         */
        private RelativeLayout videoItemLayout;
        private ImageView videoHeadImage;
        private ImageView videoPraiseIcon;
        private LinearLayout videoPraiseLayout;
        private LinearLayout videoShareLayout;
        private TextView videoNicknameText;
        private TextView videoDateText;
        private TextView videoTitleText;
        private TextView videoWatchText;
        private TextView videoCommentText;
        private TextView videoPraiseCountText;
        private TextView videoShareCountText;
        public NiceVideoPlayer videoPlayer;
        public TxVideoPlayerController videoController;

        /**
         * Fixed at creation, and onBindViewHolder uses it to choose which set of fields to fill.
         */
        int viewType;
        /**
         * Assigned in onBindViewHolder from the adapter's listener and read inside the click
         * handlers.
         */
        private OnItemClickListener clickListener;

        RecommendFindViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            if (viewType == 1) {
                headImage = (ImageView) view.findViewById(R.id.iv_head_url);
                coverImage = (ImageView) view.findViewById(R.id.iv_pic);
                praiseIcon = (ImageView) view.findViewById(R.id.iv_praise);
                praiseLayout = (LinearLayout) view.findViewById
                        (R.id
                                .llt_praise);
                shareLayout = (LinearLayout) view.findViewById(R.id
                        .llt_share_count);
                nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
                dateText = (TextView) view.findViewById(R.id.tv_date);
                titleText = (TextView) view.findViewById(R.id.tv_title);
                watchCountText = (TextView) view.findViewById(R.id
                        .tv_watch_people);
                commentCountText = (TextView) view.findViewById(R.id
                        .tv_comment_count);
                praiseCountText = (TextView) view.findViewById(R.id
                        .tv_praise_count);
                shareCountText = (TextView) view.findViewById(R.id
                        .tv_share_count);
                itemLayout = (RelativeLayout) view.findViewById(R.id
                        .rlt_item);
            } else if (viewType == 0) {
                knowledgeItemLayout = (RelativeLayout) view.findViewById(R.id.rlt_knowledge_base_item);
                knowledgeCover = view.findViewById(R.id.iv_cover);
                knowledgeTitle = view.findViewById(R.id.tv_title);
                readCountText = view.findViewById(R.id.tv_read_num);
            } else {
                // A header holder (-1) wraps headerView and looks up nothing.
                if (viewType != -1) {
                    videoLayout = (RelativeLayout) view.findViewById(R.id.rlt_video);
                    videoItemLayout = (RelativeLayout) view.findViewById(R.id.rlt_item);
                    videoHeadImage = (ImageView) view.findViewById(R.id.iv_head_url);
                    videoPraiseIcon = (ImageView) view.findViewById
                            (R.id.iv_praise);
                    videoPraiseLayout = (LinearLayout) view.findViewById
                            (R.id
                                    .llt_praise);
                    videoShareLayout = (LinearLayout) view.findViewById(R.id
                            .llt_share_count);
                    videoNicknameText = (TextView) view.findViewById(R.id.tv_nickname);
                    videoDateText = (TextView) view.findViewById(R.id.tv_date);
                    videoTitleText = (TextView) view.findViewById(R.id.tv_title);
                    videoWatchText = (TextView) view.findViewById(R.id
                            .tv_watch_people);
                    videoCommentText = (TextView) view.findViewById(R.id
                            .tv_comment_count);
                    videoPraiseCountText = (TextView) view.findViewById(R.id
                            .tv_praise_count);
                    videoShareCountText = (TextView) view.findViewById(R.id
                            .tv_share_count);
                    videoPlayer = (NiceVideoPlayer) view.findViewById(R
                            .id.nice_video_player);
                    // The player gets the same width and 16:9 height as videoLayout, computed in
                    // float math and then truncated by the int cast. For example, a width of 975
                    // gives (int) 548.4375 = 548.
                    ViewGroup.LayoutParams videoPlayerParams = videoPlayer.getLayoutParams();
                    videoPlayerParams.width = ScreenUtils
                            .getScreenWidth(context) - CommonUtils
                            .dpToPx(context, 35.0F);
                    videoPlayerParams.height = (int) (videoPlayerParams
                            .width * 9.f / 16.f);
                    videoPlayer.setLayoutParams(videoPlayerParams);
                }
            }
        }

        /**
         * This dereferences videoPlayer, so it only works on video holders. onBindViewHolder
         * depends on it having been called once in onCreateViewHolder.
         */
        public void setController(TxVideoPlayerController controller) {
            this.videoController = controller;
            videoPlayer.setController(videoController);
        }

        /**
         * Precondition: setController has already run, because both the title and the cover go
         * through videoController. The cover comes from cover_url, not thumbnail, and
         * video_load_bg shows until it loads and then cross-fades out.
         */
        public void bindVideo(RecommendFindInfo.DataBeanX.ListBean.DataBean dataBean) {
            videoController.setTitle(dataBean.getTitle());
            Glide.with(itemView.getContext()).load(dataBean.getCover_url())
                    .placeholder(R.mipmap.video_load_bg).placeholder(R.mipmap.video_load_bg).transition(DrawableTransitionOptions
                    .withCrossFade())
                    .into(videoController.imageView());
            // The player receives the video URL and a null second argument. An empty URL never
            // reaches this method, since getItemViewType routes such entries to the picture card.
            videoPlayer.setUp(dataBean.getVideo_url(), null);
        }
    }
}
