package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.widget.GlideCircleTransform;

import java.util.List;

public class FeedbackAdapter extends com.zhy.a.a.a_2<String> {
    public FeedbackAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void a(com.zhy.a.a.a.c_2 holder, String feedback, int position) {
        // Every row loads the same avatar from PrefsStore.getHeadUrl(), cropped by
        // GlideCircleTransform. Only the feedback text differs per item.
        com.bumptech.glide.c_2.c(a).b(PrefsStore.getHeadUrl())
                .a(new GlideCircleTransform(a))

                .c(R.mipmap.ic_logo_new)
                .a(((ImageView) holder.a(R.id.iv_head_view)));
        holder.a(R.id.tv_feed_back_content, feedback);

    }
}
