package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.GetUtilOnlineCourse;
import com.lansavel.lansavel.widget.GlideRoundTransform;

import java.util.List;

public class OnlineCourseAdapter extends com.zhy.a.a.a_2<GetUtilOnlineCourse.DataBean> {


    public OnlineCourseAdapter(Context context, int layoutId, List<GetUtilOnlineCourse.DataBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Takes the given list as it is, without copying it, and redraws every row.
     */
    public void setCourses(List<GetUtilOnlineCourse.DataBean> courses) {
        this.c_4 = courses;
        notifyDataSetChanged();
    }

    @Override
    protected void a(com.zhy.a.a.a.c_2 holder, GetUtilOnlineCourse.DataBean dataBean, int position) {
        // Both transformations are passed together, and the second rounds the corners with a value
        // of 2.
        com.bumptech.glide.c_2.c(a).b(dataBean.getImg_url())
                .a(new com.bumptech.glide.load.resource.bitmap.j(), new GlideRoundTransform(a, 2))

                .c(R.mipmap.ic_logo_new)
                .a(((ImageView) holder.a(R.id.iv_cover)));
        holder.a(R.id.tv_title, dataBean.getTitle());
        // The length is joined to the minutes unit, so 30 shows as "30分钟".
        holder.a(R.id.tv_free, dataBean.getLength_time() + "分钟");


    }
}
