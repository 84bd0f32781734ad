/*
 * Binds each extend entry of a training-ticket order's detail to one row of the layout given to
 * the constructor, writing the entry's title and value into that row's two text views.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdSignTainingOrderDetailInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/** The extra title/value lines of a training-ticket order. */
public class OrderExtendAdapter extends CommonAdapter<EdSignTainingOrderDetailInfo.DataBean.ExtendBean> {

    public OrderExtendAdapter(Context context, int layoutId, List<EdSignTainingOrderDetailInfo.DataBean.ExtendBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * CommonAdapter calls this once per bound row; since holders are reused, both views are set
     * every time.
     */
    @Override
    protected void convert(ViewHolder holder, EdSignTainingOrderDetailInfo.DataBean.ExtendBean bean, int position) {
        holder.setText(R.id.tv_extend_title, bean.getTitle());
        holder.setText(R.id.tv_extend_content, bean.getValue());
    }
}
