/*
 * Feeds a mixed recommendation list with an optional header. getItemViewType maps each position to
 * -1 for the header, 0 for a compact article card, 1 for a picture post or 2 for a playable video;
 * createItemViewHolder inflates the matching layout, and bindItem fills only the views that
 * ItemViewHolder looked up for that type. When a header is set, every data index is the adapter
 * position minus one, and getItemCount, getItemViewType and getDataPosition all apply this shift.
 * Row clicks go to the registered OnItemClickListener, while praise and share taps are posted on
 * the default EventBus as events carrying the data index and the user id given at construction.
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

public class RecommendFindAdapter2 extends RecyclerView.Adapter {

    private Context context;
    /**
     * Passed unchanged into every praise and share event posted from a row.
     */
    private String userId;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives; setDataList
     * replaces this reference rather than copying into it.
     */
    private List<RecommendFindInfo.DataBeanX.ListBean.DataBean> dataList = new ArrayList<>();
    private String defaultText = "";
    private OnItemClickListener clickListener;
    /**
     * When non-null, this view is shown at position 0 and every data row moves down by one.
     */
    private View headerView;

    public RecommendFindAdapter2(Context context, String id) {
        this.context = context;
        this.userId = id;
    }

    /**
     * Adding or removing the header changes every row's position and type, hence the full refresh.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }
    /**
     * Replaces the list and redraws everything; later edits to the same list object show only
     * after another notify.
     */
    public void setDataList(List<RecommendFindInfo.DataBeanX.ListBean.DataBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Stored here and copied into each holder at bind time, so a new listener reaches a row only
     * once that row is bound again.
     */
    public void setOnItemClickListener(OnItemClickListener Listener) {
        this.clickListener = Listener;
    }

    /**
     * Rules for a data item: show_mode 2 gives 2 when it has a video URL and 1 when the URL is
     * empty; any other show_mode gives 0 when is_big_show is 0 and 1 otherwise. Example: show_mode
     * 1 with is_big_show 1 gives a picture card (1). With a header, position 0 is -1, and position
     * p reads dataList at p − 1.
     */
    @Override
    public int getItemViewType(int position) {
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
                }
                return 1;
            }
        } else {
            if (position == 0) {
                return -1;
            } else {
                if (dataList.get(position - 1).getShow_mode() == 2) {
                    if (TextUtils.isEmpty(dataList.get(position - 1).getVideo_url())) {
                        return 1;
                    } else {
                        return 2;
                    }
                } else {
                    if (dataList.get(position - 1).getIs_big_show() == 0) {
                        return 0;
                    }
                    return 1;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Every holder this adapter creates is an ItemViewHolder, the header's included, so the
        // cast holds for all types.
        bindItem((ItemViewHolder) holder, position);
    }

    @NonNull
    public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        View view;
        switch (viewType) {
            case -1:
                holder = new ItemViewHolder(headerView, viewType);
                break;
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.rlv_item_knowledge_base, parent, false);
                holder = new ItemViewHolder(view, viewType);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.rlv_recommend_find, parent, false);
                holder = new ItemViewHolder(view, viewType);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.rlv_recommend_find_play_video, parent, false);
                holder = new ItemViewHolder(view, viewType);
                holder.setController(new TxVideoPlayerController(context));
                break;
        }
        return holder;

    }

    /**
     * Binds by type; counts of 10000 or more are shown in units of 万 with one decimal, cut down
     * rather than rounded.
     */
    public void bindItem(@NonNull final ItemViewHolder holder, int originPosition) {
        // Returns before any dataList access, since the header has no matching item.
        if (getItemViewType(originPosition) == -1) {
            return;
        }
        // Recomputes the data index from the holder's layout position, minus one for a header;
        // each click handler below captures this value, so the index it sends is the one from bind
        // time.
        final int position = getDataPosition(holder);
        RecommendFindInfo.DataBeanX.ListBean.DataBean bean = dataList.get(position);
        // The handlers below read this holder field and check it for null, since
        // setOnItemClickListener may never have been called.
        holder.clickListener = clickListener;
        // Article card: a centre-cropped cover, the title and a combined author and read-count
        // line; a row click reports the data index.
        if (holder.viewType == 0) {
            Glide.with(context)
                    .load(bean.getThumbnail())
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.knowledgeCover);
            holder.knowledgeTitle.setText(bean.getTitle());
            if (bean.getClicks() >= 10000) {
                // valueOf(n, 4) treats n as an unscaled value with four decimal places, that is n
                // / 10000. Example: 123456 clicks give 12.3456, which "#.0" with RoundingMode.DOWN
                // formats as 12.3, so the text reads "<author>  12.3万阅读"; 99999 gives 9.9, never
                // 10.0.
                BigDecimal doubule = BigDecimal.valueOf(bean.getClicks(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.readCountText.setText(bean.getAuthor_name() + "  " + decimalFormat.format(doubule) + "万阅读");
            } else {
                // Below 10000 the raw count is printed, e.g. 9999 gives "<author>  9999阅读".
                holder.readCountText.setText(bean.getAuthor_name() + "  " + bean.getClicks() + "阅读");
            }
            holder.knowledgeItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.clickListener != null) {
                        holder.clickListener.onItemClick(position);
                    }
                }
            });
        } else if (holder.viewType == 1) {
            // Picture card: a rounded avatar with a default head image, then author, date and
            // title.
            ImageUtils.loadRoundedImage(holder.headImage, bean.getAuthor_headurl(), R.mipmap.default_head_bg);
            holder.nicknameText.setText(bean.getAuthor_name());
            holder.dateText.setText(bean.getCreated_at());
            holder.titleText.setText(bean.getTitle());

            // Thumbnail with all four corners rounded (radius 10, margin 0), falling back to the
            // default cover image if loading fails.
            Glide.with(context)
                    .load(bean.getThumbnail())
                    .error(R.mipmap.video_bg_default_new)
                    .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(10, 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL))
                    .into(holder.coverImage);

            //分享数量
            if (bean.getShares() >= 10000) {
                // Same 万 scaling as the read count: 25000 shares become 2.5000 and display as
                // "2.5万".
                BigDecimal doubule = BigDecimal.valueOf(bean.getShares(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);

                holder.shareCountText.setText(decimalFormat.format(doubule) + "万");
            } else {
                holder.shareCountText.setText("" + bean.getShares());
            }
            //观看人数
            if (bean.getClicks() >= 10000) {
                BigDecimal doubule = BigDecimal.valueOf(bean.getClicks(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);

                holder.watchCountText.setText(decimalFormat.format(doubule) + "万");
            } else {
                holder.watchCountText.setText("" + bean.getClicks());
            }
            //评论数量
            if (bean.getComments() >= 10000) {
                BigDecimal doubule = BigDecimal.valueOf(bean.getComments(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);

                holder.commentCountText.setText(decimalFormat.format(doubule) + "万");
            } else {
                holder.commentCountText.setText("" + bean.getComments());
            }
            //点赞数量
            if (bean.getLikes() >= 10000) {
                BigDecimal doubule = BigDecimal.valueOf(bean.getLikes(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);

                holder.praiseCountText.setText(decimalFormat.format(doubule) + "万");
            } else {
                holder.praiseCountText.setText("" + bean.getLikes());
            }
            // Both branches set the icon and the text colour, so a recycled row never keeps the
            // liked look of the item it showed before.
            if (bean.getIsLikes() == 1) {//已点赞
                holder.praiseIcon.setImageResource(R.mipmap.praise_pressed);
                holder.praiseCountText.setTextColor(context.getResources().getColor(R.color.btn_bg3));
            } else {//未点赞
                holder.praiseIcon.setImageResource(R.mipmap.praise_normal);
                holder.praiseCountText.setTextColor(context.getResources().getColor(R.color.visitor_bg));
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.clickListener != null) {
                        holder.clickListener.onItemClick(position);
                    }
                }
            });
            // The animation plays on every tap; recording or toggling the like is left to the
            // event's subscribers.
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.praiseIcon.startAnimation(AnimationUtils.loadAnimation(AppContext.context, R.anim.zan_animator));
                    EventBus.getDefault().post(new RecommendFindPraiseInfo(position, userId));
                }
            });
            // Share only posts an event with the data index and user id; no view changes here.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    EventBus.getDefault().post(new RecommendFindShareInfo(position, userId));
                }
            });
        } else {
            // Video card: the frame is sized to screen width minus 35 dp, with a 16:9 height in
            // integer math. Example: 1080 px, with 35 dp as 105 px, gives width 975 and height 975
            // × 9 / 16 = 548. The cast needs rlt_video to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoLayout.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 35.0F);
            layoutParams.height = layoutParams.width * 9 / 16;
            holder.videoLayout.setLayoutParams(layoutParams);
            // Relies on the controller attached when this holder was created.
            holder.bindVideo(bean);//初始化
            //头像
            ImageUtils.loadRoundedImage(holder.videoHeadImage, bean.getAuthor_headurl(), R.mipmap.default_head_bg);

            //昵称
            holder.videoNicknameText.setText(bean.getAuthor_name());
            //日期
            holder.videoDateText.setText(bean.getCreated_at());
            //标题
            holder.videoTitleText.setText(bean.getTitle());
            //分享数量
            if (bean.getShares() >= 10000) {
                BigDecimal doubule = BigDecimal.valueOf(bean.getShares(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);

                holder.videoShareCountText.setText(decimalFormat.format(doubule) + "万");
            } else {
                holder.videoShareCountText.setText("" + bean.getShares());
            }
            //观看人数
            if (bean.getClicks() >= 10000) {
                BigDecimal doubule = BigDecimal.valueOf(bean.getClicks(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);

                holder.videoWatchCountText.setText(decimalFormat.format(doubule) + "万");
            } else {
                holder.videoWatchCountText.setText("" + bean.getClicks());
            }
            //评论数量
            if (bean.getComments() >= 10000) {
                BigDecimal doubule = BigDecimal.valueOf(bean.getComments(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.videoCommentCountText.setText(decimalFormat.format(doubule) + "万");
            } else {
                holder.videoCommentCountText.setText("" + bean.getComments());
            }
            //点赞数量
            if (bean.getLikes() >= 10000) {
                BigDecimal doubule = BigDecimal.valueOf(bean.getLikes(), 4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                holder.videoPraiseCountText.setText(decimalFormat.format(doubule) + "万");
            } else {
                holder.videoPraiseCountText.setText("" + bean.getLikes());
            }
            // As with the picture card, both like states are written so that recycled video rows
            // reset.
            if (bean.getIsLikes() == 1) {//已点赞
                holder.videoPraiseIcon.setImageResource(R.mipmap.praise_pressed);
                holder.videoPraiseCountText.setTextColor(context.getResources().getColor(R.color.btn_bg3));
            } else {//未点赞
                holder.videoPraiseIcon.setImageResource(R.mipmap.praise_normal);
                holder.videoPraiseCountText.setTextColor(context.getResources().getColor(R.color.visitor_bg));
            }
            holder.videoItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.clickListener != null) {
                        holder.clickListener.onItemClick(position);
                    }
                }
            });
            holder.videoPraiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.videoPraiseIcon.startAnimation(AnimationUtils.loadAnimation(AppContext.context, R.anim.zan_animator));
                    EventBus.getDefault().post(new RecommendFindPraiseInfo(position, userId));
                }
            });
            holder.videoShareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new RecommendFindShareInfo(position, userId));
                }
            });
            // The player's own share button posts the same share event as the row's share area.
            holder.controller.setShareClick(new TxVideoPlayerController.OnShareClickListener() {
                @Override
                public void onShareClick() {
                    EventBus.getDefault().post(new RecommendFindShareInfo(position, userId));
                }
            });
        }
    }

    /**
     * One holder class serves all four types. The constructor looks up only the views of its own
     * type and leaves the others null, so bindItem must branch on the same viewType the holder was
     * built with.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private OnItemClickListener clickListener;
        int viewType;
        private RelativeLayout itemLayout, knowledgeItemLayout, videoItemLayout;//根节点
        private RelativeLayout videoLayout;
        private ImageView coverImage, knowledgeCover;
        public TxVideoPlayerController controller;
        public NiceVideoPlayer videoPlayer;
        private ImageView headImage, praiseIcon;
        private LinearLayout shareLayout, praiseLayout;
        private TextView dateText, titleText, shareCountText, watchCountText, commentCountText, praiseCountText, nicknameText, readCountText;

        private ImageView videoHeadImage, videoPraiseIcon;
        private LinearLayout videoShareLayout, videoPraiseLayout;
        private TextView videoDateText, videoTitleText, videoShareCountText, videoWatchCountText, videoCommentCountText, videoPraiseCountText, videoNicknameText;
        private TextView knowledgeTitle;

        /**
         * Type -1 looks nothing up, since the caller supplies the header view; any type other than
         * -1, 0 and 1 is treated as the video layout.
         */
        ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if (viewType == 1) {
                headImage = itemView.findViewById(R.id.iv_head_url);
                coverImage = itemView.findViewById(R.id.iv_pic);
                praiseIcon = itemView.findViewById(R.id.iv_praise);
                praiseLayout = itemView.findViewById(R.id.llt_praise);
                shareLayout = itemView.findViewById(R.id.llt_share_count);
                nicknameText = itemView.findViewById(R.id.tv_nickname);
                dateText = itemView.findViewById(R.id.tv_date);
                titleText = itemView.findViewById(R.id.tv_title);
                watchCountText = itemView.findViewById(R.id.tv_watch_people);
                commentCountText = itemView.findViewById(R.id.tv_comment_count);
                praiseCountText = itemView.findViewById(R.id.tv_praise_count);
                shareCountText = itemView.findViewById(R.id.tv_share_count);
                itemLayout = itemView.findViewById(R.id.rlt_item);

            } else if (viewType == 0) {
                knowledgeItemLayout = itemView.findViewById(R.id.rlt_knowledge_base_item);
                knowledgeCover = itemView.findViewById(R.id.iv_cover);
                knowledgeTitle = itemView.findViewById(R.id.tv_title);
                readCountText = itemView.findViewById(R.id.tv_read_num);
            } else if (viewType != -1) {
                //初始化
                videoLayout = itemView.findViewById(R.id.rlt_video);
                videoItemLayout = itemView.findViewById(R.id.rlt_item);
                videoHeadImage = itemView.findViewById(R.id.iv_head_url);
                videoPraiseIcon = itemView.findViewById(R.id.iv_praise);
                videoPraiseLayout = itemView.findViewById(R.id.llt_praise);
                videoShareLayout = itemView.findViewById(R.id.llt_share_count);
                videoNicknameText = itemView.findViewById(R.id.tv_nickname);
                videoDateText = itemView.findViewById(R.id.tv_date);
                videoTitleText = itemView.findViewById(R.id.tv_title);
                videoWatchCountText = itemView.findViewById(R.id.tv_watch_people);
                videoCommentCountText = itemView.findViewById(R.id.tv_comment_count);
                videoPraiseCountText = itemView.findViewById(R.id.tv_praise_count);
                videoShareCountText = itemView.findViewById(R.id.tv_share_count);


                videoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
                // 16:9 player, full screen width minus 35dp
                ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 35.0F);
                // Float math then a cast: 975 × 9 / 16 = 548.4375 truncates to 548, the same
                // result as the integer math used at bind time.
                layoutParams.height = (int) (layoutParams.width * 9f / 16f);
                videoPlayer.setLayoutParams(layoutParams);
            }
        }

        /**
         * Must run before bindVideo, which reads controller. videoPlayer is non-null only for the
         * video type, so this is only called there.
         */
        public void setController(TxVideoPlayerController controller) {
            this.controller = controller;
            videoPlayer.setController(this.controller);
        }

        /**
         * Puts the title on the controller, loads the cover into the controller's image view with
         * a placeholder and a cross-fade, and then gives the video URL to the player.
         */
        public void bindVideo(RecommendFindInfo.DataBeanX.ListBean.DataBean bean) {
            controller.setTitle(bean.getTitle());

            Glide.with(AppContext.context)
                    .load(bean.getCover_url())
                    .placeholder(R.mipmap.video_load_bg)
                    .placeholder(R.mipmap.video_load_bg)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                    .into(controller.imageView());
            videoPlayer.setUp(bean.getVideo_url(), null);

        }
    }

    // the header, if any, takes the first position
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position; with a header, layout position 3 maps to dataList index 2, and
        // without one the position is the index.
        int positon = holder.getLayoutPosition();
        return headerView == null ? positon : positon - 1;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header when it is present: 5 items give a count of 6.
        return headerView == null ? dataList.size() : dataList.size() + 1;
    }

}
