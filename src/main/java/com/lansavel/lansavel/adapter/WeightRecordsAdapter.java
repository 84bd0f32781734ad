/*
 * Lists a student's weight records in a RecyclerView, showing weight, day and body-fat rate, and
 * opens that record's result screen on tap with the user id given at construction.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.StudentWeightRecordsInfo;
import com.lansavel.lansavel.view.activity.WeightResultActivity_new;

import java.util.List;

public class WeightRecordsAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<StudentWeightRecordsInfo.DataBean.ListBean> {
    private String userId;


    public WeightRecordsAdapter(Context context, int layoutId, List<StudentWeightRecordsInfo.DataBean.ListBean> datas, String userId) {
        super(context, layoutId, datas);
        this.userId = userId;

    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, StudentWeightRecordsInfo.DataBean.ListBean dataBean, int position) {
        // %s takes a value of any type, so a weight of 60.5 prints as the weight label, 60.5, then
        // kg.
        holder.setText(R.id.tv_weight_records_title, String.format("体重:%skg", dataBean.getWeight()));
        holder.setText(R.id.tv_item_content, dataBean.getDay());
        // %% prints a literal percent sign, so a fat rate of 25 ends in 25%.
        holder.setText(R.id.tv_fat_rate, String.format("体脂率:%s%%", dataBean.getFatRate()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record id goes as a string extra under wId, along with the single userId
                // that all rows share.
                mContext.startActivity(new Intent(mContext, WeightResultActivity_new.class).putExtra("wId", String.valueOf(dataBean.getId())).putExtra("userId", userId));
            }
        });
    }
}
