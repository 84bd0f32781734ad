/*
 * Shows user evaluations, each row with an avatar, name, star rating, score text, time, optional
 * content and a horizontal strip of attached pictures. setEvaluations replaces the list and
 * redraws all rows. Every bind builds a fresh EdEvaluationImgAdapter and layout manager for the
 * row's picture strip, so a recycled row carries no pictures over from its previous item. The
 * adapter's context is shared by the nested layout manager and the image adapter.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdEvaluationListInfo;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.widget.custom.RatingBar;

import java.util.List;

public class EdEvaluationAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<EdEvaluationListInfo.DataBean.ListBean> evaluations;

    public EdEvaluationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setEvaluations(List<EdEvaluationListInfo.DataBean.ListBean> evaluations) {
        this.evaluations = evaluations;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createEvaluationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindEvaluation((EvaluationViewHolder) holder, position);
    }

    @NonNull
    public EvaluationViewHolder createEvaluationViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_ed_evaluation_item_layout, parent, false);
        return new EvaluationViewHolder(view);
    }

    public void bindEvaluation(@NonNull EvaluationViewHolder holder, int position) {
        // A null entry is skipped, and that row keeps whatever the recycled view last displayed.
        if (evaluations != null && evaluations.size() != 0 && evaluations.get(position) != null) {
            holder.bind(evaluations.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return evaluations != null ? evaluations.size() : 0;
    }


    public class EvaluationViewHolder extends RecyclerView.ViewHolder {


        private ImageView avatarView;
        private TextView nameView;
        private RatingBar ratingBar;
        private TextView scoreView;
        private TextView timeView;
        private TextView contentView;
        private EdEvaluationImgAdapter imageAdapter;
        private RecyclerView imageList;
        private LinearLayoutManager layoutManager;

        public EvaluationViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_user_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
            timeView = (TextView) itemView.findViewById(R.id.tv_create_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_evaluation_content);
            imageList = (RecyclerView) itemView.findViewById(R.id.rlv_item_iv);
        }


        public void bind(final EdEvaluationListInfo.DataBean.ListBean dataBean) {
            nameView.setText(dataBean.getNick_name());
            // The raw score string is shown with a fixed suffix, and the same string sets the star
            // count further down.
            scoreView.setText(dataBean.getScore() + "分");
            timeView.setText(dataBean.getAdd_time());
            contentView.setText(dataBean.getContent());

            // Null or empty content collapses the text view, so rows without written content take
            // no space for it.
            if (!TextUtils.isEmpty(dataBean.getContent())) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // The avatar is drawn rounded, and the bundled default image is used as the fallback.
            ImageUtils.loadRoundedImage(avatarView, dataBean.getHead_url(), R.mipmap.nan_normal);

            // A null or empty score gives zero stars; otherwise the string is parsed as a float,
            // so "4.5" gives 4.5 stars. A string that is not a number makes Float.valueOf throw
            // NumberFormatException.
            if (TextUtils.isEmpty(dataBean.getScore())) {
                ratingBar.setStar(0);
            } else {
                ratingBar.setStar(Float.valueOf(dataBean.getScore()));
            }

            // The new manager and adapter replace the ones from any earlier bind. setImages runs
            // after setAdapter, so its data-change notice reaches a list that already has the
            // adapter attached.
            layoutManager=new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            imageAdapter = new EdEvaluationImgAdapter(context);
            imageList.setLayoutManager(layoutManager);
            imageList.setAdapter(imageAdapter);
            imageAdapter.setImages(dataBean.getPic());
        }
    }
}
