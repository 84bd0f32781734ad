/*
 * Shows shopping cart lines with cover, name, price, selection toggle and a quantity that can be
 * changed by plus/minus buttons or typed into an EditText. Every change mutates the bound bean
 * directly and then reports to a CartChangeListener. Selection changes and the buttons report the
 * full list through onCartChanged; quantity changes also report the goods id and the new count.
 * The listener must be non-null, because every handler calls it.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ShoppingCarListInfo;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShoppingCartAdapter extends CommonAdapter<ShoppingCarListInfo.DataBean.ListBean> {

    /**
     * Receives every cart mutation; the adapter itself does no totals or network work.
     */
    private CartChangeListener listener;

    public ShoppingCartAdapter(Context context, int layoutId,
                               List<ShoppingCarListInfo.DataBean.ListBean> datas,
                               CartChangeListener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }

    @Override
    protected void convert(final ViewHolder holder, final ShoppingCarListInfo.DataBean.ListBean bean, final int position) {


        com.bumptech.glide.Glide.with(mContext)
                .load(bean.getImg())
                .error(R.mipmap.video_bg_default)
                .into((ImageView) holder.getView(R.id.iv_good_cover));

        holder.setText(R.id.tv_good_name, bean.getGoods_name());

        // With a nonzero score the price reads as price plus score, e.g. price "12.00" and score
        // 50 show "12.00+50".
        if (bean.getScore()==0){
            holder.setText(R.id.tv_good_price, bean.getPrice());
        }else{
            holder.setText(R.id.tv_good_price, bean.getPrice() + "+" + bean.getScore() + "");
        }


        holder.setText(R.id.et_buy_count, bean.getGoods_num() + "");

        if (bean.isSelected()) {
            holder.setBackgroundRes(R.id.iv_select_bg, R.mipmap.refund_apply_select);
        } else {
            holder.setBackgroundRes(R.id.iv_select_bg, R.mipmap.refund_apply_unselect);
        }

        // The gray decrease icon marks counts of 0 or 1, where the decrease button below does
        // nothing.
        if (bean.getGoods_num() == 0 || bean.getGoods_num() == 1) {
            holder.setImageResource(R.id.iv_decrease, R.mipmap.decrease_gray);
        } else {
            holder.setImageResource(R.id.iv_decrease, R.mipmap.decrease_light);
        }

        //勾选商品
        holder.setOnClickListener(R.id.iv_select_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover image and the select circle flip the same flag, and the full list is
                // passed on so the listener can recompute from all selected lines.
                if (bean.isSelected()) {
                    bean.setSelected(false);
                } else {
                    bean.setSelected(true);
                }
                notifyDataSetChanged();
                listener.onCartChanged(mDatas);
            }
        });

        holder.setOnClickListener(R.id.iv_good_cover, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                } else {
                    bean.setSelected(true);
                }
                notifyDataSetChanged();
                listener.onCartChanged(mDatas);
            }
        });

        //增加
        holder.setOnClickListener(R.id.iv_increase, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adds one to the current count, e.g. 3 becomes 4. notifyItemChanged rebinds just
                // this row, so going from 1 to 2 also switches the decrease icon to its light
                // version.
                Long goods_num = bean.getGoods_num() + 1L;

                holder.setText(R.id.et_buy_count, goods_num + "");
                bean.setGoods_num(goods_num);
                notifyItemChanged(holder.getAdapterPosition());
                listener.onCartChanged(mDatas);
                listener.onGoodsNumChanged(bean.getGoods_id(),bean.getGoods_num());

            }
        });

        //减少
        holder.setOnClickListener(R.id.iv_decrease, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count never drops below 1 through this button; at 1 a tap changes nothing
                // and sends no callbacks.
                if (bean.getGoods_num() > 1) {
                    Long goods_num = bean.getGoods_num() - 1L;
                    holder.setText(R.id.et_buy_count, goods_num + "");
                    bean.setGoods_num(goods_num);
                    notifyItemChanged(holder.getAdapterPosition());
                    listener.onCartChanged(mDatas);
                    listener.onGoodsNumChanged(bean.getGoods_id(),bean.getGoods_num());
                }

            }
        });

        //通过设置edittext.getTag来保证唯一性和正确性
        final EditText text = (EditText) holder.getView(R.id.et_buy_count);
        // The position tag lets the watcher check that the EditText still belongs to the row it
        // was created for after recycling.
        text.setTag(position);
        text.clearFocus();
        // The watcher of an earlier bind is removed, so each edit reports once, for this row.
        text.removeTextChangedListener((TextWatcher) text.getTag(R.id.et_buy_count));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int tag = (int) text.getTag();
                // Only edits made while the field has focus count, so setText calls made during
                // binding or by the plus/minus handlers on an unfocused field are ignored.
                if (tag == position && text.hasFocus()) {
                    String s = text.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {

                        // Posting the selection move runs it after the current edit has been
                        // processed, which keeps the cursor at the end of the typed number.
                        text.post(new Runnable() {
                            @Override
                            public void run() {
                                text.setSelection(text.getText().toString().length());
                            }
                        });
                        // Long.parseLong throws NumberFormatException for text that is not a valid
                        // long, including values beyond its range.
                        bean.setGoods_num(Long.parseLong(s));
                    } else {
                        // Clearing the field stores a count of 1 in the bean, but the EditText
                        // itself stays empty until the row is rebound.
                        bean.setGoods_num(1L);
                    }
                    listener.onCartChanged(mDatas);
                    listener.onGoodsNumChanged(bean.getGoods_id(),bean.getGoods_num());
                }
            }
        };
        text.addTextChangedListener(watcher);
        // The watcher is stored under the view's own id key, separate from the position tag, so
        // the next bind can find it and remove it.
        text.setTag(R.id.et_buy_count, watcher);


    }

    /**
     * onGoodsNumChanged passes the goods id and its new count. onCartChanged passes the live
     * backing list, so changes the listener makes to it affect what the adapter shows.
     */
    public interface CartChangeListener {
        void onGoodsNumChanged(int id,long num);
        void onCartChanged(List<ShoppingCarListInfo.DataBean.ListBean> datas);
    }

}
