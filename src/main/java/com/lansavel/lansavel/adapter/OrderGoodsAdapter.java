/*
 * Binds each goods line of an order's details to a row with the item's name, quantity, price and a
 * cover image loaded by Glide.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdShopOederDetailsInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderGoodsAdapter extends CommonAdapter<EdShopOederDetailsInfo.DataBean.GoodsListBean> {

    public OrderGoodsAdapter(Context context, int layoutId, List<EdShopOederDetailsInfo.DataBean.GoodsListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, EdShopOederDetailsInfo.DataBean.GoodsListBean bean, int position) {
        holder.setText(R.id.tv_goods_name, bean.getGoods_name());
        // The quantity is a number, so concatenating it with an empty string turns it into the
        // text that setText needs.
        holder.setText(R.id.tv_goods_number, bean.getGoods_num()+"");
        holder.setText(R.id.tv_goods_price, bean.getGoods_price());
        // The default video background stands in both while the image loads and when loading
        // fails. Skipping the animation keeps recycled rows from flashing, and centerCrop fills
        // the ImageView without distortion.
        com.bumptech.glide.Glide.with(mContext)
                .load(bean.getGoods_img())
                .placeholder(R.mipmap.video_bg_default)
                .error(R.mipmap.video_bg_default)
                .dontAnimate()
                .centerCrop()
                .into((ImageView) holder.getView(R.id.iv_goods_image));
    }
}
