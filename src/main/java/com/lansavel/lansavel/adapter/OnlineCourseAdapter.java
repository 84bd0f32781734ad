/*
 * Shows online courses in a RecyclerView, one row per DataBean with its cover image, title and
 * duration.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.GetUtilOnlineCourse;
import com.lansavel.lansavel.widget.GlideRoundTransform;

import java.util.List;

public class OnlineCourseAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<GetUtilOnlineCourse.DataBean> {


    public OnlineCourseAdapter(Context context, int layoutId, List<GetUtilOnlineCourse.DataBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Swaps the list reference the base adapter reads, then redraws all rows.
     */
    public void setCourses(List<GetUtilOnlineCourse.DataBean> courses) {
        this.mDatas = courses;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, GetUtilOnlineCourse.DataBean dataBean, int position) {
        // Center-crop runs before the rounded-corner transform, so the corners are rounded on the
        // already cropped image; the logo stands in if loading fails.
        com.bumptech.glide.Glide.with(mContext).load(dataBean.getImg_url())
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new GlideRoundTransform(mContext, 2))

                .error(R.mipmap.ic_logo_new)
                .into(((ImageView) holder.getView(R.id.iv_cover)));
        holder.setText(R.id.tv_title, dataBean.getTitle());
        // Appends the minutes label to the raw length, so 45 becomes 45 followed by that label.
        holder.setText(R.id.tv_free, dataBean.getLength_time() + "分钟");


    }
}
