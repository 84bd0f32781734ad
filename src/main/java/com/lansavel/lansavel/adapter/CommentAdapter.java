/*
 * Binds the comment rows of an article detail screen: avatar, nickname, time, text, a like count
 * shortened with the 万 unit, the like icon state and a nested list of replies drawn by
 * ReplyAdapter. Like and reply taps are not handled here. Each posts a FindDetailPraiseInfo or
 * FindDetailReplyInfo carrying the row's position on the default EventBus. A subscriber elsewhere
 * acts on the event and can push fresh data through updateComments.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.GetArticleDetail;
import com.lansavel.lansavel.bean.eventbus.FindDetailPraiseInfo;
import com.lansavel.lansavel.bean.eventbus.FindDetailReplyInfo;
import com.lansavel.lansavel.utils.ContextUtil;
import com.lansavel.lansavel.utils.UserInfoUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class CommentAdapter extends CommonAdapter<GetArticleDetail.DataBean.CommentsBean> {

    public CommentAdapter(Context context, int layoutId, List<GetArticleDetail.DataBean.CommentsBean> datas) {
        super(context, layoutId, datas);
    }

    /**
     * 更新数据
     *
     * @param datas 数据
     */
    public void updateComments(List<GetArticleDetail.DataBean.CommentsBean> datas) {
        // Swaps the list reference and rebinds every row; the posted events carry positions, so
        // subscribers must index the same list that is set here.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, GetArticleDetail.DataBean.CommentsBean commentsBean, int position) {
        //加载头像
        UserInfoUtil.userHead(holder.getView(R.id.iv_head_url), commentsBean.getUser().getHead_url(), R.mipmap.nan_normal);

        //赋值昵称
        holder.setText(R.id.tv_nickname, commentsBean.getUser().getNick_name());

        //赋值时间
        holder.setText(R.id.tv_date, commentsBean.getCreated_at());

        //赋值评论内容
        holder.setText(R.id.tv_comment_content, commentsBean.getContent());

        //赋值点赞数
        if (commentsBean.getLikes() >= 10000) {
            // valueOf(likes, 4) reads the count as an unscaled value with four decimal places,
            // which divides it by 10000 exactly. For example, 12345 becomes 1.2345, which "#.0"
            // rounded DOWN formats as "1.2" and shows as 1.2万; 10000 shows as 1.0万.
            BigDecimal v = BigDecimal.valueOf(commentsBean.getLikes(), 4);
            //数据保留一位小数
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            //多余的位数直接舍去
            decimalFormat.setRoundingMode(RoundingMode.DOWN);
            String s = decimalFormat.format(v);
            holder.setText(R.id.tv_praise_count, s + "万");
        } else {
            holder.setText(R.id.tv_praise_count, commentsBean.getLikes() + "");
        }

        //判断是否点赞
        if (commentsBean.getIsLike() == 1) {
            holder.setImageResource(R.id.iv_praise, R.mipmap.praise_pressed);
        } else {
            holder.setImageResource(R.id.iv_praise, R.mipmap.praise_normal);
        }

        //判断是否为最后一项
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.view, true);
        }

        //赋值子数据
        RecyclerView recyclerView = holder.getView(R.id.rlv_comment_item_list);
        // A new layout manager and ReplyAdapter are built on every bind because the nested
        // RecyclerView is recycled with its row and must show this comment's replies.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new ReplyAdapter(mContext, R.layout.rv_find_detail_comment, mDatas.get(position).getParent()));

        //点赞按钮的点击事件
        holder.setOnClickListener(R.id.rlt_praise, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置点赞动画
                Animation animation = AnimationUtils.loadAnimation(ContextUtil.context, R.anim.zan_animator);
                // The listener only animates the icon and posts the event; isLike and the icon
                // image change only when the row is bound again with new data.
                holder.getView(R.id.iv_praise).startAnimation(animation);

                //点赞请求
                EventBus.getDefault().post(new FindDetailPraiseInfo(position));
            }
        });

        //回复的点击事件
        holder.setOnClickListener(R.id.tv_reply, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the praise event, this carries the position captured when the row was
                // bound.
                EventBus.getDefault().post(new FindDetailReplyInfo(position));
            }
        });
    }

}
