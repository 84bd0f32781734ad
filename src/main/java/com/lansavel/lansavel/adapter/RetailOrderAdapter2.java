/*
 * Binds each order to a card with its number, status text, price, a horizontal strip of action
 * buttons and a vertical list of its goods. Button taps become calls on the OrderActionListener
 * passed to the constructor, carrying the order's position. A tap on any goods row opens
 * RetailOrderDetailActivity for that order. Both nested adapters and their click listeners are
 * created anew on every bind, so recycled cards never keep another order's buttons or goods.
 */
package com.lansavel.lansavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdOrderListInfo;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.view.activity.RetailOrderDetailActivity;

import java.util.List;

public class RetailOrderAdapter2 extends com.zhy.adapter.recyclerview.CommonAdapter<EdOrderListInfo.DataBean.ArrBean> {
    /**
     * Receives the button actions and is set only in the constructor. It is called for matching
     * button strings, so it must be non-null for those taps.
     */
    private OrderActionListener listener;

    public RetailOrderAdapter2(
            Context context, int layoutId,
            List<EdOrderListInfo.DataBean.ArrBean> datas,
            OrderActionListener listener) {
        super(context, layoutId, datas);
        this.listener = listener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, EdOrderListInfo.DataBean.ArrBean arrBean, int position) {
        holder.setText(R.id.tv_order_id, "订单号：" + arrBean.getOrder_info_no());
        holder.setText(R.id.tv_order_status, arrBean.getShow_status_text());
        final TextView tvTotalPrice = holder.getView(R.id.tv_total_price);
        // A zero score hides tv_ingral and shows only the formatted price. Otherwise a "+" and the
        // score follow the price. For example, price 99 with score 20 gives the formatted "¥ 99"
        // text followed by "+20".
        if (arrBean.getUser_jf_score() == 0) {
            holder.getView(R.id.tv_ingral).setVisibility(View.GONE);
            tvTotalPrice.setText(CommonUtils.formatPrice("¥ " + arrBean.getGoods_price(), 0.68f));
        } else {
            holder.getView(R.id.tv_ingral).setVisibility(View.VISIBLE);
            tvTotalPrice.setText(CommonUtils.formatPrice("¥ " + arrBean.getGoods_price(), 0.68f) + "+" + arrBean.getUser_jf_score());
        }
        RecyclerView mRlvOrderType = holder.getView(R.id.rlv_order_type);
        mRlvOrderType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        final OrderButtonAdapter orderButtonAdapter = new OrderButtonAdapter(mContext, R.layout.rlv_ed_order_status_item_layout, arrBean.getStatus_button());
        // getStatus_button must be non-null, because this log call and the tap handler both call
        // size or get on it.
        LogUtils.e("arrBean.getStatus_button().size():", arrBean.getStatus_button().size());
        mRlvOrderType.setAdapter(orderButtonAdapter);
        orderButtonAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // The button list is read again at tap time, so pos indexes the same list the
                // OrderButtonAdapter was built from. A string with no matching case does nothing.
                String buttonType = arrBean.getStatus_button().get(pos);
                switch (buttonType) {
                    case "cancel":
                        // position is the index convert received when the card was bound, not the
                        // adapter position at the moment of the tap.
                        listener.onCancel(position);
                        break;
                    case "pay":
                        listener.onPay(position);
                        break;
                    case "ecipient":
                        listener.onRecipient(position);
                        break;
                    case "logistics":
                        listener.onLogistics(position);
                        break;
                    case "comment":
                        listener.onComment(position);
                        break;
                    case "apply_refund":
                        listener.onApplyRefund(position);
                        break;
                    case "del":
                        listener.onDelete(position);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Returning false leaves long presses unhandled by this adapter.
                return false;
            }
        });


        List<EdOrderListInfo.DataBean.ArrBean.GoodsListBean> goodsList = arrBean.getGoods_list();
        RecyclerView recyclerView = holder.getView(R.id.rlv_item_retail_order);
        RetailOrderGoodsAdapter orderGoodsAdapter = new RetailOrderGoodsAdapter(mContext, R.layout.rlv_rv_retail_order, goodsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(orderGoodsAdapter);
        orderGoodsAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // The extra holds the order number as a String under the key "order_info_id". It
                // is the same whichever goods row pos points to.
                mContext.startActivity(new Intent(mContext, RetailOrderDetailActivity.class).putExtra("order_info_id", String.valueOf(arrBean.getOrder_info_no())));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });
    }

    /**
     * Each method receives the index of the order row in this adapter's data, as captured in
     * convert when the row was bound.
     */
    public interface OrderActionListener {
        void onCancel(int index);
        void onLogistics(int index);
        void onPay(int index);
        void onRecipient(int index);
        void onComment(int index);
        void onApplyRefund(int index);
        void onDelete(int index);
    }
}
