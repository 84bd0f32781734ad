/*
 * Shows evaluation pictures as small rounded thumbnails loaded with Glide. A tap opens
 * PhotoViewActivity with the whole picture list and the tapped index, so the viewer can start on
 * that picture. The list passed to setImages is kept by reference; both binding and the tap
 * handler read it later.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EdEvaluationImgAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<String> images;

    public EdEvaluationImgAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    @NonNull
    public ImageViewHolder createImageViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_ed_evaluation_img_item_layout, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * No null check is needed here because getItemCount returns zero for a null list, so binding
     * never runs without one.
     */
    public void bindImage(@NonNull ImageViewHolder holder, int position) {
        holder.bind(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_evaluation);
        }

        /**
         * The same default picture is shown while loading and on failure. The transform chain
         * centre-crops and then rounds every corner with a radius of 1.5dp converted to pixels.
         * dontAnimate shows the result without a fade.
         */
        public void bind(String img) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(img)
                    .placeholder(R.mipmap.default_picture)
                    .error(R.mipmap.default_picture)
                    .centerCrop()
                    .transform(new Transformation[]{new CenterCrop(), new RoundedCornersTransformation(CommonUtils.dpToPx(context, 1.5f), 0, RoundedCornersTransformation.CornerType.ALL)}))
                    .dontAnimate())
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    // The list goes in under the key "dataBean" as a String ArrayList. The cast
                    // only succeeds when the list given to setImages is an ArrayList.
                    bundle.putStringArrayList("dataBean", (ArrayList<String>) images);
                    intent.putExtras(bundle);
                    // The adapter position is read at tap time, so the viewer opens on the picture
                    // that was actually tapped.
                    intent.putExtra("currentPosition", getAdapterPosition());
                    context.startActivity(intent);
                }
            });
        }
    }
}
