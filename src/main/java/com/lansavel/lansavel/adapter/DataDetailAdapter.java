/*
 * Binds a list of strings into a RecyclerView, one inflated rlv_item_data_detail row per string,
 * with the string shown in the row's tv_faty_level text. The host passes the context and list to
 * the constructor and may register a click listener, which onBindViewHolder attaches to each row
 * as it binds it.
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
 * Description:数据详情RecycleView的适配器
 */

public class DataDetailAdapter extends RecyclerView.Adapter<DataDetailAdapter.DataDetailViewHolder>{
    /**
     * Used only in the constructor to build the inflater.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<String> items;
    private OnDataDetailClickListener listener;

    public interface OnDataDetailClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public DataDetailAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        // One inflater is built here and reused for every row that onCreateViewHolder inflates.
        inflater = LayoutInflater.from(this.context);
    }

    @NonNull
    @Override
    public DataDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_data_detail, parent, false);
        DataDetailViewHolder viewHolder = new DataDetailViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DataDetailViewHolder holder, int position) {
        holder.fatLevelText.setText(items.get(position));
        // The handler is attached only if a listener is already set when the row binds. Rows bound
        // before setOnItemClickListener get no click handler until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the click happens, so it reports the row's
                    // current position rather than the position at bind time.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created and onBindViewHolder never reads it.
        return items == null? 0:items.size();
    }


    public void setOnItemClickListener(OnDataDetailClickListener listener) {
        this.listener = listener;
    }

    class DataDetailViewHolder extends RecyclerView.ViewHolder{
        TextView fatLevelText;

        public DataDetailViewHolder(View view) {
            super(view);
            fatLevelText = (TextView) view.findViewById(R.id.tv_faty_level);
        }
    }
}
