/*
 * Fills each exchange-mall goods row with a cover image, name, points, price and monthly sales,
 * using the base CommonAdapter's inflate-and-convert cycle; the same fallback bitmap covers both
 * loading and failure.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdExchangeMallInfo;
import com.lansavel.lansavel.utils.CommonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ExchangeGoodsAdapter extends CommonAdapter<EdExchangeMallInfo.DataBean.GoodsListBean.ListBean> {
    public ExchangeGoodsAdapter(Context context, int layoutId, List<EdExchangeMallInfo.DataBean.GoodsListBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, EdExchangeMallInfo.DataBean.GoodsListBean.ListBean s, int position) {
        Glide.with(mContext).load(s.getImg())
                .placeholder(R.mipmap.taboo_results)
                .error(R.mipmap.taboo_results)
                .into((ImageView)holder.getView(R.id.iv_good_cover));
        holder.setText(R.id.tv_good_name, s.getGoods_name());
        TextView textView = holder.getView(R.id.tv_good_price);
        // Appending an empty string turns the score and the price into text, whatever their
        // numeric type.
        holder.setText(R.id.tv_integral, s.getScore()+"");
        String good_price = s.getPrice()+"";
        // The price is set as the text CommonUtils.sizeDecimalPart builds from the price string
        // and the factor 0.68f, not as the plain string.
        textView.setText(CommonUtils.sizeDecimalPart(good_price, 0.68f));

        // The sales count is wrapped in fixed prefix and suffix text.
        holder.setText(R.id.tv_good_sale_count, "月销售"+s.getSale()+"笔");
    }
}
