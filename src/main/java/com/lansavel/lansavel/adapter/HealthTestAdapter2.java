/*
 * Binds each health test question as a row, with the question name as its heading and the answer
 * options in a horizontal nested list driven by HealthTestStatusAdapter.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.HealthTestInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HealthTestAdapter2 extends CommonAdapter<HealthTestInfo.DataBean> {

    public HealthTestAdapter2(Context context, int layoutId, List<HealthTestInfo.DataBean> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(ViewHolder holder, HealthTestInfo.DataBean dataBean, int position) {
        holder.setText(R.id.tv_status, dataBean.getName());

        List<HealthTestInfo.DataBean.ListBean> list = dataBean.getValue();
        RecyclerView widgetList = holder.getView(R.id.rlv_health_test_status);
        // The nested list gets a new layout manager and adapter on every bind because the recycled
        // row may have shown another question's options.
        widgetList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        widgetList.setAdapter(new HealthTestStatusAdapter(mContext, R.layout.rlv_item_health_test_rv, list));
    }

}
