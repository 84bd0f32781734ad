/*
 * Renders ContactMessage cards in the chat list. newView inflates the card layout and caches its
 * subviews in a ViewHolder stored as the view's tag. bindView reads that holder back and fills
 * avatar, name, sex, age, people count and fat figure, blanking each one that is empty so reused
 * views don't keep old text. It then picks the bubble side from the message direction. Taps go to
 * the listener given at construction. The context-taking summary returns bracketed card text,
 * while the one-argument summary returns null.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 自定义聊天消息展示
 */

@ProviderTag(messageContent = ContactMessage.class, showProgress = false, showReadState = true)
public class ContactMessageItemProvider extends IContainerItemProvider.MessageProvider<ContactMessage> {

    private static final String TAG = "ContactMessageItemProvider";

    /**
     * May be null, in which case taps on a card do nothing.
     */
    private ContactClickListener listener;

    public ContactMessageItemProvider(ContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        View view = LayoutInflater.from(context).inflate(R.layout.rc_message_contact_card, null);
        ContactMessageItemProvider.ViewHolder holder = new ViewHolder();
        holder.avatar = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.nameText = (TextView) view.findViewById(R.id.rc_name);
        holder.bubbleLayout = (LinearLayout) view.findViewById(R.id.rc_layout);
        holder.sexText = view.findViewById(R.id.tv_sex);
        holder.ageText = view.findViewById(R.id.tv_age);
        holder.peopleText = view.findViewById(R.id.tv_help_people_number);
        holder.fatText = view.findViewById(R.id.tv_help_reduced_fat_number);

        // bindContactView casts this tag back, so any view passed to bindView must come from
        // newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, ContactMessage contactMessage, UIMessage uiMessage) {
        bindContactView(view, i, contactMessage, uiMessage);
    }

    public void bindContactView(View view, int i, ContactMessage contactMessage, UIMessage uiMessage) {

        ContactMessageItemProvider.ViewHolder holder = (ContactMessageItemProvider.ViewHolder) view.getTag();
        // An empty or null URL falls back to the default portrait, which also replaces a picture
        // left from an earlier bind.
        if (!TextUtils.isEmpty(contactMessage.getImgUrl())) {
            holder.avatar.setAvatar(contactMessage.getImgUrl(), R.drawable.rc_default_portrait);
        } else {
            holder.avatar.setImageResource(R.drawable.rc_default_portrait);
        }
        if (!TextUtils.isEmpty(contactMessage.getNick_name())) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(contactMessage.getNick_name());
            // Converts emoji code points in the nickname into emoji spans before display.
            AndroidEmoji.ensure(spannable); // 转换昵称中的表情字符
            holder.nameText.setText(spannable);
        } else {
            holder.nameText.setText("");
        }

        if (!TextUtils.isEmpty(contactMessage.getSex())) {
            // Only "2" shows 女; any other non-empty value, such as "1" or "0", shows 男.
            if (TextUtils.equals("2", contactMessage.getSex())) {
                holder.sexText.setText("女");
            } else {
                holder.sexText.setText("男");
            }
        } else {
            holder.sexText.setText("");
        }

        if (!TextUtils.isEmpty(contactMessage.getAge())) {
            // Appends the unit, so an age of "25" shows as "25岁"; people works the same way with
            // 人.
            SpannableStringBuilder spannable = new SpannableStringBuilder(contactMessage.getAge() + "岁");
            AndroidEmoji.ensure(spannable); // 转换表情字符
            holder.ageText.setText(spannable);
        } else {
            holder.ageText.setText("");
        }
        if (!TextUtils.isEmpty(contactMessage.getPeople())) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(contactMessage.getPeople() + "人");
            AndroidEmoji.ensure(spannable); // 转换表情字符
            holder.peopleText.setText(spannable);
        } else {
            holder.peopleText.setText("");
        }
        if (!TextUtils.isEmpty(contactMessage.getFat())) {
            try {
                // The text is parsed as a double, and then it and 2 go to CommonUtils.roundDouble.
                // A non-numeric value such as "abc" throws, is logged and blanks the field. Double
                // concatenation prints whole numbers with ".0", so 3 shows as "3.0kg".
                double fat = CommonUtils.roundDouble(Double.valueOf(contactMessage.getFat()), 2);
                SpannableStringBuilder spannable = new SpannableStringBuilder(fat + "kg");
                AndroidEmoji.ensure(spannable); // 转换表情字符
                holder.fatText.setText(spannable);
            } catch (Exception e) {
                LogUtils.error("错误来自融云自定义名片消息!");
                holder.fatText.setText("");
            }

        } else {
            holder.fatText.setText("");
        }



        // Received messages use the left bubble; every other direction, such as SEND, uses the
        // right one.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            holder.bubbleLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
        } else {
            holder.bubbleLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right_file);
        }
    }

    @Override
    public Spannable getContentSummary(ContactMessage contactMessage) {
        return buildPlainSummary(contactMessage);
    }


    /**
     * When the message has both a sender id and a sender name, the summary is "[名片]" whoever sent
     * it. Otherwise, including a null message, it is the rc_plugins_contact string in brackets.
     * Only that second path uses the context.
     */
    public Spannable buildSummary(Context context, ContactMessage contactMessage) {
        Spannable spannable;
        if (contactMessage != null && !TextUtils.isEmpty(contactMessage.getSendUserId()) && !TextUtils.isEmpty(contactMessage.getSendUserName())) {

            if (contactMessage.getSendUserId().equals(RongIM.getInstance().getCurrentUserId())) {
                spannable = new SpannableString("[名片]");
            } else {
                spannable = new SpannableString("[名片]");
            }
        } else {
            String content = context.getResources().getString(R.string.rc_plugins_contact);
            spannable = new SpannableString("[" + content + "]");
        }
        return spannable;
    }

    @Override
    public Spannable getContentSummary(Context context, ContactMessage contactMessage) {
        return buildSummary(context, contactMessage);
    }

    @Override
    public void onItemClick(View view, int i, ContactMessage contactMessage, UIMessage uiMessage) {
        onContactItemClick(view, i, contactMessage, uiMessage);
    }

    /**
     * Passes only the view and the card content; position and UIMessage are not forwarded.
     */
    public void onContactItemClick(View view, int i, ContactMessage contactMessage, UIMessage uiMessage) {

        if (listener != null) {
            listener.onContactClick(view, contactMessage);
        }
    }


    /**
     * Always returns null, which is what getContentSummary(ContactMessage) hands back.
     */
    public Spannable buildPlainSummary(ContactMessage contactMessage) {
        return null;
    }


    /**
     * Caches the card's subviews so binding does not search the layout on every bind.
     */
    private static class ViewHolder {

        TextView nameText,sexText,ageText,peopleText,fatText;
        LinearLayout bubbleLayout;
        AsyncImageView avatar;

    }
}
