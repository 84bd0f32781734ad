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
import com.lansavel.lansavel.view.activity.FoodBankAct;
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

/**
 * Each item is a map with "text", a string resource id used both as the label and as the action
 * key, and "img", an image resource id.
 */
public class UtilMenuAdapter extends com.zhy.a.a.a_2<Map<String, Integer>> {


    public UtilMenuAdapter(Context context, int layoutId, List<Map<String, Integer>> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.zhy.a.a.a.c_2 holder, Map<String, Integer> item, int position) {
        // item.get("text") is unboxed here and again in the click handler, so a map without "text"
        // throws NullPointerException.
        holder.a(R.id.tv_gv_item, a.getString(item.get("text")));
        holder.a(R.id.iv_gv_item, item.get("img"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {

                int text = item.get("text");
                // Dispatches on the label's string resource id, and an id with no case does
                // nothing on click. Case labels on R.string fields compile only while those fields
                // are constants, as they are in an application module.
                switch (text) {

                    case R.string.util_health_test:
                        a.startActivity(new Intent(a, HealthTestMainActivity.class));
                        break;
                    case R.string.util_reduce_fat_plan:
                        a.startActivity(new Intent(a, ReducedFatPlanActivity.class));
                        break;
                    case R.string.util_reduce_fat_record:
                        a.startActivity(new Intent(a, HistoricRecordActivity.class));
                        break;
                    case R.string.util_health_report:

                        a.startActivity(new Intent(a, HealthReportActivity.class));
                        break;

                    case R.string.util_reduce_fat_activity:
                        a.startActivity(new Intent(a, ReducedFatOfficialActivity_new.class));
                        break;

                    case R.string.util_log_weight:
                        a.startActivity(new Intent(a, LoggingWeightActivity.class));

                        break;
                    case R.string.util_food_bank:
                        // The event is posted on every click of this item, before FoodBankAct
                        // starts.
                        org.greenrobot.eventbus.c_2.a().d(new UtilToFindFoodInfo());
                        a.startActivity(new Intent(a, FoodBankAct.class));
                        break;
                    case R.string.util_reduce_fat_recipe:
                        a.startActivity(new Intent(a, ReducedFatRecipeActivity.class));

                        break;
                    case R.string.util_move_course:
                        a.startActivity(new Intent(a, ExerciseCourseActivity.class));
                        break;

                    case R.string.util_booking_ticket:

                        a.startActivity(new Intent(a, EdSignUpTrainingListActivity.class));

                        break;
                    case R.string.util_school_of_business:
                        a.startActivity(new Intent(a, OnlineCourseActivity.class));
                        break;
                    case R.string.util_use_advice_guide:
                        a.startActivity(new Intent(a, FeedbackAndUseGuideActivity_new.class));
                        break;
                    case R.string.main_tab_free_back:

                        a.startActivity(new Intent(a, UtilFeedbackActivity.class));
                        break;
                    case R.string.util_certification_materials:
                        a.startActivity(new Intent(a, CertificationMaterialsActivity.class));
                        break;

                    case R.string.util_inspection_report:
                        a.startActivity(new Intent(a, InspectionReportActivity.class));
                        break;
                }
            }
        });
    }

}
