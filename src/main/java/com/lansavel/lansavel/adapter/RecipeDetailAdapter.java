/*
 * Binds each recipe detail entry to a row with title and calorie text, plus a nested horizontal
 * list of that entry's foods. The nested list is driven by RecipeDetailItemAdapter over the
 * entries returned by getData.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.bean.RecipeDetailBean;

import com.lansavel.lansavel.R;

import java.util.List;

public class RecipeDetailAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<RecipeDetailBean.DataBeanX.ListBean> {
    public RecipeDetailAdapter(Context context, int layoutId, List<RecipeDetailBean.DataBeanX.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, RecipeDetailBean.DataBeanX.ListBean listbean, int position) {
        // tv_title resolves through the imported R class, while the other ids here are qualified
        // with com.lansavel.lansavel.R.
        holder.setText(R.id.tv_title, listbean.getTitle());
        holder.setText(com.lansavel.lansavel.R.id.tv_calory, listbean.getCalorie());

        // Every bind builds a new layout manager and adapter for the nested list, so a recycled
        // row never shows the previous entry's foods.
        RecyclerView recyclerView = holder.getView(com.lansavel.lansavel.R.id.rlv_recipe_plan);
        List<RecipeDetailBean.DataBeanX.ListBean.DataBean> mList = listbean.getData();
        // mContext is the context field inherited from CommonAdapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecipeDetailItemAdapter itemAdapter = new RecipeDetailItemAdapter(mContext, com.lansavel.lansavel.R.layout.rlv_item_reduce_fat_recipe_list_rv, mList);
        recyclerView.setAdapter(itemAdapter);
    }
}
