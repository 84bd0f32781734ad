/*
 * Renders the utility menu grid sized to fill the RecyclerView's height. On each tap it opens the
 * matching screen, then reports a usage code to the server. Items are maps of "text" and "img"
 * resource ids, and the text id picks both the screen and the code. The RecyclerView is captured
 * in onAttachedToRecyclerView and convert reads its layout manager's height, so rows can only be
 * bound after the adapter is attached.
 */
package com.lansavel.lansavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.BooleanResultInfo;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.view.activity.CertificationMaterialsActivity;
import com.lansavel.lansavel.view.activity.EaseWorldActivity;
import com.lansavel.lansavel.view.activity.EdSignUpTrainingListActivity;
import com.lansavel.lansavel.view.activity.ExerciseCourseActivity;
import com.lansavel.lansavel.view.activity.FoodBankActivity;
import com.lansavel.lansavel.view.activity.HealthReportActivity;
import com.lansavel.lansavel.view.activity.HealthTestMainActivity;
import com.lansavel.lansavel.view.activity.HistoricRecordActivity;
import com.lansavel.lansavel.view.activity.InspectionReportActivity;
import com.lansavel.lansavel.view.activity.OnlineCourseActivity_new;
import com.lansavel.lansavel.view.activity.ReducedFatPlanActivity;
import com.lansavel.lansavel.view.activity.ReducedFatRecipeActivity;
import com.lansavel.lansavel.view.activity.UseGuideActivity;
import com.lansavel.lansavel.view.activity.UtilFeedbackActivity;

import java.util.List;
import java.util.Map;

public class UtilMenuStatAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<Map<String, Integer>> {

    /**
     * Set on attach; convert needs it to be non-null and to already have a layout manager.
     */
    private RecyclerView recyclerView;


    public UtilMenuStatAdapter(Context context, int layoutId, List<Map<String, Integer>> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Map<String, Integer> item, int position) {
        // Sizes are fractions of the layout manager's current height: at 900 pixels each row is
        // 300 tall so three rows fill the view, the icon is 120 and the label 90. A height of
        // zero, before layout, gives zero-sized rows.
        int height = recyclerView.getLayoutManager().getHeight();
        holder.itemView.getLayoutParams().height = height / 3;

        holder.setText(R.id.tv_gv_item, mContext.getString(item.get("text")));
        holder.getView(R.id.iv_gv_item).getLayoutParams().height = height * 2 / 15;
        holder.getView(R.id.tv_gv_item).getLayoutParams().height = height / 10;
        holder.setImageResource(R.id.iv_gv_item, item.get("img"));

        // Rebinding replaces the listener, so a tap follows the item last bound to the view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // Starts at "1", so any tap that assigns no code, such as inspection report,
                // feedback or an unlisted id, reports "1".
                String stat_code = "1";
                int textRes = item.get("text");
                switch (textRes) {

                    case R.string.util_health_report:
                        stat_code = "1";

                        mContext.startActivity(new Intent(mContext, HealthReportActivity.class));
                        break;

                    case R.string.util_reduce_fat_plan:
                        stat_code = "2";

                        mContext.startActivity(new Intent(mContext, ReducedFatPlanActivity.class));
                        break;

                    case R.string.util_reduce_fat_record:
                        stat_code = "3";

                        mContext.startActivity(new Intent(mContext, HistoricRecordActivity.class));
                        break;
                    // Some entries lead to different screens than in UtilMenuAdapter: this one
                    // opens EaseWorldActivity, and the business school opens
                    // OnlineCourseActivity_new.
                    case R.string.util_reduce_fat_activity:
                        stat_code = "4";

                        mContext.startActivity(new Intent(mContext, EaseWorldActivity.class));
                        break;

                    case R.string.util_food_bank:
                        stat_code = "5";

                        mContext.startActivity(new Intent(mContext, FoodBankActivity.class));
                        break;
                    case R.string.util_reduce_fat_recipe:
                        stat_code = "6";

                        mContext.startActivity(new Intent(mContext, ReducedFatRecipeActivity.class));

                        break;
                    case R.string.util_move_course:
                        stat_code = "7";

                        mContext.startActivity(new Intent(mContext, ExerciseCourseActivity.class));
                        break;

                    case R.string.util_booking_ticket:
                        stat_code = "8";

                        mContext.startActivity(new Intent(mContext, EdSignUpTrainingListActivity.class));

                        break;
                    case R.string.util_health_test:
                        stat_code = "9";

                        mContext.startActivity(new Intent(mContext, HealthTestMainActivity.class));

                        break;
                    case R.string.util_inspection_report:

                        mContext.startActivity(new Intent(mContext, InspectionReportActivity.class));
                        break;

                    case R.string.main_tab_free_back:

                        mContext.startActivity(new Intent(mContext, UtilFeedbackActivity.class));
                        break;
                    case R.string.util_school_of_business:
                        stat_code = "13";
                        mContext.startActivity(new Intent(mContext, OnlineCourseActivity_new.class));
                        break;
                    case R.string.util_use_guide:
                        stat_code = "12";

                        mContext.startActivity(new Intent(mContext, UseGuideActivity.class));

                        break;

                    case R.string.util_certification_materials:
                        stat_code = "14";
                        mContext.startActivity(new Intent(mContext, CertificationMaterialsActivity.class));
                        break;
                }

                // Sent after the activity start on every tap, whether or not a case matched, with
                // the OS release string and device model. The returned Disposable is discarded,
                // which is why the handler suppresses CheckResult, and both success and error are
                // ignored.
                RetrofitManager.getApiService(mContext).reportUtilUsage(Build.VERSION.RELEASE, Build.MODEL, stat_code)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new io.reactivex.functions.Consumer<BooleanResultInfo>() {
                            @Override
                            public void accept(BooleanResultInfo info) {


                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        });

            }
        });
    }


    @Override
    public void onAttachedToRecyclerView(@android.support.annotation.NonNull RecyclerView recyclerView) {
        // Keeps the view so later convert calls can size rows from its height.
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}
