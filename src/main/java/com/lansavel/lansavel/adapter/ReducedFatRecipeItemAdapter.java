/*
 * Binds each food of a reduced-fat plan to a grid cell with food, weight and calory text.
 * ReducedFatRecipePlanAdapter creates one of these as the inner adapter for every plan row.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ReducedFatRecipePlan;

import java.util.List;

public class ReducedFatRecipeItemAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<ReducedFatRecipePlan.RecipePlanBean> {
    public ReducedFatRecipeItemAdapter(Context context, int layoutId, List<ReducedFatRecipePlan.RecipePlanBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ReducedFatRecipePlan.RecipePlanBean recipeplanbean, int position) {
        holder.setText(R.id.tv_name, recipeplanbean.getFood());
        holder.setText(R.id.tv_weight, recipeplanbean.getWeight());
        holder.setText(R.id.tv_calory, recipeplanbean.getCalory());
        // view2 and view3 get the same fixed colour in every cell, whatever the position.
        holder.setBackgroundColor(R.id.view2, Color.parseColor("#7fd6be"));
        holder.setBackgroundColor(R.id.view3, Color.parseColor("#7fd6be"));
    }
}
