/*
 * Draws team member type labels in either a direct or an indirect style and posts the tapped label
 * over EventBus. Each row has two overlapping text views with the same text and the same left
 * margin. The directMode flag, set together with the data, decides which view is visible and gets
 * the selection colour. A tap is posted as a MyTeamMemberTypeBean that holds the mode and the
 * position.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ExerciseCourseTitleBean;
import com.lansavel.lansavel.bean.eventbus.MyTeamMemberTypeBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 类描述：我的团队顶部间接，直接标签
 */
public class MemberTypeAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<ExerciseCourseTitleBean.DataBean.ChildrenBean> {

    /**
     * Left margin given to both labels, truncated to an int when used, so 110.7 becomes 110.
     */
    private float indentWidth = 110f;
    /**
     * Chooses which of the two labels is shown and which mode the click event reports.
     */
    private boolean directMode = true;

    public MemberTypeAdapter(Context context, int layoutId, List<ExerciseCourseTitleBean.DataBean.ChildrenBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Data and mode change together, and then every row is redrawn.
     */
    public void setData(List<ExerciseCourseTitleBean.DataBean.ChildrenBean> data, boolean directMode) {
        mDatas = data;
        this.directMode = directMode;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the new margin applies only to rows bound afterwards.
     */
    public void setIndent(float indentWidth) {
        this.indentWidth = indentWidth;
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ExerciseCourseTitleBean.DataBean.ChildrenBean cb, int position) {
        //动态设置左边距
        RelativeLayout.LayoutParams labelLayoutParam = (RelativeLayout.LayoutParams) holder.getView(R.id.tv_direct_type).getLayoutParams();
        // Both labels get the same margin, so switching modes does not shift the text.
        labelLayoutParam.leftMargin = (int) indentWidth;
        holder.getView(R.id.tv_direct_type).setLayoutParams(labelLayoutParam);

        labelLayoutParam = (RelativeLayout.LayoutParams) holder.getView(R.id.tv_indirect_type).getLayoutParams();
        labelLayoutParam.leftMargin = (int) indentWidth;
        holder.getView(R.id.tv_indirect_type).setLayoutParams(labelLayoutParam);

        holder.setText(R.id.tv_direct_type, cb.getName());
        holder.setText(R.id.tv_indirect_type, cb.getName());
        if (directMode) {
            holder.setVisible(R.id.tv_direct_type, true);
            holder.setVisible(R.id.tv_indirect_type, false);
            // A selected entry uses btn_bg3 and the others use visitor_bg, applied to whichever
            // label is visible.
            if (cb.isSelected()) {
                holder.setTextColor(R.id.tv_direct_type, mContext.getResources().getColor(R.color.btn_bg3));
            } else {
                holder.setTextColor(R.id.tv_direct_type, mContext.getResources().getColor(R.color.visitor_bg));
            }
        } else {
            holder.setVisible(R.id.tv_direct_type, false);
            holder.setVisible(R.id.tv_indirect_type, true);
            if (cb.isSelected()) {
                holder.setTextColor(R.id.tv_indirect_type, mContext.getResources().getColor(R.color.btn_bg3));
            } else {
                holder.setTextColor(R.id.tv_indirect_type, mContext.getResources().getColor(R.color.visitor_bg));
            }
        }
        setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The mode is read when the tap happens, not when the row was bound; the position
                // is the tapped row's index in the current list.
                if (directMode) {
                    EventBus.getDefault().post(new MyTeamMemberTypeBean(true, position));
                } else {
                    EventBus.getDefault().post(new MyTeamMemberTypeBean(false, position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
}
