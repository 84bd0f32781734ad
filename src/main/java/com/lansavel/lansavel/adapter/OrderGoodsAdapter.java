package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdShopOederDetailsInfo;
import com.zhy.a.a.a_2;
import com.zhy.a.a.a.c_2;

import java.util.List;

public class OrderGoodsAdapter extends a_2<EdShopOederDetailsInfo.DataBean.GoodsListBean> {

    public OrderGoodsAdapter(Context context, int layoutId, List<EdShopOederDetailsInfo.DataBean.GoodsListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(c_2 holder, EdShopOederDetailsInfo.DataBean.GoodsListBean bean, int position) {
        holder.a(R.id.tv_goods_name, bean.getGoods_name());
        holder.a(R.id.tv_goods_number, bean.getGoods_num()+"");
        holder.a(R.id.tv_goods_price, bean.getGoods_price());
        com.bumptech.glide.c_2.c(a)
                .b(bean.getGoods_img())
                .a(R.mipmap.video_bg_default)
                .c(R.mipmap.video_bg_default)
                .s()
                .k()
                .a((ImageView) holder.a(R.id.iv_goods_image));
    }
}
