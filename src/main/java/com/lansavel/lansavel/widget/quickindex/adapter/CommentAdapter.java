/*
 * Lists comment beans, with one CommentItemHolder created for each new row.
 */
package com.lansavel.lansavel.widget.quickindex.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lansavel.lansavel.bean.CoachContentsInfo;
import com.lansavel.lansavel.widget.quickindex.holder.BaseItemHolder;
import com.lansavel.lansavel.widget.quickindex.holder.CommentItemHolder;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<CoachContentsInfo.DataBean.ListBean.CommentBean> {
    public CommentAdapter(Context context, List<CoachContentsInfo.DataBean.ListBean.CommentBean> items) {
        super(context, items);
    }

    @Override

    public BaseItemHolder<CoachContentsInfo.DataBean.ListBean.CommentBean> createHolder(Context context, ViewGroup parent, CoachContentsInfo.DataBean.ListBean.CommentBean data, int position) {
        // Hands this adapter to the holder so it can read the previous item when deciding whether
        // to show a letter header.
        return new CommentItemHolder(context, parent, this, position, data);

    }
}
