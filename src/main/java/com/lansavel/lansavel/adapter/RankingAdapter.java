/*
 * Shows a ranking list of ActivityRangingInfo ListBean items, one rlv_item_ease_world_get row
 * each, where a row's place in the adapter decides its rank badge or number. replaceData swaps in
 * a new list and triggers a full rebind. onBindViewHolder passes each item to the holder's bind
 * and then attaches the click listener when one is set.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ActivityRangingInfo;
import com.lansavel.lansavel.utils.ImageUtils;

import java.util.List;

/**
 * Description:排行榜RecycleView的适配器
 */

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ActivityRangingInfo.DataBean.ListBean> rankings;
    private OnRankingClickListener listener;

    public interface OnRankingClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }


    public RankingAdapter(Context context, List<ActivityRangingInfo.DataBean.ListBean> rankings) {
        this.context = context;
        this.rankings = rankings;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Stores the given list reference rather than a copy. notifyDataSetChanged makes every visible
     * row rebind, so ranks are recomputed from the new order.
     */
    public void replaceData(List<ActivityRangingInfo.DataBean.ListBean> list){
        this.rankings = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_ease_world_get, parent, false);
        RankingViewHolder viewHolder = new RankingViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RankingViewHolder holder, int position) {
        // getItemCount reports zero for a null list, so this read is reached only for an index
        // within the list.
        ActivityRangingInfo.DataBean.ListBean bean = rankings.get(position);
        holder.bind(bean);
        // Rows bound before a listener is registered get no click handler until they are bound
        // again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's current place in
                    // the list.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, for example one passed to replaceData, shows no rows.
        return rankings == null? 0:rankings.size();
    }


    public void setOnItemClickListener(OnRankingClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inner class, so bind can reach the adapter's context to load the medal drawables.
     */
    class RankingViewHolder extends RecyclerView.ViewHolder {
        TextView rankText, nameText, countText, weightText, likeText;
        ImageView headImage;
        RelativeLayout likeLayout;

        public RankingViewHolder(View view) {
            super(view);
            rankText = (TextView) view.findViewById(R.id.tv_rank_number_get);
            headImage = (ImageView) view.findViewById(R.id.iv_user_headview_get);
            nameText = (TextView) view.findViewById(R.id.tv_username_get);
            countText = (TextView) view.findViewById(R.id.tv_user_count_get);
            weightText = (TextView) view.findViewById(R.id.tv_ease_fat_account_get);
            likeText = (TextView) view.findViewById(R.id.tv_like_weight);
            likeLayout = (RelativeLayout) view.findViewById(R.id.layout_like_weight);
        }

        public void bind(ActivityRangingInfo.DataBean.ListBean data) {
            // Rank comes from the holder's adapter position, not from the data: positions 0, 1 and
            // 2 show the_first, the_second and the_three with the text cleared.
            if (getAdapterPosition() == 0){
                rankText.setText("");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.the_first);
                //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rankText.setCompoundDrawables(drawable, null, null, null);
            } else if (getAdapterPosition() == 1){
                rankText.setText("");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.the_second);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rankText.setCompoundDrawables(drawable, null, null, null);
            } else if (getAdapterPosition() == 2){
                rankText.setText("");
                Drawable drawable = context.getResources().getDrawable(R.mipmap.the_three);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rankText.setCompoundDrawables(drawable, null, null, null);
            } else {
                // Integer addition runs before string concatenation, so position 3 shows "4". The
                // drawable is cleared because a recycled holder may have shown a medal before.
                rankText.setText(getAdapterPosition()+1+"");
                rankText.setCompoundDrawables(null, null, null, null);
            }

            // Appending "" turns the value into a string, so a null nick name shows as the text
            // "null".
            nameText.setText(data.getNick_name() + "");
            //图片处理
            ImageUtils.loadRoundedImage(headImage, data.getHead_url(), R.mipmap.nan_normal);
            weightText.setText(data.getWeight() + "");
            // The count text is always the fixed string "0分", whatever the item holds.
            countText.setText("0分");
            // likeText shows the item's fat value, converted to text the same way as weight.
            likeText.setText(data.getFat() + "");

        }
    }
}
