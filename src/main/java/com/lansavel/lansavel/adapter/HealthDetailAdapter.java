/*
 * Draws a horizontal segmented bar of health ranges, one segment per InfoBean, each coloured from
 * its bean's colour string. Only the first and last segments have rounded ends. A white inner
 * strip and two middle strips sit on each segment, and which middle strips show depends on whether
 * the position is before, at or after middleIndex. Items whose flag is 1 also show an indicator
 * label and the avatar from headUrl. The second constructor sets middleIndex in place of the
 * default of the last item.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.HealthAnalysisDetailInfo2;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HealthDetailAdapter extends CommonAdapter<HealthAnalysisDetailInfo2.DataBean.InfoBean> {

    //当前指示的位置,默认为最后一项
    private int middleIndex = mDatas.size()-1;
    //头像地址
    private String headUrl;

    public HealthDetailAdapter(Context context, int layoutId, List<HealthAnalysisDetailInfo2.DataBean.InfoBean> datas,String headUrl) {
        super(context, layoutId, datas);
        this.headUrl = headUrl;
    }

    public HealthDetailAdapter(Context context, int layoutId, List<HealthAnalysisDetailInfo2.DataBean.InfoBean> datas,String headUrl, int middleIndex) {
        super(context, layoutId, datas);
        this.headUrl = headUrl;
        this.middleIndex = middleIndex;
    }

    @Override
    protected void convert(ViewHolder holder, HealthAnalysisDetailInfo2.DataBean.InfoBean o, int position) {

        if (o.getFlag() == 1){
            holder.setVisible(R.id.tv_indicate_extreme_obesity, true);
            holder.setVisible(R.id.iv_head_view, true);
            // An empty or null headUrl falls back to the default avatar resource.
            if (!TextUtils.isEmpty(headUrl)){
                Glide.with(mContext).load(headUrl).error(R.mipmap.nan_normal).centerCrop().into((ImageView)holder.getView(R.id.iv_head_view));
            }else{
                Glide.with(mContext).load(R.mipmap.nan_normal).error(R.mipmap.nan_normal).centerCrop().into((ImageView)holder.getView(R.id.iv_head_view));
            }
        }else{
            holder.setVisible(R.id.tv_indicate_extreme_obesity, false);
            holder.setVisible(R.id.iv_head_view, false);
        }

        RelativeLayout.LayoutParams whiteLp = (RelativeLayout.LayoutParams) holder.getView(R.id.tv_white_bg).getLayoutParams();
        LinearLayout.LayoutParams middleLp = (LinearLayout.LayoutParams) holder.getView(R.id.tv_middle_bg).getLayoutParams();
        LinearLayout.LayoutParams middle2Lp = (LinearLayout.LayoutParams) holder.getView(R.id.tv_middle_bg2).getLayoutParams();

        // Each array holds eight radii, an x/y pair per corner, starting top-left and going
        // clockwise, as RoundRectShape expects. The first segment rounds its left corners and the
        // last its right corners, each with matching margins. A single-item list takes only the
        // first-segment branch.
        float[] outerRadians;
        float[] innerRadians;
        if(position == 0){
            outerRadians = new float[]{35, 35, 0, 0, 0, 0, 35, 35};
            innerRadians = new float[]{7, 7, 0, 0, 0, 0, 7, 7};
            // These margins are raw pixels, not dp, so the inset changes with screen density.
            whiteLp.leftMargin = 38;
            whiteLp.rightMargin = 0;
            middleLp.leftMargin = 48;
            middleLp.rightMargin = 0;
            middle2Lp.leftMargin = 0;
            middle2Lp.rightMargin = 0;
        }else if(position == mDatas.size() -1) {
            outerRadians = new float[]{0, 0, 35, 35, 35, 35, 0, 0};
            innerRadians = new float[]{0, 0, 7, 7, 7, 7, 0, 0};
            whiteLp.leftMargin = 0;
            whiteLp.rightMargin = 38;
            middleLp.leftMargin = 0;
            middleLp.rightMargin = 0;
            middle2Lp.leftMargin = 0;
            middle2Lp.rightMargin = 48;
        }else{
            //中间的位置
            outerRadians = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            innerRadians = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            whiteLp.leftMargin = 0;
            whiteLp.rightMargin = 0;
            middleLp.leftMargin = 0;
            middleLp.rightMargin = 0;
            middle2Lp.leftMargin = 0;
            middle2Lp.rightMargin = 0;
        }

        // New drawables are built on every bind, so recycled views pick up this position's corners
        // and colour. Color.parseColor throws if the colour string is not a valid colour.
        RoundRectShape rect = new RoundRectShape(outerRadians, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rect);
        drawable.getPaint().setColor(Color.parseColor(o.getColour()));
        holder.getView(R.id.tv_extreme_obesity).setBackground(drawable);

        RoundRectShape whiteRect = new RoundRectShape(innerRadians, null, null);
        ShapeDrawable whiteDrawable = new ShapeDrawable(whiteRect);
        whiteDrawable.getPaint().setColor(Color.WHITE);
        holder.getView(R.id.tv_white_bg).setBackground(whiteDrawable);

        holder.getView(R.id.tv_white_bg).setLayoutParams(whiteLp);
        holder.getView(R.id.tv_middle_bg).setLayoutParams(middleLp);

        // Segments before the current one show both middle strips, the current one shows only the
        // first, and later ones show neither. For example, with middleIndex 2, positions 0 and 1
        // show both, 2 shows one, and 3 onward show none.
        if(position == middleIndex){
            holder.getView(R.id.tv_middle_bg).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_middle_bg2).setVisibility(View.INVISIBLE);
        }else if(position < middleIndex){
            holder.getView(R.id.tv_middle_bg).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_middle_bg2).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.tv_middle_bg).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_middle_bg2).setVisibility(View.INVISIBLE);
        }
    }
}
