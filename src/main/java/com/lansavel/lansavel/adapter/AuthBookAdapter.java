/*
 * Binds each auth-book entry to one list row: its title and content go into two text views, and
 * Glide loads its image URL into the row's icon.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavel.lansavel.bean.AuthBookInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import com.lansavel.lansavel.R;

import java.util.List;


public class AuthBookAdapter extends CommonAdapter<AuthBookInfo.DataBean> {
    public AuthBookAdapter(Context context, int layoutId, List<AuthBookInfo.DataBean> datas) {
        super(context, layoutId, datas);
    }

    
    @Override
    protected void convert(ViewHolder holder, AuthBookInfo.DataBean item, int position) {
        holder.setText(R.id.tv_title,item.getTitle());
        holder.setText(R.id.tv_content,item.getContent());
        // One mipmap serves as both the loading placeholder and the error image, so the icon shows
        // it while the load runs and after a load fails.
        Glide.with(mContext).load(item.getImg()).placeholder(com.lansavel.lansavel.R.mipmap.coach_certification).error(com.lansavel.lansavel.R.mipmap.coach_certification).into((ImageView) holder.itemView.findViewById(com.lansavel.lansavel.R.id.img_coach_icon));
    }
}
