/*
 * Lists the top-level comments on an article detail page: each row shows the author's avatar and
 * nickname, the date, the text, the like count and like state, and embeds a nested RecyclerView of
 * replies. Each bind builds a fresh FindDetailItemAdapter_new for that row and feeds it the
 * comment's getParent list. Like and reply taps are not handled here but posted on the default
 * EventBus as FindDetailPraiseInfo and FindDetailReplyInfo carrying the bound position;
 * setComments replaces the list and redraws all rows.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.GetArticleDetail;
import com.lansavel.lansavel.bean.eventbus.FindDetailPraiseInfo;
import com.lansavel.lansavel.bean.eventbus.FindDetailReplyInfo;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.ImageUtils;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter class for find detail parent comment
 */
public class FindDetailAdapter_new extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts empty so the adapter can be attached before data arrives; setComments may also store
     * null, which getItemCount treats as zero rows.
     */
    private List<GetArticleDetail.DataBean.CommentsBean> comments = new ArrayList<>();
    /**
     * Overwritten on every bind, so it only ever refers to the reply adapter of the most recently
     * bound row.
     */
    private FindDetailItemAdapter_new itemAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommentHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FindDetailAdapter_new(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setComments(List<GetArticleDetail.DataBean.CommentsBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public CommentHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_find_detail_comment, parent, false);
        return new CommentHolder(view);
    }

    public void bindViewHolder(final CommentHolder holder, final int position) {
        holder.bind(comments.get(position));

        // Only the last comment hides its divider; the else branch restores it on recycled
        // holders.
        if (position == comments.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // A new layout manager and reply adapter are created for every bind, replacing whatever
        // the recycled holder showed before.
        holder.repliesList.setLayoutManager(new LinearLayoutManager(context));
        itemAdapter = new FindDetailItemAdapter_new(context);
        holder.repliesList.setAdapter(itemAdapter);
        itemAdapter.setParents(comments.get(position).getParent());

        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is loaded with AppContext.context rather than the adapter's own
                // context.
                holder.praiseIcon.startAnimation(AnimationUtils.loadAnimation(AppContext.context, R.anim.zan_animator));
                // Posts the position captured when the row was bound, not the holder's current
                // adapter position.
                EventBus.getDefault().post(new FindDetailPraiseInfo(position));
            }
        });

        holder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FindDetailReplyInfo(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }

    class CommentHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;
        private TextView dateText;
        private TextView contentText;
        private TextView praiseCount;
        private ImageView praiseIcon;
        private View divider;
        private TextView replyText;
        private RelativeLayout praiseLayout;

        private RecyclerView repliesList;

        public CommentHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.iv_head_url);
            nickname = (TextView) view.findViewById(R.id.tv_nickname);
            dateText = (TextView) view.findViewById(R.id.tv_date);
            contentText = (TextView) view.findViewById(R.id.tv_comment_content);
            praiseCount = (TextView) view.findViewById(R.id.tv_praise_count);
            praiseIcon = (ImageView) view.findViewById(R.id.iv_praise);
            divider = view.findViewById(R.id.view);
            replyText = (TextView) view.findViewById(R.id.tv_reply);

            praiseLayout = (RelativeLayout) view.findViewById(R.id.rlt_praise);
            repliesList = (RecyclerView) view.findViewById(R.id.rlv_comment_item_list);
        }

        public void bind(GetArticleDetail.DataBean.CommentsBean bean) {
            // Avatar and nickname are only set when the comment has a user; otherwise a recycled
            // row keeps the previous author's values.
            if (bean != null && bean.getUser() != null)  {
                ImageUtils.loadRoundedImage(avatar, bean.getUser().getHead_url(),R.mipmap.default_head_bg);
            }
            if (bean != null && bean.getUser() != null) {
                nickname.setText(bean.getUser().getNick_name());
            }
            dateText.setText(bean.getCreated_at());
            contentText.setText(bean.getContent());
            // From 10000 likes the count is shown in units of 万 (ten thousand) with one decimal
            // rounded down: 123456 becomes 12.3456, formatted as "12.3万"; exactly 10000 gives
            // "1.0万".
            if (bean.getLikes() >= 10000) {
                BigDecimal count = BigDecimal.valueOf(bean.getLikes()).movePointLeft(4);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                decimalFormat.setRoundingMode(RoundingMode.DOWN);
                praiseCount.setText(decimalFormat.format(count) + "万");
            } else {
                // Counts below 10000 are shown as plain integers, e.g. 9999.
                praiseCount.setText(bean.getLikes() + "");
            }
            // Only the value 1 shows the pressed icon; any other value shows the normal one.
            if (bean.getIsLike() == 1) {
                praiseIcon.setImageResource(R.mipmap.praise_pressed);
            } else {
                praiseIcon.setImageResource(R.mipmap.praise_normal);
            }
        }
    }
}
