/*
 * Binds one row per order group: the postage text, an editable message kept in two-way sync with
 * the group bean, and a nested RecyclerView that lists the group's goods through
 * ConfirmOrderGoodsAdapter. The mode and view given to the constructor go unchanged to every
 * nested goods adapter. The message watcher is stored in the EditText's tag so that a recycled row
 * can detach it before it is bound again.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.ConfirmOrderInfo;
import com.lansavel.lansavel.widget.CustomLinearLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;


public class ConfirmOrderAdapter extends CommonAdapter<ConfirmOrderInfo.DataBean.ListBean> {
    private ConfirmOrderGoodsAdapter goodsAdapter;
    private CustomLinearLayoutManager layoutManager;
    private int mode;
    private View view;

    public ConfirmOrderAdapter(Context context, int layoutId, List<ConfirmOrderInfo.DataBean.ListBean> datas,int mode,View view) {
        super(context, layoutId, datas);
        this.mode=mode;
        this.view=view;
    }

    @Override
    protected void convert(ViewHolder holder, ConfirmOrderInfo.DataBean.ListBean listBean, int position) {
        holder.setText(R.id.tv_express,listBean.getPostage());
        // Shows the bean's message in the view at bind time; the watcher below then
        // keeps the bean in sync as the user types.
        EditText editMessage = (EditText) holder.getView(R.id.edit_message);
        // The previous bind's watcher must come off before setText, or setting this bean's message
        // would fire it and overwrite the message of the bean that the recycled row showed
        // earlier.
        if (editMessage.getTag() instanceof TextWatcher) {
            editMessage.removeTextChangedListener((TextWatcher) editMessage.getTag());
        }
        editMessage.setText(listBean.getMessage());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listBean.setMessage(s.toString());
            }
        };
        editMessage.addTextChangedListener(watcher);
        editMessage.setTag(watcher);
        RecyclerView recyclerView = holder.getView(R.id.rlv_item_confirm_order_list);
        // A new layout manager and goods adapter are built on every bind, so the two fields hold
        // only the ones made for the most recently bound row.
        layoutManager = new CustomLinearLayoutManager(mContext);
        layoutManager.setScrollEnabled(false);
        goodsAdapter = new ConfirmOrderGoodsAdapter(mContext, R.layout.rlv_item_confirm_order, listBean.getGoods_list(),mode,view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(goodsAdapter);
    }
}
