/*
 * Shows fat-loss recipe plans as cards. Each bind loads the cover image, fills in the title, the
 * description and three labelled figures, and sets one adapter-wide click handler that opens the
 * recipe detail screen for the tapped item.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ReduceFatRecipeListBean;
import com.lansavel.lansavel.view.activity.ReducedFatRecipeDetailActivity;

import java.util.List;

public class ReduceFatRecipeAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<ReduceFatRecipeListBean.DataBeanX.DataBean> {

    public ReduceFatRecipeAdapter(Context context, int layoutId, List<ReduceFatRecipeListBean.DataBeanX.DataBean> data) {
        super(context, layoutId, data);
    }

    /**
     * CenterCrop runs before the rounded-corner transform (radius 10, margin 0, all corners), so
     * the cropped image is what gets rounded, with a cross-fade on load. The figures are joined
     * into fixed labels: day 30 gives "计划时长30天", weight 5 gives "平均减重5kg", people 200 gives
     * "共计200人订制过".
     */
    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ReduceFatRecipeListBean.DataBeanX.DataBean bean, int position) {
        //图片
        Glide.with(mContext)
                .load(bean.getImg())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),new jp.wasabeef.glide.transformations.RoundedCornersTransformation(10, 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL))
                .into((ImageView)holder.getView(R.id.iv_bg));
        //标题
        holder.setText(R.id.tv_title,bean.getTitle());
        //描述
        holder.setText(R.id.tv_desc,bean.getDep());
        //计划时长
        holder.setText(R.id.tv_plan_time,"计划时长"+bean.getDay()+"天");
        //平均减轻体重
        holder.setText(R.id.tv_average_weight,"平均减重"+bean.getWeight()+"kg");
        //人数
        holder.setText(R.id.tv_people_num,"共计"+bean.getPeople()+"人订制过");


        // This runs on every bind. The handler looks the item up in mDatas at the clicked position
        // rather than using the bean bound here, so the id always comes from the list as it is at
        // click time.
        setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The id is passed as a String extra named "id"; the "" + prefix turns whatever
                // getId returns into text.
                mContext.startActivity(new Intent(mContext, ReducedFatRecipeDetailActivity.class)
                        .putExtra("id",""+mDatas.get(position).getId()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

    }
}
