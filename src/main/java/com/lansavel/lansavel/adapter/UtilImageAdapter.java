/*
 * Shows a list of UtilImgInfo entries in one of three row styles, chosen by the type given at
 * construction. Type 0 is a shop item with cover, name, sales count and price, type 1 is an image
 * with a caption, and any other value is a training name and time. The type drives three places
 * that must agree: the layout inflateViewHolder inflates, the views UtilViewHolder looks up, and
 * the branch bindItem takes. onCreateViewHolder and onBindViewHolder only delegate to those
 * methods, ignoring the view type.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.UtilInfo;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.ToastUtils;

import java.util.List;


public class UtilImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UtilInfo.UtilImgInfo> images;
    private int type;
    private RecyclerView recyclerView;

    /**
     * The cast holds because onCreateViewHolder only ever returns a UtilViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        UtilViewHolder holder = (UtilViewHolder) viewHolder;
        bindItem(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * The type stays fixed for the adapter's lifetime, since nothing in this class changes it
     * after construction.
     */
    UtilImageAdapter(Context context, List<UtilInfo.UtilImgInfo> images, int type) {
        this.context = context;
        this.images = images;
        this.type = type;
    }

    @NonNull
    public UtilViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        
        // Types 0 and 1 get their own layouts, and every other value, negatives included, falls
        // through to the third.
        int layoutResID;
        switch (type) {
            case 0:
                layoutResID = R.layout.item_recycleview_util_shop_type_1;
                break;
            case 1:
                layoutResID = R.layout.item_recycleview_util_shop_type_2;
                break;
            default:
                layoutResID = R.layout.item_recycleview_util_shop_type_3;
                break;
        }
        return new UtilViewHolder(LayoutInflater.from(context).inflate(layoutResID, parent, false));
    }

    public void bindItem(@NonNull UtilViewHolder holder, int position) {
        UtilInfo.UtilImgInfo info = images.get(position);
        switch (type) {
            case 0:
                // For types 0 and 1, img must hold a decimal integer, which Glide loads as a
                // resource id; any other text makes parseInt throw.
                Glide.with(context)
                        .load(Integer.parseInt(info.getImg()))
                        .centerCrop().into(holder.cover);
                holder.name.setText(info.getName());
                // The count is inserted as it is, so a count of 12 shows "月销售 12笔".
                holder.count.setText(String.format("月销售 %s笔", info.getCount()));
                holder.price.setText(CommonUtils.sizeDecimalPart(info.getPrice(), 0.68f));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("立即购买id"+info.getId());
                    }
                });
                break;
            case 1:
                Glide.with(context)
                        .asBitmap()
                        .load(Integer.parseInt(info.getImg()))
                        .into(new BitmapImageViewTarget(holder.img) {
                            // Overriding onResourceReady sets the bitmap directly, so the
                            // transition Glide passes is never applied.
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                holder.img.setImageBitmap(bitmap);
                            }
                        });
                holder.imgTitle.setText(info.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(info.getName());
                    }
                });
                break;
            default:
                holder.trainTime.setText(info.getTrainTime());
                holder.trainName.setText(info.getTrainName());
                // Only the last row drops the name's bottom margin to 0. Other rows restore the
                // margin read when the holder was created, because a recycled holder may still
                // carry the 0 from an earlier last-row bind. With 4 entries, position 3 gets 0 and
                // positions 0 to 2 get the layout's value.
                if (position == getItemCount() - 1) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.trainName.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                } else {
                    ((RelativeLayout.LayoutParams) holder.trainName.getLayoutParams()).bottomMargin = holder.trainNameBottomMargin;
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(info.getTrainName());
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * As an inner class it reads the adapter's type and looks up only that style's views. The
     * fields for the other styles stay null, which is why bindItem must branch on the same type.
     */
    class UtilViewHolder extends RecyclerView.ViewHolder {
        TextView imgTitle;
        ImageView img;

        public UtilViewHolder(View itemView) {
            super(itemView);
            switch (type) {
                case 0:
                    name = itemView.findViewById(R.id.tv_shop_commodity_name);
                    price = itemView.findViewById(R.id.tv_shop_commodity_price);
                    count = itemView.findViewById(R.id.tv_shop_commodity_count);
                    cover = itemView.findViewById(R.id.iv_shop_commodity);
                    break;
                case 1:
                    imgTitle = itemView.findViewById(R.id.tv_img);
                    img = itemView.findViewById(R.id.iv_img);
                    break;
                default:
                    trainName = itemView.findViewById(R.id.tv_train_name);
                    trainTime = itemView.findViewById(R.id.tv_train_time);
                    // The margin is read once from the freshly inflated layout, before any bind
                    // changes it, so bindItem has the original value to restore.
                    trainNameBottomMargin = ((ViewGroup.MarginLayoutParams) trainName.getLayoutParams()).bottomMargin;
                    break;
            }

        }

        TextView name, price, count;
        ImageView cover;
        TextView trainName, trainTime;
        int trainNameBottomMargin;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}
