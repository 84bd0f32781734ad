/*
 * Serves the cells of one settings group's grid, each showing an entry's name and an icon that
 * Glide loads from the entry's image value. A tap on a cell is handled by the holder. It looks the
 * entry up in the adapter's current list by adapter position and passes both to the
 * OnItemClickListener2. MineSettingAdapter2 installs a listener here that forwards the tap with
 * the group's position instead.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.MineSettingInfo;
import com.lansavel.lansavel.interfaces.OnItemClickListener2;

import java.util.List;

/**
 * 我的设置
 */
public class MineSettingItemAdapter2 extends RecyclerView.Adapter<MineSettingItemAdapter2.SettingItemViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setItems, which getItemCount turns into zero cells. The tap handler reads this
     * list directly.
     */
    private List<MineSettingInfo.MineSettingTypeInfo> items;
    private OnItemClickListener2 settingClickListener;

    public MineSettingItemAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<MineSettingInfo.MineSettingTypeInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnSettingClickListener(OnItemClickListener2 listener) {
        this.settingClickListener = listener;
    }

    @Override
    @NonNull
    public SettingItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_ed_mine_setting_img_item_layout, parent, false);
        return new SettingItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingItemViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Set after bind, and read only when a cell is tapped, and a null listener makes onClick
        // do nothing.
        holder.settingClickListener = this.settingClickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class SettingItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout layoutView;
        private ImageView iconView;
        private TextView nameView;
        private OnItemClickListener2 settingClickListener;

        public SettingItemViewHolder(View view) {
            super(view);
            layoutView = view.findViewById(R.id.layout_setting);
            iconView = view.findViewById(R.id.iv_setting);
            nameView = view.findViewById(R.id.tv_setting);
        }

        public void bind(MineSettingInfo.MineSettingTypeInfo info) {
            // The holder is re-registered as the cell's click listener on every bind.
            layoutView.setOnClickListener(this);
            nameView.setText(info.getSetName() + "");
            // Integer.valueOf produces an Integer, so Glide takes its resource-id load path. If
            // getImgUrl returns a string, it must hold a decimal integer, or a
            // NumberFormatException is thrown. video_bg_default covers loading and failure.
            Glide.with(context)
                    .load(Integer.valueOf(info.getImgUrl()))
                    .placeholder(R.mipmap.video_bg_default)
                    .error(R.mipmap.video_bg_default)
                    .dontAnimate()
                    .into(iconView);
        }

        @Override
        public void onClick(View v) {
            if (settingClickListener!=null){
                // The entry is fetched from items at tap time, not captured at bind, so it matches
                // the list as it stands when tapped.
                settingClickListener.onItemClick(getAdapterPosition(),items.get(getAdapterPosition()));
            }
        }
    }
}
