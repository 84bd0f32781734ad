/*
 * Shows one comment bean as a contact-style row: a name plus a letter header that appears only at
 * the start of each run of items sharing a first letter. createView caches the row's child views,
 * so onBind can update them without searching the layout again.
 */
package com.lansavel.lansavel.widget.quickindex.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.CoachContentsInfo;
import com.lansavel.lansavel.widget.quickindex.adapter.BaseListAdapter;

public class CommentItemHolder extends BaseItemHolder<CoachContentsInfo.DataBean.ListBean.CommentBean> {

    private TextView nameView, letterView;
    private ImageView iconView;


    public CommentItemHolder(Context context, ViewGroup parent, BaseListAdapter<CoachContentsInfo.DataBean.ListBean.CommentBean> adapter, int position, CoachContentsInfo.DataBean.ListBean.CommentBean data) {
        super(context, parent, adapter, position, data);

    }


    @Override
    public View createView(Context context, ViewGroup parent, int position, CoachContentsInfo.DataBean.ListBean.CommentBean data) {

        // attachToRoot is false because the ListView adds the returned view itself, while parent
        // still supplies the root's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);

        letterView = (TextView) view.findViewById(R.id.tv_catalog);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        return view;
    }

    @Override
    protected void onBind(CoachContentsInfo.DataBean.ListBean.CommentBean data, int position) {

        // Both visibility states are set on every bind because a recycled view may carry the
        // previous row's state. For letters A, A, B at positions 0 to 2, position 0 shows A,
        // position 1 hides the header, and position 2 shows B. Headers group correctly only when
        // equal letters sit next to each other.
        if (position == 0) {
            letterView.setVisibility(View.VISIBLE);
            letterView.setText(data.getFirstLetter());
        } else {
            CoachContentsInfo.DataBean.ListBean.CommentBean beforeData =  adapter.getItem(position - 1);
            if (beforeData.getFirstLetter().equals(data.getFirstLetter())) {
                letterView.setVisibility(View.GONE);
            } else {
                letterView.setVisibility(View.VISIBLE);
                letterView.setText(data.getFirstLetter());
            }
        }
        nameView.setText(data.getName());

    }
}
