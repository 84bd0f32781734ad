/*
 * Draws a grid of keypad keys from a list of maps, each key labelled by its "name" entry, and
 * reports every key tap to an OnItemClickListener as the key's adapter position. Positions 9 and
 * 11 get special treatment in bind: 9 becomes a grey cancel key and 11 shows a delete icon, so the
 * keys list must be ordered with those slots in mind.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

public class EdAplyPassWordNumberAdapter extends RecyclerView.Adapter<EdAplyPassWordNumberAdapter.KeyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<Map<String, String>> keys = new ArrayList<>();

    public EdAplyPassWordNumberAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * This setter does not call notifyDataSetChanged, so keys set after the grid has drawn appear
     * only after a separate refresh.
     */
    public void setKeys(ArrayList<Map<String, String>> keys) {
        this.keys = keys;
    }

    private OnItemClickListener listener;

    public void setOnKeyClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public KeyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public KeyViewHolder createItemHolder(@NonNull final ViewGroup parent, int viewType) {
        // The item is inflated with no parent, so the layout params on the item layout's root are
        // not applied.
        View view = View.inflate(mContext, R.layout.gri_ed_aply_password_item_layout, null);
        return new KeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KeyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(@NonNull KeyViewHolder holder, final int position) {
        // The holder's listener is set before bind attaches the click handler, though the handler
        // reads it only on tap.
        holder.listener = listener;
        holder.bind(keys.get(position));
    }

    @Override
    public int getItemCount() {
        return keys != null ? keys.size() : 0;
    }

    public final class KeyViewHolder extends RecyclerView.ViewHolder {
        public TextView keyText;
        private ImageView deleteIcon;
        private OnItemClickListener listener;

        public KeyViewHolder(View view) {
            super(view);
            this.keyText = (TextView) view.findViewById(R.id.btn_keys);
            this.deleteIcon = (ImageView) view.findViewById(R.id.img_delete);
        }

        public void bind(final Map<String, String> key) {
            keyText.setText(key.get("name"));
            if (getAdapterPosition() == 9) {
                keyText.setBackgroundColor(Color.parseColor("#D1D5DB"));
                // The label taken from the map is replaced by the fixed cancel text for this slot.
                keyText.setText("取消");
                keyText.setTextSize(CommonUtils.dpToPx(mContext, 4.0F));
                keyText.setEnabled(true);
            }
            // Only slot 11 shows the delete icon; every other slot hides it, so a recycled holder
            // does not carry the icon over.
            if (getAdapterPosition() == 11) {
                keyText.setBackgroundColor(Color.parseColor("#D1D5DB"));
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.GONE);
            }
            keyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
