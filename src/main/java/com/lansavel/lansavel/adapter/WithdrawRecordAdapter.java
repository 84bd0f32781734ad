/*
 * Binds each withdrawal record. Its status text goes to both the title and status views, its
 * creation time goes to the time view, and its status code decides how the amount is prefixed and
 * colored.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;

import com.lansavel.lansavel.bean.WithdrawInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.lansavel.lansavel.R;

import java.util.List;


public class WithdrawRecordAdapter extends CommonAdapter<WithdrawInfo.DataBean.InfoBean> {

    public WithdrawRecordAdapter(Context context, int layoutId, List<WithdrawInfo.DataBean.InfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, WithdrawInfo.DataBean.InfoBean item, int position) {
        holder.setText(R.id.tv_title, item.getStatusText());
        holder.setText(com.lansavel.lansavel.R.id.tv_time, item.getCreatedAt());
        // Status 2 puts a minus sign before the amount and gives the amount and status one shared
        // color. Status 1 keeps that color for the amount but uses a separate one for the status,
        // and status 3 colors both alike. Any other status sets neither the amount text nor the
        // colors.
        if (item.getStatus() == 2) {
            holder.setTextColor(com.lansavel.lansavel.R.id.tv_money, Color.parseColor("#333333"));
            holder.setTextColor(com.lansavel.lansavel.R.id.tv_status, Color.parseColor("#333333"));
            holder.setText(com.lansavel.lansavel.R.id.tv_money, "-" + item.getMoney());
        } else if (item.getStatus() == 1) {
            holder.setText(com.lansavel.lansavel.R.id.tv_money, item.getMoney());
            holder.setTextColor(com.lansavel.lansavel.R.id.tv_money, Color.parseColor("#333333"));
            holder.setTextColor(com.lansavel.lansavel.R.id.tv_status, Color.parseColor("#7fd6be"));
        } else if (item.getStatus() == 3) {
            holder.setText(com.lansavel.lansavel.R.id.tv_money, item.getMoney());
            holder.setTextColor(com.lansavel.lansavel.R.id.tv_money, Color.parseColor("#FF3531"));
            holder.setTextColor(com.lansavel.lansavel.R.id.tv_status, Color.parseColor("#FF3531"));
        }
        holder.setText(com.lansavel.lansavel.R.id.tv_status, item.getStatusText());
    }

}
