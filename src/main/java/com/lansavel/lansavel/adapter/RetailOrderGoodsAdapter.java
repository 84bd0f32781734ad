/*
 * Binds each goods entry of an order to a row with its name, unit price, quantity shown as "x"
 * plus the count, and a cover image loaded with Glide. RetailOrderAdapter2 creates one of these
 * for the goods list of every order card.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdOrderListInfo;

import java.util.List;

public class RetailOrderGoodsAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<EdOrderListInfo.DataBean.ArrBean.GoodsListBean> {

    public RetailOrderGoodsAdapter(Context context, int layoutId, List<EdOrderListInfo.DataBean.ArrBean.GoodsListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, EdOrderListInfo.DataBean.ArrBean.GoodsListBean goodsListBean, int position) {
        holder.setText(R.id.tv_good_name, goodsListBean.getGoods_name());
        // Appending an empty string turns the price into text, whatever type the getter returns.
        holder.setText(R.id.tv_per_price, goodsListBean.getGoods_price() + "");
        holder.setText(R.id.tv_buy_count, "x" + goodsListBean.getGoods_num());
        // The default image is shown while loading and again if loading fails. dontAnimate skips
        // the transition, and centerCrop fills the ImageView by cropping the edges.
        com.bumptech.glide.Glide.with(mContext).load(goodsListBean.getGoods_img())
                .error(R.mipmap.video_bg_default)
                .placeholder(R.mipmap.video_bg_default)
                .dontAnimate().centerCrop()
                .into((ImageView) holder.getView(R.id.iv_good_cover));
    }
}
