package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdShopOederDetailsInfo;
import com.zhy.a.a.a_2;
import com.zhy.a.a.a.c_2;

import java.util.List;

public class OrderExtendAdapter2 extends a_2<EdShopOederDetailsInfo.DataBean.ExtendBean> {

    public OrderExtendAdapter2(Context context, int layoutId, List<EdShopOederDetailsInfo.DataBean.ExtendBean> datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void a(c_2 holder, EdShopOederDetailsInfo.DataBean.ExtendBean bean, int position) {
        holder.a(R.id.tv_extend_title, bean.getTitle());
        holder.a(R.id.tv_extend_content, bean.getValue());
        ((TextView)holder.a(R.id.tv_extend_title)).setTextColor(Color.parseColor("#"+bean.getColor()));
        ((TextView)holder.a(R.id.tv_extend_content)).setTextColor(Color.parseColor("#"+bean.getColor()));
    }
}
