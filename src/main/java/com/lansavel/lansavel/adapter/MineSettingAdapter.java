/*
 * Shows a fixed settings menu from a list of label strings, one rlv_item_mine_setting row each.
 * The icon and top gap of each row come from its position, not from its label. setItems supplies
 * the labels and setOnItemClickListener a callback that receives the tapped position. The holder
 * listens on its own row and forwards the tap. The position mapping covers 0 to 5, so labels must
 * be passed in the order the icons follow.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.interfaces.OnItemClickListener;
import com.lansavel.lansavel.utils.DensityUtil;

import java.util.List;

public class MineSettingAdapter extends RecyclerView.Adapter<MineSettingAdapter.SettingViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setItems, and a null list yields zero rows in getItemCount.
     */
    private List<String> items;
    private OnItemClickListener itemClickListener;

    public MineSettingAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    @NonNull
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_mine_setting, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Assigned after bind, but onClick reads it at tap time, so the callback is in place
        // before any tap.
        holder.itemClickListener = this.itemClickListener;
    }

    /**
     * The holder itself is the row's click listener, registered again in each bind.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tagTextView;
        private ImageView tagImageView;
        private RelativeLayout itemLayout;
        private OnItemClickListener itemClickListener;

        public SettingViewHolder(View view) {
            super(view);
            tagTextView = view.findViewById(R.id.tv_tag);
            tagImageView = view.findViewById(R.id.iv_tag);
            itemLayout = view.findViewById(R.id.rlv_item_layout);
        }

        void bind(String name) {
            itemLayout.setOnClickListener(this);
            // The cast requires rlv_item_layout to be the row's root view laid out by the
            // RecyclerView, or it throws ClassCastException. The same params object is edited in
            // place and set back after the switch.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemLayout.getLayoutParams();
            // An empty label is not written, and the icon and margin are still applied.
            if (!TextUtils.isEmpty(name)) {
                tagTextView.setText(name);
            }
            // icon and top spacing depend on the row position
            int res = R.mipmap.booking_ticket_bg;
            // Positions 0 and 4 get dp2px(context, 10) above them and the rest dp2px(context, 1).
            // Position 1 keeps the booking_ticket_bg icon, and positions above 5 keep that icon
            // and whatever margin lp already holds.
            switch (getAdapterPosition()) {
                case 0:
                    res = R.mipmap.mine_wallet;
                    lp.topMargin = DensityUtil.dp2px(context, 10);
                    break;
                case 1:
                    lp.topMargin = DensityUtil.dp2px(context, 1);
                    break;
                case 2:
                    res = R.mipmap.watch_record;
                    lp.topMargin = DensityUtil.dp2px(context, 1);
                    break;
                case 3:
                    res = R.mipmap.health_monitoring;
                    lp.topMargin = DensityUtil.dp2px(context, 1);
                    break;
                case 4:
                    res = R.mipmap.mine_invite_friends;
                    lp.topMargin = DensityUtil.dp2px(context, 10);
                    break;
                case 5:
                    res = R.mipmap.mine_sys_setting;
                    lp.topMargin = DensityUtil.dp2px(context, 1);
                    break;
            }
            // setLayoutParams requests a new layout, which makes the changed top margin take
            // effect.
            itemLayout.setLayoutParams(lp);
            tagImageView.setImageResource(res);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlv_item_layout:
                    if (itemClickListener != null) {
                        // Only the position is passed, so the host maps it to a menu action by the
                        // same fixed order.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
