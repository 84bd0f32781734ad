/*
 * Shows share entries as rows, each with a local image resource and an optional caption, and every
 * row is sized to half the list's height. The adapter remembers the RecyclerView it is attached to
 * and reads the layout manager's height when a holder is built. Holders can therefore only be
 * created after attachment and after a layout manager is set. Taps on a row report its adapter
 * position to the listener set through setOnItemClickListener.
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
import com.lansavel.lansavel.bean.ShareActInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.List;

public class ShareActAdapter extends RecyclerView.Adapter {
    private List<ShareActInfo> items;
    private OnItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set in onAttachedToRecyclerView and read by every ShareActViewHolder constructor; it stays
     * null until the adapter is attached.
     */
    private RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ShareActViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public ShareActAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setItems(List<ShareActInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public
    @NonNull
    ShareActViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.rlv_item_share_arc, parent, false);
        return new ShareActViewHolder(itemView);
    }

    public void bindViewHolder(@NonNull ShareActViewHolder holder, int position) {
        // A null entry skips bindShareAct, so the holder keeps what it last showed, but the
        // listener is still refreshed.
        ShareActInfo item = items.get(position);
        holder.listener = listener;
        if (item != null) {
            holder.bindShareAct(item);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    class ShareActViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener listener;
        private RelativeLayout layout;
        private ImageView image;
        private ImageView tagLeft;
        private ImageView tagRight;
        private TextView titleView;

        public ShareActViewHolder(View itemView) {
            super(itemView);
            // each item takes half the height of the list
            itemView.getLayoutParams().height = recyclerView.getLayoutManager().getHeight()/2;
            layout = (RelativeLayout) itemView.findViewById(R.id.layout_share_art);
            image = (ImageView) itemView.findViewById(R.id.img_share_art);
            titleView = (TextView) itemView.findViewById(R.id.tv_share_art);
            tagLeft = (ImageView) itemView.findViewById(R.id.iv_share_tag_left);
            tagRight = (ImageView) itemView.findViewById(R.id.iv_share_tag_right);
            // Set once per holder, not per bind, because onClick reads the adapter position only
            // at tap time.
            layout.setOnClickListener(this);
        }

        public void bindShareAct(ShareActInfo item) {
            String title = item.getContent();
            // getImgUrl returns an int that is used as a drawable resource id, so the image is set
            // directly without Glide.
            int imageRes = item.getImgUrl();
            // An empty title leaves the caption from the row's previous bind in place.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            image.setImageResource(imageRes);

        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

}
