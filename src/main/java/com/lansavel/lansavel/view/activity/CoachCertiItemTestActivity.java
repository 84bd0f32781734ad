/*
 * Shows a fixed quiz of four questions, each with its own list of three identical answer strings,
 * in a vertical RecyclerView through CoachCertificationAdapter. All the data is built in memory in
 * initView; nothing is fetched. initData runs after the adapter exists, attaches item listeners
 * that do nothing, and routes the back arrow to onClick, which closes the screen.
 */
package com.lansavel.lansavel.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.adapter.CoachCertificationAdapter;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.CoachCertificationItemInfo;
import com.lansavel.lansavel.databinding.ActivityCoachCertiItemTestBinding;

import java.util.ArrayList;
import java.util.List;

public class CoachCertiItemTestActivity extends BaseActivity<ActivityCoachCertiItemTestBinding> {

    private LinearLayoutManager layoutManager;
    private List<CoachCertificationItemInfo> items;
    private CoachCertificationAdapter adapter;
    /* 答案列表*/
    private List<String> answerList1;
    private List<String> answerList2;
    private List<String> answerList3;
    private List<String> answerList4;

    @Override
    protected void initView(ActivityCoachCertiItemTestBinding binding, Bundle savedInstanceState) {

        binding.titleBar.tvTitle.setText("减脂师认证");
        items = new ArrayList<>();
        answerList1 = new ArrayList<>();
        answerList2 = new ArrayList<>();
        answerList3 = new ArrayList<>();
        answerList4 = new ArrayList<>();
        // Three passes give each of the four answer lists three entries. Each question keeps its
        // own list instance.
        for (int i = 0; i < 3; i++) {
            answerList1.add("首先判断形体，然后对症出方案");
            answerList2.add("首先判断形体，然后对症出方案");
            answerList3.add("首先判断形体，然后对症出方案");
            answerList4.add("首先判断形体，然后对症出方案");
        }
        items.add(new CoachCertificationItemInfo("1、如何判断体型的问题快速帮助学员？", answerList1));
        items.add(new CoachCertificationItemInfo("2、如何判断体型的问题快速帮助学员？", answerList2));
        items.add(new CoachCertificationItemInfo("3、如何判断体型的问题快速帮助学员？", answerList3));
        items.add(new CoachCertificationItemInfo("4、如何判断体型的问题快速帮助学员？", answerList4));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter is given the items list itself, with rlv_item_coach_cer_test as the row
        // layout for each question.
        adapter = new CoachCertificationAdapter(this, R.layout.rlv_item_coach_cer_test, items);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both callbacks are empty. Taps do nothing, and returning false means long presses are
        // not consumed.
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        getBinding().titleBar.layoutArrowBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the back arrow is handled here; super.onClick is not called.
        if (v.getId() == R.id.layout_arrow_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coach_certi_item_test;
    }
}
