/*
 * Binds goods entries to RecyclerView rows: a cover image through Glide with a fallback image, the
 * name, the price and sale figures. A mode value passed to setData picks between two row styles.
 * Mode 2 shows the add, points and points-unit views plus the tv_good_sale_counts view; any other
 * mode shows only the tv_good_sale_count view.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ClassificationShopInfo;
import com.lansavel.lansavel.utils.CommonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GoodsAdapter extends CommonAdapter<ClassificationShopInfo.DataBean.ListBean> {
    /**
     * Stays 0 until setData is called, so rows bound before then use the non-2 style.
     */
    private int mode;

    public GoodsAdapter(Context context, int layoutId, List<ClassificationShopInfo.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ClassificationShopInfo.DataBean.ListBean bean, int position) {
        Glide.with(mContext)
                .load(bean.getImg())
                .placeholder(R.mipmap.taboo_results)
                .error(R.mipmap.taboo_results)
                .into((ImageView) holder.getView(R.id.iv_good_cover));
        holder.setText(R.id.tv_good_name, bean.getGoods_name());
        TextView priceView = holder.getView(R.id.tv_good_price);
        // The price is turned into a string and passed with a 0.68 factor to
        // CommonUtils.sizeDecimalPart, whose result the view displays.
        priceView.setText(CommonUtils.sizeDecimalPart("" + bean.getPrice(), 0.68F));
        // Both branches set the visibility of all five views, because a recycled row may still
        // carry the other mode's layout.
        if (mode == 2) {
            holder.getView(R.id.tv_add).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_integral).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_integral_unit).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_good_sale_counts).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_good_sale_count).setVisibility(View.GONE);
            holder.setText(R.id.tv_integral, "" + bean.getScore());
            holder.setText(R.id.tv_good_sale_counts, "" + bean.getSale() + "");
        } else {
            holder.getView(R.id.tv_add).setVisibility(View.GONE);
            holder.getView(R.id.tv_integral).setVisibility(View.GONE);
            holder.getView(R.id.tv_integral_unit).setVisibility(View.GONE);
            holder.getView(R.id.tv_good_sale_counts).setVisibility(View.GONE);
            holder.getView(R.id.tv_good_sale_count).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_good_sale_count, "" + bean.getSale() + "");

        }
    }


    public void setData(List<ClassificationShopInfo.DataBean.ListBean> list, int mode) {
        // Neither the new list nor the new mode triggers a redraw; callers must notify the adapter
        // afterwards.
        mDatas = list;
        this.mode = mode;

    }
}
