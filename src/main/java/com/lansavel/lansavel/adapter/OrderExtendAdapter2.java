/*
 * Binds each extend entry of an order's details to a row that shows its title and value, with both
 * texts drawn in the color the entry carries.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdShopOederDetailsInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderExtendAdapter2 extends CommonAdapter<EdShopOederDetailsInfo.DataBean.ExtendBean> {

    public OrderExtendAdapter2(Context context, int layoutId, List<EdShopOederDetailsInfo.DataBean.ExtendBean> datas) {
        super(context, layoutId, datas);

    }

    /**
     * The color arrives as hex digits without a leading '#', so "FF6600" becomes "#FF6600";
     * Color.parseColor throws IllegalArgumentException on any string it cannot parse, which makes
     * the whole bind fail.
     */
    @Override
    protected void convert(ViewHolder holder, EdShopOederDetailsInfo.DataBean.ExtendBean bean, int position) {
        holder.setText(R.id.tv_extend_title, bean.getTitle());
        holder.setText(R.id.tv_extend_content, bean.getValue());
        ((TextView)holder.getView(R.id.tv_extend_title)).setTextColor(Color.parseColor("#"+bean.getColor()));
        ((TextView)holder.getView(R.id.tv_extend_content)).setTextColor(Color.parseColor("#"+bean.getColor()));
    }
}
