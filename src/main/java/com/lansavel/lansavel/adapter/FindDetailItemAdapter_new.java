/*
 * Lists the replies under a single article comment, each row showing the replier's nickname and
 * the reply text, with dividers between rows. FindDetailAdapter_new creates one instance per bound
 * comment row and hands it that comment's replies through setParents, which swaps the list and
 * redraws.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.GetArticleDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter class for find detail reply information
 */
public class FindDetailItemAdapter_new extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts empty; setParents may replace it with null, which getItemCount reports as zero rows.
     */
    private List<GetArticleDetail.DataBean.CommentsBean.ParentBean> parents = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ParentCommentHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FindDetailItemAdapter_new(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setParents(List<GetArticleDetail.DataBean.CommentsBean.ParentBean> parents) {
        this.parents = parents;
        notifyDataSetChanged();
    }

    public ParentCommentHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rv_find_detail_comment, parent, false);
        return new ParentCommentHolder(view);
    }

    public void bindViewHolder(ParentCommentHolder holder, int position) {
        holder.bind(parents.get(position));

        // The last reply hides its divider; the else branch turns it back on for recycled holders.
        if (position == parents.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return parents != null ? parents.size() : 0;
    }

    class ParentCommentHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView contentText;
        private View divider;

        public ParentCommentHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            contentText = (TextView) view.findViewById(R.id.tv_comment);
            divider = view.findViewById(R.id.view);
        }

        public void bind(GetArticleDetail.DataBean.CommentsBean.ParentBean bean) {
            // getUser() is dereferenced without a check, so every reply must carry a user object.
            nameText.setText(bean.getUser().getNick_name());
            contentText.setText(bean.getContent());
        }
    }
}
