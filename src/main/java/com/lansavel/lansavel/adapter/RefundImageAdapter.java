/*
 * Shows the images attached to a refund request, each entry an image URL or path loaded by Glide.
 * A trailing entry equal to the add-photo label turns the last row into an add-photo cell. Every
 * row's delete icon reports its bound position to the listener from setOnDeleteListener, and
 * removing the item is left to that listener.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.utils.CommonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RefundImageAdapter extends CommonAdapter<String> {
    private OnDeleteListener deleteListener;

    public RefundImageAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String s, final int position) {

        //最后一项为添加照片的入口
        if (position == mDatas.size() - 1 && TextUtils.equals("添加照片", mDatas.get(position))){
            holder.getView(R.id.layout_refund_item).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_refund_items).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.layout_refund_items).setVisibility(View.VISIBLE);
            holder.getView(R.id.layout_refund_item).setVisibility(View.GONE);

            // Images are center-cropped and then rounded by 2.5dp on all corners; a 30% size
            // thumbnail loads first, and the fade animation is off.
            Glide.with(mContext).load(s).placeholder(R.mipmap.default_picture)
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCornersTransformation(CommonUtils.dpToPx(mContext, 2.5f), 0, RoundedCornersTransformation.CornerType.ALL))
                    .error(R.mipmap.default_picture)
                    .thumbnail(0.3f)
                    .dontAnimate()
                    .into((ImageView) holder.getView(R.id.iv_refund_item));
        }


        // The click listener is attached on every row, including the add cell, and reports the
        // position captured at bind time; it does nothing until a delete listener is set.
        holder.getView(R.id.img_delete_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null){
                    deleteListener.onDelete(position);
                }
            }
        });
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener){
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener{
        void onDelete(int position);
    }
}
