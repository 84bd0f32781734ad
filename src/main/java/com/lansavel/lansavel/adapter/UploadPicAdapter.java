/*
 * Shows a grid of picked pictures with rounded corners, each with an optional delete badge. When
 * deleting is on, the last list entry is drawn as an "add" tile instead of a picture. The host
 * passes the list through setPics. A delete tap removes the entry from that list here and redraws,
 * while taps on a picture or on the add tile go to the listener with the row's adapter position.
 * showDelete is fixed at construction and defaults to true; it decides both whether delete badges
 * show and whether the last entry becomes the add tile.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.UploadPicInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;
import com.lansavel.lansavel.utils.CommonUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class UploadPicAdapter extends RecyclerView.Adapter {
    private List<UploadPicInfo> pics;
    private OnItemClickListener listener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed for the adapter's life; the one-argument constructor sets it to true.
     */
    private boolean showDelete;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UploadPicViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public UploadPicAdapter(Context context) {
        // Delegates so that both constructors set up the inflater in the same place.
        this(context, true);
    }

    public UploadPicAdapter(Context context, boolean showDelete) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.showDelete = showDelete;
    }

    public void setPics(List<UploadPicInfo> pics) {
        this.pics = pics;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public
    @NonNull
    UploadPicViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.rlv_item_upload_pic, parent, false);
        return new UploadPicViewHolder(itemView);
    }

    public void bindViewHolder(@NonNull UploadPicViewHolder holder, int position) {
        UploadPicInfo pic = pics.get(position);
        // A null entry skips bindPic but still receives the listener, which onClick reads.
        if (pic != null) {
            holder.bindPic(pic);
        }
        holder.listener = listener;
    }

    @Override
    public int getItemCount() {
        return pics != null ? pics.size() : 0;
    }

    class UploadPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView picView;
        private ImageView addView;
        private ImageView deleteView;
        private OnItemClickListener listener;

        public UploadPicViewHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.img_pic_upload);
            deleteView = (ImageView) itemView.findViewById(R.id.img_delete_upload);
            addView = (ImageView) itemView.findViewById(R.id.img_delete_upload_add);
        }
        /**
         * 绑定图片
         */
        public void bindPic(UploadPicInfo pic) {
            String url = pic.getPicUrl();
            // the last item is the "add" button when deleting is enabled
            if (getAdapterPosition() == pics.size() - 1 && showDelete) {
                picView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                addView.setVisibility(View.VISIBLE);
            } else {
                // Center-crops first and then rounds all four corners by 4 dp converted to pixels.
                // thumbnail(0.3f) first shows a load at 30% of the target size, and the default
                // picture stands in while loading and on failure.
                Glide.with(context)
                        .load(url)
                        .placeholder(R.mipmap.default_picture)
                        .transform((com.bumptech.glide.load.Transformation<android.graphics.Bitmap>[]) new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new RoundedCornersTransformation(CommonUtils.dp2px(context, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)})
                        .error(R.mipmap.default_picture)
                        .thumbnail(0.3f)
                        .dontAnimate()
                        .into(picView);
                picView.setVisibility(View.VISIBLE);
                // With showDelete false the badge's visibility is not touched here, so it keeps
                // what the layout or the previous bind gave it.
                if (showDelete) {
                    deleteView.setVisibility(View.VISIBLE);
                }
                addView.setVisibility(View.GONE);
            }

            // All three views share one handler on each bind; onClick sorts them by view id.
            picView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            addView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_pic_upload: {
                    if (null != listener) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
                break;
                case R.id.img_delete_upload_add:
                    if (null != listener) {
                        listener.onItemClick(getAdapterPosition());
                    }
                    break;
                case R.id.img_delete_upload: {
                    // NO_POSITION is skipped because a row that is being removed or is not yet
                    // laid out has no valid index.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Removes the entry from the list object given to setPics, so the caller's
                        // list shrinks too. notifyDataSetChanged then rebinds every row, which
                        // moves the add tile to the new last entry.
                        pics.remove(position);
                        notifyDataSetChanged();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

}
