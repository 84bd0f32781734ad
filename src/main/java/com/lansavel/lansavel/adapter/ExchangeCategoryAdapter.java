/*
 * Shows each exchange-mall category as an image and a name; the CommonAdapter base inflates
 * layoutId for every item and calls convert with the bean at that position.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdExchangeMallInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ExchangeCategoryAdapter extends CommonAdapter<EdExchangeMallInfo.DataBean.CateListBean> {
    public ExchangeCategoryAdapter(Context context, int layoutId, List<EdExchangeMallInfo.DataBean.CateListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, EdExchangeMallInfo.DataBean.CateListBean s, int position) {
        // Glide loads the category image asynchronously, and the same default bitmap is shown
        // while loading and when loading fails.
        Glide.with(mContext).load(s.getImg())
                        .placeholder(R.mipmap.video_bg_default)
                        .error(R.mipmap.video_bg_default)
                        .into((ImageView) holder.getView(R.id.iv_type));

        holder.setText(R.id.tv_type, s.getName());
    }
}
