/*
 * Binds each AllApplicationInfo to one row of a CommonAdapter list. Glide loads the item's picture
 * into iv_pic and shows the default video image if loading fails, and the title goes into
 * tv_title. setList swaps the list reference that the base class reads its rows from.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.AllApplicationInfo;

import java.util.List;

public class AllApplicationAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<AllApplicationInfo> {

    public AllApplicationAdapter(Context context, int layoutId, List<AllApplicationInfo> data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, AllApplicationInfo info, int position) {

        //加载图片
        Glide.with(mContext)
                .load(info.getPicId())
                .error(R.mipmap.video_bg_default)
                .into((ImageView)holder.getView(R.id.iv_pic));
        //标题
        holder.setText(R.id.tv_title,info.getTitle());
    }

    public void setList(List<AllApplicationInfo> list) {
        this.mDatas = list;
    }
}
