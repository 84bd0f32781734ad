/*
 * Builds a two-level settings screen. Each outer row shows a group name above a nested four-column
 * grid of that group's entries, served by MineSettingItemAdapter2. A tap in any grid cell is
 * forwarded to the single OnItemClickListener2 set here, with the outer group's adapter position
 * and the tapped entry, and the inner cell index is dropped. Groups are supplied through setItems,
 * and the listener must be set before the user taps a cell.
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
import com.lansavel.lansavel.bean.MineSettingInfo;
import com.lansavel.lansavel.interfaces.OnItemClickListener2;
import com.lansavel.lansavel.widget.MyGridLayoutManager;

import java.util.List;

/**
 * 我的设置
 */
public class MineSettingAdapter2 extends RecyclerView.Adapter<MineSettingAdapter2.SettingGroupViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setItems, and getItemCount reports zero rows for null.
     */
    private List<MineSettingInfo> items;
    private OnItemClickListener2 settingClickListener;

    public MineSettingAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<MineSettingInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnSettingClickListener(OnItemClickListener2 listener) {
        this.settingClickListener = listener;
    }

    @Override
    @NonNull
    public SettingGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_ed_mine_setting_item_layout, parent, false);
        return new SettingGroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingGroupViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Copied after bind. The forwarder reads it at tap time without a null check, so
        // setOnSettingClickListener must run before any cell is tapped.
        holder.settingClickListener = this.settingClickListener;
    }

    class SettingGroupViewHolder extends RecyclerView.ViewHolder {
        private TextView typeNameView;
        private RecyclerView settingRecyclerView;
        private OnItemClickListener2 settingClickListener;

        public SettingGroupViewHolder(View view) {
            super(view);
            typeNameView = view.findViewById(R.id.tv_setting_type);
            settingRecyclerView = view.findViewById(R.id.rlv_ed_mine_setting);
        }

        void bind(MineSettingInfo info) {
            typeNameView.setText(info.getSetTypeName() + "");
            // Every bind creates a new layout manager and inner adapter, so a recycled holder
            // keeps nothing from the group it showed before.
            settingRecyclerView.setLayoutManager(new MyGridLayoutManager(context, 4));
            MineSettingItemAdapter2 settingItemAdapter = new MineSettingItemAdapter2(context);
            settingRecyclerView.setAdapter(settingItemAdapter);
            settingItemAdapter.setItems(info.getMineSettingTypeInfoList());
            // forwards clicks from the nested grid with this group's position
            settingItemAdapter.setOnSettingClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(int position, MineSettingInfo.MineSettingTypeInfo settingTypeInfo) {
                    settingClickListener.onItemClick(getAdapterPosition(), settingTypeInfo);
                }
            });
        }
    }
}
