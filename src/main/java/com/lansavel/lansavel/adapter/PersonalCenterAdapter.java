/*
 * Renders personal centre entries as icon-and-title rows and routes a tap by the entry's title.
 * The 禁忌结果 entry only posts a WeightRecordsEvent on the default EventBus for a subscriber
 * elsewhere. The four report titles each open their report activity, passing the entry's content
 * as "id" and its name as "name".
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.PersonalCenterInfo;
import com.lansavel.lansavel.bean.eventbus.WeightRecordsEvent;
import com.lansavel.lansavel.view.activity.KetonuriaReportActivity;
import com.lansavel.lansavel.view.activity.MedicalReportActivity;
import com.lansavel.lansavel.view.activity.ReducedFatPlanActivity;
import com.lansavel.lansavel.view.activity.questionnaire.HealthAssessmentReportActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PersonalCenterAdapter extends CommonAdapter<PersonalCenterInfo.ItemBean> {
    public PersonalCenterAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PersonalCenterInfo.ItemBean itemBean, int position) {
        holder.setImageResource(R.id.img_icon, itemBean.getImgUrl());
        holder.setText(com.lansavel.lansavel.R.id.tv_title, itemBean.getTitle());

        // A new listener is set on each bind so that a click uses this row's bean, not the bean a
        // recycled view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            // Holds the activity chosen by the switch; each row's listener has its own copy.
            Class targetClass;

            @Override
            public void onClick(View v) {
                if ("禁忌结果".equals(itemBean.getTitle())) {
                    EventBus.getDefault().post(new WeightRecordsEvent());
                } else {
                    switch (itemBean.getTitle()) {
                        case "减脂计划":
                            //跳转到减脂计划报告详情
                            targetClass = ReducedFatPlanActivity.class;
                            break;
                        case "尿酮记录":
                            //跳转到尿酮记录报告详情
                            targetClass = KetonuriaReportActivity.class;
                            break;
                        case "体检报告":
                            //跳转到体检报告详情
                            targetClass = MedicalReportActivity.class;
                            break;
                        case "健康报告":
                            //跳转到健康报告详情
                            targetClass = HealthAssessmentReportActivity.class;
                            break;
                    }

                    // Every report screen receives the same three extras, with "edit" always
                    // false.
                    mContext.startActivity(new Intent(mContext, targetClass)
                            .putExtra("edit", false)
                            .putExtra("id", itemBean.getContent())
                            .putExtra("name", itemBean.getName()));
                }
            }
        });
    }
}
