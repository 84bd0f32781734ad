/*
 * Fills each recipe row with three text fields from one bean: food, weight and calories, each
 * shown as returned with no formatting or unit added.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.RecipeContentBean;

import java.util.List;

public class RecipeAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<RecipeContentBean> {

    public RecipeAdapter(Context context, int layoutId, List<RecipeContentBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, RecipeContentBean bean, int position) {
        holder.setText(R.id.tv_food, bean.getFood());
        holder.setText(R.id.tv_weight, bean.getWeight());
        holder.setText(R.id.tv_calory, bean.getCalory());
    }
}
