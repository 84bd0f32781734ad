/*
 * Renders a grid of utility menu entries in a RecyclerView and opens a matching screen when an
 * entry is tapped. Each item is a map whose "text" key holds a string resource id and whose "img"
 * key holds an image resource id. The text id also serves as the entry's identity: the click
 * handler switches on it to pick the activity, so an entry's label resource decides where it
 * leads.
 */
package com.lansavel.lansavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.eventbus.UtilToFindFoodInfo;
import com.lansavel.lansavel.view.activity.CertificationMaterialsActivity;
import com.lansavel.lansavel.view.activity.EdSignUpTrainingListActivity;
import com.lansavel.lansavel.view.activity.ExerciseCourseActivity;
import com.lansavel.lansavel.view.activity.FeedbackAndUseGuideActivity_new;
import com.lansavel.lansavel.view.activity.FoodBankActivity;
import com.lansavel.lansavel.view.activity.HealthReportActivity;
import com.lansavel.lansavel.view.activity.HealthTestMainActivity;
import com.lansavel.lansavel.view.activity.HistoricRecordActivity;
import com.lansavel.lansavel.view.activity.InspectionReportActivity;
import com.lansavel.lansavel.view.activity.LoggingWeightActivity;
import com.lansavel.lansavel.view.activity.OnlineCourseActivity;
import com.lansavel.lansavel.view.activity.ReducedFatOfficialActivity_new;
import com.lansavel.lansavel.view.activity.ReducedFatPlanActivity;
import com.lansavel.lansavel.view.activity.ReducedFatRecipeActivity;
import com.lansavel.lansavel.view.activity.UtilFeedbackActivity;

import java.util.List;
import java.util.Map;

public class UtilMenuAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<Map<String, Integer>> {


    public UtilMenuAdapter(Context context, int layoutId, List<Map<String, Integer>> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Map<String, Integer> item, int position) {
        // Both values are unboxed from Integer, so an item missing either key throws
        // NullPointerException when it is bound.
        holder.setText(R.id.tv_gv_item, mContext.getString(item.get("text")));
        holder.setImageResource(R.id.iv_gv_item, item.get("img"));

        // Rebinding a recycled view replaces its listener, so a tap always follows the item last
        // bound to that view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {

                int textRes = item.get("text");
                // A text id with no case here does nothing on tap.
                switch (textRes) {

                    // Each case starts one activity from mContext, and none of these intents
                    // carries extras.
                    case R.string.util_health_test:
                        mContext.startActivity(new Intent(mContext, HealthTestMainActivity.class));
                        break;
                    case R.string.util_reduce_fat_plan:
                        mContext.startActivity(new Intent(mContext, ReducedFatPlanActivity.class));
                        break;
                    case R.string.util_reduce_fat_record:
                        mContext.startActivity(new Intent(mContext, HistoricRecordActivity.class));
                        break;
                    case R.string.util_health_report:

                        mContext.startActivity(new Intent(mContext, HealthReportActivity.class));
                        break;

                    case R.string.util_reduce_fat_activity:
                        mContext.startActivity(new Intent(mContext, ReducedFatOfficialActivity_new.class));
                        break;

                    case R.string.util_log_weight:
                        mContext.startActivity(new Intent(mContext, LoggingWeightActivity.class));

                        break;
                    // The event is posted before the food bank screen starts, so it reaches only
                    // subscribers registered at that moment.
                    case R.string.util_food_bank:
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UtilToFindFoodInfo());
                        mContext.startActivity(new Intent(mContext, FoodBankActivity.class));
                        break;
                    case R.string.util_reduce_fat_recipe:
                        mContext.startActivity(new Intent(mContext, ReducedFatRecipeActivity.class));

                        break;
                    case R.string.util_move_course:
                        mContext.startActivity(new Intent(mContext, ExerciseCourseActivity.class));
                        break;

                    case R.string.util_booking_ticket:

                        mContext.startActivity(new Intent(mContext, EdSignUpTrainingListActivity.class));

                        break;
                    case R.string.util_school_of_business:
                        mContext.startActivity(new Intent(mContext, OnlineCourseActivity.class));
                        break;
                    case R.string.util_use_advice_guide:
                        mContext.startActivity(new Intent(mContext, FeedbackAndUseGuideActivity_new.class));
                        break;
                    // The feedback entry is keyed by a main-tab string rather than a util_ one, so
                    // its item map must use that same resource id.
                    case R.string.main_tab_free_back:

                        mContext.startActivity(new Intent(mContext, UtilFeedbackActivity.class));
                        break;
                    case R.string.util_certification_materials:
                        mContext.startActivity(new Intent(mContext, CertificationMaterialsActivity.class));
                        break;

                    case R.string.util_inspection_report:
                        mContext.startActivity(new Intent(mContext, InspectionReportActivity.class));
                        break;
                }
            }
        });
    }

}
