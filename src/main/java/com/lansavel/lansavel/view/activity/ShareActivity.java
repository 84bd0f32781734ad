/*
 * Shows four share-entry images and opens a separate activity for the one tapped, or closes on
 * back. initViews sets each image's background, initData registers this activity as the click
 * listener for the back button and the four images, and onClick dispatches on view id.
 */
package com.lansavel.lansavel.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.ShareActAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.ShareActInfo;
import com.lansavel.lansavel.databinding.ActivityShareBinding;

import java.util.List;

public class ShareActivity extends BaseActivity<ActivityShareBinding> {

    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private GridLayoutManager gridLayoutManager;
    private ShareActAdapter shareAdapter;
    private List<ShareActInfo> shareItems;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initViews(ActivityShareBinding binding, Bundle savedInstanceState) {
        // Image backgrounds are set in code from mipmap resources, one per entry.
        binding.ivCoreDataCompare.setBackgroundResource(R.mipmap.share_data_contrast);
        binding.ivReducedFatProcess.setBackgroundResource(R.mipmap.share_reduced_course_1);
        binding.ivHealthReport.setBackgroundResource(R.mipmap.share_report_health);
        binding.ivHealthData.setBackgroundResource(R.mipmap.ic_share_new_health_data);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registers the back icon and the four entry images; onClick responds only to these ids,
        // and the default case ignores everything else.
        setClickListeners(getBinding().ivBack, getBinding().ivCoreDataCompare, getBinding().ivHealthData, getBinding().ivHealthReport, getBinding().ivReducedFatProcess);
    }

    /**
     * Each entry starts its activity with a plain Intent and no extras, so this screen stays on
     * the back stack underneath.
     */
    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_core_data_compare://核心数据
                startActivity(new Intent(this, CoreDataComActivity.class));
                break;
            case R.id.iv_health_report://健康报告
                startActivity(new Intent(this, HealthReportActivity.class));
                break;
            case R.id.iv_reduced_fat_process://减脂历程
                startActivity(new Intent(this, ReducedFatCourseActivity.class));
                break;
            case R.id.iv_health_data:  //最新健康数据
                startActivity(new Intent(this, CoreDataAnalysisActivity.class));
                break;
            default:
                break;
        }
    }
}
