package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.bean.ActivitysListInfo;

import java.util.List;

/** Rows of the activity lists (official and free contests), in the activity row layout. */
public class WorldActivitysListAdapter extends MineJoinActivitysListAdapter {
    public WorldActivitysListAdapter(Context context) {
        super(context);
    }

    public void setData(List<ActivitysListInfo.DataBean.ArrBean> activities) {
        setItems(activities);
    }
}
