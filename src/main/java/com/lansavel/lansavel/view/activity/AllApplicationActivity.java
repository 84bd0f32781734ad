/*
 * Shows a three-column grid of application tiles that the user can open by tapping or reorder by
 * long-press dragging. The tile list comes from the CacheManager entry "application_items" when
 * present, otherwise from a fixed default of twelve tiles. Taps dispatch on the tile's title
 * string to the matching screen. Each finished drag writes the reordered list back to the same
 * cache entry and sets RESULT_OK, so the caller can tell the order changed.
 */
package com.lansavel.lansavel.view.activity;

import android.app.Service;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.AllApplicationAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.AllApplicationInfo;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CacheManager;
import com.lansavel.lansavel.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllApplicationActivity extends BaseActivity {
    private RelativeLayout backArrowLayout;
    private TextView titleView;

    private RecyclerView recyclerView;

    private AllApplicationAdapter applicationAdapter;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    /**
     * The list the adapter shows and the drag code reorders in place; the same object is what gets
     * cached.
     */
    private List<AllApplicationInfo> applicationItems = new ArrayList<AllApplicationInfo>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_application;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {
        backArrowLayout = (RelativeLayout) findViewById(R.id.layout_arrow_back);
        titleView = (TextView) findViewById(com.lansavel.lansavel.R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_all_application);
        titleView.setText("全部应用");
        // canScrollVertically returning false stops the grid from scrolling vertically on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        // Cached order from an earlier drag; the cast assumes the entry holds the list written in
        // clearView.
        applicationItems = (List<AllApplicationInfo>) CacheManager.get(this).getAsObject("application_items");
        if (applicationItems == null) {//如果缓存为空，就直接赋值
            applicationItems = new ArrayList<>();
            applicationItems.add(new AllApplicationInfo(R.mipmap.reduce_fat_plan, "减脂计划"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.reduce_fat_competition, "减脂比赛"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.health_report_new, "健康报告"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.reduce_fat_history, "减脂记录"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.food_library, "食物库"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.reduce_fat_recipe, "减脂食谱"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.exercise_course, "运动课程"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.exercise_detection, "运动监测"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.health_test_new, "健康检测"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.ketonuria_record, "尿酮记录"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.exam_report, "体检报告"));
            applicationItems.add(new AllApplicationInfo(R.mipmap.use_guide_new, "使用帮助"));
        }
        // The adapter is created here and used in initData, so initData depends on this method
        // having run first.
        applicationAdapter = new AllApplicationAdapter(this, R.layout.rlv_item_all_application, applicationItems);
        recyclerView.setAdapter(applicationAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setClickListeners(backArrowLayout);
        applicationAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Dispatch is by title text, so a tile whose title matches no branch does nothing
                // when tapped.
                String title = applicationItems.get(position).getTitle();
                if ("健康报告".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, HealthReportActivity.class));
                } else if ("减脂计划".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, ReducedFatPlanActivity.class));
                } else if ("减脂比赛".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, EaseWorldActivity.class));
                } else if ("减脂记录".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, HistoricRecordActivity.class));
                } else if ("食物库".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, FoodBankActivity.class));
                } else if ("减脂食谱".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, ReducedFatRecipeActivity.class));
                } else if ("运动课程".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, ExerciseCourseActivity.class));
                } else if ("运动监测".equals(title)) {
                    // This tile only shows a toast and opens nothing.
                    CommonUtils.showToastImmediate(AppContext.context, "功能开发中,敬请期待...");
                } else if ("健康检测".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, HealthTestMainActivity.class));
                } else if ("尿酮记录".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, KetonuriaReportActivity.class));
                } else if ("体检报告".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, MedicalReportActivity.class));
                } else if ("使用帮助".equals(title)) {
                    startActivity(new Intent(AllApplicationActivity.this, UseGuideActivity.class));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A 70 ms vibration marks the start of a manual drag; itemTouchHelper is assigned
                // further down in this method, before any long press can arrive.
                Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
                itemTouchHelper.startDrag(holder);
                return true;
            }
        });
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(new android.support.v7.widget.helper.ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 15 enables the up, down, left and right drag directions together (1|2|4|8);
                // swipe flags are 0, so onSwiped is never invoked.
                return makeMovementFlags(15, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves the item one step at a time with adjacent swaps so the others shift rather
                // than trade places. For example, from 1 to 3 on [a,b,c,d]: swap(1,2) gives
                // [a,c,b,d], then swap(2,3) gives [a,c,d,b].
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(applicationItems, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(applicationItems, i, i - 1);
                    }
                }
                // The adapter is told about the single move, which matches the shifted list.
                applicationAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any non-idle state here is a drag, since swiping is disabled; the held tile is
                // greyed.
                if (actionState != android.support.v7.widget.helper.ItemTouchHelper.ACTION_STATE_IDLE) {//如果是拖拽状态
                    viewHolder.itemView.setBackgroundColor(0xFFCCCCCC);//改变背景颜色
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Runs when a drag ends: restores the background, saves the current order and
                // marks the result OK for the caller.
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);//设置背景颜色为透明
                CacheManager.get(AllApplicationActivity.this).put("application_items", (Serializable) applicationItems);
                AllApplicationActivity.this.setResult(RESULT_OK);
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                // The back arrow just finishes; the result stays whatever the last drag set.
                finish();
                break;
            default:
        }
    }
}
