/*
 * Fills four health report tiles by position: BMI, weight, body-fat rate and visceral fat. Each
 * tile shows the current value in the DIN condensed font and the best value prefixed with 最佳. Row
 * height comes from the RecyclerView that onAttachedToRecyclerView stores before any row is bound.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lansavel.lansavel.bean.HealthReportInfo;
import com.lansavel.lansavel.utils.DensityUtil;
import com.lansavel.lansavel.utils.SpanUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.lansavel.lansavel.R;

import java.util.List;

public class HealthReportAdapter extends CommonAdapter<HealthReportInfo.HealthReportBean> {
    public HealthReportAdapter(Context context, int layoutId, List<HealthReportInfo.HealthReportBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Set only in onAttachedToRecyclerView. convert dereferences it, so the adapter must be
     * attached, which RecyclerView does in setAdapter, before any row is bound.
     */
    private RecyclerView recyclerView;

    @Override
    protected void convert(ViewHolder holder, HealthReportInfo.HealthReportBean healthReportBean, int position) {
        // Two rows fill the visible height: each is half the layout manager's height less 8dp. For
        // example, a 1000px-high list where 8dp is 16px gives tiles 484px high.
        holder.itemView.getLayoutParams().height = recyclerView.getLayoutManager().getHeight() / 2 - DensityUtil.dip2px(mContext, 8);

        // Titles come from the position, not the bean, so the data must arrive in the order BMI,
        // weight, body-fat, visceral fat.
        switch (position) {
            case 0:
                holder.setText(R.id.tv_title,"BMI");
                break;

            case 1:
                holder.setText(R.id.tv_title,"体重");
                break;

            case 2:
                holder.setText(R.id.tv_title,"体脂率");
                break;

            case 3:
                holder.setText(R.id.tv_title,"内脏脂肪");
                break;
        }

        TextView mTvNow = holder.getView(com.lansavel.lansavel.R.id.tv_now);
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINCond-Medium.otf");
        mTvNow.setTypeface(typeface);

        mTvNow.setText(SpanUtil.relativeSize(healthReportBean.getNow(),0.466f));
        holder.setText(com.lansavel.lansavel.R.id.tv_best,"最佳:" + healthReportBean.getBest());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}
