/*
 * Lists a course's extra attributes as label-value rows, one per ExtendBean, with a colon appended
 * to the label.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ExerciseCourseDetailBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ExerciseDetailAdapter extends CommonAdapter<ExerciseCourseDetailBean.DataBean.ExtendBean> {
    public ExerciseDetailAdapter(Context context, int layoutId, List<ExerciseCourseDetailBean.DataBean.ExtendBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ExerciseCourseDetailBean.DataBean.ExtendBean bean, int position) {

        holder.setText(R.id.tv_course_detail_title, bean.getTitle()+":");
        // The value is shown as given, with no formatting or empty check.
        holder.setText(R.id.tv_course_detail_content, bean.getValue());
    }
}
