/*
 * Shows article entries in a RecyclerView and opens the article detail screen when a row is
 * tapped. Each row has an avatar, author, date, title, thumbnail and three counters. The avatar
 * URL is fixed for the whole adapter, so every row shows the same head image; everything else
 * comes from each entry. Counters of ten thousand or more are shortened to a number of 万 with one
 * truncated decimal, and smaller counters print as plain integers.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.RecommendFindInfo;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.view.activity.FindDetailActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class FindArticleAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<RecommendFindInfo.DataBeanX.ListBean.DataBean> {

    /**
     * Avatar URL given at construction and drawn in the head image view of every row.
     */
    private String imageUrl;

    public FindArticleAdapter(Context context, int layoutId, List<RecommendFindInfo.DataBeanX.ListBean.DataBean> datas, String imageUrl) {
        super(context, layoutId, datas);
        this.imageUrl = imageUrl;
    }

    public void setData(List<RecommendFindInfo.DataBeanX.ListBean.DataBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, RecommendFindInfo.DataBeanX.ListBean.DataBean dataBean, int position) {
        ImageUtils.loadRoundedImage((ImageView) holder.getView(R.id.iv_head_url), imageUrl, R.mipmap.nan_normal);

        holder.setText(R.id.tv_nickname, dataBean.getAuthor_name());
        holder.setText(R.id.tv_date, dataBean.getCreated_at());

        holder.setText(R.id.tv_title, dataBean.getTitle());
        Glide
                .with(mContext)
                .load(dataBean.getThumbnail())
                .error(R.mipmap.video_bg_default_new)
                .transform(
                        new jp.wasabeef.glide.transformations.RoundedCornersTransformation(10, 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL)
                )
                .into((ImageView) holder.getView(R.id.iv_pic));

        String numStr;
        String suffixStr;
        // BigDecimal.valueOf(n, 4) treats n as an unscaled value with four decimal places, which
        // is n divided by 10000. The #.0 format with RoundingMode.DOWN cuts the extra digits
        // instead of rounding: 12345 clicks gives 1.2345, printed as 1.2万, and 99999 gives 9.9万,
        // not 10.0万.
        if (dataBean.getClicks() >= 10000) {
            DecimalFormat df = new DecimalFormat("#.0");
            df.setRoundingMode(RoundingMode.DOWN);
            numStr = df.format(BigDecimal.valueOf(dataBean.getClicks(), 4));
            suffixStr = "万";
            holder.setText(R.id.tv_watch_people, numStr + suffixStr);
        } else {
            holder.setText(R.id.tv_watch_people, dataBean.getClicks() + "");
        }

        // The comment count is shortened the same way as the click count; 10000 comments shows as
        // 1.0万, because #.0 always keeps one decimal.
        if (dataBean.getComments() >= 10000) {
            DecimalFormat df = new DecimalFormat("#.0");
            df.setRoundingMode(RoundingMode.DOWN);
            numStr = df.format(BigDecimal.valueOf(dataBean.getComments(), 4));
            suffixStr = "万";
            holder.setText(R.id.tv_comment_count, numStr + suffixStr);
        } else {
            holder.setText(R.id.tv_comment_count, dataBean.getComments() + "");
        }

        // Likes follow the same rule; 9999 stays 9999, since only counts of 10000 and above are
        // shortened.
        if (dataBean.getLikes() >= 10000) {
            DecimalFormat df = new DecimalFormat("#.0");
            df.setRoundingMode(RoundingMode.DOWN);
            numStr = df.format(BigDecimal.valueOf(dataBean.getLikes(), 4));
            suffixStr = "万";
            holder.setText(R.id.tv_praise_count, numStr + suffixStr);
        } else {
            holder.setText(R.id.tv_praise_count, dataBean.getLikes() + "");
        }

        // Each bind installs a new listener for the whole adapter. On a tap it sends the id of the
        // entry at that position in the current list as the article_id extra.
        setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mContext.startActivity(new Intent(AppContext.context, FindDetailActivity.class)
                        .putExtra("article_id", mDatas.get(position).getId()));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
