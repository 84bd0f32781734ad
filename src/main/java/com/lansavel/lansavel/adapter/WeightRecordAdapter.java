/*
 * Shows at most three weight records, each with its weight, time and body-fat rate, and opens
 * WeightResultActivity_new for the tapped record, passing its id and user id as extras.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.PersonalCenterInfo;
import com.lansavel.lansavel.view.activity.WeightResultActivity_new;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;


public class WeightRecordAdapter extends CommonAdapter<PersonalCenterInfo.ItemBean> {

    public WeightRecordAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PersonalCenterInfo.ItemBean item, int position) {
        // Both values are inserted as they are: a weight of 60.5 and a fat rate of 20 read
        // "体重:60.5kg" and "体脂率:20%", where the doubled % prints one literal percent sign.
        holder.setText(R.id.tv_weight_records_title, String.format("体重:%skg", item.getWeight()));
        holder.setText(R.id.tv_item_content, item.getTime());
        holder.setText(R.id.tv_fat_rate, String.format("体脂率:%s%%", item.getFatRate()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, WeightResultActivity_new.class).putExtra("wId", item.getId()).putExtra("userId",item.getUserId()));

            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at three whatever the list holds: 5 records give 3 rows, 2 give 2,
        // and 0 give 0.
        return super.getItemCount() > 3 ? 3 : super.getItemCount();
    }
}
