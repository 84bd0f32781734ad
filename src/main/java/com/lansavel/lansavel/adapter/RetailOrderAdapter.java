/*
 * Shows a list of training-ticket orders in a RecyclerView. setData swaps in the list and redraws.
 * Each bound row builds its own horizontal OrderButtonAdapter from that order's status_button
 * codes. A tapped code is mapped to the matching OrderActionListener method, which is passed the
 * row's current adapter position. Taps on the row itself go to the optional OnItemClickListener
 * with that same position.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EdSignUpTrainingOrderListInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Training-ticket order rows: order number, status, total and one button per code of
 * status_button ("cancel", "pay", "comment", "del"), each reported to the OrderActionListener.
 */
public class RetailOrderAdapter extends RecyclerView.Adapter<RetailOrderAdapter.OrderViewHolder> {
    private final Context context;
    private final OrderActionListener actionListener;
    /**
     * Starts empty so getItemCount works before setData. setData keeps the caller's list reference
     * rather than copying it, and a null list gives zero rows.
     */
    private List<EdSignUpTrainingOrderListInfo.DataBean.ListBean> orders = new ArrayList<>();
    /**
     * Optional; row taps do nothing while it is null.
     */
    private OnItemClickListener itemClickListener;

    public RetailOrderAdapter(Context context, OrderActionListener actionListener) {
        this.context = context;
        this.actionListener = actionListener;
    }

    public void setData(List<EdSignUpTrainingOrderListInfo.DataBean.ListBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_retail_order_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderViewHolder holder, int position) {
        final EdSignUpTrainingOrderListInfo.DataBean.ListBean order = orders.get(position);
        holder.orderNo.setText("订单号：" + order.getOrder_no());
        holder.status.setText(order.getStatus_text());
        holder.total.setText("¥ " + order.getTotal_money());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after rows move; it can be NO_POSITION (-1) while the row is
                    // being removed.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        // A new button adapter and layout manager are made on every bind, because a reused holder
        // may now show an order with a different set of buttons.
        final OrderButtonAdapter buttonAdapter = new OrderButtonAdapter(context, R.layout.rlv_ed_order_status_item_layout, order.getStatus_button());
        holder.buttons.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.buttons.setAdapter(buttonAdapter);
        buttonAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder buttonHolder, int pos) {
                // The listener gets the order's row index, not the button index; pos only selects
                // the code, so status_button ["pay","cancel"] with pos 1 calls
                // onCancelOrderClick(row).
                int index = holder.getAdapterPosition();
                // A code other than these four is ignored.
                switch (order.getStatus_button().get(pos)) {
                    case "cancel":
                        actionListener.onCancelOrderClick(index);
                        break;
                    case "pay":
                        actionListener.onPayClick(index);
                        break;
                    case "comment":
                        actionListener.onEvaluateClick(index);
                        break;
                    case "del":
                        actionListener.onDeleteClick(index);
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder buttonHolder, int pos) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list having been passed to setData.
        return orders == null ? 0 : orders.size();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {
        final TextView orderNo, status, total;
        final RecyclerView buttons;

        OrderViewHolder(View view) {
            super(view);
            orderNo = view.findViewById(R.id.tv_order_id);
            status = view.findViewById(R.id.tv_order_status);
            total = view.findViewById(R.id.tv_total_price);
            buttons = view.findViewById(R.id.rlv_order_type);
        }
    }

    /**
     * Each callback receives the order's adapter position within the list last given to setData.
     */
    public interface OrderActionListener {
        void onCancelOrderClick(int position);

        void onPayClick(int position);

        void onEvaluateClick(int position);

        void onDeleteClick(int position);
    }
}
