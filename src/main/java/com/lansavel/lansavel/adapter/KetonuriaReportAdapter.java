/*
 * Lists ketonuria report entries from a list of strings, and switches each row between a normal
 * layout and a manage layout that holds a delete area. setManageMode flips a shared flag and
 * redraws every row so each bind picks the matching layout. A tap on the row's root goes to the
 * item listener, and a tap on the delete area goes to the delete listener, both with the holder's
 * current adapter position. Removing the entry and refreshing the list are left to the owner.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.listener.DeleteClickListener;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.List;

/**
 * 尿酮检测适配器
 */

public class KetonuriaReportAdapter extends RecyclerView.Adapter<KetonuriaReportAdapter.KetonuriaReportViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by all holders and read at bind time, so a change shows only after the redraw that
     * setManageMode triggers.
     */
    private boolean manageMode;
    private List<String> items;
    private OnItemClickListener itemClickListener;
    private DeleteClickListener deleteListener;

    public KetonuriaReportAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDeleteListener(DeleteClickListener listener) {
        this.deleteListener = listener;
    }

    @NonNull
    @Override
    public KetonuriaReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_ketonuria_report, parent, false);
        return new KetonuriaReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KetonuriaReportViewHolder holder, int position) {
        holder.bindData(items.get(position));
        // Both listeners are copied into the holder at each bind; onClick reads them at tap time
        // and skips any that is null.
        holder.itemListener = itemClickListener;
        holder.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class KetonuriaReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleOne;
        private TextView titleTwo;
        private TextView titleThree;
        private ImageView manageIconOne;
        private ImageView manageIconTwo;
        private RelativeLayout layoutOne;
        private LinearLayout layoutTwo;
        private RelativeLayout deleteLayout;
        private OnItemClickListener itemListener;
        private DeleteClickListener deleteListener;
        private LinearLayout rootLayout;

        public KetonuriaReportViewHolder(View itemView) {
            super(itemView);
            titleOne = itemView.findViewById(R.id.tv_ket_rep_matters);
            titleTwo = itemView.findViewById(R.id.tv_ket_rep_tips);
            titleThree = itemView.findViewById(R.id.tv_ket_rep_dieting);
            rootLayout = itemView.findViewById(R.id.layout_ket_rep_item);
            layoutOne = itemView.findViewById(R.id.layout_into_page);
            layoutTwo = itemView.findViewById(R.id.layout_manage);
            deleteLayout = itemView.findViewById(R.id.layout_manager_delete);
        }

        public void bindData(String titles) {
            // Both visibilities are set on every bind because a recycled row may have been drawn
            // in the other mode.
            if (manageMode) {
                layoutOne.setVisibility(View.GONE);
                layoutTwo.setVisibility(View.VISIBLE);
            } else {
                layoutOne.setVisibility(View.VISIBLE);
                layoutTwo.setVisibility(View.GONE);
            }

            // Both views share this holder as their listener, and onClick tells them apart by view
            // id.
            deleteLayout.setOnClickListener(this);
            rootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_manager_delete:
                    if (deleteListener != null) {
                        // The position is read at tap time, so it reflects any move of the row
                        // since it was bound.
                        deleteListener.onDeleteClick(getAdapterPosition());
                    }
                    break;

                case R.id.layout_ket_rep_item:
                    if (itemListener != null) {
                        itemListener.onItemClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
