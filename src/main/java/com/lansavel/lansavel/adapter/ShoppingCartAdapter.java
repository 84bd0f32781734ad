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
import com.zhy.a.a.a_2;
import com.zhy.a.a.a.c_2;

import java.util.List;

public class ShoppingCartAdapter extends a_2<ShoppingCarListInfo.DataBean.ListBean> {

    private CartChangeListener listener;

    public ShoppingCartAdapter(Context context, int layoutId,
                               List<ShoppingCarListInfo.DataBean.ListBean> datas,
                               CartChangeListener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }

    @Override
    protected void a(final c_2 holder, final ShoppingCarListInfo.DataBean.ListBean bean, final int position) {


        com.bumptech.glide.c_2.c(a)
                .b(bean.getImg())
                .c(R.mipmap.video_bg_default)
                .a((ImageView) holder.a(R.id.iv_good_cover));

        holder.a(R.id.tv_good_name, bean.getGoods_name());

        if (bean.getScore()==0){
            holder.a(R.id.tv_good_price, bean.getPrice());
        }else{
            holder.a(R.id.tv_good_price, bean.getPrice() + "+" + bean.getScore() + "");
        }


        holder.a(R.id.et_buy_count, bean.getGoods_num() + "");

        if (bean.isSelected()) {
            holder.c(R.id.iv_select_bg, R.mipmap.refund_apply_select);
        } else {
            holder.c(R.id.iv_select_bg, R.mipmap.refund_apply_unselect);
        }

        if (bean.getGoods_num() == 0 || bean.getGoods_num() == 1) {
            holder.a(R.id.iv_decrease, R.mipmap.decrease_gray);
        } else {
            holder.a(R.id.iv_decrease, R.mipmap.decrease_light);
        }

        //勾选商品
        holder.a(R.id.iv_select_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                } else {
                    bean.setSelected(true);
                }
                notifyDataSetChanged();
                listener.onCartChanged(c_4);
            }
        });

        holder.a(R.id.iv_good_cover, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                } else {
                    bean.setSelected(true);
                }
                notifyDataSetChanged();
                listener.onCartChanged(c_4);
            }
        });

        //增加
        holder.a(R.id.iv_increase, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Long goods_num = bean.getGoods_num() + 1L;

                holder.a(R.id.et_buy_count, goods_num + "");
                bean.setGoods_num(goods_num);
                notifyItemChanged(holder.getAdapterPosition());
                listener.onCartChanged(c_4);
                listener.onGoodsNumChanged(bean.getGoods_id(),bean.getGoods_num());

            }
        });

        //减少
        holder.a(R.id.iv_decrease, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bean.getGoods_num() > 1) {
                    Long goods_num = bean.getGoods_num() - 1L;
                    holder.a(R.id.et_buy_count, goods_num + "");
                    bean.setGoods_num(goods_num);
                    notifyItemChanged(holder.getAdapterPosition());
                    listener.onCartChanged(c_4);
                    listener.onGoodsNumChanged(bean.getGoods_id(),bean.getGoods_num());
                }

            }
        });

        //通过设置edittext.getTag来保证唯一性和正确性
        final EditText text = (EditText) holder.a(R.id.et_buy_count);
        text.setTag(position);
        text.clearFocus();
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int tag = (int) text.getTag();
                if (tag == position && text.hasFocus()) {
                    String s = text.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {

                        text.post(new Runnable() {
                            @Override
                            public void run() {
                                text.setSelection(text.getText().toString().length());
                            }
                        });
                        bean.setGoods_num(Long.parseLong(s));
                    } else {
                        bean.setGoods_num(1L);
                    }
                    listener.onCartChanged(c_4);
                    listener.onGoodsNumChanged(bean.getGoods_id(),bean.getGoods_num());
                }
            }
        });


    }

    public interface CartChangeListener {
        void onGoodsNumChanged(int id,long num);
        void onCartChanged(List<ShoppingCarListInfo.DataBean.ListBean> datas);
    }

}
