/*
 * Shows a single-choice list of ketonuria values, each a color swatch with a name, and gives the
 * selected entry's row a highlight background. The selection lives in the beans' select flags. A
 * tap clears the flag on every entry, sets it on the tapped one and redraws, and each bind then
 * colors its row from the flag. selectedPosition records the tapped position, and binding a
 * selected row also writes it, so the owner can read the choice through getSelectedPosition.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.KetonuriaCheckInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.List;

/**
 * 尿酮值显示适配器
 */

public class KetonuriaReportValuesAdapter extends RecyclerView.Adapter<KetonuriaReportValuesAdapter.KetonuriaReportValuesViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<KetonuriaCheckInfo.DataBean> items;
    private OnItemClickListener listener;
    /**
     * Stays 0 until a selected row is bound or a row is tapped, so before that getSelectedPosition
     * reports the first entry.
     */
    private int selectedPosition;

    public KetonuriaReportValuesAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<KetonuriaCheckInfo.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public KetonuriaReportValuesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_values_ket_rep, parent, false);
        return new KetonuriaReportValuesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KetonuriaReportValuesViewHolder holder, int position) {
        KetonuriaCheckInfo.DataBean dataBean = items.get(position);
        if (dataBean != null) {
            holder.bindData(dataBean);
        }

        holder.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class KetonuriaReportValuesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout layout;
        private TextView valueText;
        private TextView nameText;
        private OnItemClickListener listener;

        public KetonuriaReportValuesViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.tv_ket_rep_values);
            nameText = itemView.findViewById(R.id.tv_ket_rep_name);
            layout = itemView.findViewById(R.id.layout_ket_rep_values);
        }

        public void bindData(KetonuriaCheckInfo.DataBean dataBean) {
            // The image field holds a color string that Color.parseColor turns into an int, such
            // as "#FF0000" for red. A string it cannot parse throws IllegalArgumentException
            // during binding.
            int valueColor = Color.parseColor(dataBean.getImg());
            String name = dataBean.getName();

            valueText.setBackgroundColor(valueColor);
            if (!TextUtils.isEmpty(name)) {
                nameText.setText(name);
            } else {
                nameText.setText("");
            }

            if (dataBean.getSelect()) {
                selectedPosition = getAdapterPosition();
                layout.setBackgroundResource(R.color.base_title_tv_color8);
            }else {
                layout.setBackgroundResource(R.color.white);
            }
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_ket_rep_values) {
                // 取消上一个选中项，选中当前项
                for (KetonuriaCheckInfo.DataBean item : items) {
                    if (item != null) {
                        item.setSelect(false);
                    }
                }
                selectedPosition = getAdapterPosition();
                items.get(getAdapterPosition()).setSelect(true);

                // A full redraw is needed because both the old and the new selected rows change
                // background.
                notifyDataSetChanged();
            }
        }
    }
}
