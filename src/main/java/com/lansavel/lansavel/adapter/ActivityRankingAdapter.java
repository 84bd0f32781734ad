package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.bean.ActivityRangingInfo;

import java.util.List;

/** RankingFragment's rows: the ranking rows of RankingAdapter2 (like button posts ZanNumberEvent). */
public class ActivityRankingAdapter extends RankingAdapter2 {
    public ActivityRankingAdapter(Context context, List<ActivityRangingInfo.DataBean.ListBean> rankList) {
        super(context, rankList);
    }
}
