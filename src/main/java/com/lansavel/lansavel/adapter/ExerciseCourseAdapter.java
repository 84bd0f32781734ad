/*
 * Shows exercise course cards with a title, a description and a centre-cropped, rounded cover
 * loaded by Glide. Tapping a card opens ExerciseCourseDetailActivity for that course, passing the
 * course id as "id" and the cover URL as "img_url".
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.bean.ExerciseCourseBean;
import com.lansavel.lansavel.view.activity.ExerciseCourseDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.lansavel.lansavel.R;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

public class ExerciseCourseAdapter extends CommonAdapter<ExerciseCourseBean.DataBeanX.ListBean.DataBean> {
    public ExerciseCourseAdapter(Context context, int layoutId, List<ExerciseCourseBean.DataBeanX.ListBean.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ExerciseCourseBean.DataBeanX.ListBean.DataBean dataBean, int position) {
        holder.setText(R.id.tv_title, dataBean.getTitle());
        holder.setText(com.lansavel.lansavel.R.id.tv_desc, dataBean.getDep());
        // Corners are rounded with radius 10 and margin 0 on all four sides; video_bg_default is
        // passed to both placeholder and error.
        Glide.with(mContext).load(dataBean.getImg_url())
                .transform(new CenterCrop(), new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL))
                .placeholder(com.lansavel.lansavel.R.mipmap.video_bg_default)
                .error(com.lansavel.lansavel.R.mipmap.video_bg_default)
                .into((ImageView) holder.getView(com.lansavel.lansavel.R.id.iv_bg));

        // This replaces the adapter's single item click listener on every bind. Each listener
        // looks up the list by the clicked itemPosition rather than the bound position, so
        // whichever instance is current still resolves the tapped course.
        setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int itemPosition) {
                // Both extras are read from mDatas at click time, so they reflect the list as it
                // stands when the card is tapped.
                mContext.startActivity(new Intent(mContext, ExerciseCourseDetailActivity.class)
                        .putExtra("id", mDatas.get(itemPosition).getId())
                        .putExtra("img_url", mDatas.get(itemPosition).getImg_url()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int itemPosition) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }
}
