/*
 * Binds the replies nested under one comment, each showing the replier's nickname and the reply
 * text; CommentAdapter creates one for every comment row it binds.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.GetArticleDetail;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ReplyAdapter extends CommonAdapter<GetArticleDetail.DataBean.CommentsBean.ParentBean> {
    public ReplyAdapter(Context context, int layoutId, List<GetArticleDetail.DataBean.CommentsBean.ParentBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GetArticleDetail.DataBean.CommentsBean.ParentBean parentBean, int position) {
        holder.setText(R.id.tv_name, parentBean.getUser().getNick_name());
        holder.setText(R.id.tv_comment, parentBean.getContent());

        //判断是否为最后一项
        if (position == mDatas.size() - 1) {
            // A recycled row may have been the last one before, so the else branch turns the
            // divider back on.
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.view, true);
        }
    }
}
