/*
 * Shows a list of activity name strings in a RecyclerView, one rlv_item_ease_world row per string,
 * with each string placed in tv_activity_name. Rows come from the inflater built in the
 * constructor, and an optional click listener set through setOnItemClickListener is attached
 * during binding.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavel.lansavel.R;

import java.util.List;

/**
 * Description:轻松世界RecycleView的适配器
 */

public class EaseWorldAdapter extends RecyclerView.Adapter<EaseWorldAdapter.EaseWorldViewHolder>{
    /**
     * Read only by the constructor, which uses it to build the shared inflater.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<String> items;
    private OnEaseWorldClickListener listener;

    public interface OnEaseWorldClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public EaseWorldAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public EaseWorldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_ease_world, parent, false);
        EaseWorldViewHolder viewHolder = new EaseWorldViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull EaseWorldViewHolder holder, int position) {
        holder.activityNameText.setText(items.get(position));
        // Rows bound while no listener is set get no click handler. A listener registered later
        // reaches only rows bound after that.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind, so it
                    // stays correct after items move.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Guards a null list by reporting zero rows.
        return items == null? 0:items.size();
    }


    public void setOnItemClickListener(OnEaseWorldClickListener listener) {
        this.listener = listener;
    }

    class EaseWorldViewHolder extends RecyclerView.ViewHolder{
        TextView activityNameText;

        public EaseWorldViewHolder(View view) {
            super(view);
            activityNameText = (TextView) view.findViewById(R.id.tv_activity_name);
        }
    }
}
