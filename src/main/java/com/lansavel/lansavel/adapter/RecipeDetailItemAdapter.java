/*
 * Fills one food cell of the nested recipe list with name, weight and calorie text. CommonAdapter
 * calls convert for each position, and RecipeDetailAdapter builds this adapter for every recipe
 * row it binds.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.RecipeDetailBean;

import java.util.List;

public class RecipeDetailItemAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<RecipeDetailBean.DataBeanX.ListBean.DataBean> {
    public RecipeDetailItemAdapter(Context context, int layoutId, List<RecipeDetailBean.DataBeanX.ListBean.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, RecipeDetailBean.DataBeanX.ListBean.DataBean databean, int position) {
        holder.setText(R.id.tv_name, databean.getFood_name());
        holder.setText(R.id.tv_weight, databean.getWeight());
        holder.setText(R.id.tv_calory, databean.getCalorie());
    }
}
