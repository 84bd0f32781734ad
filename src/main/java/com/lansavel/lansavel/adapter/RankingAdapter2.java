/*
 * Renders a ranking list in a RecyclerView, with rank, nickname, weight, like count and rounded
 * avatar for each entry. The first three positions show medal drawables instead of a number, and
 * later ones show the entry's own ranking. A row tap goes to the RankItemListener if one was set
 * before binding. A tap on the like area plays an animation and then either posts a ZanNumberEvent
 * with the row position on the default EventBus or, for an entry already liked, shows a toast.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ActivityRangingInfo;
import com.lansavel.lansavel.bean.eventbus.ZanNumberEvent;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 排行榜
 */
public class RankingAdapter2 extends RecyclerView.Adapter<RankingAdapter2.RankingViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<ActivityRangingInfo.DataBean.ListBean> rankList;

    public RankingAdapter2(Context context, List<ActivityRangingInfo.DataBean.ListBean> rankList) {
        this.context = context;
        this.rankList = rankList;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the held list reference and redraws every row.
     */
    public void setData(List<ActivityRangingInfo.DataBean.ListBean> rankList) {
        this.rankList = rankList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_ease_world_unget, parent, false);

        return new RankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RankingViewHolder holder, int position) {
        holder.bind(rankList.get(position));
        // A click listener is attached only if a listener exists at bind time, and a holder keeps
        // whatever click listener it got on an earlier bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, so the callback
                    // gets the row's current place after inserts or moves.
                    itemClickListener.onRankItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rankList == null ? 0 : rankList.size();
    }

    class RankingViewHolder extends RecyclerView.ViewHolder {
        TextView rankNumberView, usernameView, userCountView, easeAccountView, likeView;
        View zanLayout;
        ImageView headImageView, zanIconView;

        public RankingViewHolder(View itemView) {
            super(itemView);
            rankNumberView = itemView.findViewById(R.id.tv_rank_number_unget);
            usernameView = itemView.findViewById(R.id.tv_username_unget);
            headImageView = itemView.findViewById(R.id.iv_user_headview_unget);
            userCountView = itemView.findViewById(R.id.tv_user_count_unget);
            easeAccountView = itemView.findViewById(R.id.tv_ease_fat_account_unget);
            likeView = itemView.findViewById(R.id.tv_like_unget);
            zanLayout = itemView.findViewById(R.id.layout_zan);
            zanIconView = itemView.findViewById(R.id.iv_zan_number_unget);
        }

        public void bind(final ActivityRangingInfo.DataBean.ListBean bean) {
            // What is displayed for the top three rows depends on adapter position, not on the
            // entry's ranking field.
            rankNumberView.setText("" + (getAdapterPosition() + 1));
            if (getAdapterPosition() == 0) {
                rankNumberView.setText("");

                // setBounds is needed because setCompoundDrawables draws with the bounds already
                // on the drawable; with the default empty bounds the medal would not show.
                Drawable drawable = context.getResources().getDrawable(R.mipmap.the_first);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rankNumberView.setCompoundDrawables(drawable, null, null, null);
            } else if (getAdapterPosition() == 1) {
                rankNumberView.setText("");

                Drawable drawable = context.getResources().getDrawable(R.mipmap.the_second);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rankNumberView.setCompoundDrawables(drawable, null, null, null);
            } else if (getAdapterPosition() == 2) {
                rankNumberView.setText("");

                Drawable drawable = context.getResources().getDrawable(R.mipmap.the_three);
                drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rankNumberView.setCompoundDrawables(drawable, null, null, null);
            } else {
                rankNumberView.setText(bean.getRanking() + "");
                // Clears any medal left on a recycled row that earlier showed one of the top
                // three.
                rankNumberView.setCompoundDrawables(null, null, null, null);
            }
            usernameView.setText(bean.getNick_name() + "");
            // The count view is always blank; the weight goes into the account view instead.
            userCountView.setText("");
            easeAccountView.setText(bean.getWeight()+ "");
            likeView.setText(bean.getZan() + "");
            ImageUtils.loadRoundedImage(headImageView, bean.getHead_url(), R.mipmap.nan_normal);

            // An is_zan of 1 marks an entry as already liked and switches to the zan_null icon;
            // any other value counts as not liked.
            if (bean.getIs_zan() == 1) {
                zanIconView.setImageResource(R.mipmap.zan_null);
            } else {
                zanIconView.setImageResource(R.mipmap.zan);
            }
            zanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zanIconView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zan_animator));

                    if (bean.getIs_zan() != 1) { // 没有点过赞
                        // The event carries only the position, so a subscriber must map it back to
                        // the list entry.
                        EventBus.getDefault().post(new ZanNumberEvent(getAdapterPosition()));
                    } else {
                        CommonUtils.showToastImmediate(AppContext.context, "您已点过赞了，请明天再来点赞");
                    }
                }
            });
        }
    }

    /**
     * Read at each bind, so changing it affects only rows bound afterwards.
     */
    private RankItemListener itemClickListener;

    public void setOnItemClickListener(RankItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface RankItemListener {
        void onRankItemClick(int position);
        void onRankItemAction(int position);
    }

}
