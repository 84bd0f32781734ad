/*
 * Fills one row of the given layout per extend entry of a training course's detail, with the title
 * in tv_extend_title and the value in tv_extend_content.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdSignTrainingDetailInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/** The title/value lines of a training course (time, place, ...). */
public class TrainingAdapter extends CommonAdapter<EdSignTrainingDetailInfo.DataBean.ExtendBean> {

    public TrainingAdapter(Context context, int layoutId, List<EdSignTrainingDetailInfo.DataBean.ExtendBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Rows are recycled, so both text views are rewritten on every bind.
     */
    @Override
    protected void convert(ViewHolder holder, EdSignTrainingDetailInfo.DataBean.ExtendBean bean, int position) {
        holder.setText(R.id.tv_extend_title, bean.getTitle());
        holder.setText(R.id.tv_extend_content, bean.getValue());
    }
}
