package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ReducedFatRecipePlan;

import java.util.List;

/**
 * Grid cell inside the rows of ReducedFatRecipePlanAdapter.
 */
public class ReducedFatRecipeItemAdapter extends com.zhy.a.a.a_2<ReducedFatRecipePlan.RecipePlanBean> {
    public ReducedFatRecipeItemAdapter(Context context, int layoutId, List<ReducedFatRecipePlan.RecipePlanBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.zhy.a.a.a.c_2 holder, ReducedFatRecipePlan.RecipePlanBean recipeplanbean, int position) {
        holder.a(R.id.tv_name, recipeplanbean.getFood());
        holder.a(R.id.tv_weight, recipeplanbean.getWeight());
        holder.a(R.id.tv_calory, recipeplanbean.getCalory());
        // Unlike the outer plan rows, every cell passes "#7fd6be" for view2 and view3, whatever
        // its position.
        holder.b(R.id.view2, Color.parseColor("#7fd6be"));
        holder.b(R.id.view3, Color.parseColor("#7fd6be"));
    }
}
