/*
 * Turns a list of order action keys into buttons, each key setting the label, text colour and
 * background of one TextView. "pay", "ecipient" and "comment" use btn_bg14 text on
 * shape_btn_retail_order_red. "cancel", "logistics", "apply_refund" and "del" use blank_bg2 text
 * on shape_btn_retail_order. The switch has no default, so other keys change nothing on the view.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderButtonAdapter extends CommonAdapter<String> {
    public OrderButtonAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String s, int position) {
        TextView textView = holder.getView(R.id.tv_confirm_receipt);
        // Switching on a String compares with equals, so the match is case-sensitive, and a null
        // key throws NullPointerException.
        switch (s) {
            case "cancel":
                // textView and holder.getView(R.id.tv_confirm_receipt) are the same view, so the
                // branches that use one or the other behave alike.
                textView.setText("取消订单");
                textView.setTextColor(mContext.getResources().getColor(R.color.blank_bg2));
                textView.setBackgroundResource(R.drawable.shape_btn_retail_order);
                break;
            case "pay":
                holder.setText(R.id.tv_confirm_receipt, "立即付款");
                textView.setTextColor(mContext.getResources().getColor(R.color.btn_bg14));
                holder.getView(R.id.tv_confirm_receipt).setBackgroundResource(R.drawable.shape_btn_retail_order_red);
                break;
            case "logistics":
                holder.setText(R.id.tv_confirm_receipt, "查看物流");
                textView.setTextColor(mContext.getResources().getColor(R.color.blank_bg2));
                textView.setBackgroundResource(R.drawable.shape_btn_retail_order);
                break;
            case "ecipient":
                holder.setText(R.id.tv_confirm_receipt, "确认收货");
                textView.setTextColor(mContext.getResources().getColor(R.color.btn_bg14));
                holder.getView(R.id.tv_confirm_receipt).setBackgroundResource(R.drawable.shape_btn_retail_order_red);
                break;
            case "comment":
                holder.setText(R.id.tv_confirm_receipt, "立即评价");
                textView.setTextColor(mContext.getResources().getColor(R.color.btn_bg14));
                holder.getView(R.id.tv_confirm_receipt).setBackgroundResource(R.drawable.shape_btn_retail_order_red);
                break;
            case "apply_refund":
                holder.setText(R.id.tv_confirm_receipt, "申请退货");
                textView.setTextColor(mContext.getResources().getColor(R.color.blank_bg2));
                textView.setBackgroundResource(R.drawable.shape_btn_retail_order);
                break;
            case "del":
                holder.setText(R.id.tv_confirm_receipt, "删除订单");
                textView.setTextColor(mContext.getResources().getColor(R.color.blank_bg2));
                textView.setBackgroundResource(R.drawable.shape_btn_retail_order);
                break;
        }
    }
}
