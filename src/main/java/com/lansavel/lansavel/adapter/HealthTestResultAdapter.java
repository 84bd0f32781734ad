/*
 * Lists health test results, each with a name, a cause and a harm, and hides the divider view
 * under the last row only.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.HealthTestResult2;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HealthTestResultAdapter extends CommonAdapter<HealthTestResult2.DataBean> {

    public HealthTestResultAdapter(Context context, int layoutId, List<HealthTestResult2.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HealthTestResult2.DataBean dataBean, int position) {
        holder.setText(R.id.tv_name, dataBean.getName());
        holder.setText(R.id.tv_pathogeny, dataBean.getPathogeny());
        holder.setText(R.id.tv_harm, dataBean.getHarm());

        // Checked on every bind in both directions, because a recycled row that was last may now
        // sit in the middle.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.view, true);
        }
    }
}
