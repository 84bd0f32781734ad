/*
 * Lists group members in search results, each with a nickname and a rounded, centre-cropped avatar
 * loaded by Glide. The group_member_default image is shown while the avatar loads and also when
 * the load fails.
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

public class GroupMemberSearchAdapter extends CommonAdapter<GetGroupUserInfo.DataBean.UserListBean> {

    private String keyword = "";

    public GroupMemberSearchAdapter(Context context, int layoutId, List<GetGroupUserInfo.DataBean.UserListBean> datas) {
        super(context, layoutId, datas);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(ViewHolder holder, GetGroupUserInfo.DataBean.UserListBean usersBean, int position) {
        holder.setText(R.id.tv_name, usersBean.getNick_name());
        // Corners are rounded with radius 8 and margin 0 after CenterCrop, so the rounding applies
        // to the cropped image.
        Glide.with(mContext).load(usersBean.getHead_url())
                .placeholder(R.mipmap.group_member_default)
                .error(R.mipmap.group_member_default)
                .transform(new CenterCrop(), new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL))
                .into((ImageView) holder.getView(R.id.iv_icon));

    }
}
