/*
 * Shows certification-material entries in a RecyclerView, one row per ListBean with its title, and
 * reports row taps as adapter positions to an OnItemClickListener. setItems swaps in the whole
 * list and redraws. onCreateViewHolder and onBindViewHolder only forward to createItemHolder and
 * bindItem, which inflate the row layout and copy the adapter's listener into each holder. Because
 * each holder keeps its own copy, a later setOnItemClickListener reaches a row only once that row
 * is bound again.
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
import com.lansavel.lansavel.bean.CertificateIndexInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CertificationMaterialsAdapter extends RecyclerView.Adapter<CertificationMaterialsAdapter.MaterialViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CertificateIndexInfo.DataBean.ListBean> items = new ArrayList<>();

    public CertificationMaterialsAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, not copied; passing null is allowed and yields zero rows
     * through getItemCount.
     */
    public void setItems(List<CertificateIndexInfo.DataBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MaterialViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public MaterialViewHolder createItemHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.rlv_item_certification_materials_layout
                , parent, false);
        return new MaterialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * The listener is assigned after bind, which still works because the click handler set up in
     * bind reads the holder's field only when tapped.
     */
    public void bindItem(@NonNull MaterialViewHolder holder, final int position) {
        holder.bind(items.get(position));
        holder.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView titleView;
        private RelativeLayout container;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.rtv_certification_materials);
            this.icon = (ImageView) itemView.findViewById(R.id.certification_materials_icon);
            this.titleView = (TextView) itemView.findViewById(R.id.certification_materials_title);
        }

        private OnItemClickListener listener;

        /**
         * A null item returns early and leaves the recycled row showing its previous content; the
         * icon is hidden on every bind, and an empty or null title also keeps the old text.
         */
        public void bind(CertificateIndexInfo.DataBean.ListBean item) {
            if (item == null) {
                return;
            }
            icon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getTitle())) {
                titleView.setText(item.getTitle());
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at click time, so the reported index follows
                        // later insertions or removals rather than the index at bind time.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

    }

}
