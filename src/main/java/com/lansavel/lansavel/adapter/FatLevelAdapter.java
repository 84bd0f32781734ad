/*
 * Renders health-analysis level names in a grid, using one of three modes picked by the viewType
 * passed to the constructor. Modes 1 and 2 stretch each cell to full width and differ only in
 * which of two text views shows the name. Mode 3 fixes cells at 80dp and cuts decimal names to two
 * places. Any other viewType sets no text and leaves the inflated layout as it is.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.widget.LinearLayout;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.HealthAnalysisDetailInfo2;
import com.lansavel.lansavel.utils.CommonUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class FatLevelAdapter extends CommonAdapter<HealthAnalysisDetailInfo2.DataBean.InfoBean> {

    /**
     * Fixed for the adapter's lifetime; unlike RecyclerView view types, it applies to every row.
     */
    private int viewType;

    public FatLevelAdapter(Context context, int layoutId, List<HealthAnalysisDetailInfo2.DataBean.InfoBean> datas, int viewType) {
        super(context, layoutId, datas);
        this.viewType = viewType;
    }

    @Override
    protected void convert(ViewHolder holder, HealthAnalysisDetailInfo2.DataBean.InfoBean o, int position) {
        // The cast needs the RecyclerView to use a GridLayoutManager.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams();
        if (viewType == 1){
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.getConvertView().setLayoutParams(layoutParams);

            holder.setVisible(R.id.tv_fat_level, false);
            holder.setVisible(R.id.tv_fat_level2, true);
            holder.setText(R.id.tv_fat_level2, o.getName());
        }else if (viewType == 2){
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.getConvertView().setLayoutParams(layoutParams);

            holder.setVisible(R.id.tv_fat_level, true);
            holder.setVisible(R.id.tv_fat_level2, false);
            holder.setText(R.id.tv_fat_level, o.getName());
        }else if (viewType == 3){
            layoutParams.width = CommonUtils.dpToPx(mContext, 80);
            holder.getConvertView().setLayoutParams(layoutParams);

            holder.setVisible(R.id.tv_fat_level2, true);
            holder.setVisible(R.id.tv_fat_level, false);

            //小数部分最多保留两位
            if(o.getName().contains(".")){
                int startCursor = o.getName().indexOf(".");
                if(o.getName().substring(startCursor+1).length() > 2){
                    holder.setText(R.id.tv_fat_level2, o.getName().substring(0, startCursor+1) + o.getName().substring(startCursor+1, startCursor+3));
                }else{
                    holder.setText(R.id.tv_fat_level2, o.getName());
                }
            }else{
                holder.setText(R.id.tv_fat_level2, o.getName());
            }
        }
    }


}
