/*
 * Binds exercise course entries to a RecyclerView row layout and opens the course detail screen
 * when a row is tapped. Rows come from the list given to the constructor or swapped in through
 * setData. convert fills each row's cover, title, description, price and duration. Every bind
 * installs the adapter's single item click listener again, and that listener looks up the tapped
 * course in the current list by position.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ExerciseCourseListBean;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.view.activity.EdAllCourseDetailsActivity;
import com.lansavel.lansavel.widget.GlideRoundTransform;

import java.util.List;

/**
 * 类描述：运动课程列表适配器
 */
public class ExerciseCourseAdapter2 extends com.zhy.adapter.recyclerview.CommonAdapter<ExerciseCourseListBean.DataBeanX.DataBean> {

    public ExerciseCourseAdapter2(Context context, int layoutId, List<ExerciseCourseListBean.DataBeanX.DataBean> data) {
        super(context, layoutId, data);
    }

    /**
     * Replaces the backing list and redraws every row; the click listener reads this list, so
     * after a swap, positions refer to the new data.
     */
    public void setData(List<ExerciseCourseListBean.DataBeanX.DataBean> data) {
        this.mDatas = data;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ExerciseCourseListBean.DataBeanX.DataBean dataBean, int position) {
        // The cover first loads as a thumbnail at 30% size, with rounded corners and no fade. The
        // default video background shows while it loads or if loading fails.
        Glide.with(mContext).load(dataBean.getImg_url())
                .placeholder(R.mipmap.video_bg_default)
                .error(R.mipmap.video_bg_default)
                .transform(new GlideRoundTransform(mContext, 4))
                .thumbnail(0.3f)
                .dontAnimate().into((ImageView) holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_title, dataBean.getTitle());
        holder.setText(R.id.tv_desc, CommonUtils.replaceNewlines(dataBean.getDep()));
        holder.setText(R.id.tv_price, "¥ " + dataBean.getFee());
        holder.setText(R.id.tv_time_length, dataBean.getLength_time() + "分钟");

        setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //进入到课程详情
                mContext.startActivity(new Intent(AppContext.context, EdAllCourseDetailsActivity.class)
                        .putExtra("course_id", mDatas.get(position).getId())
                );
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
