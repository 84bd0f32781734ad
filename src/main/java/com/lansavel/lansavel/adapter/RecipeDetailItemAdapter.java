package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.RecipeDetailBean;

import java.util.List;

/**
 * Cell of the horizontal food list in RecipeDetailAdapter, showing one food's name, weight and
 * calorie values.
 */
public class RecipeDetailItemAdapter extends com.zhy.a.a.a_2<RecipeDetailBean.DataBeanX.ListBean.DataBean> {
    public RecipeDetailItemAdapter(Context context, int layoutId, List<RecipeDetailBean.DataBeanX.ListBean.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.zhy.a.a.a.c_2 holder, RecipeDetailBean.DataBeanX.ListBean.DataBean databean, int position) {
        holder.a(R.id.tv_name, databean.getFood_name());
        holder.a(R.id.tv_weight, databean.getWeight());
        holder.a(R.id.tv_calory, databean.getCalorie());
    }
}
