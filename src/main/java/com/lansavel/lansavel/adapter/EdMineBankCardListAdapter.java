/*
 * Shows the user's saved bank cards as RecyclerView rows, each with a bank icon loaded by Glide,
 * the bank name and a card-number label. Callers supply the list through setBankCards and switch
 * delete/edit icons on or off through setEditMode; both call notifyDataSetChanged so every visible
 * row is rebound with the new state. Row taps go to no listener: they are posted on the default
 * EventBus as EdDeleteBankCardEvent with the row's adapter position, plus a true second argument
 * for edit taps.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdMineBankCardListInfo;
import com.lansavel.lansavel.bean.eventbus.EdDeleteBankCardEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class EdMineBankCardListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Stays null until setBankCards is called; getItemCount reports zero rows for null, so the
     * adapter can be attached before the data arrives.
     */
    private List<EdMineBankCardListInfo.DataBean> bankCards;

    /**
     * Read by each holder in bind, so a change only reaches rows on screen because setEditMode
     * forces a full rebind.
     */
    private boolean editMode;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BankCardHolder instances
        // through createHolder.
        bindViewHolder((BankCardHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public EdMineBankCardListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setBankCards(List<EdMineBankCardListInfo.DataBean> bankCards) {
        this.bankCards = bankCards;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @NonNull
    public BankCardHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recycleview_mine_bank, parent, false);
        return new BankCardHolder(view);
    }

    public void bindViewHolder(@NonNull BankCardHolder holder, int position) {
        // bankCards is non-null here, since RecyclerView only binds positions below getItemCount,
        // which is zero for a null list.
        holder.bind(bankCards.get(position));
    }

    @Override
    public int getItemCount() {
        return bankCards != null ? bankCards.size() : 0;
    }

    public class BankCardHolder extends RecyclerView.ViewHolder {

        private ImageView headImage;
        private TextView bankName;
        private TextView bankNumber;
        private ImageView deleteButton;
        private ImageView editButton;
        private TextView editLabel;

        public BankCardHolder(View view) {
            super(view);

            headImage = (ImageView) view.findViewById(R.id.iv_head);
            bankName = (TextView) view.findViewById(R.id.tv_bank_name);
            bankNumber = (TextView) view.findViewById(R.id.tv_bank_num);

            deleteButton = (ImageView) view.findViewById(R.id.img_delete_bank_card);

            editButton = (ImageView) view.findViewById(R.id.img_edit_bank_card);

            editLabel = (TextView) view.findViewById(R.id.tv_edit_bank_card);
        }

        public void bind(EdMineBankCardListInfo.DataBean bean) {

            Glide.with(context)
                    .load(bean.getIcon())
                    .error(R.mipmap.bank_default)
                    .placeholder(R.mipmap.bank_default)
                    .dontAnimate()
                    .centerCrop()
                    .into(headImage);

            bankName.setText(bean.getBank_name());
            // The card value is inserted into a Chinese label meaning roughly "savings card ending
            // in %s", e.g. "1234" gives 尾号1234储蓄卡.
            bankNumber.setText(String.format("尾号%s储蓄卡",bean.getBank_card()));

            // GONE rather than INVISIBLE, so in normal mode the icons take no space; editLabel's
            // visibility is never changed here.
            if (editMode) {
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind, and getAdapterPosition is read at tap time, so
            // the event carries the row's current position, not the one it had when bound.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EdDeleteBankCardEvent(getAdapterPosition()));
                }
            });

            // The edit icon and editLabel post identical events with the true flag, so a receiver
            // cannot tell which of the two was tapped.
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EdDeleteBankCardEvent(getAdapterPosition(), true));
                }
            });

            editLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EdDeleteBankCardEvent(getAdapterPosition(), true));
                }
            });
        }
    }
}
