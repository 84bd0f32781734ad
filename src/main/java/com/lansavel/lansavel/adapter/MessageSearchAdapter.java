/*
 * Shows chat messages found by a search: the sender's name and avatar, the sent time and a line of
 * text in which each case-insensitive match of the keyword is coloured. Contact card messages take
 * their name from the card and their avatar from the URL given to setHeadUrl. Other messages use
 * the user info attached to their content. getDisplayText turns each content type into text, with
 * bracketed labels for media, and highlight applies the colour spans. setKeyword only stores the
 * term; rows use it the next time they are bound.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.qimo.TimeFormatUtil;
import com.lansavel.lansavel.rongyun.ContactMessage;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ReferenceMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageSearchAdapter extends CommonAdapter<Message> {
    private String keyword = "";
    private String headUrl = "";

    public MessageSearchAdapter(Context context, int layoutId, List<Message> datas) {
        super(context, layoutId, datas);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHeadUrl(String headUrl) {

        this.headUrl = headUrl;
    }

    @Override
    protected void convert(ViewHolder holder, Message message, int position) {
        // Any exception while binding, such as a message without user info, is printed and the row
        // is cleared to empty text and the default avatar.
        try {
            // Contact cards are checked first because their avatar comes from the one headUrl
            // shared by all card rows, not from the message.
            if (message.getContent() instanceof ContactMessage) {
                holder.setText(R.id.tv_name, ((ContactMessage) message.getContent()).getNick_name());
                Glide.with(mContext).load(headUrl)
                        .placeholder(R.mipmap.group_member_default)
                        .error(R.mipmap.group_member_default)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into((ImageView) holder.getView(R.id.iv_icon));

            } else {
                holder.setText(R.id.tv_name, message.getContent().getUserInfo().getName());
                Glide.with(mContext).load(message.getContent().getUserInfo().getPortraitUri())
                        .placeholder(R.mipmap.group_member_default)
                        .error(R.mipmap.group_member_default)
                        .transform(new CenterCrop(), new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into((ImageView) holder.getView(R.id.iv_icon));
            }
            holder.setText(R.id.tv_time, TimeFormatUtil.formatTime(message.getSentTime(), 3).trim());
            TextView tv_content = holder.getView(com.lansavel.lansavel.R.id.tv_content);
            String s = getDisplayText(message);
            // The keyword is matched against the display text, so for media messages only the
            // bracketed label can be highlighted.
            tv_content.setText(highlight(android.support.v4.content.ContextCompat.getColor(mContext, R.color.im_35B4B1), s, keyword));
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.tv_name, "");
            holder.setText(R.id.tv_time, "");
            holder.setText(R.id.tv_content, "");
            // Clearing the Glide request stops an earlier avatar load from replacing the default
            // image on this recycled row.
            Glide.with(mContext).clear((ImageView) holder.getView(R.id.iv_icon));
            holder.setImageResource(R.id.iv_icon, R.mipmap.group_member_default);
        }
    }

    public static SpannableString highlight(int color, String str, String target) {
        // Matching runs on lowercased copies while the spans go on the original, so the match
        // indices are reused as they are. For example, str "Hello hello" with target "HELLO"
        // colours 0–5 and 6–11. A null str or target throws here, and convert catches the
        // exception.
        String originStr = str.toLowerCase();
        target = target.toLowerCase();
        // 关键字按字面匹配，不作为正则表达式
        Pattern pattern = Pattern.compile(Pattern.quote(target));
        Matcher matcher = pattern.matcher(originStr);
        SpannableString spannableString = new SpannableString(str);
        // find() resumes after each match's end, so overlapping occurrences are not coloured
        // twice; "aaa" with target "aa" marks only 0–2.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private static String getDisplayText(Message message) {
        // Content types are checked in this order, and any type not listed falls back to the
        // content's toString. A null content fails every instanceof check and throws at that
        // toString, which convert catches.
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            return textMessage.getContent();
        } else if (message.getContent() instanceof ReferenceMessage) {
            ReferenceMessage referenceMessage = (ReferenceMessage) message.getContent();
            return referenceMessage.getEditSendText();
        } else if (message.getContent() instanceof ContactMessage) {
            return "[名片]";
        } else if (message.getContent() instanceof SightMessage) {
            return "[视频]";
        } else if (message.getContent() instanceof FileMessage) {
            return "[文件]";
        } else if (message.getContent() instanceof LocationMessage) {
            return "[位置]";
        } else if (message.getContent() instanceof ImageMessage) {
            return "[图片]";
        } else {
            return message.getContent().toString();
        }
    }
}
