/*
 * Shows personal center menu entries as rows with an icon and a title, and opens the matching
 * screen when one is tapped. The target screen is chosen by the entry's title text. Every launch
 * carries the same three extras: edit set to false, the entry's content as id, and its name.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.PersonalCenterInfo;
import com.lansavel.lansavel.view.activity.CoreDataAnalysisActivity;
import com.lansavel.lansavel.view.activity.KetonuriaReportActivity;
import com.lansavel.lansavel.view.activity.MedicalReportActivity;
import com.lansavel.lansavel.view.activity.ReducedFatPlanActivity;

import java.util.List;

public class PersonalCenterAdapter2 extends com.zhy.adapter.recyclerview.CommonAdapter<PersonalCenterInfo.ItemBean> {

    public PersonalCenterAdapter2(Context context, int layoutId, List<PersonalCenterInfo.ItemBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final PersonalCenterInfo.ItemBean item, int position) {
        // setImageResource treats getImgUrl as a drawable resource id, not as a network address.
        holder.setImageResource(R.id.img_icon, item.getImgUrl());
        holder.setText(R.id.tv_title, item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            // Belongs to the listener, so each bound row has its own; the switch sets it just
            // before the launch.
            Class activityClass;

            @Override
            public void onClick(View view) {
                // Titles must match these literals exactly; for example, 体检报告 leads to
                // MedicalReportActivity.
                switch (item.getTitle()) {
                    //减脂计划
                    case "减脂计划":
                        activityClass = ReducedFatPlanActivity.class;
                        break;
                    //体检报告
                    case "体检报告":
                        activityClass = MedicalReportActivity.class;
                        break;
                    //尿酮记录
                    case "尿酮记录":
                        activityClass = KetonuriaReportActivity.class;
                        break;
                    //核心数据分析
                    case "禁忌结果":
                        activityClass = CoreDataAnalysisActivity.class;
                        break;
                }
                mContext.startActivity(new Intent(mContext, activityClass)
                        .putExtra("edit", false)
                        .putExtra("id", item.getContent())
                        .putExtra("name", item.getName()));
            }
        });
    }
}
