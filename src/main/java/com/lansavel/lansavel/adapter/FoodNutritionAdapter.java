/*
 * Fills each row's three text views from one FoodNutritionBean, using its two food strings and its
 * nutrition string as they are, with no formatting or click handling.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.FoodNutritionBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;


public class FoodNutritionAdapter extends CommonAdapter<FoodNutritionBean> {
    public FoodNutritionAdapter(Context context, int layoutId, List<FoodNutritionBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FoodNutritionBean item, int position) {
        holder.setText(R.id.tv_food_one, item.getFoodOne());
        holder.setText(R.id.tv_food_nutrition, item.getFoodNutrition());
        holder.setText(R.id.tv_food_two, item.getFoodTwo());
    }
}
