/*
 * Renders a grid of group member avatars and nicknames. In edit mode the last two list entries are
 * drawn as action tiles whatever they contain: the next-to-last shows an add tile and the last a
 * delete tile, both with the name hidden. Recycled rows can move between tiles and members, so
 * each branch undoes what the other branch sets.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

public class GroupMemberAdapter extends CommonAdapter<GetGroupUserInfo.DataBean.UserListBean> {


    public GroupMemberAdapter(Context context, int layoutId, List<GetGroupUserInfo.DataBean.UserListBean> datas, boolean editMode) {
        super(context, layoutId, datas);
        this.editMode = editMode;
    }

    public GroupMemberAdapter(Context context, int layoutId, List<GetGroupUserInfo.DataBean.UserListBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Field initializers run before the constructor body, so this false default does not overwrite
     * the value set by the four-argument constructor; the three-argument one keeps false.
     */
    private boolean editMode = false;

    @Override
    protected void convert(ViewHolder holder, GetGroupUserInfo.DataBean.UserListBean usersBean, int position) {
        if (editMode) {
            // For example, with five entries positions 3 and 4 become the add and delete tiles and
            // positions 0 to 2 are members; with a single entry, position 0 matches only the
            // delete branch.
            if (position == mDatas.size() - 2) {
                // The pending Glide load is cancelled and the drawable cleared, so an avatar meant
                // for a recycled member row cannot land on top of the tile background.
                Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_head_view));
                ((ImageView) holder.getView(R.id.iv_head_view)).setImageDrawable(null);
                holder.setBackgroundRes(R.id.iv_head_view, R.mipmap.add_member);
                holder.setVisible(R.id.tv_name, false);
            } else if (position == mDatas.size() - 1) {
                Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_head_view));
                ((ImageView) holder.getView(R.id.iv_head_view)).setImageDrawable(null);
                holder.setBackgroundRes(R.id.iv_head_view, R.mipmap.delete_member);
                holder.setVisible(R.id.tv_name, false);
            } else {
                Glide.with(mContext).load(usersBean.getHead_url())
                        .placeholder(R.mipmap.group_member_default)
                        .error(R.mipmap.group_member_default)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into((ImageView) holder.getView(R.id.iv_head_view));
                // Removes a tile background left behind by a recycled tile row.
                holder.setBackgroundRes(R.id.iv_head_view, 0);
                holder.setVisible(R.id.tv_name, true);
                holder.setText(R.id.tv_name, usersBean.getNick_name());
            }
        } else {
            // Outside edit mode no tile is ever bound, so this branch has no tile background to
            // reset.
            Glide.with(mContext).load(usersBean.getHead_url())
                    .placeholder(R.mipmap.group_member_default)
                    .error(R.mipmap.group_member_default)
                    .transform(new CenterCrop(), new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into((ImageView) holder.getView(R.id.iv_head_view));
            holder.setVisible(R.id.tv_name, true);
            holder.setText(R.id.tv_name, usersBean.getNick_name());
        }
    }
}
