/*
 * Binds each ReducedFatRecipePlan to a row showing its id, its calory and a three-column grid of
 * its foods driven by ReducedFatRecipeItemAdapter. The colour of view2 and view3 depends on where
 * the row sits in mDatas. The inner grid's layout manager and adapter are rebuilt on every bind.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ReducedFatRecipePlan;

import java.util.List;

public class ReducedFatRecipePlanAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<ReducedFatRecipePlan> {
    public ReducedFatRecipePlanAdapter(Context context, int layoutId, List<ReducedFatRecipePlan> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ReducedFatRecipePlan reducedfatrecipeplan, int position) {
        // Concatenating with an empty string turns the id into text for setText.
        holder.setText(R.id.tv_number, "" + reducedfatrecipeplan.getId());
        holder.setText(R.id.tv_calory, reducedfatrecipeplan.getCalory());

        // The first and middle rows are white, and only the last row gets the fixed colour. With
        // three plans, positions 0 and 1 are white and position 2 is coloured. With a single plan,
        // position 0 hits the first branch and stays white.
        if(position == 0){
            holder.setBackgroundColor(R.id.view2, Color.WHITE);
            holder.setBackgroundColor(R.id.view3, Color.WHITE);
        }else if(position == mDatas.size()-1){
            holder.setBackgroundColor(R.id.view2, Color.parseColor("#7fd6be"));
            holder.setBackgroundColor(R.id.view3, Color.parseColor("#7fd6be"));
        }else {
            holder.setBackgroundColor(R.id.view2, Color.WHITE);
            holder.setBackgroundColor(R.id.view3, Color.WHITE);
        }


        RecyclerView recyclerView = holder.getView(R.id.rlv_recipe_plan);
        List<ReducedFatRecipePlan.RecipePlanBean> mList = reducedfatrecipeplan.getRecipePlanBeanList();
        // Turning off vertical scrolling stops the inner grid from taking vertical scroll
        // gestures, so the outer list handles them.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        ReducedFatRecipeItemAdapter itemAdapter = new ReducedFatRecipeItemAdapter(mContext, R.layout.rv_activity_recipe_content2, mList);
        recyclerView.setAdapter(itemAdapter);
    }
}
