/*
 * Lists meal groups. Each row shows the group's title above a nested horizontal RecyclerView of
 * that group's foods, drawn by FoodAdapter.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ReduceFatRecipeDetailBean;

import java.util.List;

public class MealTypeAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<ReduceFatRecipeDetailBean.DataBeanX.ListBean> {

    public MealTypeAdapter(Context context, int layoutId, List<ReduceFatRecipeDetailBean.DataBeanX.ListBean> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ReduceFatRecipeDetailBean.DataBeanX.ListBean bean, int position) {

        holder.setText(R.id.tv_meal_type, bean.getTitle());
        RecyclerView recentRecView = holder.getView(R.id.rlv_recent_content);
        List<ReduceFatRecipeDetailBean.DataBeanX.ListBean.DataBean> foodList = bean.getData();
        // A new layout manager and FoodAdapter are attached on every bind, so a recycled row drops
        // the foods of the group it showed before and takes the current group's list by reference.
        recentRecView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recentRecView.setAdapter(new FoodAdapter(mContext, foodList));
    }

}
