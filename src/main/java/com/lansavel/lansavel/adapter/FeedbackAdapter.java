/*
 * Binds each feedback string to a RecyclerView row and shows the user's stored head image beside
 * it, loaded through Glide.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.GlideCircleTransform;

import java.util.List;

public class FeedbackAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<String> {
    public FeedbackAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String feedback, int position) {
        // Every row loads the same image URL from PrefsStore and crops it to a circle; the app
        // logo is shown if loading fails.
        com.bumptech.glide.Glide.with(mContext).load(PrefsStore.getHeadUrl())
                .transform(new GlideCircleTransform(mContext))

                .error(R.mipmap.ic_logo_new)
                .into(((ImageView) holder.getView(R.id.iv_head_view)));
        holder.setText(R.id.tv_feed_back_content, feedback);

    }
}
