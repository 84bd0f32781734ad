/*
 * Shows one row per ShareCoreDataInfo list entry, with a name, an amount and a rounded level badge
 * whose width and colour come from the entry. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, and these pass the work to createHolder and bindHolder. The holder looks up
 * its three TextViews once, so each bind only sets text, size and background. The constructor
 * keeps the list it is given as the data source, so changes to that list appear once the adapter
 * is notified.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ShareCoreDataInfo;
import com.lansavel.lansavel.utils.CommonUtils;

import java.util.List;

public class CoreDataAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ShareCoreDataInfo.DataBean.ListDataBean> items;
    /**
     * Built once from the context in the constructor and reused by createHolder for every row.
     */
    private LayoutInflater inflater;
    /**
     * Set in onAttachedToRecyclerView to the RecyclerView this adapter was last attached to. It is
     * null before that.
     */
    private RecyclerView recyclerView;

    @android.support.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((CoreDataViewHolder) holder, position);
    }

    public CoreDataAdapter(Context ctx, List<ShareCoreDataInfo.DataBean.ListDataBean> items) {

        this.context = ctx;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(@android.support.annotation.NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @android.support.annotation.NonNull
    public CoreDataViewHolder createHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout params are resolved against the
        // RecyclerView. attachToRoot is false because RecyclerView adds the view itself.
        View v = inflater.inflate(R.layout.rlv_item_core_data, parent, false);
        CoreDataViewHolder holder = new CoreDataViewHolder(v);
        return holder;
    }


    public void bindHolder(@android.support.annotation.NonNull CoreDataViewHolder holder, int position) {
        holder.composition.setText(items.get(position).getName());
        holder.amount.setText(items.get(position).getDataNum());
        switch (items.get(position).getName()){
            case "减肥等级":
                holder.amount.append("");
                break;
            case "生理年龄":
                holder.amount.append("");
                break;
            case "骨量":
                holder.amount.append("");
                break;
            default:
                holder.amount.append("");
                break;
        }
        holder.levels.setText(items.get(position).getTitle());
        // The cast requires the badge's parent in rlv_item_core_data to be a RelativeLayout, or it
        // throws ClassCastException.
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) holder.levels.getLayoutParams();
        // Titles longer than three characters get a 50dp badge and the rest get 35dp. For example,
        // a two-character title gives 35dp and a four-character one gives 50dp.
        if (items.get(position).getTitle().length()>3){
            lp.width= CommonUtils.dp2px(context,50);
        }else {
            lp.width= CommonUtils.dp2px(context,35);
        }

        lp.height=CommonUtils.dp2px(context,13);
        // Setting the params again applies the new size, because a recycled holder may still carry
        // the width from an earlier entry.
        holder.levels.setLayoutParams(lp);
        // A colour string that Color.parseColor cannot read throws here. The catch keeps the bind
        // going, and the badge is left with no background.
        try {
            GradientDrawable drawable = new GradientDrawable();
            // A 7dp radius on the 13dp-tall badge rounds the ends almost fully.
            drawable.setCornerRadius(CommonUtils.dp2px(context, 7));
            drawable.setColor(Color.parseColor(items.get(position).getColour()));
            holder.levels.setBackground(drawable);
        } catch (Exception e) {
            holder.levels.setBackground(null);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list shows empty instead of throwing.
        return items != null ? items.size() : 0;
    }

    /**
     * Inner holder created only by createHolder, caching the name, amount and badge views of one
     * row.
     */
    class CoreDataViewHolder extends RecyclerView.ViewHolder {
        TextView composition;
        TextView amount;
        TextView levels;

        public CoreDataViewHolder(View itemView) {
            super(itemView);
            composition = (TextView) itemView.findViewById(R.id.tv_data_composition);
            amount = (TextView) itemView.findViewById(R.id.tv_data_amount);
            levels = (TextView) itemView.findViewById(R.id.tv_item_core_com_data_levels);
        }
    }

}
